/*
 * Month picker dialog: a DatePickerDialog whose per-change handling is replaced by an empty
 * method.
 */
package app.billing;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class MonthPickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener {
    
    public MonthPickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
    }

    /**
     * The base dialog's reaction to each wheel change is not run, but the chosen date still
     * reaches the listener passed to the constructor.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }
}
