/*
 * Click handler that passes the POI dialog to its static callPhone helper; the clicked view is not
 * used.
 */
package app.ui;

import android.view.View;

import dialog.PoiDialog;

public class PoiDetailsClickListener implements View.OnClickListener {
    public final PoiDialog dialog;

    public PoiDetailsClickListener(PoiDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PoiDialog.callPhone(this.dialog);
    }
}
