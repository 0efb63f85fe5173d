/*
 * Implements TimePickerHost with no body beyond storing the extras dialog it is given.
 */
package app.ui;

import dialog.ExtrasDialog;
import dialog.TimePickerFragment;

public class ExtrasTimePickerListener implements TimePickerFragment.TimePickerHost {
    public final ExtrasDialog dialog;

    public ExtrasTimePickerListener(ExtrasDialog dialog) {
        this.dialog = dialog;
    }
}
