/*
 * On click, opens a TimePickerFragment seeded with the dialog's abholzeit, whose picks go to the
 * dialog's timeListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import dialog.ExtrasDialog;
import dialog.TimePickerFragment;

public class TimePickerOpener implements View.OnClickListener {
    public final ExtrasDialog dialog;
    public final Context context;

    @Override
    public void onClick(View v) {
        TimePickerFragment newFragment = new TimePickerFragment();
        newFragment.calendar = this.dialog.abholzeit;
        newFragment.host = this.dialog.timeListener;
        // context must be an Activity, or this cast throws.
        newFragment.show(((Activity)this.context).getFragmentManager(), "timePicker");
    }

    public TimePickerOpener(ExtrasDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
}
