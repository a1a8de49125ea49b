/*
 * Robolectric tests of the feedback path: one makes the info file impossible to write and checks
 * that the home page reports the error without opening mail, the other zips a log folder through
 * FileUtils and checks the entry names.
 */
package app.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.HomePageActivity;
import app.util.FileUtils;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    /** When the info file cannot be written the progress ends, the feedback error shows and no mail opens. */
    @Test
    public void failureEndsProgressWithMessage() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.registerPastPrompts(home.get(), "ann@example.com");
        // Each of the next 60 seconds gets a directory at the info file's would-be path, so a file
        // named with any timestamp within that minute cannot be created there.
        File dir = new File(home.get().getExternalCacheDir(), "EachVPN");
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH);
        for (int s = 0; s < 60; s++) {
            new File(dir, "info_" + stamp.format(new Date(System.currentTimeMillis() + s * 1000L)) + ".txt").mkdirs();
        }
        ShadowToast.reset();
        AppHost.menu(home.get(), R.id.menu_feedback);
        assertTrue(AppHost.waitFor(() -> "Could not read the account e-mail".equals(AppHost.latestToast())));
        assertFalse(AppHost.progressShowing());
        // A null result means no ACTION_SEND_MULTIPLE intent was started, so no mail app opened.
        assertNull(AppHost.started(home.get(), Intent.ACTION_SEND_MULTIPLE));
    }

    /** A zipped folder keeps each file's path: the siblings of a subfolder stay beside it, deeper files keep every folder name. */
    @Test
    public void zippedFolderKeepsEveryPath() throws IOException {
        // This test calls freshProcess itself; the class has no @Before that does it.
        AppHost.freshProcess();
        File logs = new File(FileUtils.getLogDirectory(), "logs");
        // One file sits two folders deep between two top-level files, so the zip must keep nested
        // paths as well as siblings.
        for (String name : new String[] {"a.txt", "old/deeper/x.txt", "z.txt"}) {
            File file = new File(logs, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
        // A TreeSet sorts the names, so the string compared below does not depend on the zip's
        // entry order.
        Set<String> names = new TreeSet<>();
        // toBlocking().single() waits for the one value the observable emits, the zip file's path,
        // and try-with-resources closes the ZipFile afterwards.
        try (ZipFile zip = new ZipFile(FileUtils.createZipObservable("crash", Collections.singletonList(logs.getPath())).toBlocking().single())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
        }
        // Each entry keeps the logs/ prefix, and since the set must equal exactly three names, no
        // separate directory entries may appear.
        assertEquals("[logs/a.txt, logs/old/deeper/x.txt, logs/z.txt]", names.toString());
    }
}
