/*
 * Collects the customer name, keeps it in the session and in preferences, then continues to GPS
 * setup or, when location permission is already granted, straight to the success screen. The field
 * is prefilled from session.customerName, and back is passed on only while dialogStack is
 * non-empty.
 */
package activity;

import app.callbacks.BaseActivity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.gefos.deintaxideutschland.R;

public class SetupInputNameActivity extends BaseActivity {

    public EditText nameEditText;

    public void onClickConfirmName(View v) {

        // Trimming means a name of only spaces counts as empty and is rejected.
        String name = nameEditText.getText().toString().trim();

        if (name.length() == 0) {
            showErrorToast(getString(R.string.name_error));
        } else {

            session.customerName = name;
            // The name is stored under the preference key "name"; apply writes it asynchronously.
            session.prefsEditor.putString("name", name).apply();

            Class activity = SetupEnableGpsActivity.class;

            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                activity = SetupSuccessActivity.class;
            }

            openActivity(activity);

        }

    }

    @Override
    public void onBackPressed() {

        if (dialogStack.size() > 0) {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_input_name);

        nameEditText = findViewById(R.id.editText_name);
        nameEditText.setText(session.customerName);

    }

}
