/*
 * Forwards each click on a view to reset of the extras dialog it was built with.
 */
package app.ui;

import android.view.View;

import dialog.ExtrasDialog;

public class ExtrasCloseClickListener implements View.OnClickListener {
    public final ExtrasDialog dialog;

    public ExtrasCloseClickListener(ExtrasDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.reset();
    }
}
