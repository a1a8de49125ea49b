/*
 * Invisible host activity for one payment. It checks the URL against known hosts, rewrites it to
 * the wallet scheme and starts the wallet with it, while a background thread binds the wallet's
 * pay service to receive the result code. A wake lock of up to ten minutes keeps the CPU running
 * while the user is in the wallet. Shared fields coordinate the helpers: finished stops bind
 * retries, callbackReceived tells onRestart whether a result came, and service is set and cleared
 * by the connection.
 */
package app.b.wallet.sdk.library;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import app.b.wallet.aidl.IBappPay;
import app.b.wallet.aidl.IRemoteServiceCallback;

public class TranslucentActivity extends AppCompatActivity {
    private String uri;

    private PowerManager.WakeLock wakeLock;

    IBappPay service;
    boolean callbackReceived = false;

    private long startTime = -1;

    ServiceConnection serviceConnection = new PayServiceConnection(this);
    boolean finished = false;

    IRemoteServiceCallback.IRemoteServiceCallbackStub callback = new PayCallback(this);

    /**
     * Returns null unless the uri extra contains a known host, compared case-insensitively. On a
     * match, the default host prefix, in any letter case, is replaced by the bapp scheme; the rest
     * keeps its case.
     */
    private String resolveUri() {

        String uri = getIntent().getStringExtra("uri");
        if (!TextUtils.isEmpty(uri)) {
            List<String> serviceHosts = PayHosts.loadHosts(this);
            for (String host : serviceHosts) {
                if (uri.toUpperCase().contains(host.toUpperCase())) {
                        return uri.replaceFirst("(?i)HTTPS://QR.B.APP/PAY", "bapp://wallet.eldezo.sdk/pay");
                }
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = new View(this);
        // A 1x1 view gives the activity content without any visible layout.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        setContentView(rootView);

        startTime = SystemClock.elapsedRealtime();

        uri = resolveUri();
        if (TextUtils.isEmpty(uri)) {
            PayResultCodes.postResult(10001);
            finish();
        } else {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TranslucentActivity.class.getCanonicalName());
                // The timeout, 10 * 60 * 1000 = 600000 ms, releases the lock by itself if
                // onDestroy never runs.
                wakeLock.acquire(10 * 60 * 1000);
            }
            try {
                Intent intent = new Intent();
                // The intent has data but no component, so the system resolves it by the URI's
                // scheme. If no app handles it, the exception lands in the catch and posts 600,
                // and the bind thread below still starts.
                intent.setData(Uri.parse(uri));
                intent.putExtra("callingPid", Process.myPid());
                startActivityForResult(intent, REQUEST_BAPP);
            } catch (Exception e) {
                e.printStackTrace();
                PayResultCodes.postResult(600);
            }
            new Thread(new ServiceBindTask(TranslucentActivity.this)).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (wakeLock != null) {
                // A lock past its timeout is no longer held, and releasing it would throw.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }
            if (serviceConnection != null) {
                // unbindService throws when this connection was never bound, as on the 10001 path;
                // the catch absorbs it, and because the wake lock is released first, that release
                // is not skipped.
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back to this stopped activity, for example from the
        // wallet. Without a callback the activity closes, but 10004 is posted only after more than
        // ten minutes since onCreate; a quicker return leaves the listener unanswered.
        if (!callbackReceived) {
            if (SystemClock.elapsedRealtime() - startTime > 10 * 60 * 1000) {
                PayResultCodes.postResult(10004);
            }
            finished = true;
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Request code passed with the wallet launch in onCreate.
     */
    public static final int REQUEST_BAPP = 100;
}
