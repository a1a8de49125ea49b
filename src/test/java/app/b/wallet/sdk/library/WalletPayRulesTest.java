package app.b.wallet.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import app.b.wallet.aidl.IBappPay;
import app.b.wallet.aidl.IRemoteServiceCallback;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.activity.AboutActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A wallet payment: the pay link keeps its case, and the wallet's result reaches the caller through its service. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayRulesTest {
    private static final String LINK = "https://qr.b.app/pay?Order=AbC123";

    @Test
    public void payLinkKeepsItsCaseAndTheWalletsResultComesBack() throws RemoteException {
        AppHost.freshProcess();
        Activity caller = Robolectric.setupActivity(AboutActivity.class);
        List<Integer> results = new ArrayList<>();

        // Without the wallet the link opens in the browser as it is.
        launch(caller, results);
        assertEquals(LINK, shadowOf(caller).getNextStartedActivity().getDataString());

        // With the wallet, its pay screen gets the link under the wallet's scheme and its service reports the result.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "app.b.wallet";
        shadowOf(caller.getPackageManager()).installPackage(installed);
        ComponentName payService = new ComponentName("app.b.wallet", "app.b.wallet.service.SdkPayService");
        Wallet wallet = new Wallet();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("app.b.wallet.sdk.pay.aidl").setComponent(payService), payService, wallet);
        launch(caller, results);
        TranslucentActivity host = Robolectric.buildActivity(TranslucentActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("bapp://wallet.eldezo.sdk/pay?Order=AbC123", shadowOf(host).getNextStartedActivityForResult().intent.getDataString());
        assertTrue(AppHost.waitFor(() -> wallet.callback != null));
        wallet.callback.onResultCode(200);
        assertTrue(AppHost.waitFor(() -> results.contains(200)));
    }

    /** A pay request some seconds after the last, so it isn't taken for a repeat. */
    private static void launch(Activity caller, List<Integer> results) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        PayLauncher.launch(new PayRequest().setContext(caller).setUrl(LINK).setListener((code, message) -> results.add(code)));
    }

    /** The wallet app's pay service, as far as the app talks to it. */
    private static class Wallet extends Binder implements IBappPay {
        IRemoteServiceCallback callback;

        Wallet() {
            attachInterface(this, "app.b.wallet.aidl.IBappPay");
        }

        @Override
        public void registerCallback(IRemoteServiceCallback cb) {
            callback = cb;
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback cb) {
        }

        @Override
        public List<String> getServiceHosts() {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
