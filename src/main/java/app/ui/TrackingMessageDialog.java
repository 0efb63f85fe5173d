/*
 * Tracking message popup whose content can be pushed at any time through updateContent and is
 * replayed from stored fields in onResume. updateContent stores every value in a field and writes
 * to a view only if that view exists, so it may run before onCreateView; onResume then reapplies
 * the stored values once the views are bound. The top picture is either a Lottie animation chosen
 * by a raw resource id or an image fetched by key with an Authorization header. reset clears the
 * stored values except message, and leaves the views untouched.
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

public class TrackingMessageDialog extends BaseDialog {
    public LottieAnimationView animateView;
    public TextView titleText;
    public TextView subtitleText;
    public TextView plateText;
    public TextView taxiNumberText;
    public TextView vehicleInfoText;
    public String message;

    /**
     * Passed to setAnimation as a raw resource id, not shown as text; 0 means no animation is
     * started.
     */
    public int taxiNumber;
    /**
     * Used as the key for the image loader fetch; a non-empty value selects the image instead of
     * the animation.
     */
    public String plateNumber;
    public int taxiNumberValue;
    public String plateValue;
    public String vehicleInfoValue;
    public String subtitleValue;

    public LinearLayout plateLayout;
    public LinearLayout taxiInfoLayout;

    public TrackingMessageDialog() {
        this.keepExisting = true;
    }

    @SuppressLint("ValidFragment")
    public TrackingMessageDialog(Activity activity) {
        super(activity);

        this.keepExisting = true;
    }

    /**
     * The picture branch depends only on plateNumber. Null or empty selects the animation,
     * otherwise the image is fetched. Only the field for the chosen branch is overwritten, so the
     * other field keeps its earlier value.
     */
    public void updateContent(int taxiNumber, String plateNumber, String subtitle, int taxiNumberValue, String plateValue, String vehicleInfoValue, String message) {
        if (plateNumber == null || plateNumber.length() == 0) {
            this.taxiNumber = taxiNumber;
            // A taxiNumber of 0 starts no animation, so the view keeps whatever it showed before.
            if (animateView != null && taxiNumber > 0) {
                animateView.clearAnimation();
                animateView.setAnimation(taxiNumber);
                animateView.playAnimation();
            }
        } else {
            this.plateNumber = plateNumber;
            if (animateView != null && plateNumber.length() > 0) {
                HeaderImageLoader imgLoader = CacheManager.getInstance(this.activity).imageLoader;
                imgLoader.setHeader("Authorization", mode.getAuthorization());
                imgLoader.get(plateNumber, ImageLoader.getImageListener(animateView, R.drawable.ic_driver_fallback_vector, R.drawable.ic_driver_fallback_vector));
            }
        }

        // Stored before the view check so that onResume can replay it later.
        this.message = message;

        if (titleText != null) {
            titleText.setText(message);
        }

        setSubtitle(subtitle);

        this.taxiNumberValue = taxiNumberValue;
        // taxiInfoLayout is only touched when taxiNumberText exists, since both are bound together
        // in onCreateView. Example: 42 shows "Nr 42", while 0 hides the whole taxi info row.
        if (taxiNumberText != null) {
            if (taxiNumberValue == 0) {
                taxiInfoLayout.setVisibility(View.GONE);
            } else {
                taxiInfoLayout.setVisibility(View.VISIBLE);

                String taxiNr = "Nr " + taxiNumberValue;
                taxiNumberText.setText(taxiNr);
            }
        }

        this.plateValue = plateValue;
        if (plateText != null && plateLayout != null) {
            if (plateValue == null || plateValue.length() == 0) {
                plateLayout.setVisibility(View.GONE);
            } else {
                plateLayout.setVisibility(View.VISIBLE);
                plateText.setText(plateValue);
            }
        }

        this.vehicleInfoValue = vehicleInfoValue;
        if (vehicleInfoText != null) {
            if (vehicleInfoValue != null && vehicleInfoValue.length() != 0) {
                vehicleInfoText.setVisibility(View.VISIBLE);
                vehicleInfoText.setText(vehicleInfoValue);
            } else {
                vehicleInfoText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Before onCreateView the value is only stored. Afterwards the text is always written, and the
     * view is shown only for a non-empty subtitle.
     */
    public void setSubtitle(String subtitle) {
        this.subtitleValue = subtitle;
        if (subtitleText != null) {
            subtitleText.setText(subtitleValue);
            if (subtitle == null || subtitle.length() == 0) {
                subtitleText.setVisibility(View.GONE);
            } else {
                subtitleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the content values so that the next onResume, if no new content arrives, takes the
     * fallback branch; message is kept.
     */
    public void reset() {
        this.taxiNumber = 0;
        this.plateNumber = "";
        this.taxiNumberValue = 0;
        this.plateValue = "";
        this.vehicleInfoValue = "";
        this.subtitleValue = "";
    }

    /**
     * The hosting activity is cast to MainActivity, so any other host throws ClassCastException
     * here.
     */
    public void onClickCall(View view) {
        MainActivity act = (MainActivity)this.activity;
        act.callZentrale();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_tracking_message, container, false);

        rootView.findViewById(R.id.imgClose).setOnClickListener(new TrackingMessageCloseListener(this));
        animateView = rootView.findViewById(R.id.animateView);
        titleText = (TextView) rootView.findViewById(R.id.textTitle);
        subtitleText = (TextView) rootView.findViewById(R.id.textTitleSub);
        plateLayout = (LinearLayout) rootView.findViewById(R.id.layoutKennzeichen);
        plateText = (TextView) rootView.findViewById(R.id.trackingTextKennzeichen);
        taxiInfoLayout = (LinearLayout) rootView.findViewById(R.id.layoutTaxiInfo);
        taxiNumberText = (TextView) rootView.findViewById(R.id.trackingTextTaxiNr);
        vehicleInfoText = (TextView) rootView.findViewById(R.id.trackingTextFahrzeugInfo);

        View btnCall = rootView.findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this::onClickCall);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean hasContent = true;

        // hasContent is false only when plateNumber, taxiNumberValue, plateValue and
        // vehicleInfoValue are all empty or not positive; taxiNumber, subtitle and message do not
        // count. Example: a message and a subtitle alone lead to the else branch.
        if ((plateNumber == null || plateNumber.length() <= 0) && taxiNumberValue <= 0 && (plateValue == null || plateValue.length() <= 0) && (vehicleInfoValue == null || vehicleInfoValue.length() <= 0)) {
            hasContent = false;
        }

        if (hasContent) {
            updateContent(taxiNumber, plateNumber, subtitleValue, taxiNumberValue, plateValue, vehicleInfoValue, message);
        } else {
            // This branch writes to the views without null checks and relies on onCreateView
            // having bound them. It hides the plate and taxi rows and does not change
            // vehicleInfoText.
            if (taxiNumber > 0) {
                animateView.clearAnimation();
                animateView.setAnimation(taxiNumber);
                animateView.playAnimation();
            }
            titleText.setText(message);
            subtitleText.setText(subtitleValue);
            plateLayout.setVisibility(View.GONE);
            taxiInfoLayout.setVisibility(View.GONE);
        }


    }
}
