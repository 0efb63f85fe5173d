/*
 * Fragment dialog that shows agreement text in a WebView with a single agree button whose action
 * depends on agreeCount. At zero, a click calls MainActivity.onUserConsent through the callback's
 * activity. Above zero, it opens a confirm AlertDialog whose positive and negative buttons are
 * handled by AgreementAcceptListener and NoOpDialogClickListener. open starts loading through
 * MainActivity's progressDialog and agreementLoader, and showError and reset move the dialog back
 * to the zero state. Messages queued in pendingMessage are shown on the next onResume.
 */
package dialog;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;


import app.ui.AgreementAcceptListener;
import app.ui.BaseDialog;
import app.ui.NoOpDialogClickListener;

import net.gefos.deintaxideutschland.R;

public class AgreementDialog extends BaseDialog {


    public interface AgreementCallback {
    }

    /**
     * Zero means the button acts as "try again". A positive value routes the click to
     * confirmDialog instead.
     */
    public int agreeCount;
    public WebView webView;
    public Button agreeButton;
    /**
     * Built in onCreateView, so it exists only after the view has been created. The button click
     * relies on this.
     */
    public AlertDialog confirmDialog;
    public AgreementCallback callback;
    /**
     * Shown and cleared by onResume. It stays queued if the dialog is not resumed, or if activity
     * is null at that point.
     */
    public String pendingMessage;

    public void showError(String msg) {
        // Does nothing before onCreateView has set webView. A null message is also ignored.
        if (webView == null || msg == null) {
            return;
        }
        agreeCount = 0;
        msg = "<h1 style='text-align:center;color:red'>" + msg + "</h1>";
        webView.loadData(msg, "text/html; charset=UTF-8", null);
        // agreeCount was just set to 0, so this always shows the "try again" label.
        agreeButton.setText(agreeCount > 0 ? R.string.btn_agree: R.string.btn_try_again);
    }

    /**
     * Shows the dialog and loads the agreement text (retrieve_text) into it.
     */
    public void open() {
        // Shows the fragment before loading starts. This requires activity to be a MainActivity,
        // or the cast below throws.
        showFragment();
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.progressDialog.showLoading(mainActivity.getString(R.string.agreement_loading));
        mainActivity.agreementLoader.retrieveText();
    }

    /**
     * Enables or disables the agree button; does nothing before onCreateView has set it.
     */
    public void setAgreeEnabled(boolean enabled) {
        if (agreeButton != null) {
            agreeButton.setEnabled(enabled);
        }
    }

    /**
     * Returns the dialog to its state before any text was loaded (after the consent was revoked):
     * no text id, no queued message, an empty page and an enabled "try again" button, so the next
     * click asks for the text again.
     */
    public void reset() {
        agreeCount = 0;
        pendingMessage = null;
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        if (agreeButton != null) {
            agreeButton.setEnabled(true);
            agreeButton.setText(R.string.btn_try_again);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // titel and url are read from the arguments. setupArguments always stores both keys as "".
        View v = inflater.inflate(R.layout.dialog_agreement, container, false);

        String logText = "activity: " + activity;
        Bundle args = getArguments();
        String titel = "";
        String url = "";
        if (args != null) {
            titel = args.getString("titel");
            url = args.getString("url");
        }
        TextView titelText = v.findViewById(R.id.txtTitel);

        webView = v.findViewById(R.id.webview);
        agreeButton = v.findViewById(R.id.btnAgree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on every click, so whatever changes agreeCount after a load decides
                // whether the next click confirms or retries.
                if (agreeCount > 0) {
                    confirmDialog.show();
                    return;
                }
                // callback must be an app.callbacks.AgreementCallback whose activity is a MainActivity; any
                // other type throws ClassCastException.
                if (callback != null) {
                    MainActivity.onUserConsent((MainActivity) ((app.callbacks.AgreementCallback) callback).activity);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.agreement_confirm_text)
                .setTitle(R.string.dialog_title);
        builder.setPositiveButton(R.string.agreement_confirm_btn_agree,
                new AgreementAcceptListener(this));
        builder.setNegativeButton(R.string.agreement_confirm_btn_reject,
                new NoOpDialogClickListener(this));
        confirmDialog = builder.create();
        return v;
    }

    /**
     * Both constructors call setupArguments, so the arguments always hold titel and url.
     */
    public AgreementDialog() {
        String logText = "WebViewDialog() -> " + this;
        setupArguments();
    }

    @SuppressLint("ValidFragment")
    public AgreementDialog(Activity act) {
        super(act);
        String logText = "AgreementDialog(activity) -> " + this;
        setupArguments();
    }

    /**
     * Declared final so that calls from the constructors cannot reach a subclass override. It sets
     * the BaseDialog flags slideAnimation false and keepExisting true.
     */
    public final void setupArguments() {
        slideAnimation = false;
        keepExisting = true;
        Bundle bundle = new Bundle();
        bundle.putString("titel", "");
        bundle.putString("url", "");
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads pendingMessage into a local first. The message is shown once and then cleared, so
        // a second resume shows nothing.
        String message = pendingMessage;
        if (message != null && message.length() > 0
                && activity != null) {
            ((MainActivity)activity).progressDialog.showInfo(pendingMessage);
            pendingMessage = null;
        }
    }
}
