package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import dialog.BewertungKommentarDialog;

/**
 * Keeps the character counter of the comment dialog at the length of the typed comment.
 */
public class CommentTextWatcher implements TextWatcher {
    public final BewertungKommentarDialog dialog;

    public CommentTextWatcher(BewertungKommentarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter may not be bound yet while the view is being built.
        if (this.dialog.charCounter != null) {
            this.dialog.charCounter.setText(String.valueOf(s.length()));
        }
    }
}
