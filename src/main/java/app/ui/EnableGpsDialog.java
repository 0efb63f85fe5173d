/*
 * Inflates the GPS prompt layout, wires its back button through the base dialog, and gives the
 * button stored in addPaymentButton an empty click handler.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.gefos.deintaxideutschland.R;

/**
 * Dialog that shows the enable-GPS layout with a back button.
 */
public class EnableGpsDialog extends BaseDialog {
    public Button addPaymentButton;

    @SuppressLint("ValidFragment")
    public EnableGpsDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_enable_gps, container, false);

        this.bindBackButton(rootView);

        this.addPaymentButton = (Button) rootView.findViewById(R.id.btnAddPayment);

        // The handler body is empty, so taps on this button have no effect.
        this.addPaymentButton.setOnClickListener((lambdaView) -> {
        });

        return rootView;
    }
}
