package activity;

import android.content.Intent;
import android.os.Bundle;

import app.callbacks.BaseActivity;

/**
 * The app's main screen and launcher. A user who has not finished setup (onboarding != 1) is sent
 * to the first setup screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (session.onboarding != 1) {
            Intent intent = new Intent(this, SetupStartActivity.class);
            startActivity(intent);
            finish();
            return;
        }
    }
}
