/*
 * Handles each gift reply on the main thread. It parses the JSON, updates the paging state, and
 * then either shows the empty tip or replaces or extends the lists and refreshes the adapter and
 * headers.
 */
package app.billing;

import android.view.View;
import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.GiftInfoRsq;
import com.google.gson.Gson;

import rx.functions.Action1;

class GiftResponseSubscriber implements Action1{

    final private GiftFragment parent;

    GiftResponseSubscriber(GiftFragment parent){

        this.parent = parent;
    }

    @Override
    public void call(Object response) {
        // The spinner stops for every reply, including failed ones.
        parent.refreshLayout.setRefreshing(false);
        GiftInfoRsq giftInfoRsq = new Gson().fromJson(response.toString(), GiftInfoRsq.class);
        // A nonzero code leaves the lists untouched and unlocks paging.
        if (giftInfoRsq.getCode() != 0) {
            Toast.makeText(App.Companion.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
            parent.loadingMore = false;
            return;
        }

        // currentMonth and reachedEnd are taken from the reply even when it has no gift groups.
        if (giftInfoRsq.getData() != null) {
            parent.currentMonth = giftInfoRsq.getData().getDate();
            parent.reachedEnd = giftInfoRsq.getData().isEnd();
        }

        if (giftInfoRsq.getData() == null || giftInfoRsq.getData().getDate() == null || giftInfoRsq.getData().getGifts().size() == 0) {

            // The empty tip shows only on a fresh load; an empty page load keeps the records
            // already shown.
            if (!parent.loadingMore) parent.showEmptyTip();
            parent.loadingMore = false;
            return;
        }

        parent.recyclerView.setVisibility(View.VISIBLE);
        parent.emptyTipView.setVisibility(View.GONE);

        // This overrides the date set above with the month of the oldest group shown, e.g. groups
        // for 2019-03 and 2019-02 leave "2019-02", so the next scroll asks for "2019-01".
        parent.currentMonth = giftInfoRsq.getData().getGifts().get(giftInfoRsq.getData().getGifts().size() - 1).getMonth();

        if (!parent.loadingMore){

            parent.giftItems.clear();
            parent.monthItems.clear();
        }

        parent.fillGifts(giftInfoRsq);

        parent.adapter.notifyDataSetChanged();
        // A fresh load removes the old header decoration before adding a new one and jumps to the
        // top; page loads keep the scroll position.
        if (!parent.loadingMore) {
            parent.recyclerView.removeItemDecoration(parent.headerDecoration);
            parent.setupHeader();

            parent.recyclerView.scrollToPosition(0);
        }
        // The reply is handled, so the next scroll may ask for another page.
        parent.loadingMore = false;
    }
}
