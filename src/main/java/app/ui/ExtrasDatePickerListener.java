/*
 * An ExtrasDialog's DatePickerFragment.DateListener that holds only a reference to that dialog.
 */
package app.ui;

import dialog.DatePickerFragment;
import dialog.ExtrasDialog;

public class ExtrasDatePickerListener implements DatePickerFragment.DateListener {
    public final ExtrasDialog dialog;

    public ExtrasDatePickerListener(ExtrasDialog dialog) {
        this.dialog = dialog;
    }
}
