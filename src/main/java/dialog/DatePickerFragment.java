/*
 * Shows a date picker for the pickup date of an ExtrasDialog and writes the chosen day into that
 * dialog's pickup time, keeping the existing time of day. The picker opens on calendar, or on
 * today if none was set, and days before today cannot be chosen.
 */
package dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import app.ui.ExtrasDatePickerListener;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DateListener {
    }

    /**
     * Set before showing to preselect a date; if left null, today is used and stored here.
     */
    public Calendar calendar;
    public DateListener dateListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the value
        // is passed through unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        ContextThemeWrapper context = null;

        // Samsung-Geräte mit Android 5.0/5.1 bekommen den Holo-Light-Dialog
        boolean bIsSamsung = false;
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)) {
                bIsSamsung = true;
            }
        }
        if (bIsSamsung) {
            context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            context = getActivity();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, this, year, month, day);
        Date today = new Date();
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The minimum is one second before the current instant, so today stays selectable while
        // past days are blocked.
        datePicker.setMinDate(today.getTime() - 1000);
        return datePickerDialog;
    }

    /**
     * Only year, month and day are replaced, so the time of day survives. Example: with no pickup
     * time set at 14:00, choosing a day gives 14:05 on that day. The listener must be an
     * ExtrasDatePickerListener; its dialog receives the new time and refreshes its views through
     * updateZeit.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (dateListener != null) {
            ExtrasDialog dialog = ((ExtrasDatePickerListener) dateListener).dialog;
            // ohne gesetzte Abholzeit: jetzt + 5 Minuten als Ausgangswert
            if (dialog.abholzeit == null) {
                dialog.abholzeit = Calendar.getInstance();
                dialog.abholzeit.add(Calendar.MINUTE, 5);
            }
            dialog.abholzeit.set(Calendar.YEAR, year);
            dialog.abholzeit.set(Calendar.MONTH, month);
            dialog.abholzeit.set(Calendar.DAY_OF_MONTH, day);
            dialog.updateZeit(dialog.abholzeit);
        }
    }
}
