/*
 * Toggles the search dialog's clear button and stored address list as the input text changes.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import dialog.SearchAddressDialog;

public class SearchTextWatcher implements TextWatcher {
    public final SearchAddressDialog dialog;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "B" gives length 1, which shows the clear button and hides the list. Deleting
        // back to "" reverses both. clearButton has no null check, so it must be set before any
        // text change, while addressList may be null.
        if(s.length() > 0) {
            this.dialog.clearButton.setVisibility(View.VISIBLE);
            if(this.dialog.addressList != null) {
                this.dialog.addressList.setVisibility(View.INVISIBLE);
            }
        } else {
            this.dialog.clearButton.setVisibility(View.INVISIBLE);
            if(this.dialog.addressList != null) {
                this.dialog.addressList.setVisibility(View.VISIBLE);
            }
        }
    }

    public SearchTextWatcher(SearchAddressDialog dialog) {
        this.dialog = dialog;
    }
}
