/*
 * Offers ways to add a payment method and opens the matching dialog for the one chosen. The PayPal
 * and credit-card rows call static helpers. These cast the hosting activity to MainActivity, take
 * the dialog instance it holds, set that dialog's openedFrom to 0 and show it. The invoice row has
 * a listener whose body is empty.
 */
package dialog;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

import app.ui.BaseDialog;

public class BezahlenAddDialog extends BaseDialog {

    public LinearLayout paypalOption;
    public LinearLayout invoiceOption;
    public LinearLayout creditOption;

    public BezahlenAddDialog() {
        String message = "BezahlenAddDialog() -> " + this;
        slideAnimation = false;
        keepExisting = true;
        TaxiDataManager appState = TaxiDataManager.instance;
    }

    @SuppressLint("ValidFragment")
    public BezahlenAddDialog(Activity activity) {
        super(activity);
        String message = "BezahlenAddDialog(activity) -> " + this;
        slideAnimation = false;
        keepExisting = true;
        TaxiDataManager appState = TaxiDataManager.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_bezahlen_add, container, false);
        bindBackButton(rootView);
        String message = "activity: " + activity;
        final RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        final TextView title = (TextView) rootView.findViewById(R.id.txtTitel);

        paypalOption = (LinearLayout) rootView.findViewById(R.id.add_paypal);
        // Inside the anonymous listeners, this is the listener itself, so the dialog is passed as
        // BezahlenAddDialog.this.
        paypalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openPayPalDialog(BezahlenAddDialog.this);
            }
        });

		creditOption = (LinearLayout) rootView.findViewById(R.id.add_credit);
		creditOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openCreditDialog(BezahlenAddDialog.this);
			}
		});

        invoiceOption = (LinearLayout) rootView.findViewById(R.id.add_rechnung);
        invoiceOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        return rootView;
    }

    /**
     * Requires dialog.activity to be a MainActivity whose paypalDialog already exists; another
     * activity type throws ClassCastException. openedFrom is set to 0 before showing, so the
     * PayPal dialog sees this value rather than one left by another caller.
     */
    public static void openPayPalDialog(BezahlenAddDialog dialog) {
        BezahlenPayPalDialog payPalDialog = ((MainActivity)dialog.activity).paypalDialog;
        payPalDialog.openedFrom = 0;
        payPalDialog.showFragment();
    }

    public static void openCreditDialog(BezahlenAddDialog dialog) {
        // Same shared-instance rule: openedFrom is set back to 0 so the credit dialog never opens
        // with a value left from an earlier use.
        final BezahlenCreditDialog payCreditDialog = ((MainActivity)dialog.activity).creditCardDialog;
		payCreditDialog.openedFrom = 0;
		payCreditDialog.showFragment();
    }
}
