/*
 * Settings screen with two switches, one for voice output and one for taxi-stop display, backed by
 * the shared TaxiDataManager instance. The switches are loaded from the manager's flags when the
 * view is built and again whenever the screen closes, so closing without saving discards toggled
 * values. Saving copies both switch states into the manager's flags and its preferences editor,
 * then closes the screen. A separate row opens the system text-to-speech settings.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

public class EinstellungenDialog extends BaseDialog {
    public SwitchCompat voiceOutputSwitch;
    public SwitchCompat taxiStopsSwitch;
    public LinearLayout systemSettingsLayout;
    public Button saveButton;
    public RelativeLayout rootLayout;
    public ScrollView scrollView;

    /**
     * Taken from the TaxiDataManager singleton at construction; both the in-memory flags and the
     * preferences editor come from this object.
     */
    public TaxiDataManager preferences;

    @SuppressLint("ValidFragment")
    public EinstellungenDialog(Activity activity) {
        super(activity);
        preferences = TaxiDataManager.instance;
    }

    @Override
    public void closeFragment() {
        // Resetting the switches before hiding means the next opening shows the stored values, not
        // abandoned edits.
        syncSwitches();
        hideFragment(true);
    }

    /**
     * The null checks allow this to run before onCreateView has looked up the switches.
     */
    public final void syncSwitches() {
        if (voiceOutputSwitch != null) {
            voiceOutputSwitch.setChecked(preferences.voiceOutput);
            voiceOutputSwitch.forceLayout();
        }
        if (taxiStopsSwitch != null) {
            taxiStopsSwitch.setChecked(preferences.showTaxiStops);
            taxiStopsSwitch.forceLayout();
        }
    }

    /**
     * Requires both switches to be bound, which holds because it is only reached through the save
     * button set up in onCreateView.
     */
    public final void saveSettings(View view) {
        // The flag is set in memory first and then persisted with apply(), which writes
        // asynchronously, so the in-memory value is updated at once.
        boolean voiceOutput = preferences.voiceOutput = voiceOutputSwitch.isChecked();
        preferences.prefsEditor.putBoolean("voice_output", voiceOutput).apply();
        boolean showTaxiStops = preferences.showTaxiStops = taxiStopsSwitch.isChecked();
        preferences.prefsEditor.putBoolean("show_taxi_stops", showTaxiStops).apply();
        closeFragment();
    }

    @Override
    public void showFragment() {
        super.showFragment();
    }

    public final void openTtsSettings(View view) {
        Intent intent = new Intent();
        // This action opens the system text-to-speech settings screen, and the new-task flag
        // starts it as a separate task.
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.showInfo(this.getString(R.string.sys_settings_err));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_einstellungen, container, false);

        this.bindBackButton(rootView);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        saveButton = (Button) rootView.findViewById(R.id.btnSave);

        this.voiceOutputSwitch = (SwitchCompat) rootView.findViewById(R.id.switchSprachausgabe);
        this.systemSettingsLayout = (LinearLayout) rootView.findViewById(R.id.layoutSysSettings);
        this.taxiStopsSwitch = (SwitchCompat) rootView.findViewById(R.id.switchHP);

        syncSwitches();

        // Tapping the background only hides the soft keyboard.
        rootLayout.setOnClickListener((plainView) -> {
            hideKeyboard();
        });
        this.systemSettingsLayout.setOnClickListener(this::openTtsSettings);
        this.saveButton.setOnClickListener(this::saveSettings);

        return rootView;
    }
}
