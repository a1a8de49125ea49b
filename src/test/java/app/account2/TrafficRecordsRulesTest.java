/*
 * Robolectric tests of the home page's record list. The first test registers an account and adds
 * twelve usage sessions that moved no bytes. It then pulls to refresh and expects the list to hold
 * just one row, "Recharge 100MB", once refreshing stops. The second test builds one record from
 * JSON, binds it straight into a RecordAdapter on a plain AboutActivity, and checks the text its
 * row shows.
 */
package app.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import app.account.UserAccount;
import app.account.VpnConfig;
import app.adapter.RecordAdapter;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.AboutActivity;
import com.eldezo.eachvpn.activity.HomePageActivity;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import vpnclient.Vpnclient;

/** The home page's record paging (ApplyListRunnable, ShowListRunnable, filterProductList). */
@RunWith(RobolectricTestRunner.class)
public class TrafficRecordsRulesTest {
    @Test
    public void usageWithoutTrafficIsLeftOutAndPagingGoesPastPagesLeftEmpty() {
        ActivityController<HomePageActivity> home = AppHost.launchAndRegister("lea@example.com");
        // All twelve sessions drop out of the list, so the load must keep paging past them to
        // reach the one record that carries traffic.
        for (int i = 0; i < 12; i++) {
            Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, 0); // sessions that carried nothing
        }
        SwipeRefreshLayout refresh = home.get().findViewById(R.id.refresh_layout);
        AppHost.pull(refresh);
        RecyclerView list = home.get().findViewById(R.id.rv_records);
        // Checking the child count as well as the adapter count proves the row was laid out, not
        // just counted, and a stopped spinner shows the load has ended.
        assertTrue(AppHost.waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals("Recharge 100MB", AppHost.text(list.getChildAt(0), R.id.record_trader));
    }

    /** A record of another type is shown as usage, and one with an unlimited end shows nothing used. */
    @Test
    public void otherRecordTypesShowAsUsageAndAnUnlimitedEndUsesNothing() throws JSONException {
        // A fresh process and an unrelated screen keep this check clear of any account or
        // home-page state.
        AppHost.freshProcess();
        Activity screen = Robolectric.setupActivity(AboutActivity.class);
        RecordAdapter adapter = new RecordAdapter(screen);
        // The record has opt 1, coin -5, a begin of 5000 bytes and an end of 0. The expected "Used
        // 0KB" shows that the 0 end yields no usage, rather than a figure taken from the begin.
        adapter.addRecords(Collections.singletonList(UserAccount.Companion.fromJson(
                new JSONObject("{\"id\":1,\"opt\":1,\"coin\":-5,\"flow_bytes_begin\":5000,\"flow_bytes_end\":0}"))));
        // This mirrors what a RecyclerView does: a holder is made for the item's own view type
        // under a throwaway parent, then bound at position 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Used 0KB", AppHost.text(holder.itemView, R.id.record_trader));
    }
}
