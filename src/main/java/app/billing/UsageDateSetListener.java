/*
 * Turns the month chosen in the picker into a yyyy-MM string and reloads the usage list for it,
 * with loadingMore cleared so the reply replaces the list.
 */
package app.billing;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class UsageDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ConsumeFragment fragment;

    UsageDateSetListener(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based: for example, year 2019 with monthOfYear 11 gives month
        // 12 and then "2019-12".
        int month = monthOfYear + 1;
        String date = month < 10 ? year + "-0" + month : year + "-" + month;

        // reload usage records for the selected year-month
        fragment.loadingMore = false;
        fragment.currentMonth = date;
        fragment.loadData(fragment.currentMonth);
    }
}
