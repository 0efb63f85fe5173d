/*
 * Collects a four-digit PIN in one of three steps: create it, repeat it to confirm, or check it
 * against the stored salted hash. A text watcher on the input field drives these steps. A match in
 * the confirm or check step hides this dialog, stamps lastVerifiedAt and shows the callback
 * dialog. showFragment asks needsPinCheck, so for about a minute after a successful entry the
 * dialog is skipped and the callback appears directly. initStep picks the starting step from
 * whether mode.pendingRequest already holds a hash, and updateHint keeps the message text in line
 * with step.
 */
package dialog;

import app.callbacks.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import app.ui.BaseDialog;

import java.util.Date;

import net.gefos.deintaxideutschland.R;

public class PinDialog extends BaseDialog {

    public RelativeLayout rootLayout;
    public ImageButton closeButton;
    public TextView messageText;
    public Space spacer;
    public EditText pinInput;
    public TextView errorText;
    public ScrollView scrollView;

    /**
     * Step 0 takes a new PIN, step 1 its repetition and step 2 checks an existing PIN. initStep
     * overwrites this default when the view is created and on each showFragment that shows the
     * dialog.
     */
    public int step = 2;
    public String firstPin = "";
    public String secondPin = "";

    /**
     * Dialog shown once a PIN has been created or accepted. The entry paths check it for null, but
     * the bypass in showFragment does not.
     */
    public BaseDialog callback;
    /**
     * Time of the last successful creation or check. It stays null until then, which makes
     * needsPinCheck demand a PIN.
     */
    public Date lastVerifiedAt;

    public PinDialog(){
        String trace = "PaypalConfirmDialog() -> " + this;
        this.keepExisting = true;
    }

    @SuppressLint("ValidFragment")
    public PinDialog(Activity activity){
        super(activity);
        String trace = "PaypalConfirmDialog(activity) -> " + this;
        this.keepExisting = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.dialog_pin, container, false);
        String trace = "activity: " + activity;

        rootLayout = v.findViewById(R.id.rootLayout);
        scrollView = v.findViewById(R.id.scrollView);
        spacer = v.findViewById(R.id.space);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        closeButton = v.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        messageText = v.findViewById(R.id.textMsg);
        errorText = v.findViewById(R.id.textError);
        errorText.setText("");

        pinInput = v.findViewById(R.id.editTextPin);
        // Stops Android from saving and restoring the typed digits with the view state, so a
        // recreated dialog starts with an empty field.
        pinInput.setSaveEnabled(false);

        // Focus and click both scroll to the spacer, so the area down to it is brought into the
        // visible part of the scroll view.
        pinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    scrollToView(spacer);
                }
            }
        });
        pinInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToView(spacer);
            }
        });
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only when the trimmed text has exactly four characters; any other length is
                // ignored. The setText("") calls below re-enter this method with empty text, which
                // falls through because its length is 0.
                String pin = pinInput.getText().toString().trim();
                if(pin.length() == 4 ) {
                    // Step 0 keeps the first entry, clears the field and moves to the repeat step.
                    // The updateHint call at the end then switches the message.
                    if (step == 0) {
                        firstPin = pin;
                        step = 1;
                        pinInput.setText("");
                        pinInput.setHint("PIN wiederholen");
                    } else if (step == 1) {
                        secondPin = pin;
                        // When both entries match, the salted hash is stored in
                        // mode.pendingRequest, which step 2 compares against, and in the
                        // paymentPin preference.
                        if( 0 == firstPin.compareTo(pin)) {
                            String hashedPin = mode.hashWithSalt(firstPin);
                            // A null hash leaves both stored values untouched and only shows a
                            // toast. The dialog still closes and counts as verified below.
                            if(hashedPin != null) {
                                mode.pendingRequest = hashedPin;
                                mode.prefsEditor.putString("paymentPin", hashedPin).apply();
                            } else {
                                ((BaseActivity)activity).showToast("Die PIN konnte nicht erstellt werden.", true, Gravity.TOP | Gravity.RIGHT);
                            }

                            hideKeyboardFrom(pinInput);
                            PinDialog.this.hideFragment(false);
                            errorText.setText("");
                            lastVerifiedAt = new Date();
                            if(callback != null)
                                callback.showFragment();

                            // Later entries are checks against the stored hash. The updateHint
                            // call after this block then shows the check message.
                            step = 2;
                        }
                        else{
                            // On a mismatch both entries are discarded, and creation restarts from
                            // step 0 with an error message.
                            step = 0;
                            firstPin = "";
                            secondPin = "";
                            pinInput.setText("");
                            pinInput.setHint("PIN eingeben");
                            errorText.setText("Die PIN-Eingaben stimmten nicht überein.");
                        }
                    }
                    else if(step == 2){
                        // The check compares the salted hash of the entry with
                        // mode.pendingRequest. If hashing returns null nothing changes and the
                        // four digits stay in the field.
                        String hashedPin = mode.hashWithSalt(pin);
                        if(hashedPin != null){
                            if(mode.pendingRequest.compareTo(hashedPin) == 0){
                                hideKeyboardFrom(pinInput);
                                PinDialog.this.hideFragment(false);
                                errorText.setText("");
                                lastVerifiedAt = new Date();
                                if(callback != null)
                                    callback.showFragment();
                            }
                            else {
                                // A wrong PIN clears the field for another try without leaving
                                // step 2.
                                pinInput.setText("");
                                errorText.setText("Falsche PIN");
                            }
                        }
                        // Returning skips updateHint, because step 2 never changes the step.
                        return;
                    }

                    updateHint();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The view fields are bound by now, so initStep can also set the message text.
        initStep();

        return v;
    }

    public final void initStep(){
        // A missing or empty stored hash means no PIN exists yet, so creation starts; otherwise
        // the entry is checked.
        if(mode.pendingRequest == null || mode.pendingRequest.length() == 0){
            step = 0;
        }
        else{
            step = 2;
        }
        // Before onCreateView has bound the views only step is set, since updateHint would touch
        // an unbound messageText.
        if(rootLayout == null)
            return;

        updateHint();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        updateHint();
        // A one-shot 250 ms countdown, whose tick does nothing, then focuses the field, opens the
        // keyboard and scrolls to the spacer.
        final int waitTime = 250;
        CountDownTimer timer = new CountDownTimer(waitTime, waitTime) {

            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                pinInput.requestFocus();
                showKeyboard(pinInput);
                scrollToView(spacer);
            }
        }.start();
    }

    @Override
    public void closeFragment(){
        // Hides the keyboard first, then hides the dialog with true, whereas a successful entry
        // passes false.
        hideKeyboardFrom(pinInput);
        this.hideFragment(true);
    }

    @Override
    public void showFragment(){
        // Inside the verification window the dialog is skipped and control passes straight to
        // callback. That needs callback to be set, because it is used here without a null check.
        boolean showDialog = needsPinCheck();

        if(showDialog){
            super.showFragment();
            // initStep runs after showing, so a dialog reopened after a PIN was created starts in
            // the check step.
            initStep();
        }
        else{
            callback.showFragment();
        }
    }

    public final boolean needsPinCheck(){
        // Elapsed whole seconds since the last success, left at 0 when there was none. Integer
        // division makes any gap under one second 0 as well, so a PIN is demanded then too.
        long pinVerificationTimespan = 0;
        if(lastVerifiedAt != null){
            pinVerificationTimespan = (new Date().getTime() - lastVerifiedAt.getTime())/1000;
        }

        // Examples: 30.5 s ago gives 30 and 60 s gives 60, so no check is needed; 61 s gives 61,
        // so a check is required.
        if(pinVerificationTimespan == 0 || pinVerificationTimespan > 60){
            // prüfe & speichere die PIN Eingabe nur für eine Minute
            return true;
        }
        return false;
    }

    public void scrollToView(final View view){

        // A 500 ms countdown with 250 ms ticks scrolls several times over half a second. It
        // re-reads view.getY() each time, so a position that changes during layout is still
        // reached.
        final int waitTime = 500;
        final int intervalTime = 250;
        CountDownTimer timer = new CountDownTimer(waitTime, intervalTime) {

            @Override
            public void onTick(long millisUntilFinished) {
                scrollView.smoothScrollTo(0, (int)view.getY());
            }

            @Override
            public void onFinish() {
                scrollView.smoothScrollTo(0, (int)view.getY());
            }
        }.start();
    }

    public final void updateHint(){
        // Values other than 0, 1 and 2 leave the message unchanged. The field's hint text is set
        // separately in the watcher.
        switch(step) {
            case 0:
                messageText.setText(R.string.text_pin_new);
                break;
            case 1:
                messageText.setText(R.string.text_pin_repeat);
                break;
            case 2:
                messageText.setText(R.string.text_pin_input);
                break;
        }
    }
}
