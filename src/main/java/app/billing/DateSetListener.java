/*
 * Turns a date chosen in the gift month picker into a fresh load of that month, one that replaces
 * the shown list.
 */
package app.billing;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener{

    final private GiftFragment parent;

    DateSetListener(GiftFragment parent){

        this.parent = parent;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based and the day is dropped: year 2019 with month 0 gives
        // "2019-01", and month 10 gives "2019-11".
        String selectedMonth = month + 1 < 10 ? year + "-0" + (month+1) : year + "-" + (month+1);
        parent.loadingMore = false;
        parent.currentMonth = selectedMonth;
        parent.loadData(selectedMonth);
    }
}
