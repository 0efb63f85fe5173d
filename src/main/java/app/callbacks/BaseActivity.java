/*
 * Base activity for the app's screens: onCreate binds the shared TaxiDataManager instance and
 * builds one ProgressDialog, and the other methods rely on both. Dialogs shown over the screen are
 * tracked in dialogStack, whose last entry is the top. The back key handles that top dialog before
 * it falls through to the default behaviour. Helpers cover toasts, hiding the soft keyboard,
 * starting another activity and a 500 ms double-click guard.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.BaseDialog;

import dialog.ProgressDialog;

import app.resources2.TaxiDataManager;

import java.util.ArrayList;
import java.util.Locale;

import net.gefos.deintaxideutschland.R;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
	public ProgressDialog progressDialog;
	/**
	 * Used as a stack: the last entry is the topmost dialog, which onBackPressed and getTopDialog
	 * read.
	 */
	public ArrayList<BaseDialog> dialogStack = new ArrayList<>();
	public long lastClickTime = 0;
	public boolean clicksEnabled = true;
	public TaxiDataManager session;
	public int pendingRequests;

	/**
	 * From API 24 the first locale of the locale list is used, and older versions read the single
	 * locale field; e.g. a German locale gives "de".
	 */
	public String getLanguageCode() {
		Locale locale;
		Configuration config = getResources().getConfiguration();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = config.getLocales().get(0);
		} else {
			locale = config.locale;
		}
		return locale.getLanguage();
	}

	@Override
	public void onBackPressed() {
		session.logEvent("onBackPressed");

		int stackSize = dialogStack.size();

		// With no tracked dialog the default back handling runs; otherwise only the top dialog is
		// handled and the activity stays open.
		if (stackSize == 0) {
			super.onBackPressed();
		}
		else {
			BaseDialog dialog = dialogStack.get(stackSize - 1);
			if (dialog instanceof ProgressDialog) {
				ProgressDialog pdialog = (ProgressDialog) dialog;
				// A progress dialog on top is closed only in status 2, 3 or 4, and it is not
				// removed from the stack here; in any other status back does nothing.
				if (pdialog.status == 3 || pdialog.status == 2 || pdialog.status == 4) {
					dialog.closeFragment();
				}
			}
			else {
				if (dialog.isVisible()) {
					dialog.closeFragment();
				}
				dialogStack.remove(dialog);
			}
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = TaxiDataManager.instance;

		progressDialog = new ProgressDialog(this);
	}

	public void openActivity(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		startActivity(intent);
	}

	public void showToast(String message, boolean isError, int alignment) {
		Toast toast;

		if (!isError) {
			toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		}
		else {

			// Error toasts use the error_toast layout and honour alignment with a 5 px offset;
			// plain toasts ignore alignment.
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.error_toast,
					findViewById(R.id.custom_toast_container));

			// set a message
			TextView text = layout.findViewById(R.id.text);
			text.setText(message);

			toast = new Toast(getApplicationContext());
			toast.setGravity(alignment, 5, 5);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
		}
		toast.show();

	}

	/**
	 * Calls at 1000 and 1300 ms give true then false; each call resets lastClickTime, so a rapid
	 * series keeps being refused. When clicksEnabled is false every call returns true and the
	 * timestamp is not touched.
	 */
	public boolean isClickAllowed() {
		if (!clicksEnabled) {
			return true;
		}

		// Kann ein 2d-Klick sein, daher Verhinderung mehrerer Klicks hinter einander
		long timeStamp = System.currentTimeMillis();
		boolean isAllowed = true;
		if (timeStamp - lastClickTime < 500) {
			isAllowed = false;
		}
		lastClickTime = System.currentTimeMillis();
		return isAllowed;
	}

	public BaseDialog getTopDialog() {
		BaseDialog topDialog = null;
		int size = dialogStack.size();

		if (size > 0) {
			topDialog = dialogStack.get(size - 1);
		}
		return topDialog;
	}

	public void showErrorToast(String errorMessage) {
		showToast(errorMessage, true, Gravity.TOP | Gravity.RIGHT);
	}

	public void hideKeyboard()  {
		InputMethodManager imm = (InputMethodManager) getSystemService(
			INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	public void hideSoftInput(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // hide the soft-input
		}
	}

	public void onClickHeaderBtnBack(View view) {
		hideKeyboard();
		finish();
	}
}
