/*
 * Shows a phone number entry screen whose country code picker is bound to the number field and
 * prefilled from the session's stored telephone. Verifying only checks the full number with the
 * picker, then hides the keyboard or shows an error toast; no request is sent from here. NAV_MODE
 * from the intent decides back handling: mode 2 always passes back on, other modes only while
 * dialogStack is non-empty.
 */
package activity;

import app.callbacks.BaseActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.hbb20.CountryCodePicker;

import net.gefos.deintaxideutschland.R;

public class FirebaseAuthInputPhoneActivity extends BaseActivity {

    public CountryCodePicker countryCodePicker;
    public EditText numberEditText;

    /**
     * NAV_MODE from the intent: 1 first run (default), 2 change of phone from "My data".
     */
    public int navigationMode;

    public void onClickVerifyNumber(View v) {

        boolean isValid = countryCodePicker.isValidFullNumber();

        if (isValid) {

            hideKeyboard();

        } else {
            showToast(getString(R.string.error_number_is_invalid), true, Gravity.CENTER_VERTICAL);
        }

    }

    @Override
    public void onBackPressed() {

        if (navigationMode == 2) {
            super.onBackPressed();
        } else {
            if (dialogStack.size() > 0) {
                super.onBackPressed();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_auth_input_phone);

        navigationMode = getIntent().getIntExtra("net.gefos.taxi_deutschland_android.NAV_MODE", 1);

        ImageView headerBtnBack = findViewById(R.id.headerBtnBack);

        countryCodePicker = findViewById(R.id.ccp);
        numberEditText = findViewById(R.id.editText_mobileNumber);
        // Binding the edit text lets the picker combine the chosen country code with the typed
        // digits, which isValidFullNumber and setFullNumber depend on.
        countryCodePicker.registerCarrierNumberEditText(numberEditText);

        String phoneNumber = session.telephone;

        if (phoneNumber != null && phoneNumber.length() > 0) {

            // A single leading 0 is read as a German national prefix, so "0171..." becomes
            // "+49171..."; numbers starting with "00" go to the picker unchanged.
            if(!phoneNumber.startsWith("00")) {

                if (phoneNumber.substring(0, 1).compareTo("0") == 0) {
                    phoneNumber = "+49" + phoneNumber.substring(1);
                }

            }

            countryCodePicker.setFullNumber(phoneNumber);

            // If isValidFullNumber fails on the prefill, the number is cleared rather than
            // shown.
            if(!countryCodePicker.isValidFullNumber()) {
                countryCodePicker.setFullNumber("");
            }

        }

    }

}
