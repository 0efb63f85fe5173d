/*
 * Lists payment profiles from a cursor with a checkable row for each, keeping one
 * PaymentMethodItem per position. Checking goes through setChecked, which keeps selectedCount and
 * selectedItems in step and shows the dialog's delete and edit buttons while at least one item is
 * checked. getView creates items on first display, pre-checks profiles with status 1, and fills in
 * name, description and type icon.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.data.entity.PaymentProfile;

import dialog.BezahlenSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;

import net.gefos.deintaxideutschland.R;

public class PaymentMethodAdapter extends SimpleCursorAdapter
{
	/**
	 * Checked items in the order they were checked. PaymentMethodItem does not override equals, so
	 * remove matches by identity.
	 */
	public ArrayList<PaymentMethodItem> selectedItems;
	public SelectionListener listener;
	/**
	 * Kept equal to the size of selectedItems by setChecked.
	 */
	public int selectedCount = 0;

	public ListView listView;

	public HashMap<View, PaymentMethodItem> viewItemMap = new HashMap<>();
	public SparseArray<PaymentMethodItem> positionItemMap = new SparseArray<>();

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return super.newView(context, cursor, parent);
	}

	public interface SelectionListener
	{
	}

	public class PaymentMethodItem
	{
		public PaymentProfile data;
		public boolean checked = false;

		/**
		 * Returns silently if the row has no imageCheck view.
		 */
		public void bindCheckImage(View v)
		{
			ImageView imageCheck = v.findViewById(R.id.imageCheck);
			if (imageCheck == null)
				return;

			imageCheck.setImageResource(checked ? R.drawable.check : R.drawable.uncheck);
		}

		public void setChecked(boolean checked)
		{
			// The count and list change only on an actual change. Repeated calls with the same
			// value, like getView's pre-check on every bind, therefore do not count twice.
			if (this.checked != checked)
			{
				if (checked)
				{
					selectedCount++;
					selectedItems.add(this);
				}
				else
				{
					selectedCount--;
					selectedItems.remove(this);
				}

				// A non-null listener must be a BezahlenSelectDialog.ProfileSelectionListener,
				// since it is cast to that type to reach the dialog's buttons. A null listener
				// skips the button update.
				if (listener != null) {

					if ( selectedCount > 0 ) {
						((BezahlenSelectDialog.ProfileSelectionListener) listener).outer.deleteButton.setVisibility(View.VISIBLE);
						((BezahlenSelectDialog.ProfileSelectionListener) listener).outer.editButton.setVisibility(View.VISIBLE);
					} else {
						((BezahlenSelectDialog.ProfileSelectionListener) listener).outer.deleteButton.setVisibility(View.INVISIBLE);
						((BezahlenSelectDialog.ProfileSelectionListener) listener).outer.editButton.setVisibility(View.INVISIBLE);
					}

				}

			}

			this.checked = checked;
		}

		public PaymentMethodItem(PaymentProfile data, int position)
		{
			this.data = data;
		}
	}

	public PaymentMethodAdapter(TextView txtSum, SelectionListener listener, ListView listView, Context context, int layout, Cursor c, String[] from, int[] to, int flags)
	{
		super(context, layout, c, from, to, flags);
		
		this.selectedItems = new ArrayList<PaymentMethodItem>();
		this.listView = listView;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup group)
	{
		view = super.getView(position, view, group);

		// Each item is created once, from the cursor row at its position, and reused afterwards so
		// a user's check survives scrolling.
		PaymentMethodItem item = positionItemMap.get(position);
		if (item == null)
		{
			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			item = new PaymentMethodItem(new PaymentProfile(cursor), position);
			positionItemMap.append(position, item);
		}
		viewItemMap.put(view, item);

		TextView txtName = view.findViewById(R.id.textName);
		TextView txtBeschreibung = view.findViewById(R.id.textBeschreibung);
		ImageView imageIcon = view.findViewById(R.id.imageIcon);
		ImageView imageCheck = view.findViewById(R.id.imgCheck);

		PaymentProfile profile = item.data;

		// Status 1 forces the item to checked whenever it is bound. Nothing here unchecks it.
		if(profile.status == 1)
			item.setChecked(true);

		item.bindCheckImage(view);

		String profileName = profile.profileName;
		String extraData = profile.extraData;

		if(extraData == null)
			extraData = "";

		// Profiles whose extra data is "SANDBOX" get a prefix on the name. Null extra data counts
		// as empty.
		if(extraData.compareTo("SANDBOX") == 0)
			profileName = "[SANDBOX] " + profileName;

		// paypal ODER creditcard ODER invoice
		String profileDesc = profile.email;

		// Type 1 gets the PayPal icon, 3 the credit card icon and 2 the invoice icon. Any other
		// type sets no icon here.
		if(profile.type == 1L)
		{
			imageIcon.setImageResource(R.drawable.prf_paypal_icon);
		}
		else if(profile.type == 3L)
		{
			imageIcon.setImageResource(R.drawable.prf_creditcard_icon);
		}
		else if(profile.type == 2L)
		{
			imageIcon.setImageResource(R.drawable.prf_invoice_icon);
		}

		txtName.setText(profileName);
		// The description line is hidden when the email is null or empty.
		if(profileDesc != null && profileDesc.length() > 0)
		{
			txtBeschreibung.setText(profileDesc);
			txtBeschreibung.setVisibility(View.VISIBLE);
		}
		else
		{
			txtBeschreibung.setVisibility(View.GONE);
		}

		return view;
	}
}
