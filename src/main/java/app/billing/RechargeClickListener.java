/*
 * Handles clicks on the recharge list's sticky month headers. A click on the date button or the
 * date label opens the fragment's month picker, and any other id is ignored.
 */
package app.billing;

import com.eldezo.eachvpn.R;

class RechargeClickListener implements stickyheader.GroupClickListener {
    final RechargeFragment fragment;

    RechargeClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onHeaderClick(int position, int id) {
        switch (id) {
            case R.id.date_select_btn:
            case R.id.data_tv:
                fragment.showDatePicker();
                break;
            default:
        }
    }
}
