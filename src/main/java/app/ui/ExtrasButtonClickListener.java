/*
 * Forwards each click on a view to applyExtras of the extras dialog it was built with.
 */
package app.ui;

import android.view.View;

import dialog.ExtrasDialog;

public class ExtrasButtonClickListener implements View.OnClickListener {
    public final ExtrasDialog dialog;

    public ExtrasButtonClickListener(ExtrasDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.applyExtras();
    }
}
