/*
 * Shows a single text field for reporting an error. Send passes the text to mode.logError, clears
 * the field and hides the fragment, while cancel only hides it. Each time the fragment resumes,
 * the field gets focus and the keyboard opens.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.ui.BaseDialog;

import net.gefos.deintaxideutschland.R;

/**
 * Fehler melden
 */
public class FehlerMeldenDialog
    extends BaseDialog
{
    // ui elements
    public EditText errorMsgField;

    public FehlerMeldenDialog() {
        super();

        String logMessage = "FehlerMeldenDialog() -> " + this;

        // Both constructors set the BaseDialog flag, so it holds however the fragment is created.
        useDialog = true;
    }

    @SuppressLint("ValidFragment")
    public FehlerMeldenDialog(Activity activity) {
        // Needs the activity handed to the base class; the lint check for non-default fragment
        // constructors is suppressed above.
        super(activity);

        String logMessage = "FehlerMeldenDialog(activity) -> " + this;

        useDialog = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.dialog_fehler_melden, container,
            false);

        errorMsgField = (EditText) view.findViewById(R.id.errorMsg);

        View buttonSend = view.findViewById(R.id.btnSend);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The text is passed as typed, without trimming and even when empty.
                final String errorMsg = errorMsgField.getText().toString();
                mode.logError(errorMsg);
                // Cleared before hiding, so the next opening starts with an empty field.
                errorMsgField.setText("");
                hideFragment(true);
            }
        });

        View buttonCancel = view.findViewById(R.id.btnCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                hideFragment(true);
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        // onResume runs after onCreateView, so errorMsgField is set here; it runs on every resume,
        // so focus and keyboard come back each time.
        super.onResume();

        errorMsgField.requestFocus();
        showKeyboard(errorMsgField);
    }

}
