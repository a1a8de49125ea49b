package app.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import app.account.VpnConfig;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import vpnclient.Vpnclient;

/** The home page's record paging (ApplyListRunnable, ShowListRunnable, filterProductList). */
@RunWith(RobolectricTestRunner.class)
public class TrafficRecordsRulesTest {
    @Test
    public void usageWithoutTrafficIsLeftOutAndPagingGoesPastPagesLeftEmpty() {
        ActivityController<HomePageActivity> home = AppHost.launchAndRegister("lea@example.com");
        for (int i = 0; i < 12; i++) {
            Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, 0); // sessions that carried nothing
        }
        SwipeRefreshLayout refresh = home.get().findViewById(R.id.refresh_layout);
        AppHost.pull(refresh);
        RecyclerView list = home.get().findViewById(R.id.rv_records);
        assertTrue(AppHost.waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals("Recharge 100MB", AppHost.text(list.getChildAt(0), R.id.record_trader));
    }
}
