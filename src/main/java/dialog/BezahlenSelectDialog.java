/*
 * Lists the stored payment profiles from the bezahlen table and lets the user pick, edit, delete
 * or add one. loadProfiles runs a query over the whole table and hands the cursor to a
 * PaymentMethodAdapter. The adapter shows checks and the edit and delete buttons through
 * ProfileSelectionListener. Tapping a row first unchecks every other selected row, then toggles
 * the tapped one. It then rewrites the status column so that at most the tapped row has status 1,
 * and asks the activity to refresh its payment button. Edit opens the PayPal or credit card editor
 * for the first selected profile, delete asks through a confirm dialog, and the add row opens the
 * activity's add-payment dialog.
 */
package dialog;

import app.callbacks.BaseActivity;
import app.resources2.TaxiDataManager;
import app.data.entity.PaymentProfile;
import app.ui.BaseDialog;
import app.ui.BezahlenSelectDeleteListener;
import app.ui.BezahlenSelectNoOpListener;

import activity.MainActivity;

import adapter.PaymentMethodAdapter;
import adapter.PaymentMethodAdapter.PaymentMethodItem;
import adapter.PaymentMethodAdapter.SelectionListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import net.gefos.deintaxideutschland.R;

public class BezahlenSelectDialog extends BaseDialog
{
    /**
     * The dialog is built in onCreateView and shown by the delete button. Its yes button runs
     * BezahlenSelectDeleteListener.
     */
    public AlertDialog  confirmDialog;
    public TextView     titleView;
    public ImageView    deleteButton;
    public ImageView    editButton;
    public LinearLayout addPayLayout;

    /**
     * Both editors are created again on each onCreateView. The edit button sets their profile
     * before showing them.
     */
    public BezahlenPayPalEditDialog payPalEditDialog;
    public BezahlenCreditEditDialog creditEditDialog;

    /**
     * The listener must be assigned before loadProfiles, because each new adapter receives it.
     */
    public SelectionListener       selectionListener;
    public ListView profileList;
    /**
     * Each loadProfiles call replaces the adapter. The click listeners read its selectedItems,
     * positionItemMap, viewItemMap and listView.
     */
    public PaymentMethodAdapter    adapter;
    public TaxiDataManager dataManager = TaxiDataManager.instance;

    /**
     * Selection listener handed to the adapter. Through outer the adapter shows the edit and
     * delete buttons while a profile is checked and hides them otherwise.
     */
    public static class ProfileSelectionListener implements SelectionListener
    {
        /**
         * This is the dialog whose titleView and buttons the adapter works with.
         */
        public final BezahlenSelectDialog outer;

        public ProfileSelectionListener(BezahlenSelectDialog outer)
        {
            this.outer = outer;
        }
    }

    /**
     * The default constructor for <code>BezahlenSelectDialog</code> instances.
     */
    public BezahlenSelectDialog()
    {
        // Both constructors set the same two flags, so they must be kept alike.
        super();
        String trace = "BezahlenSelectDialog() -> " + this;

        slideAnimation = false;
        keepExisting   = true;
    }


    /**
     * Loads the stored payment profiles into the list.
     */
    public final void loadProfiles()
    {
        // Does nothing until onCreateView has bound profileList. The cursor is handed to the
        // adapter. Each call replaces the adapter with a new one and closes the old one's cursor.
        if (profileList != null)
        {
            if (adapter != null)
                adapter.changeCursor(null);
            SQLiteDatabase database = dataManager.dbHelper.getReadableDatabase();
            // The query returns every row and column, and the from and to arrays are empty, so no
            // column-to-view mapping is passed to the adapter.
            String query = "SELECT * FROM bezahlen";
            final Cursor cursor = database.rawQuery(query, null);

            String[] from = new String[] {};
            int[]    to =   new int[] {};
            adapter = new PaymentMethodAdapter (
                titleView, selectionListener, profileList, activity, R.layout.list_bezahlen_item, cursor, from, to, 0);

            profileList.setAdapter(adapter);
        }
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s)
    {
        // The editors and the confirm dialog are built from activity before inflation, so activity
        // must already be set here.
        payPalEditDialog = new BezahlenPayPalEditDialog(activity);
        creditEditDialog = new BezahlenCreditEditDialog(activity);

        // Yes passes this dialog to BezahlenSelectDeleteListener. No uses
        // BezahlenSelectNoOpListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dialog_message_confirm_profil_delete).setTitle(R.string.dialog_title);

        final DialogInterface.OnClickListener listener;
        listener = new BezahlenSelectDeleteListener(this);
        builder.setPositiveButton(R.string.btn_yes, listener);

        final DialogInterface.OnClickListener noOpListener;
        noOpListener = new BezahlenSelectNoOpListener(this);
        builder.setNegativeButton(R.string.btn_no, noOpListener);
        confirmDialog = builder.create();

        View v = i.inflate(R.layout.dialog_bezahlen_select, c, false);
        bindBackButton(v);

        String trace = "activity: " + activity;
        RelativeLayout lyRoot = v.findViewById(R.id.rootLayout);
        ScrollView     scroll = v.findViewById(R.id.scrollView);

        titleView =     v.findViewById(R.id.txtTitel);
        deleteButton =  v.findViewById(R.id.btnDelete);
        editButton   =  v.findViewById(R.id.btnEdit);

        // The buttons start hidden and only appear through the selection listener once a profile
        // is checked.
        deleteButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);

        deleteButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    // Delete only opens the confirmation, and the yes button's listener does the
                    // rest.
                    confirmDialog.show();
                }
            });

        editButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    v.playSoundEffect(SoundEffectConstants.CLICK);

                    MainActivity mainActivity = (MainActivity) activity;
                    // When activity is null the click does nothing.
                    if (mainActivity == null) return;

                    // With no selection nothing happens. Otherwise only the first selected item is
                    // edited.
                    ArrayList<PaymentMethodItem> items = adapter.selectedItems;
                    if (items.size() > 0)
                    {
                        PaymentProfile profile = items.get(0).data;
                        // A profile of type 1 opens the PayPal editor and type 3 opens the credit
                        // card editor.
                        if (profile.type == 1L)
                        {
                            payPalEditDialog.profile = profile;
                            payPalEditDialog.showFragment();
                        }
                        else if (profile.type == 3L)
                        {
                            creditEditDialog.profile = profile;
                            creditEditDialog.showFragment();
                        }
                        else
                            ((BaseActivity) activity).showToast("TODO", false, Gravity.CENTER_VERTICAL);
                    }
                }
            });

        // The add row opens the add-payment dialog the activity holds.
        addPayLayout = v.findViewById(R.id.list_add_pay);
        addPayLayout.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.addPaymentDialog.showFragment();
                }

            });

        profileList = v.findViewById(R.id.listView);
        selectionListener = new ProfileSelectionListener(this);
        // Returning false leaves long clicks unconsumed.
        profileList.setOnItemLongClickListener(new ListView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id)
                {
                    return false;
                }
            });
        profileList.setOnItemClickListener(new ListView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // A position with no mapped item is ignored.
                    PaymentMethodItem item = adapter.positionItemMap.get(position);
                    if (item != null)
                    {
                        ArrayList<PaymentMethodItem> selected = adapter.selectedItems;
                        // This branch runs only when the tapped row is not yet checked. For
                        // example, with A checked, tapping B unchecks A here, then checks B.
                        // Tapping an already checked A skips this branch and only unchecks A.
                        if (!item.checked)
                        {
                            // over a copy: unchecking removes the item from selectedItems
                            for (PaymentMethodItem i: new ArrayList<>(selected))
                                i.setChecked(false);

                            // refresh the check state of all visible rows
                            int childCount = adapter.listView.getChildCount();
                            // Each visible row is redrawn from its item. Rows without an item lose
                            // their background.
                            for (int index = 0; index < childCount; index++)
                            {
                                View child = adapter.listView.getChildAt(index);
                                PaymentMethodItem childItem = adapter.viewItemMap.get(child);
                                if (childItem != null)
                                    childItem.bindCheckImage(child);
                                else
                                    child.setBackground(null);
                            }
                        }
                        item.setChecked(!item.checked);
                        item.bindCheckImage(view);

                        // Every row is first set to status 0.
                        SQLiteDatabase database = dataManager.dbHelper.getReadableDatabase();
                        // update status in DB
                        ContentValues statusValues = new ContentValues();
                        statusValues.put("status", 0);
                        database.update("bezahlen",statusValues,null,null);

                        //update status in DB
                        if (item.checked)
                        {
                            database = dataManager.dbHelper.getReadableDatabase();
                            ContentValues cv = new ContentValues();
                            cv.put("status", 1);
                            // id is the list's item id for the tapped row, matched against _id. So
                            // after a tap, at most one row has status 1, and none after an
                            // uncheck.
                            database.update("bezahlen", cv, "_id = ?", new String[] { String.valueOf(id) });
                        }

                        final MainActivity mainActivity = (MainActivity) activity;
                        if (mainActivity != null)
                            mainActivity.updatePaymentButton();
                    }
                }
            });

        // The list loads last, after profileList and selectionListener are bound, because
        // loadProfiles does nothing without profileList.
        loadProfiles();

        return v;
    }


    /**
     * Creates a <code>BezahlenSelectDialog</code> bound to the given activity.
     *
     * @param activity The <code>MainActivity</code>
     *     object that this <code>BezahlenSelectDialog</code> used within.
     */
    @SuppressLint("ValidFragment")
    public BezahlenSelectDialog(Activity activity)
    {
        // Both constructors set the same two flags, so they must be kept alike.
        super(activity);
        String trace = "BezahlenSelectDialog(activity) -> " + this;

        slideAnimation = false;
        keepExisting   = true;
    }
}
