/*
 * Opens the month picker when a sticky gift header is clicked on its date button or its date text.
 */
package app.billing;

import com.eldezo.eachvpn.R;

class GiftClickListener implements stickyheader.GroupClickListener {

    final private GiftFragment parent;

    GiftClickListener(GiftFragment parent){

        this.parent = parent;
    }

    @Override
    public void onHeaderClick(int position, int viewId) {
        // Any other view id is ignored, and so is the position.
        switch (viewId){
            case R.id.date_select_btn:
            case R.id.data_tv:
                parent.showDatePicker();
                break;
            default:
                break;
        }
    }
}
