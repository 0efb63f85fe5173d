/*
 * Title-less dialog that plays an animation and shows message as its subtitle, with the close icon
 * wired to a listener that holds this dialog. showFragment works only once per instance, because
 * the shown flag is never cleared.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import net.gefos.deintaxideutschland.R;

public class TrackingCancelConfirmationDialog extends BaseDialog {
    public TextView subtitle;
    public String message;
    public LottieAnimationView animView;
    public boolean shown;

    @SuppressLint({"ValidFragment"})
    public TrackingCancelConfirmationDialog(Activity activity) {
        super(activity);
        this.keepExisting = true;
    }

    @Override
    public void showFragment() {
        if (!this.shown) {
            super.showFragment();
            this.shown = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // The no-title feature is requested on the dialog before it is returned, ahead of any
        // content being set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.dialog_tracking_cancel_confirmation, container, false);
        v.findViewById(R.id.imgClose).setOnClickListener(new TrackingCancelConfirmationCloseListener(this));
        this.animView = v.findViewById(R.id.animView);
        this.subtitle = v.findViewById(R.id.textTitleSub);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // message must be set before the dialog resumes. The subtitle text is reapplied and the
        // Lottie animation is played again on every resume.
        this.subtitle.setText(this.message);
        this.animView.clearAnimation();
        this.animView.playAnimation();
    }
}
