/*
 * Launches the home activity under Robolectric with native graphics on a fixed 360x640dp xhdpi
 * screen, and prints how long the launch took. It then prints the visible view tree and draws the
 * activity's decor view into one bitmap, with every dialog still showing drawn over it. The result
 * is saved as target/start.png. The launch is shared with the other tests through AppHost, so what
 * this prints is the screen those tests start from.
 */
package com.eldezo.eachvpn;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.eldezo.eachvpn.activity.HomePageActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, prints the visible screen and writes it to target/start.png:
 * mvn -q test -Dtest=StartApp (surefire's default includes leave it out of a plain mvn test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The timer starts before AppHost.launch, so the printed figure covers the whole launch
        // and not only drawing.
        long t0 = System.nanoTime();
        ActivityController<HomePageActivity> home = AppHost.launch();
        Activity activity = home.get();
        // Nanoseconds are divided down to whole milliseconds, so 250_400_000 ns prints as 250 ms.
        System.out.printf("%s started in %d ms%n", activity.getClass().getName(), (System.nanoTime() - t0) / 1_000_000);
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // The bitmap takes the decor view's laid-out size; at xhdpi the configured 360x640dp
        // screen gives the pixel size printed at the end.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Dialogs live in their own windows and are not children of the decor view, so each one
        // that is still showing is drawn separately on the same canvas.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View top = dialog.getWindow().getDecorView();
                System.out.println("dialog on top:");
                dump(top, "  ");
                // Saving and restoring the canvas keeps one dialog's translation from shifting the
                // next one.
                canvas.save();
                // Centres the dialog on the screen: a 720-pixel-wide root and a 600-pixel-wide
                // dialog give an x offset of 60.
                canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
                canvas.restore();
            }
        }
        // The relative path resolves against the working directory, which under Maven is the
        // project directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + png.getAbsolutePath());
    }

    /**
     * Prints one line per visible view, with each level of the hierarchy indented two more spaces.
     */
    private static void dump(View v, String indent) {
        // Returning before the children drops the whole hidden subtree, not just this view.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name.
        // For example, 0x7f0a0042 >>> 24 gives 0x7f, while framework ids and ids of 0 or below
        // print no name.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        // Text is shown in quotes only when a TextView has some; empty text prints nothing.
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
