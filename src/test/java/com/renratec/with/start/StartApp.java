/*
 * Brings the app up for a person to look at. It starts the stub backend on a known port, points
 * the backend property at it, resolves the launcher activity from the package manager and runs
 * that activity through start-up under Robolectric with native graphics. Once the main looper is
 * drained, it gathers the visible texts of the first screen, and of a showing dialog if there is
 * one, in view-tree order. These go to screen.txt under the activity's simple name, with a PNG of
 * each window beside it. The stub is stopped in a finally block.
 */
package com.renratec.with.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (the README's start command, not part of the test suite): the stub backend on
 * loopback, then the manifest's launcher activity with the real Application, under Robolectric.
 * Writes what the first screen shows, its visible texts and a PNG, to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the stubserver.port system property, or 8866 when it is unset, so
        // the backend stays at a known address while the app runs.
        StubServer server = StubServer.start(Integer.getInteger("stubserver.port", 8866));
        System.setProperty("with.backend", server.base());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Draining the main looper lets work posted during start-up finish before the screen
            // is read.
            shadowOf(Looper.getMainLooper()).idle();

            File out = new File("target/start");
            out.mkdirs();
            List<String> texts = new ArrayList<>();
            View screen = activity.getWindow().getDecorView();
            collectTexts(screen, texts);
            writePng(screen, new File(out, "screen.png"));
            // Only the latest dialog is captured, and only while it is showing; its texts follow
            // the screen's in screen.txt.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                collectTexts(dialogView, texts);
                writePng(dialogView, new File(out, "dialog.png"));
            }
            StringBuilder shown = new StringBuilder(launcher.getSimpleName()).append('\n');
            for (String text : texts) shown.append(text).append('\n');
            java.nio.file.Files.write(new File(out, "screen.txt").toPath(), shown.toString().getBytes("UTF-8"));
            System.out.println("== the first screen shows (target/start/)\n" + shown);
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with its whole subtree. A visible
        // TextView adds its text unless that text is null or empty, in depth-first order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private static void writePng(View view, File file) throws Exception {
        // A view that has not been laid out has a width or height of 0, so 1080 by 1920 is used
        // instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
