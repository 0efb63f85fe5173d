/*
 * On click, opens a DatePickerFragment seeded with the dialog's abholzeit, whose picks go to the
 * dialog's dateListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import dialog.DatePickerFragment;
import dialog.ExtrasDialog;

public class DatePickerOpener implements View.OnClickListener {
    public final ExtrasDialog dialog;
    public final Context context;

    @Override
    public void onClick(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        // abholzeit may be null, because ExtrasTouchListener clears it.
        newFragment.calendar = this.dialog.abholzeit;
        newFragment.dateListener = this.dialog.dateListener;
        // context must be an Activity, or this cast throws.
        newFragment.show(((Activity)this.context).getFragmentManager(), "datePicker");
    }

    public DatePickerOpener(ExtrasDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
}
