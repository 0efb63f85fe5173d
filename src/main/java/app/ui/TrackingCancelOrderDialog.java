/*
 * Title-less dialog that shows a description and a cancel button, whose texts come from message
 * and buttonText on each resume. A click on the button goes through the stored callback to cancel
 * the order and hide the tracking dialog, while the close icon uses its own listener.
 */
package app.ui;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.gefos.deintaxideutschland.R;

public class TrackingCancelOrderDialog extends BaseDialog {
    public Callback callback;
    public TextView description;
    public Button cancelButton;
    public String buttonText;
    public String message;

    public void onCancelClick(View v) {
        if (this.callback != null) {
            // Only MainActivity.TrackingListener.CancelOrderCallback is handled: any other
            // Callback throws ClassCastException, and a null callback makes the click do nothing.
            MainActivity.TrackingListener.CancelOrderCallback cancelCallback = (MainActivity.TrackingListener.CancelOrderCallback) this.callback;
            MainActivity mainActivity = cancelCallback.outer.activity;
            // The order is cancelled with the taxifahrt_storno string before the tracking dialog
            // is hidden.
            cancelCallback.outer.panel.cancelOrder(mainActivity.getString(R.string.taxifahrt_storno));
            cancelCallback.outer.trackingDialog.hideFragment(true);
        }
    }

    @SuppressLint({"ValidFragment"})
    public TrackingCancelOrderDialog(Activity activity) {
        super(activity);
        this.keepExisting = true;
    }

    public void setCallback(Callback callback) {
        // Shows the dialog before storing the callback, so calling this method is what displays
        // it.
        super.showFragment();
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_tracking_cancel_order, container, false);
        v.findViewById(R.id.imgClose).setOnClickListener(new TrackingCancelOrderCloseListener(this));
        this.cancelButton = v.findViewById(R.id.btnCancel);
        this.cancelButton.setOnClickListener(this::onCancelClick);
        this.description = v.findViewById(R.id.textBeschreibung);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.description.setText(this.message);
        this.cancelButton.setText(this.buttonText);
    }

    /**
     * Has no methods; it only types the stored callback, which onCancelClick casts.
     */
    public interface Callback {
    }
}
