package font.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontLoaderTest {
    /**
     * Static because Robolectric creates the provider itself, so tests steer it only through these
     * fields.
     */
    static int code;
    static int queries;
    static File font;

    /** A font provider whose single font carries the result code the test sets and serves {@code font}. */
    public static class Fonts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            queries++;
            // One row whose result_code is whatever the test put in code; the columns follow the
            // font provider contract.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "file_id", "font_ttc_index", "font_weight", "font_italic", "result_code"});
            c.addRow(new Object[]{1, 0, 0, 400, 0, code});
            return c;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // With no font file set, opening fails, and the loader reports that as -3.
            if (font == null) throw new FileNotFoundException();
            return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Context ctx;
    final List<FontLoader.LoadResult> got = new ArrayList<>();

    static FontRequest request(byte[] cert) {
        // Authority and package match installProvider; only the certificate changes between tests.
        return new FontRequest("com.example.fonts", "com.example", "q", Collections.singletonList(Collections.singletonList(cert)));
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The cache and the pending map are static, so they are emptied to keep one test's fetch
        // from answering another.
        FontLoader.typefaceCache.evictAll();
        FontLoader.pendingCallbacks.clear();
        code = 0;
        queries = 0;
        font = null;
    }

    private void installProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.example.fonts";
        info.packageName = "com.example";
        info.name = Fonts.class.getName();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example";
        // A request must carry these certificate bytes; a request with the bytes {9} gets -2.
        pi.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        shadowOf(ctx.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(Fonts.class).create(info);
    }

    // A font that the provider serves is built with code 0 and cached by request and
    // style, so the other entry point answers the repeat from the cache without a second query.
    @Test
    public void providerFontIsBuiltAndCached() {
        installProvider();
        font = new File("src/main/assets/PoetsenOne-Regular.ttf");
        FontRequest req = request(new byte[]{1, 2, 3});
        Typeface tf = FontLoader.requestTypefaceWithTimeout(ctx, req, got::add, 0, -1);
        assertNotNull(tf);
        assertEquals(0, got.get(0).resultCode);
        // With a null executor a cached hit answers the callback before returning, since
        // got.get(1) is read without idling.
        assertSame(tf, FontLoader.requestTypefaceAsync(ctx, req, 0, null, got::add));
        assertSame(tf, got.get(1).typeface);
        assertEquals(1, queries);
    }

    // Provider answers map to codes and are not cached, so each call asks again: wrong certificate
    // -2, a positive font code passes, a negative one -3, and code 0 whose file cannot be opened -3.
    @Test
    public void providerResultCodes() {
        installProvider();
        assertEquals(-2, FontLoader.loadTypefaceSync("b", ctx, request(new byte[]{9}), 0).resultCode);
        FontRequest good = request(new byte[]{1, 2, 3});
        code = 1;
        assertEquals(1, FontLoader.loadTypefaceSync("g", ctx, good, 0).resultCode);
        code = -5;
        assertEquals(-3, FontLoader.loadTypefaceSync("g", ctx, good, 0).resultCode);
        code = 0;
        assertEquals(-3, FontLoader.loadTypefaceSync("g", ctx, good, 0).resultCode);
        // Four loads but three queries, because a wrong certificate fails before the provider is
        // asked.
        assertEquals(3, queries);
        assertEquals(0, FontLoader.typefaceCache.size());
    }

    // Without a provider the package lookup fails (-1), also on the executor with a timeout; async
    // requests for one key share a single fetch and are all answered on the main looper.
    @Test
    public void missingProviderAndSharedFetch() {
        FontRequest req = request(new byte[]{1});
        assertNull(FontLoader.requestTypefaceWithTimeout(ctx, req, got::add, 0, 2000));
        assertNull(FontLoader.requestTypefaceAsync(ctx, req, 0, Runnable::run, got::add));
        assertNull(FontLoader.requestTypefaceAsync(ctx, req, 0, Runnable::run, got::add));
        // Both async calls share one key, so one pending entry holds both callbacks.
        assertEquals(1, FontLoader.pendingCallbacks.size());
        assertEquals(1, got.size());
        // The fetch ran inline on Runnable::run, yet its callbacks wait for the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, got.size());
        for (FontLoader.LoadResult r : got) assertEquals(-1, r.resultCode);
        assertTrue(FontLoader.pendingCallbacks.isEmpty());
    }
}
