/*
 * Driver-arrived popup in an untitled window. It is shown at most once per instance, its close
 * icon uses OnDismissClickListener, and its call button goes through MainActivity. onResume draws
 * the top picture, either as a driver image fetched with authorization or as a fallback animation.
 * It then fills the title, plate, taxi number, vehicle info and subtitle, showing or hiding each
 * one according to whether its value is present.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import net.gefos.deintaxideutschland.R;

import app.resources2.CacheManager;

import com.android.volley.toolbox.ImageLoader;

/**
 * Driver-arrived dialog. Its views are filled from the public fields in onResume, so set
 * driverName, licensePlate, vehicleInfo, taxiNumber, subtitle and driverImageUrl before the dialog
 * resumes.
 */
public class TrackingDriverArrivedDialog extends BaseDialog {
    public boolean shown;
    public LottieAnimationView driverView;
    public String driverName;
    public String licensePlate;
    public String vehicleInfo;
    public LinearLayout plateLayout;
    public TextView titleText;
    public TextView plateText;
    public TextView vehicleInfoText;
    /**
     * Shown as "Nr " followed by the number, and never hidden, so the default 0 appears as "Nr 0".
     */
    public int taxiNumber;
    public TextView taxiNumberText;
    public String subtitle;
    public TextView subtitleText;
    public String driverImageUrl;

    /**
     * Both constructors set keepExisting, so this dialog gets the same flag whichever constructor
     * the framework or the caller uses.
     */
    public TrackingDriverArrivedDialog() {
        this.keepExisting = true;
    }

    @SuppressLint("ValidFragment")
    public TrackingDriverArrivedDialog (Activity activity) {
        super(activity);

        this.keepExisting = true;
    }

    // shows the dialog only once
    @Override
    public void showFragment() {
        // shown is set on the first show and never cleared here, so later
        // showFragment calls on this instance do nothing.
        if (!shown) {
            super.showFragment();
            this.shown = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty driverImageUrl is used as the image key, fetched with the session's Authorization
        // header. Otherwise the bundled fallback animation is played.
        if (this.driverImageUrl != null && this.driverImageUrl.length() > 0) {
            HeaderImageLoader imgLoader = CacheManager.getInstance(this.activity).imageLoader;
            imgLoader.setHeader("Authorization", mode.getAuthorization());
            // The same drawable serves as both the placeholder and the error image, so a failed
            // fetch still shows the fallback icon.
            imgLoader.get(this.driverImageUrl, ImageLoader.getImageListener(driverView, R.drawable.ic_driver_fallback_vector, R.drawable.ic_driver_fallback_vector));
        } else {
            this.driverView.clearAnimation();
            this.driverView.setAnimation(R.raw.tg_driver_fallback_big);
            this.driverView.playAnimation();
        }

        // Example: a driverName of "X" gives "X " followed by the ist_da string, while a null or
        // empty name keeps the generic title.
        String title = getString(R.string.dein_fahrer_ist_da);
        if (this.driverName != null && this.driverName.length() > 0) {
            title = this.driverName + " " + getString(R.string.ist_da);
        }
        this.titleText.setText(title);

        // Each optional value follows one rule: if it is non-null and non-empty, its text is
        // written and its view shown; otherwise the view is set GONE, so no text from an earlier
        // resume stays visible.
        if (this.licensePlate != null && licensePlate.length() > 0) {
            plateLayout.setVisibility(View.VISIBLE);
            plateText.setText(this.licensePlate);
        } else {
            plateLayout.setVisibility(View.GONE);
        }

        String taxiNr = "Nr " + taxiNumber;
        taxiNumberText.setText(taxiNr);

        if (vehicleInfo != null && vehicleInfo.length() > 0) {
            vehicleInfoText.setText(vehicleInfo);
            vehicleInfoText.setVisibility(View.VISIBLE);
        } else {
            vehicleInfoText.setVisibility(View.GONE);
        }

        if (this.subtitle != null && this.subtitle.length() > 0) {
            this.subtitleText.setText(this.subtitle);
            this.subtitleText.setVisibility(View.VISIBLE);
        } else {
            this.subtitleText.setVisibility(View.GONE);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, which is why this
        // is done here when the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_tracking_driver_arrived, container, false);

        rootView.findViewById(R.id.imgClose).setOnClickListener(new OnDismissClickListener(this));
        // Views are only looked up here; they are filled in onResume, which runs after
        // onCreateView.
        this.driverView = rootView.findViewById(R.id.driverView);
        this.plateLayout = (LinearLayout) rootView.findViewById(R.id.layoutKennzeichen);
        this.plateText = (TextView) rootView.findViewById(R.id.trackingTextKennzeichen);
        this.taxiNumberText = (TextView) rootView.findViewById(R.id.trackingTextTaxiNr);
        this.vehicleInfoText = (TextView) rootView.findViewById(R.id.trackingTextFahrzeugInfo);
        this.titleText = (TextView) rootView.findViewById(R.id.textTitle);
        this.subtitleText = (TextView) rootView.findViewById(R.id.textTitleSub);

        View btnCall = rootView.findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this::onClickCall);

        return rootView;
    }

    /**
     * The hosting activity is cast to MainActivity, so any other host throws ClassCastException
     * here.
     */
    public void onClickCall(View view) {
        MainActivity act = (MainActivity)this.activity;
        act.callZentrale();
    }
}
