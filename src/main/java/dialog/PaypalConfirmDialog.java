/*
 * Runs a stepwise in-app payment prompt whose message, buttons and taxi-number field depend on the
 * integer state 0 to 4. onCreateView binds the views and picks the logo and sandbox hint from the
 * active payment profile. It also sets the base URL of MainActivity's payment requests and may
 * skip past the first step when the dialog was shown before. onPayClick advances the state; in
 * state 2 it submits the taxi number through MainActivity's progress dialog and payment retrieve
 * request. refreshState then redraws the views for the current state. setState lets callers choose
 * a state before or after the views exist.
 */
package dialog;

import activity.MainActivity;

import app.ui.BaseDialog;

import app.data.entity.PaymentProfile;

import map.MapController;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import net.gefos.deintaxideutschland.R;

public class PaypalConfirmDialog extends BaseDialog {
    // Internal stuff
    public int state = 0;
    /**
     * Set back to true by setState(0) and set to false by the first confirm click. While it is
     * false, onCreateView skips the confirm step.
     */
    public boolean freshStart = true;
    /**
     * Set on taxi-number submission, with attempts reset to zero at the same time.
     */
    public boolean paymentPending = false;
    public int attempts = 0;
    public RelativeLayout rootLayout;
    public ScrollView scrollView;
    public Space spacer;
    public ImageView logoImage;
    public ImageButton closeButton;
    public TextView sandboxText;
    public TextView noThanksText;
    public TextView messageText;
    public EditText taxiNumberField;
    public Button payButton;
    /**
     * Cancelled by the hide listener that onPayClick installs on the progress dialog.
     */
    public CountDownTimer focusTimer;

    public PaypalConfirmDialog() {
        String description = "PaypalConfirmDialog() -> " + this;
        keepExisting = true;
    }

    @SuppressLint("ValidFragment")
    public PaypalConfirmDialog(Activity activity) {
        super(activity);
        String description = "PaypalConfirmDialog(activity) -> " + this;
        keepExisting = true;
    }

    @Override
    public void closeFragment() {
        hideKeyboardFrom(taxiNumberField);
        hideFragment(true);
    }

    /**
     * May be called before onCreateView. The rootLayout check defers drawing until the views
     * exist, and onCreateView or onResume draws the stored state later. Setting 0 also marks a
     * fresh start, so the next creation begins at the confirm step.
     */
    public void setState(int newState, boolean allowFocus) {
        state = newState;
        if (newState == 0) {
            freshStart = true;
        }
        // See if the views have been created
        if (rootLayout != null) {
            refreshState(allowFocus);
        }
    }


    /**
     * Needs the views from onCreateView, since the cases below use them without null checks. A
     * stored taxi number above zero is written into the field and selected, so typing replaces it.
     */
    public final void refreshState(boolean allowFocus) {
        // If we have something in data repository, use that
        final int savedTaxiNr = mode.paypalTaxinr;
        if (taxiNumberField != null) {
            if (savedTaxiNr > 0) {
                taxiNumberField.setText(String.valueOf(savedTaxiNr));
                taxiNumberField.selectAll();
            }
        }

        // A state outside 0 to 4 matches no case and leaves the views as they were.
        switch (state) {
            case 0:
                // Confirm payment by app
                noThanksText.setVisibility(View.VISIBLE);
                noThanksText.setText(R.string.nein_danke);
                taxiNumberField.setVisibility(View.GONE);
                messageText.setText(R.string.text_paypal_confirm);
                payButton.setText(R.string.btn_pay_by_app_end);
                break;
            case 1:
                // Confirm paying now
                noThanksText.setVisibility(View.VISIBLE);
                noThanksText.setText(R.string.zur_kartenansicht);
                taxiNumberField.setVisibility(View.GONE);
                messageText.setText(R.string.text_paypal_confirm_pay_now);
                payButton.setText(R.string.btn_pay_by_app_now);
                break;
            case 2:
                // Connect by taxi number
                noThanksText.setVisibility(View.GONE);
                taxiNumberField.setVisibility(View.VISIBLE);
                messageText.setText(R.string.text_paypal_connect);
                payButton.setText(R.string.text_paypal_btn_connect);
                // Focus is taken automatically only when no taxi number is stored. The one-shot
                // timer waits 250 ms before focusing, showing the keyboard and scrolling the
                // spacer into view.
                if (allowFocus && savedTaxiNr == 0) {
                    // Show keyboard after a short delay
                    new CountDownTimer(250, 250) {
                        public void onTick(long millisUntilFinished) {
                            // Do nothing
                        }
                        public void onFinish() {
                            taxiNumberField.requestFocus();
                            showKeyboard(taxiNumberField);
                            scrollToView(spacer);
                        }
                    }.start();
                }
                break;
            case 3:
                // Manage payment
                noThanksText.setVisibility(View.VISIBLE);
                taxiNumberField.setVisibility(View.GONE);
                messageText.setText(R.string.text_paypal_manage);
                payButton.setText(R.string.text_paypal_btn_manage);
                break;
            case 4:
                // Manage payment while tracking
                noThanksText.setVisibility(View.VISIBLE);
                taxiNumberField.setVisibility(View.GONE);
                messageText.setText(R.string.text_paypal_manage_tracking);
                payButton.setText(R.string.text_paypal_btn_manage);
                break;
        }
    }

    /**
     * Repeats the smooth scroll at each 250 ms tick and at the end of the 500 ms run, so it
     * follows the target's Y if that changes during that time.
     */
    public void scrollToView(final View target) {
        new CountDownTimer(500, 250) {
            @Override
            public void onTick(long millisUntilFinished) {
                scrollView.smoothScrollTo(0, (int)target.getY());
            }

            @Override
            public void onFinish() {
                scrollView.smoothScrollTo(0, (int)target.getY());
            }
        }.start();
    }

    /**
     * Transitions: 0 goes to 1 if payments exist, else to 3. 1 goes to 2 if payments exist, else
     * to 3. 2 stays put on an empty entry or one of more than 9 digits and otherwise submits. 3
     * and 4 hide and open the PIN check. refreshState(true) always runs afterwards, even after
     * hiding.
     */
    public void onPayClick() {
        // Decide action
        switch (state) {
            case 0:
                // Mark state as no longer the first start
                freshStart = false;
                // With no counted payments, the flow goes straight to the manage step 3 instead of
                // the pay-now step.
                if (mode.countPayments(0L, null) > 0) {
                    state = 1;
                } else {
                    state = 3;
                }
                break;
            case 1:
                if (mode.countPayments(0L, null) > 0) {
                    state = 2;
                } else {
                    state = 3;
                }
                break;
            case 2:
                final String entry = taxiNumberField.getText().toString().trim();
                // At most nine characters keeps a digit-only entry below int's maximum of
                // 2147483647 for the parseInt calls below. A rejected entry leaves state at 2 and
                // puts focus back on the field.
                if (entry.length() == 0 || entry.length() > 9) {
                    showMessageFlag(getString(R.string.bitte_taxi_nr_eingeben), true);
                    taxiNumberField.requestFocus();
                    showKeyboard(taxiNumberField);
                    scrollToView(spacer);
                } else {
                    // State is reset before hiding, so the refreshState(true) at the end redraws
                    // state 0 and the next showing starts at the confirm step.
                    state = 0;
                    hideKeyboardFrom(taxiNumberField);
                    hideFragment(false);
                    // Waiting for response... show overlay
                    // "Einen Moment bitte. Der Fahrer von Taxi {0} muss nur noch den Fahrpreis freigeben."
                    paymentPending = true;
                    attempts = 0;
                    final MainActivity mainActivity = (MainActivity)activity;
                    String msg = "";
                    msg += getString(R.string.einen_moment_bitte) + " ";
                    msg += getString(R.string.der_fahrer_von_taxi) + " " + entry + " ";
                    msg += getString(R.string.muss_nur_noch_den_fahrpreis_freigeben);
                    // Start search progress
                    mainActivity.progressDialog.pendingListener = new BaseDialog.BaseDialogListener() {
                        @Override
                        public void onHide() {
                            if (focusTimer != null) {
                                focusTimer.cancel();
                            }
                        }
                        @Override
                        public void onShow() {
                        }
                    };
                    mainActivity.progressDialog.showProcessing(msg);
                    // Save entry value
                    mode.setPaypalTaxinr(Integer.parseInt(entry));
                    // Update local + server info
                    mainActivity.paymentRetrieveRequest.setTaxiId(Integer.parseInt(entry));
                    // setTaxiId runs first so the request carries the entered number; entry "123"
                    // sets taxi id 123, which is then sent.
                    mainActivity.paymentRetrieveRequest.sendRequest(true);
                    // Send analytics
                    Bundle extras = new Bundle();
                    // The logged taxi value is read back from the request, not from the entry.
                    extras.putInt("taxi", mainActivity.paymentRetrieveRequest.taxi);
                    mode.logEvent("ReqPaymentRetrieve", extras);
                }
                break;
            case 3:
            case 4:
                // In both manage states the dialog hides and MainActivity's PIN check takes over.
                hideFragment(false);
                final MainActivity activity = (MainActivity)this.activity;
                activity.checkPinAndShow();
                break;
        }
        refreshState(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_paypal_confirm, container, false);
        String description = "activity: " + activity;
        // Find views
        rootLayout = (RelativeLayout)view.findViewById(R.id.rootLayout);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);
        spacer = (Space)view.findViewById(R.id.space);
        // Klick auf Leerflaeche minimiert die Tastatur
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();
            }
        });
        // Set logo
        logoImage = (ImageView)view.findViewById(R.id.imgLogo);
        // Setup image based on payment profile (type 1: PayPal, type 3: credit card)
        PaymentProfile profile = mode.findActivePayment();
        // 12 dp converted to pixels, used as padding for each handled profile case below.
        int padding = (int)MapController.dpToPx(activity, 12.0F);
        // A profile of a type other than 1 or 3 keeps the image, background and padding from the
        // layout.
        if (profile != null && profile.type == 1L) {
            logoImage.setImageResource(R.drawable.prf_paypal_icon);
            logoImage.setBackgroundResource(R.drawable.button_white_circle);
            logoImage.setPadding(padding, padding, padding, padding);
        } else if (profile != null && profile.type == 3L) {
            logoImage.setImageResource(R.drawable.prf_creditcard_icon);
            logoImage.setBackgroundResource(R.drawable.button_white_circle);
            logoImage.setPadding(padding, padding, padding, padding);
        } else if (profile == null) {
            logoImage.setImageResource(R.drawable.ic_payment_black);
            logoImage.setBackgroundResource(R.drawable.button_white_circle);
            logoImage.setPadding(padding, padding, padding, padding);
        }
        // Init secondary controls
        closeButton = (ImageButton)view.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closeFragment();
            }
        });
        noThanksText = (TextView)view.findViewById(R.id.textNoThanks);
        noThanksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Declining at the first step also clears the stored taxi number and its date, so
                // no number is prefilled next time.
                if (state == 0) {
                    mode.setPaypalTaxinr(0);
                    mode.setPaypalTaxinrDate(null);
                }
                closeFragment();
            }
        });
        // Init main controls
        messageText = (TextView)view.findViewById(R.id.textMsg);
        messageText.setText(R.string.text_paypal_confirm);
        // Sandbox hint, hidden by default
        sandboxText = (TextView)view.findViewById(R.id.textSandboxMsg);
        sandboxText.setVisibility(View.GONE);
        // Init taxi number textbox
        taxiNumberField = (EditText)view.findViewById(R.id.editTextTaxiNr);
        // Turning off view state saving stops Android from restoring the field's text itself,
        // leaving refreshState to fill it from the stored taxi number.
        taxiNumberField.setSaveEnabled(false);
        taxiNumberField.setVisibility(View.GONE);
        // Keep the textbox in view
        taxiNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    scrollToView(spacer);
                }
            }
        });
        taxiNumberField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToView(spacer);
            }
        });
        taxiNumberField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Act on the enter key going down, otherwise keep the textbox in view
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onPayClick();
                } else {
                    scrollToView(spacer);
                }
                // Returning false leaves the key event unconsumed, so the field still processes
                // it.
                return false;
            }
        });
        // Init main button
        payButton = (Button)view.findViewById(R.id.btnPay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onPayClick();
            }
        });
        // Pick the state if this is not the first time the dialog has been shown
        if (!freshStart) {
            // A repeat showing goes to taxi-number entry when payments exist and otherwise to
            // manage, except that a state 4 set by a caller is kept.
            if (mode.countPayments(0L, null) > 0) {
                state = 2;
            } else {
                if (state != 4) {
                    state = 3;
                }
            }
        }
        // Show "Sandbox" text if appropriate
        PaymentProfile activeProfile = mode.findActivePayment();
        if (activeProfile != null) {
            // Show sandbox text if active profile is sandboxed
            final String extraData = (activeProfile.extraData != null) ? activeProfile.extraData : "";
            // A sandboxed profile shows the hint and appends "/sandboxed/" to the payment URL, so
            // base B becomes B/sandboxed/ for both the retrieve and the cancel request. With no
            // active profile, neither base URL is set here.
            if (extraData.compareTo("SANDBOX") == 0) {
                sandboxText.setVisibility(View.VISIBLE);
            }
            // Pass the key (sandboxed if needed) to the payment requests
            final MainActivity mainActivity = (MainActivity)activity;
            String userKey = mode.paymentUrl;
            if (extraData.compareTo("SANDBOX") == 0) {
                userKey += "/sandboxed/";
            }
            mainActivity.paymentRetrieveRequest.baseUrl = userKey;
            mainActivity.paymentCancelRequest.baseUrl = userKey;
        }
        // Ui-mode as defined above
        refreshState(true);
        return view;
    }


    @Override
    public void showFragment() {
        super.showFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on resume so the views match any state set through setState while the dialog was
        // paused.
        refreshState(true);
    }
}
