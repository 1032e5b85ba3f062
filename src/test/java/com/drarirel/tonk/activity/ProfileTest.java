/*
 * Robolectric test of the profile editor, opened from Dashboard's user picture. It answers the
 * picker's started activity with a content URI, saves a name, and checks that Dashboard shows the
 * name after a pause and resume. The next helper finds the Profile intent among the activities
 * Dashboard started. The content resolver's shadow serves a small PNG for the picked URI.
 */
package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ProfileTest {

    /**
     * Pops started intents from the activity's shadow until one targets the given class, so
     * intents started earlier for other screens are skipped.
     */
    private static Intent next(Activity from, Class<?> target) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(target.getName()));
        return intent;
    }

    // Dashboard's picture opens Profile; the picked picture and the edited name are saved
    // and Dashboard shows the name on resume.
    @Test
    public void savedNameAndPictureReachDashboard() {
        ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class).setup();
        // Advances the main looper three seconds after Dashboard's setup, before its picture is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dashboard.get().findViewById(R.id.user_img).performClick();
        Profile profile = Robolectric.buildActivity(Profile.class, next(dashboard.get(), Profile.class)).setup().get();
        EditText name = profile.findViewById(R.id.game_profile_name);
        assertEquals(PreferenceManager.getUserName(), name.getText().toString());

        // A picked document: its read grant is kept for later starts.
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 ARGB bitmap compressed to PNG supplies real image bytes. The supplier returns a
        // new stream each time it is called.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        profile.findViewById(R.id.game_profile_pick).performClick();
        // The pick button's started intent is answered with RESULT_OK and the URI as data. After
        // that the URI is stored as the user picture, and its read permission is the first
        // persisted one.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture.toString(), PreferenceManager.getUserPicture());
        assertEquals(picture, profile.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // A name of only spaces is refused with a toast and the screen stays open. A name padded
        // with spaces is then saved trimmed, and the screen finishes.
        name.setText("   ");
        profile.findViewById(R.id.game_profile_save).performClick();
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        name.setText(" Maya ");
        profile.findViewById(R.id.game_profile_save).performClick();
        assertEquals("Maya", PreferenceManager.getUserName());
        assertTrue(profile.isFinishing());

        // Pausing and resuming Dashboard is enough for it to show the saved name.
        dashboard.pause().resume();
        assertEquals("Maya", ((TextView) dashboard.get().findViewById(R.id.user_name)).getText().toString());
    }
}
