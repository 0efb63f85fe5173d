/*
 * Shows the order summary that the user confirms before an order is sent: pickup and destination
 * address, pickup time, message, chosen features and, when a payment profile applies, a pulsing
 * payment badge. Each setter stores its value in a field and writes it to the view only once that
 * view is bound. onCreateView passes the stored fields back through the same setters after
 * inflating, so callers may set values before or after the dialog is shown. onResume starts the
 * badge pulse, and onPause stops it and leaves the badge fully opaque. Tapping the order button
 * closes the dialog and hands over to the activity's sendOrder.
 */
package dialog;

import activity.MainActivity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import app.data.entity.PaymentProfile;

import app.ui.BaseDialog;
import app.ui.ConfirmDialogTimer;
import app.ui.PulseAnimatorListener;

import data.MerkmalStatus;

import map.MapController;

import java.util.ArrayList;

import net.gefos.deintaxideutschland.R;

import response.data.Merkmal;
import response.data.Zentrale;

public class ConfirmDialog extends BaseDialog {

    public RelativeLayout rootLayout;
    public ImageButton closeButton;
    public Button orderButton;

    public TextView zentraleMeldungView;
    public TextView adresseView;
    public TextView adresseSubView;
    public TextView zielAdresseView;
    public TextView zielAdresseSubView;
    public TextView abholzeitText;
    public LinearLayout nachrichtLayout;
    public TextView nachrichtView;
    public LinearLayout merkmaleLayout;
    public LinearLayout paymentLayout;
    public ImageView payPalImage;

    /**
     * Kept so setMerkmale can be replayed when the view is created; the caller's list is held by
     * reference, not copied.
     */
    public ArrayList<MerkmalStatus> merkmalStatuses;
    /**
     * Remembered so onCreateView can apply a label that was set before the button existed.
     */
    public int orderLabelId = 0;
    public String zentraleMeldung;
    /**
     * adresse and adresseSub have no setters, so assign them before the view is created, because
     * only onCreateView writes them to their views.
     */
    public String adresse;
    public String adresseSub;
    public String zielAdresse;
    public String zielAdresseSub;
    /**
     * Written to abholzeitText only in onCreateView, and unlike the other texts it is not turned
     * from null into "".
     */
    public String abholzeit;
    public String nachricht;

    /**
     * The two alpha animators and the timer drive the payment badge pulse; they are rebuilt in
     * each onResume and cancelled in onPause.
     */
    public Animator fadeInAnimator;
    public Animator fadeOutAnimator;
    public CountDownTimer blinkTimer;
    /**
     * Reset to 0 whenever a new blink timer starts; this dialog is handed to the timer and to the
     * animator listener, so both can reach this field.
     */
    public int blinkCount;

    public ConfirmDialog() {
        String message = "PaypalConfirmDialog() -> " + this;
        keepExisting = true;
    }
    @SuppressLint("ValidFragment")
    public ConfirmDialog(Activity activity) {
        super(activity);
        String message = "PaypalConfirmDialog(activity) -> " + this;
        keepExisting = true;
    }

    /**
     * The id is stored even while the button is unbound; the text is applied right away only once
     * orderButton exists.
     */
    public void setOrderLabel(int resId) {
        orderLabelId = resId;
        // 0 (no label set yet) keeps the layout's text.
        if (null != orderButton && resId != 0) {
            orderButton.setText(resId);
        }
    }
    /**
     * Null is stored as "". An empty message hides the whole message row, not just the text.
     */
    public void setNachricht(String nachricht) {
        if (nachricht == null)
            nachricht = "";
        this.nachricht = nachricht;
        if (nachrichtView != null) {
            nachrichtLayout.setVisibility(nachricht.length() == 0 ? View.GONE : View.VISIBLE);
            nachrichtView.setText(nachricht);
        }
    }
    /**
     * The banner line is hidden entirely when the message is null or empty.
     */
    public void setZentraleMeldung(String zentraleMeldung) {
        if (zentraleMeldung == null)
            zentraleMeldung = "";
        this.zentraleMeldung = zentraleMeldung;
        if (zentraleMeldungView != null) {
            zentraleMeldungView.setText(zentraleMeldung);
            zentraleMeldungView.setVisibility(zentraleMeldung.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * The destination line and its second line follow the same pattern: null is stored as "" and
     * the text reaches the view only once it is bound.
     */
    public void setZielAdresse(String zielAdresse) {
        if (zielAdresse == null)
            zielAdresse = "";
        this.zielAdresse = zielAdresse;
        if (null != zielAdresseView) {
            zielAdresseView.setText(zielAdresse);
        }
    }
    public void setZielAdresseSub(String zielAdresseSub) {
        if (zielAdresseSub == null)
            zielAdresseSub = "";
        this.zielAdresseSub = zielAdresseSub;
        if (null != zielAdresseSubView) {
            zielAdresseSubView.setText(zielAdresseSub);
        }
    }
    /**
     * Rebuilds the feature rows from scratch. removeAllViews comes first so repeated calls don't
     * stack duplicate rows. A null or empty list hides the block. Only checked entries get a row,
     * so a list with nothing checked leaves the block visible but empty.
     */
    public void setMerkmale(ArrayList<MerkmalStatus> merkmalStatuses) {
        this.merkmalStatuses = merkmalStatuses;
        if (merkmaleLayout != null) {
            merkmaleLayout.removeAllViews();
            if (merkmalStatuses == null || merkmalStatuses.size() == 0) {
                merkmaleLayout.setVisibility(RelativeLayout.GONE);
            } else {
                merkmaleLayout.setVisibility(RelativeLayout.VISIBLE);
                for (MerkmalStatus status : merkmalStatuses) {
                    if (!status.isChecked())  // nicht ausgewählte Merkmale nicht ausgeben
                        continue;
                    Merkmal merkmal = status.getConfData();

                    // Inflated with merkmaleLayout for its layout params but not attached (false),
                    // so the addView below is the single attach.
                    View view = LayoutInflater.from(activity).inflate(R.layout.list_kzl_item_confirm, merkmaleLayout, false);
                    ImageView imgIcon = (ImageView) view.findViewById(R.id.list_kzl_imageIcon);
                    imgIcon.setImageResource(merkmal.getResId());
                    TextView textName = (TextView) view.findViewById(R.id.list_kzl_textName);
                    TextView textBeschreibung = (TextView) view.findViewById(R.id.list_kzl_textBeschreibung);
                    ImageView imgCheck = (ImageView) view.findViewById(R.id.list_kzl_imageCheck);
                    textName.setText(merkmal.getBezeichnung());
                    String full_bezeichnung = merkmal.getZusatz_bezeichnung();
                    // A missing extra description counts as empty, so the description line is
                    // hidden for it.
                    if (full_bezeichnung == null) full_bezeichnung = "";
                    if (full_bezeichnung.length() > 0) {
                        textBeschreibung.setText(full_bezeichnung);
                    }
                    else {
                        textBeschreibung.setVisibility(View.GONE);
                    }

                    merkmaleLayout.addView(view);
                }
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view tree is inflated on every call, so every view field is rebound here and the
        // stored values are pushed into the fresh views.
        View rootView = inflater.inflate(R.layout.dialog_confirm, container, false);

        String message = "activity: " + activity;

        rootLayout = rootView.findViewById(R.id.rootLayout);
        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        Space space = rootView.findViewById(R.id.space);

        // Tapping anywhere on the background closes the soft keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        closeButton = rootView.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.hideFragment(true);
            }
        });
        zentraleMeldungView = rootView.findViewById(R.id.textZentraleMeldung);
        setZentraleMeldung(zentraleMeldung);
        paymentLayout = rootView.findViewById(R.id.layoutPayment);
        payPalImage = rootView.findViewById(R.id.imgPayPal);
        adresseView = rootView.findViewById(R.id.txtAdresse);
        adresseSubView = rootView.findViewById(R.id.txtAdresseSub);
        zielAdresseView = rootView.findViewById(R.id.txtZielAdresse);
        zielAdresseSubView = rootView.findViewById(R.id.txtZielAdresseSub);
        // The addresses are applied directly here rather than through setters; null is turned into
        // "" first.
        if (adresse == null) adresse = "";
        if (adresseView != null)
            adresseView.setText(adresse);
        if (adresseSub == null) adresseSub = "";
        if (adresseSubView != null)
            adresseSubView.setText(adresseSub);
        setZielAdresse(zielAdresse);
        setZielAdresseSub(zielAdresseSub);
        abholzeitText = rootView.findViewById(R.id.extras_abholzeit_text);
        if (abholzeitText != null)
            abholzeitText.setText(abholzeit);
        nachrichtLayout = rootView.findViewById(R.id.list_nachricht_item);
        nachrichtView = rootView.findViewById(R.id.list_kzl_msg_text);
        // setNachricht needs both nachrichtLayout and nachrichtView bound, so these two lookups
        // must stay before the call.
        setNachricht(nachricht);
        merkmaleLayout = rootView.findViewById(R.id.layoutMerkmale);
        // The list is replayed only after merkmaleLayout is found; called earlier, setMerkmale
        // would store the list but build no rows.
        setMerkmale(merkmalStatuses);
        orderButton = rootView.findViewById(R.id.btnOrder);
        // orderButton must be bound before this call, otherwise the stored label is kept but not
        // shown.
        setOrderLabel(orderLabelId);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity must be a MainActivity. The tap does nothing while
                // isClickAllowed returns false; otherwise the dialog is hidden before sendOrder
                // runs.
                MainActivity activity = (MainActivity) ConfirmDialog.this.activity;
                if (activity.isClickAllowed()) {
                    hideFragment(true);
                    activity.sendOrder();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible badge can be pulsing, so the timer and both animators are stopped and the
        // alpha is set back to 1 so the badge is not left half faded.
        if (paymentLayout.getVisibility() == View.VISIBLE) {
            if (blinkTimer != null) {
                blinkTimer.cancel();
            }
            if (fadeInAnimator != null) {
                fadeInAnimator.cancel();
            }
            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
            }
            if (paymentLayout != null) {
                paymentLayout.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity activity = (MainActivity) this.activity;
        Zentrale zentrale = activity.currentZentrale;

        PaymentProfile paymentProfile = mode.findActivePayment();

        // The badge shows only with an active payment profile, a current Zentrale and a payment
        // Berechtigung value of exactly 0; in every other case it is hidden and no pulse starts.
        if (paymentProfile != null && zentrale != null && zentrale.getBerechtigungWert(Zentrale.e_payment) == 0) {
            paymentLayout.setVisibility(View.VISIBLE);
            int padding = (int)MapController.dpToPx(activity, 8.0f);
            // 1 = PayPal, 3 = Kreditkarte
            if (paymentProfile.type == 1L) {
                payPalImage.setImageResource(R.drawable.ic_paypal_logo_icon_2014_white);
                payPalImage.setBackgroundResource(R.drawable.button_blue_gradient);
                payPalImage.setPadding(padding, padding, padding, padding);
            }
            else if (paymentProfile.type == 3L) {
                payPalImage.setImageResource(R.drawable.prf_creditcard_icon_white);
                payPalImage.setBackgroundResource(R.drawable.button_payment);
                payPalImage.setPadding(padding, padding, padding, padding);
            }

            // Any earlier pulse is stopped first, so resuming more than once does not leave two
            // timers or animator sets changing the same alpha.
            if (blinkTimer != null) {
                blinkTimer.cancel();
            }
            if (fadeInAnimator != null) {
                fadeInAnimator.cancel();
            }
            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
            }

            // Fade in runs from 0.3 to 1.0 and fade out from 1.0 to 0.3, each for 500 ms, so one
            // fade in plus one fade out takes 1000 ms, which is less than the 1200 ms timer
            // interval. The listener on the fade out receives this dialog.
            fadeInAnimator = ObjectAnimator.ofFloat(paymentLayout, "alpha", 0.3f, 1.0f);
            fadeInAnimator.setDuration(500);
            fadeOutAnimator = ObjectAnimator.ofFloat(paymentLayout, "alpha", 1.0f, 0.3f);
            fadeOutAnimator.setDuration(500);
            fadeOutAnimator.addListener(new PulseAnimatorListener(this));

            blinkCount = 0;
            // The timer gets Long.MAX_VALUE as its duration and 1200 ms as its interval; start()
            // returns that timer, which is kept here so onPause and the next onResume can cancel
            // it.
            blinkTimer = new ConfirmDialogTimer(this, Long.MAX_VALUE, 1200).start();
        } else {
            // With the badge hidden, onPause skips its cancel block.
            paymentLayout.setVisibility(View.GONE);
        }
    }
}
