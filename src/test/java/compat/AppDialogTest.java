/*
 * Exercises AppDialog inside a plain Robolectric activity. One test passes views and a text title;
 * the other passes a layout resource and a string resource. Both read the results back through
 * findViewById and the window's title attribute. The first test also shows the dialog and sends a
 * back key down and up, idling the looper so the dismissal completes.
 */
package compat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDialogTest {
    // Content, title and lookup go through the delegate; a back key reaches Dialog's handling.
    @Test
    public void contentTitleLookupAndBackKey() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AppDialog d = new AppDialog(a, 0);
        TextView tv = new TextView(a);
        tv.setId(1234);
        d.setContentView(tv);
        TextView extra = new TextView(a);
        extra.setId(99);
        // Added beside the content view rather than replacing it, so both ids must still be found.
        d.addContentView(extra, new FrameLayout.LayoutParams(10, 10));
        assertSame(tv, d.findViewById(1234));
        assertSame(extra, d.findViewById(99));
        d.setTitle("Hello");
        assertEquals("Hello", d.getWindow().getAttributes().getTitle().toString());

        d.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The down event must be reported as handled; the dialog only closes after the up event
        // and an idle.
        assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    // Layout ids and string ids: the layout is inflated into the window, the title id becomes text.
    @Test
    public void layoutAndTitleIds() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AppDialog d = new AppDialog(a, android.R.style.Theme_Dialog);
        // This layout is a single TextView with the id text1.
        d.setContentView(android.R.layout.simple_list_item_1);
        assertTrue(d.findViewById(android.R.id.text1) instanceof TextView);
        // A string resource id, which must come out as the resolved text, not as the number.
        d.setTitle(android.R.string.ok);
        assertEquals(a.getString(android.R.string.ok), d.getWindow().getAttributes().getTitle().toString());
    }
}
