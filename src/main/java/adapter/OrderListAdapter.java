/*
 * Binds order rows from a cursor and wraps each row's record in an OrderItem that derives a
 * display state from the order status: cancelled, from customer arrival on, or plain. getView
 * creates that item once per position, remembers which view last showed it, and fills in times,
 * addresses and status text. applyStyle sets the row background and the status text from the
 * state. refreshVisibleItems reapplies the style of the rows on screen through the view-to-item
 * map, so a status changed with setStatus shows without rebinding.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.data.entity.OrderRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;
import data.Constants;

public class OrderListAdapter extends SimpleCursorAdapter
{
    public ArrayList<OrderItem> items;
    public ListView listView;
    public Context mContext;

    /**
     * Filled by getView with each bound view and its item. A recycled view is overwritten with its
     * new item, so each entry points at the last position that view showed.
     */
    public HashMap<View, OrderItem> viewItemMap = new HashMap<>();
    /**
     * Holds each position's item for the adapter's lifetime, so a status set through setStatus
     * survives scrolling. This class does not clear it when the cursor changes.
     */
    public SparseArray<OrderItem> positionItemMap = new SparseArray<>();

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return super.newView(context, cursor, parent);
    }

    public class OrderItem
    {
        public OrderRecord order;
        public int position;

        // 0 = transparent, 1 = in zukunft, 2 = storniert
        //
        public int state;

        /**
         * A cancellation status gives 2 even when it is numerically at or above KUNDENANKUNFT,
         * because the cancellation check runs first. Any other status at or above KUNDENANKUNFT
         * gives 1, and everything below gives 0.
         */
        public final void updateState()
        {
            boolean stornoState =
                            (order.status == Constants.AUFTSTATUS_VS_STORNO_TAXINR)
                            || (order.status == Constants.AUFTSTATUS_VS_STORNIERT)
                            || (order.status == Constants.AUFTSTATUS_VS_STORNO_BENUTZER)
                            || (order.status == Constants.AUFTSTATUS_VS_STORNO_UNVERMITTELBAR);

            if (stornoState == true)
            {
                state = 2;

            }
            else if (order.status >= Constants.AUFTSTATUS_VS_KUNDENANKUNFT)
            {
                state = 1;
            }
            else
            {
                state = 0;
            }
        }

        /**
         * Does nothing when order is null. Otherwise the state is recomputed, so the next
         * applyStyle call uses the new status.
         */
        public void setStatus(int status)
        {
            if (order != null)
            {
                order.status = status;
                updateState();
            }
        }

        /**
         * Returns without changes if the view lacks imgCheck or txtStatus. State 2 uses the
         * storno_bg2 resource colour, state 1 a fixed opaque colour literal, and state 0 no
         * background. The check image is reset to the unchecked drawable on every call.
         */
        public void applyStyle(View v)
        {
            ImageView imgCheck = v.findViewById(R.id.imgCheck);
            TextView txtStatus = v.findViewById(R.id.txtStatus);
            if (imgCheck == null || txtStatus == null)
                return;

            boolean isStorno = (state == 2);
            boolean isFuture = (state == 1);

            int bgColor = isStorno ? mContext.getResources().getColor(R.color.storno_bg2) : (isFuture ? 0xFFDAE8D1 : 0);

            imgCheck.setImageResource(R.drawable.uncheck_auft);

            txtStatus.setText(getStatusTextFor(OrderListAdapter.this, order));

            // A colour of 0 means no background. Clearing it matters for recycled rows that
            // earlier showed a cancelled or later-stage order.
            if (bgColor == 0)
            	v.setBackground(null);
            else
                v.setBackgroundColor(bgColor);
        }

        public OrderItem(OrderRecord record, int position)
        {
            order = record;
            this.position = position;

            updateState();
        }
    }
    
    public OrderListAdapter(TextView txtSum, ListView listView, Context context, int layout, Cursor c, String[] from, int[] to, int flags)
    {
        super(context, layout, c, from, to, flags);

        items = new ArrayList<OrderItem>();
        this.listView = listView;
        this.mContext = context;
    }

    /**
     * Static route to getStatusText, used by OrderItem.applyStyle through the outer adapter
     * instance.
     */
    public static String getStatusTextFor(OrderListAdapter adapter, OrderRecord order) {
        return adapter.getStatusText(order);
    }

    /**
     * Maps the status to string resources in a chain from booked to cancelled. A status that
     * matches no branch, such as STORNO_BENUTZER or STORNO_UNVERMITTELBAR, returns the empty
     * string.
     */
    public final String getStatusText( OrderRecord order ) {
        String statusText = "";
        Resources resources = mContext.getResources();

        int status = (int)order.status;

        //quittiert - gebucht
        if( (status == Constants.AUFTSTATUS_VS_ANGENOMMEN) || (status == Constants.AUFTSTATUS_VS_IN_DER_AUTOMATIK) || (status == Constants.AUFTSTATUS_VS_NEUVERGABE) || (status == Constants.AUFTSTATUS_VS_VORVERMITTELT) ){
            statusText = resources.getString(R.string.gebucht);
        }

        //Taxi bestätigt
        else if( status == Constants.AUFTSTATUS_VS_BESTAETIGT ){
            statusText = resources.getString(R.string.taxi) + " " + resources.getString(R.string.hat_bestaetigt_auf_dem_weg);
        }

        //Taxi gleich da
        else if( status == Constants.AUFTSTATUS_VS_KUNDENNAEHE ){
            statusText = resources.getString(R.string.taxi) + " " + resources.getString(R.string.ist_gleich_bei_dir);
        }

        //Taxi Vorfahrt
        else if( status == Constants.AUFTSTATUS_VS_KUNDENANKUNFT ){
            statusText = resources.getString(R.string.taxi) + " " + resources.getString(R.string.ist_da);
        }

        //Fehlfahrt
        else if(status == Constants.AUFTSTATUS_VS_LEERFAHRT){
            statusText = resources.getString(R.string.taxi_meldet_fehlfahrt);
        }

        //abgeschlossen
        else if( (status == Constants.AUFTSTATUS_VS_BESETZT) || (status == Constants.AUFTSTATUS_VS_ABGESCHLOSSEN) ){
            statusText = resources.getString(R.string.taxifahrt_abgeschlossen);
        }

        //storniert
        else if( (status == Constants.AUFTSTATUS_VS_STORNO_TAXINR) || (status == Constants.AUFTSTATUS_VS_STORNIERT)){
            statusText = resources.getString(R.string.storniert);
        }

        return statusText;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // super binds the from/to columns and creates or reuses the row view before the item is
        // looked up.
        view = super.getView(position, view, group);

        OrderItem item = positionItemMap.get(position);
        // The first time a position is shown, the cursor is moved there and an OrderRecord is read
        // from that row. Later calls reuse the cached item and do not reread the cursor.
        if (item == null) {
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);
            item = new OrderItem(new OrderRecord(cursor), position);
            positionItemMap.append(position, item);
        }
        viewItemMap.put(view, item);

        TextView txtZeit = view.findViewById(R.id.txtZeit);
        TextView txtAuftnr = view.findViewById(R.id.txtAuftnr);
        TextView txtStart = view.findViewById(R.id.txtStart);
        TextView txtStartSub = view.findViewById(R.id.txtStartSub);
        TextView txtZiel = view.findViewById(R.id.txtZiel);
        TextView txtZielSub = view.findViewById(R.id.txtZielSub);
        TextView txtStatus = view.findViewById(R.id.txtStatus);
        ImageView imgCheck = view.findViewById(R.id.imgCheck);
        ImageView imgBewertet = view.findViewById(R.id.imgBewertet);

        // The rating icon appears only when bewertungStatus is exactly 1.
        if (item.order.bewertungStatus != 1) {
            imgBewertet.setVisibility(View.GONE);
        } else {
            imgBewertet.setVisibility(View.VISIBLE);
        }

        // imgCheck is hidden on every bind. applyStyle, called just below, still sets its
        // drawable.
        imgCheck.setVisibility(View.INVISIBLE);

        OrderRecord order = item.order;

        item.applyStyle(view);

        long orderNr = order.orderNumber;

        Date departureTime = order.departureTime;
        Date createDate = order.createdAt;

        String pickupName = order.pickupName;
        String startStreet = order.startStreet;
        boolean startIsPOI = order.startIsPoi;

        String destStreet = order.destStreet;
        boolean destIsPOI = order.destIsPoi;
        String destTitle = order.destTitle;

        // An empty or null destination street is replaced by the "destination unknown" resource
        // text.
        if (destStreet == null || destStreet.length() == 0) {
            destStreet = view.getResources().getString(R.string.ziel_nicht_bekannt);
        }

        // With a departure time, the text is the vb_fuer string, a space, the relative date and ",
        // HH:mm". Without one, it starts with a bare space and uses the creation date instead.
        String zeit = departureTime == null ? "" : view.getResources().getString(R.string.vb_fuer);
        zeit += " " + TaxiDataManager.formatRelativeDate(mContext, departureTime != null ? departureTime : createDate, "dd.MM.yyyy") + ", " + TaxiDataManager.formatDate(departureTime != null ? departureTime : createDate, "HH:mm");

        txtZeit.setText(zeit);
        txtAuftnr.setText("#" + orderNr);

        // A POI start shows the pickup name with the street on the sub line. Otherwise only the
        // street shows and the sub line is hidden. The destination below follows the same pattern
        // with destTitle.
        if(startIsPOI)
            txtStart.setText(pickupName);
        else
            txtStart.setText(startStreet);

        if(!startIsPOI)
            txtStartSub.setVisibility(View.GONE);
        else {
            txtStartSub.setVisibility(View.VISIBLE);
            txtStartSub.setText(startStreet);
        }

        if(destIsPOI)
            txtZiel.setText(destTitle);
        else
            txtZiel.setText(destStreet);

        if(!destIsPOI)
            txtZielSub.setVisibility(View.GONE);
        else
        {
            txtZielSub.setVisibility(View.VISIBLE);
            txtZielSub.setText(destStreet);
        }

        txtStatus.setText(getStatusText( order ));

        return view;
    }
    
  /**
   * Walks only the rows currently attached to the list. A row with no mapped item gets its
   * background cleared. Call this after setStatus so the visible styling follows.
   */
  public void refreshVisibleItems()
  {
      int count = listView.getChildCount();
      for(int i = 0; i < count; i ++)
      {
          View view = listView.getChildAt(i);
          OrderItem item = viewItemMap.get(view);
          if (item != null)
              item.applyStyle(view);
          else
              view.setBackground(null);
      }
  }
}
