/*
 * First onboarding screen: tapping the setup control or the country code picker opens
 * SetupInputPhoneActivity with NAV_MODE 1. Back is passed on only while dialogStack is non-empty.
 */
package activity;

import app.callbacks.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hbb20.CountryCodePicker;

import net.gefos.deintaxideutschland.R;

public class SetupStartActivity extends BaseActivity {

    public CountryCodePicker countryCodePicker;

    @Override
    public void onBackPressed() {

        if (dialogStack.size() > 0) {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_start);

        countryCodePicker = findViewById(R.id.ccp);

        // The override replaces the picker's own country selection with onClickSetup, so the
        // picker acts as a button here.
        countryCodePicker.overrideClickListener(this::onClickSetup);
    }

    public void onClickSetup(View v) {

        Intent intent = new Intent(this, SetupInputPhoneActivity.class);
        intent.putExtra("net.gefos.taxi_deutschland_android.NAV_MODE", 1);
        startActivity(intent);

    }

}
