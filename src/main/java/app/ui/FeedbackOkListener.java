/*
 * Hides the held FeedbackDialog with animation whenever a button of the dialog it is attached to
 * is clicked.
 */
package app.ui;

import android.content.DialogInterface;

import dialog.FeedbackDialog;

public class FeedbackOkListener implements DialogInterface.OnClickListener {

    public final FeedbackDialog dialog;

    public FeedbackOkListener(final FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is needed because the parameter of the same name shadows the field.
        this.dialog.hideFragment(true);
    }

}
