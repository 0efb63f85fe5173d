/*
 * Shows a time picker and writes the chosen hour and minute into the pickup calendar of the dialog
 * reached through its host, moving the time to the next day when it has already passed. The picker
 * opens at the calendar field's time, or at the current time when that field is null.
 */
package dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import app.ui.ExtrasTimePickerListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    
    public interface TimePickerHost {
        
    }
    
    public TimePickerHost host;
    public Calendar calendar;

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
        // The host must be an ExtrasTimePickerListener; its dialog's abholzeit is created on first
        // use and keeps its date otherwise.
        if (host != null) {
            ExtrasDialog extrasDlg = ((ExtrasTimePickerListener) host).dialog;
            if (extrasDlg.abholzeit == null) {
                extrasDlg.abholzeit = Calendar.getInstance();
            }
            
            extrasDlg.abholzeit.set(Calendar.HOUR_OF_DAY, hourOfDay);
            extrasDlg.abholzeit.set(Calendar.MINUTE, minutes);
            
            // a time already passed today means the next day
            Date now = new Date();
            // E.g. at 18:00, picking 07:30 yields 07:30 on the following day.
            if (now.compareTo(extrasDlg.abholzeit.getTime()) > 0) {
                extrasDlg.abholzeit.add(Calendar.DAY_OF_MONTH, 1);
            }
            
            extrasDlg.updateZeit(extrasDlg.abholzeit);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        
        // The picker follows the device's 12- or 24-hour setting.
        return new TimePickerDialog(getActivity(), this, hourOfDay, minute, DateFormat.is24HourFormat(getActivity()));
    }
    
}
