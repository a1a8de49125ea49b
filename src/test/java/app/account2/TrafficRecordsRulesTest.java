package app.account2;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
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
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.register(home.get(), "lea@example.com", "secret1");
        for (int i = 0; i < 12; i++) {
            Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, 0); // sessions that carried nothing
        }
        HomePageActivity.getPresenter(home.get()).initOrders();
        AppHost.settle();
        RecyclerView list = home.get().findViewById(R.id.rv_records);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Recharge 100MB", ((TextView) list.getChildAt(0).findViewById(R.id.record_trader)).getText().toString());
        home.pause().stop().destroy();
    }
}
