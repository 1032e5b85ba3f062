/*
 * Captures the app's screens under Robolectric's native graphics. start walks from the launcher
 * activity through each activity it starts. save measures, lays out and draws each window root
 * into a bitmap, writes it as a PNG, and prints the visible texts that collect gathers
 * depth-first.
 */
package com.drarirel.tonk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarirel.tonk.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as the host does. Launches the manifest's launcher activity (Splash) on a
 * 1280x720 landscape screen, lets the splash delay pass, follows each activity it starts, and saves
 * a PNG of every screen and dialog window it reaches under target/screens, printing their texts.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final File dir = new File("target/screens");
    /**
     * Holds the dialogs already written; the shown-dialog list keeps earlier dialogs across
     * activities, so this stops each one being saved twice.
     */
    private final List<Dialog> saved = new ArrayList<>();
    /**
     * Numbers the files in the order they are saved, starting from 1.
     */
    private int count;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
        save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // Follows at most four more activities, which bounds the walk if screens keep starting one
        // another.
        for (int i = 0; i < 4; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            // Loads the class by name from the intent; a class that is not an Activity fails here
            // with ClassCastException.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            // Half a second lets work posted during startup run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            save(type.getSimpleName(), activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // A dialog counts only while it is still showing and not yet saved.
                if (dialog.isShowing() && !saved.contains(dialog)) {
                    saved.add(dialog);
                    save(type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                }
            }
        }
    }

    private void save(String name, View root) throws Exception {
        int width = 1280, height = 720;
        // Screens fill the 1280x720 area exactly; a dialog gets the full width but at most that
        // height, so it keeps its own height.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, name.endsWith("dialog") ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        // The height is kept at 1 or more because Bitmap.createBitmap rejects a zero height.
        root.layout(0, 0, width, Math.max(1, root.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the first capture, of Splash, is written as 1-Splash.png.
        File file = new File(dir, (++count) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(file + ": " + texts);
    }

    private void collect(View view, List<String> texts) {
        // Hidden or gone views are left out, together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
