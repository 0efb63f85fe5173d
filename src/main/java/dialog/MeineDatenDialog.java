/*
 * Shows the stored customer name for editing and the stored phone number for display, and saves
 * only the name. onCreateView reads both values from the shared TaxiDataManager instance. If
 * either value is empty, it switches the save button into a two-step "weiter" mode tracked by
 * pendingNextStep. In that mode, onSaveClick needs one click with a non-empty name before the next
 * click stores the name in the data manager and preferences and calls closeFragment. Phone changes
 * go to SetupInputPhoneActivity, which each of the phone views launches.
 */
package dialog;

import app.callbacks.BaseActivity;

import app.ui.BaseDialog;

import activity.SetupInputPhoneActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;

import app.resources2.TaxiDataManager;

import net.gefos.deintaxideutschland.R;

public class MeineDatenDialog extends BaseDialog {
    public TaxiDataManager dataManager;
    public RelativeLayout rootLayout;
    public ScrollView scrollView;
    public EditText nameField;
    public TextView phoneDescriptionText;
    public LinearLayout ccpLayout;
    public CountryCodePicker countryCodePicker;
    public EditText mobileNumberField;
    public Button saveButton;
    /**
     * True while the save button reads "weiter". A click then only checks the name and, once it is
     * non-empty, switches back to saving mode without storing anything.
     */
    public boolean pendingNextStep;


    public MeineDatenDialog() {
        String description = "MeineDatenDialog() -> " + this;
        dataManager = TaxiDataManager.instance;
    }

    @SuppressLint("ValidFragment")
    public MeineDatenDialog(Activity activity) {
        super(activity);
        String description = "MeineDatenDialog(activity) -> " + this;
        dataManager = TaxiDataManager.instance;
    }

    @Override
    public void closeFragment() {
        // Resets the field to the last stored name, so text typed but never saved through
        // onSaveClick is gone from the field when the dialog hides.
        String name = dataManager.customerName;
        if (nameField != null) {
            nameField.setText(name);
        }
        hideFragment(true);
    }

    public final void onSaveClick(View v) {
        String name = nameField.getText().toString().trim();
        boolean isFormOk = true;
        // Two-step path: a new user with no phone types "Anna". The first click clears
        // pendingNextStep and relabels the button "speichern", and the second click takes the else
        // branch below and saves.
        if (pendingNextStep) {
            if (name.length() == 0) {
                isFormOk = false;
                // With an empty name, the first click only moves focus to the field. The toast
                // appears only for a click while the field already has focus.
                if (!nameField.hasFocus()) {
                    nameField.requestFocus();
                } else {
                    ((BaseActivity)activity).showToast("Name darf nicht leer sein", true, Gravity.TOP | Gravity.RIGHT);
                }
            }

            if (isFormOk) {
                pendingNextStep = false;
                saveButton.setText(getResources().getString(R.string.btn_speichern));
            } else {
                saveButton.setText(getResources().getString(R.string.btn_weiter));
            }
        } else {
            if (name.length() != 0) {
                dataManager.customerName = name;
                // Kept in memory and under the "name" preference key. apply writes the preference
                // asynchronously.
                dataManager.prefsEditor.putString("name", name).apply();
                closeFragment();
            } else {
                ((BaseActivity)activity).showToast("Name darf nicht leer sein", true, Gravity.TOP | Gravity.RIGHT);
                // A rejected save drops back into the two-step mode, so the next click only
                // validates.
                pendingNextStep = true;
                saveButton.setText(getResources().getString(R.string.btn_weiter));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_meine_daten, container, false);
        bindBackButton(view);
        String description = "activity: " + activity;
        // Null values become empty strings, so the length checks and setText/setFullNumber below
        // never receive null.
        final String customerName = (dataManager.customerName != null) ? dataManager.customerName : "";
        final String customerPhone = (dataManager.telephone != null) ? dataManager.telephone : "";

        rootLayout = (RelativeLayout)view.findViewById(R.id.rootLayout);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);
        // Labels etc
        TextView txtTitel = (TextView)view.findViewById(R.id.txtTitel);
        nameField = (EditText)view.findViewById(R.id.editName);
        phoneDescriptionText = (TextView)view.findViewById(R.id.textBeschreibungTelefon);
        saveButton = (Button)view.findViewById(R.id.btnSave);
        nameField.setText(customerName);
        // Wenn Name oder Telefon nicht vollständig: Button auf "weiter" setzen
        if (customerName.length() == 0 | customerPhone.length() == 0) {
            pendingNextStep = true;
            saveButton.setText(getResources().getString(R.string.btn_weiter));
        }
        // Klick auf Leerflaeche minimiert die Tastatur
        rootLayout.setOnClickListener(v -> {
            scrollView.getHeight();
            hideKeyboard();
        });

        saveButton.setOnClickListener(this::onSaveClick);

        ccpLayout = (LinearLayout)view.findViewById(R.id.ccp_layout);
        // Phone stuff
        countryCodePicker = (CountryCodePicker)view.findViewById(R.id.ccp);
        mobileNumberField = (EditText)view.findViewById(R.id.editText_mobileNumber);
        // Binding the number field to the picker lets setFullNumber split the stored number into
        // country code and local number.
        countryCodePicker.registerCarrierNumberEditText(mobileNumberField);
        countryCodePicker.setFullNumber(customerPhone);


        // Each of these phone views opens the phone setup screen instead of editing here, passing
        // NAV_MODE 2 as an extra.
        phoneDescriptionText.setOnClickListener(this::openPhoneSetup);
        countryCodePicker.overrideClickListener(this:: openPhoneSetup);
        mobileNumberField.setOnClickListener(this::openPhoneSetup);
        ccpLayout.setOnClickListener(this::openPhoneSetup);

        return view;
    }

    public void openPhoneSetup(View v) {
        Intent intent = new Intent(this.activity, SetupInputPhoneActivity.class);
        intent.putExtra("net.gefos.taxi_deutschland_android.NAV_MODE", 2);
        startActivity(intent);
    }

}
