/*
 * Checks that the update dialog trusts a downloaded package only when its MD5 matches the one in
 * the server's UpdateInfo. A known body is written to the file the dialog looks for. A download
 * end is then reported by hand under a wrong MD5, which must give an error toast and start
 * nothing. Offered again with that MD5, the same file must still read as merely available. Offered
 * with the body's real MD5, it reads as downloaded, and the download button starts an install
 * intent at once.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.util.FileUtils;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.AboutActivity;
import com.eldezo.eachvpn.gsonbean.UpdateInfo;
import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.cause.EndCause;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The update dialog installs a package only when its MD5 is the server's. */
@RunWith(RobolectricTestRunner.class)
public class UpdateOfferRulesTest {
    @Test
    public void packageIsInstalledOnlyWithTheServersMd5() throws Exception {
        AppHost.freshProcess();
        // The download provider is set up under the app's authority before any DownloadTask is
        // built.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.eldezo.eachvpn.com.liulishuo.okdownload");
        Activity screen = Robolectric.setupActivity(AboutActivity.class);
        byte[] body = "a newer build".getBytes(StandardCharsets.UTF_8);
        // The file is named for version 1.0.1 and sits in the log directory, so the dialog finds
        // it as an existing download.
        File apk = new File(FileUtils.getLogDirectory(), "EachVPN_1.0.1.apk");
        Files.write(apk.toPath(), body);

        // A download whose MD5 is not the server's is refused, and so is that file at the next offer.
        UpdateDialog dialog = offer(screen, "0123456789abcdef0123456789abcdef");
        // The link is never fetched. taskEnd is called directly with COMPLETED, as if the download
        // had just written the apk file.
        DownloadTask task = new DownloadTask.Builder("http://127.0.0.1:1/EachVPN.apk", apk.getParentFile()).setFilename(apk.getName()).build();
        new UpdateDownloadListener(dialog).taskEnd(task, EndCause.COMPLETED, null, null);
        assertEquals("apk md5 error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        dialog.dismiss();
        // The "is available" wording shows that the file on disk is not taken as downloaded while
        // its MD5 differs.
        assertEquals("Version 1.0.1 is available (you have 1.0.0).", message(offer(screen, "0123456789abcdef0123456789abcdef")));

        // The same file with the server's MD5 is offered for install at once and installed without a download.
        UpdateDialog ready = offer(screen, AppHost.md5(body));
        assertEquals("Version 1.0.1 is downloaded (you have 1.0.0).", message(ready));
        ready.findViewById(R.id.btn_download).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.eldezo.eachvpn.fileProvider", install.getData().getAuthority());
    }

    private static UpdateDialog offer(Activity screen, String md5) {
        // The JSON has an empty error, force 0, version 1.0.1, the local link and the given MD5.
        // The expected messages show the running build as 1.0.0.
        UpdateInfo info = new Gson().fromJson("{\"error\":\"\",\"data\":{\"version\":\"1.0.1\",\"force\":0,"
                + "\"link\":\"http://127.0.0.1:1/EachVPN.apk\",\"md5\":\"" + md5 + "\"}}", UpdateInfo.class);
        UpdateDialog dialog = new UpdateDialog(screen).setUpdateInfo(info);
        dialog.show();
        return dialog;
    }

    /**
     * The offer's text, read from the dialog's message view.
     */
    private static String message(UpdateDialog dialog) {
        return AppHost.text(dialog.getWindow().getDecorView(), R.id.message_text_view);
    }
}
