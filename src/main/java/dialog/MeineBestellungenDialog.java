/*
 * Shows the user's order list with filters for open, done and cancelled. onCreateView builds the
 * action sheet, delete and storno confirmations, three request and handler pairs, and the list
 * adapter, then starts loadOrders. loadOrders takes the open orders and sets those older than
 * three days to status 50. The rest are queued in orders, and showCurrentOrder sends a status
 * request for the entry at currentIndex; nothing in this class advances currentIndex. An optional
 * timer repeats loadOrders every 30 seconds while this dialog is the current fragment.
 * selectedItem and selectedOrder are shared with the action sheet and the dialog listeners.
 */
package dialog;

import activity.MainActivity;

import adapter.OrderListAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import app.ui.BaseDialog;
import app.ui.MeineBestellungenActionListener;
import app.ui.MeineBestellungenDeleteListener;
import app.ui.MeineBestellungenNoOpListener;
import app.ui.MeineBestellungenStornoListener;
import app.ui.MeineBestellungenStatusResponseHandler;
import app.ui.MeineBestellungenStornoResponseHandler;
import app.ui.MeineBestellungenTrackingResponseHandler;
import app.ui.NoOpDialogListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.data.entity.OrderRecord;

import net.gefos.deintaxideutschland.R;

import app.request.AuftragStatusRequest;
import app.request.AuftragStornoRequest;

import response.AuftragStatusResponse;
import response.AuftragStornoResponse;

public class MeineBestellungenDialog
    extends BaseDialog
{
    // ui elements
    public TextView titleView;
    public ListView listView;
    public CheckBox offenCheckBox;
    public CheckBox erledigtCheckBox;
    public CheckBox storniertCheckBox;

    // data
    public OrderListAdapter adapter;
    public AlertDialog deleteDialog;
    public AlertDialog stornoDialog;
    /**
     * Created once per onCreateView and reused for every tapped row; only its order field changes.
     */
    public MeineBestellungenAktionenDialog actionsDialog;

    // data
    public ArrayList<OrderRecord> orders = new ArrayList<>();
    /**
     * Open orders younger than three days, queued for status checks; orderCount and currentIndex
     * describe that queue.
     */
    public int orderCount;
    public int currentIndex;

    /**
     * Filter flags passed to every query; each is changed by its check box.
     */
    public boolean showOpen = true;
    public boolean showDone = true;
    public boolean showStorniert = true;
    public Timer refreshTimer;

    /**
     * selectedOrder is set by the track action, while selectedItem is set by every action in the
     * sheet.
     */
    public OrderRecord selectedOrder;
    public OrderListAdapter.OrderItem selectedItem;

    // response callback
    public Response.Listener<AuftragStatusResponse> statusCallback;
    public Response.Listener<AuftragStatusResponse> reloadCallback;
    public Response.Listener<AuftragStornoResponse> cancelCallback;

    public AuftragStatusRequest statusRequest;
    public AuftragStatusRequest reloadRequest;
    public AuftragStornoRequest stornoRequest;

    public MeineBestellungenDialog() {
        super();

        String logMessage = "MeineBestellungenDialog() -> " + this;
    }

    @SuppressLint("ValidFragment")
    public MeineBestellungenDialog(Activity activity) {
        super(activity);

        String logMessage = "MeineBestellungenDialog(activity) -> " + this;
    }

    /**
     * Updates the matching row on screen, if one is recorded, so it redraws with the new status,
     * then always stores the status through mode, even when no row matched.
     */
    public final void updateOrderStatus(long orderId, int status) {
        SparseArray<OrderListAdapter.OrderItem> positionItems = adapter.positionItemMap;
        if (positionItems != null) {
            for (int pos = 0; pos < positionItems.size(); pos++) {
                int key = positionItems.keyAt(pos);
                OrderListAdapter.OrderItem itemView = positionItems.get(key);
                if (itemView != null) {
                    if (itemView.order.id == orderId) {
                        final long auftNr = itemView.order.orderNumber;
                        String logMessage = "updateAuftStatus: itemView: " + itemView;
                        if (itemView.order != null) {
                            itemView.order.status = status;
                            itemView.updateState();
                        }

                        // Ids are matched one to one, so the search stops at the first hit.
                        break;
                    }
                }
            }
        }

        mode.updateOrderStatus(orderId, status);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // create bottom sheet actions dialog
        actionsDialog = new MeineBestellungenAktionenDialog();
        MeineBestellungenActionListener listener = new MeineBestellungenActionListener(this);
        actionsDialog.listener = listener;

        // The same builder makes both confirmations. deleteDialog is created before the builder is
        // reconfigured, so each dialog keeps its own message and buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dialog_message_confirm_delete).setTitle(R.string.dialog_title);
        builder.setPositiveButton(R.string.btn_yes, new MeineBestellungenDeleteListener(this));
        builder.setNegativeButton(R.string.btn_no, new MeineBestellungenNoOpListener(this));

        deleteDialog = builder.create();

        // confirm storno
        builder.setMessage(R.string.dialog_message_confirm_storno).setTitle(R.string.dialog_title);
        builder.setPositiveButton(R.string.btn_yes, new MeineBestellungenStornoListener(this));
        builder.setNegativeButton(R.string.btn_no, new NoOpDialogListener(this));

        stornoDialog = builder.create();

        // request and response handler
        cancelCallback = new MeineBestellungenStornoResponseHandler(MeineBestellungenDialog.this);
        statusCallback = new MeineBestellungenStatusResponseHandler(MeineBestellungenDialog.this);
        reloadCallback = new MeineBestellungenTrackingResponseHandler(MeineBestellungenDialog.this);

        // The requests and the builder use activity, so this dialog must have been built with the
        // activity constructor.
        stornoRequest = new AuftragStornoRequest(activity, cancelCallback);
        statusRequest = new AuftragStatusRequest(activity, statusCallback);
        reloadRequest = new AuftragStatusRequest(activity, reloadCallback);

        View view = inflater.inflate(R.layout.dialog_meine_bestellungen, container, false);
        bindBackButton(view);

        titleView = (TextView) view.findViewById(R.id.txtTitel);
        listView = (ListView) view.findViewById(R.id.listView);

        // filter check boxes
        LinearLayout layoutFooter = (LinearLayout) view.findViewById(R.id.layoutBottom);
        offenCheckBox = (CheckBox) view.findViewById(R.id.checkOffen);
        erledigtCheckBox = (CheckBox) view.findViewById(R.id.checkErledigt);
        storniertCheckBox = (CheckBox) view.findViewById(R.id.checkStorniert);

        // Each check box change stores the flag and re-queries the list straight away.
        offenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                showOpen = b;
                reloadOrders();
            }
        });

        erledigtCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                showDone = b;
                reloadOrders();
            }
        });

        storniertCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                showStorniert = b;
                reloadOrders();
            }
        });

        // Must run after listView is assigned; setupAdapter does nothing while listView is null.
        setupAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                OrderListAdapter cursorAdapter = adapter;
                // Rows are looked up by list position. A position with no recorded item returns
                // null, and the tap is ignored.
                OrderListAdapter.OrderItem itemView = cursorAdapter.positionItemMap.get(i);
                if (itemView != null) {
                    long auftrag = itemView.order.orderNumber;

                    actionsDialog.order = itemView;
                    // Showing a fragment that is already added throws, so a second quick tap only
                    // updates the order field.
                    if (!actionsDialog.isAdded()){
                        MainActivity activity = (MainActivity)MeineBestellungenDialog.this.activity;
                        actionsDialog.show(
                                activity.getSupportFragmentManager(),
                                "aktionenDialog"
                        );
                    }
                }
            }
        });

        // Runs last, after statusRequest exists, because loadOrders ends by sending a status
        // request.
        loadOrders();

        return view;
    }

    /**
     * Requires the adapter from setupAdapter. The position map is cleared because rows are rebuilt
     * from the new cursor, and the old cursor is closed before it is replaced.
     */
    public void reloadOrders() {
        Cursor cursor = mode.queryOrders(showOpen, showDone, showStorniert);
        adapter.positionItemMap.clear();
        adapter.getCursor().close();
        adapter.changeCursor(cursor);

        adapter.notifyDataSetChanged();
    }

    public void loadOrders() {
        // Only open orders are considered for status checks, whatever the filters are set to.
        Cursor offene = mode.queryOrders(true, false, false);

        if (offene != null) {
            int num = offene.getCount();
            orders.clear();

            Date now = new Date();

            if (offene.moveToFirst()) {
                do {
                    final OrderRecord order = new OrderRecord(offene);

                    // Age in minutes comes from the departure time, else the creation time, else
                    // 0, so an order with neither time is kept. A departure 2 days ago gives 2880
                    // minutes and is kept; 4 days ago gives 5760 and is set to 50.
                    long vbDiffInMin = 0;
                    if (order.departureTime != null) {
                        vbDiffInMin = (now.getTime() - order.departureTime.getTime()) / 60000;
                    } else if (order.createdAt != null) {
                        vbDiffInMin = (now.getTime() - order.createdAt.getTime()) / 60000;
                    }

                    String s = "auft: " + order.orderNumber + ", " + order.centralNumber + ", vb: " +
                        order.departureTime + ", create: " + order.createdAt +
                            ", vbDiffInMin: " + vbDiffInMin;

                    // 60 * 24 * 3 = 4320 minutes.
                    if (vbDiffInMin < (60 * 24 * 3)) {
                        // younger than three days: keep checking its status
                        orders.add(order);
                    } else {
                        // older than three days: set status 50
                        updateOrderStatus(order.id, 50);
                    }

                } while (offene.moveToNext());
            }
            offene.close();
        }

        // Each load restarts the status checks from the first queued order.
        orderCount = orders.size();
        currentIndex = 0;

        showCurrentOrder();
    }

    public final void showCurrentOrder() {
        // Nothing is sent for an empty queue or an index past the end. For example, with 3 orders
        // and currentIndex 3 the method returns.
        if ((orders.size() <= 0) || (currentIndex > orders.size() - 1)) {
            // done!
            return;
        } else {

            OrderRecord order = orders.get(currentIndex);
            long auftrag = order.orderNumber;

            // Each order is checked against its own central's URL; the order number is narrowed to
            // int for setAuftragNr.
            statusRequest.baseUrl = order.centralUrl;
            statusRequest.setAuftragNr((int) auftrag);
            statusRequest.setKey(order.key);
            statusRequest.auftragNr = order.id;
            statusRequest.sendRequest(true);
        }
    }

    /**
     * Setting the old adapter's cursor to null drops the previous list's cursor before a new
     * adapter replaces it. Empty column and view arrays mean no automatic column mapping is
     * passed.
     */
    public void setupAdapter() {

        if (listView != null) {
            // the cursor of the list shown before, if any, is closed
            if (adapter != null) adapter.changeCursor(null);
            Cursor cursor = mode.queryOrders(showOpen, showDone, showStorniert);
            String[] columns = new String[] {};
            int[] to = new int[] {};

            adapter = new OrderListAdapter(
                titleView,
                listView,
                activity,
                R.layout.list_auft_item, cursor, columns, to,
                0
            );

            listView.setAdapter(adapter);
        }
    }

    /**
     * Stopping first leaves refreshTimer null, so at most one timer runs. The first run comes
     * after 30 s and then every 30 s.
     */
    public void startRefreshTimer() {
        stopRefreshTimer();

        final MainActivity activity = (MainActivity)this.activity;
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so loadOrders is handed to the main
                    // thread, where the list and the status answers are handled.
                    if (activity.getCurrentFragment() instanceof MeineBestellungenDialog) {
                        // The timer task runs on the Timer's own thread, so the check on the
                        // current fragment happens there before the work is posted.
                        activity.runOnUiThread(MeineBestellungenDialog.this::loadOrders);
                    }
                }
            }, 30000, 30000);
        }
    }

    /**
     * Cancelling ends the timer thread. Clearing the field lets startRefreshTimer create a new
     * one; without this call the timer keeps firing.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
