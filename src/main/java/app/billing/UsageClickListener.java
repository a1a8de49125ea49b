/*
 * Handles clicks on the usage list's sticky month headers. A click on the date button or the date
 * label opens the fragment's month picker, and any other id is ignored.
 */
package app.billing;

import com.eldezo.eachvpn.R;

class UsageClickListener implements stickyheader.GroupClickListener {
    final ConsumeFragment fragment;

    UsageClickListener(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onHeaderClick(int i, int id) {
        switch (id) {
            case R.id.date_select_btn:
            case R.id.data_tv:
                fragment.showDatePicker();
                break;
            default:
        }
    }
}
