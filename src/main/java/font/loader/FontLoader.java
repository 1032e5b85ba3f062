/*
 * Loads typefaces through FontsContractCompat and caches them in a 16-entry LRU cache keyed by
 * request identifier and style. loadTypefaceSync does the blocking fetch and turns its outcome
 * into a LoadResult. requestTypefaceAsync runs that fetch on an executor and merges concurrent
 * requests for one key, so a single fetch answers every waiting callback.
 * requestTypefaceWithTimeout either fetches on the calling thread or waits a bounded time on the
 * shared executor. requestLock guards pendingCallbacks.
 */
package font.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

class FontLoader {
    static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    private static final ExecutorService fontExecutor = ThreadPools.createExecutor("fonts-androidx", 10, 10000);
    static final Object requestLock = new Object();
    // Callbacks waiting for a font that is already being fetched, keyed by cache key.
    static final SimpleArrayMap<String, ArrayList<Consumer<LoadResult>>> pendingCallbacks = new SimpleArrayMap<>();

    /**
     * The key joins the identifier and the style, so identifier "abc" with style 1 gives "abc-1"
     * and each style is cached separately.
     */
    private static String cacheKey(FontRequest request, int style) {
        return request.getIdentifier() + "-" + style;
    }

    @SuppressLint({"WrongConstant"})
    private static int statusCodeOf(FontsContractCompat.FontFamilyResult result) {
        int notFound = -3;
        if (result.getStatusCode() != 0) {
            return result.getStatusCode() == 1 ? -2 : -3;
        }
        int resultCode = 1;
        FontsContractCompat.FontInfo[] entries = result.getFonts();
        if (entries != null && entries.length != 0) {
            for (FontsContractCompat.FontInfo entry : entries) {
                int code = entry.getResultCode();
                if (code != 0) {
                    return code < 0 ? notFound : code;
                }
            }
            resultCode = 0;
        }
        return resultCode;
    }

    static final class LoadResult {
        final Typeface typeface;
        final int resultCode;

        @SuppressLint({"WrongConstant"})
        LoadResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        LoadResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        @SuppressLint({"WrongConstant"})
        boolean isSuccess() {
            return this.resultCode == 0;
        }
    }

    /**
     * Returns a cached typeface when present. A missing provider package gives -1, a bad status
     * gives its code, and a failed typeface build gives -3. Only successful loads are cached.
     */
    static LoadResult loadTypefaceSync(String key, Context context, FontRequest request, int style) {
        Typeface tf;
        Typeface cached = typefaceCache.get(key);
        if (cached != null) {
            return new LoadResult(cached);
        }
        FontsContractCompat.FontFamilyResult result = null;
        try {
            result = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new LoadResult(-1);
        }
        int code = statusCodeOf(result);
        if (code != 0) {
            return new LoadResult(code);
        }
        tf = TypefaceCompat.createFromFontInfo(context, null, result.getFonts(), style);
        if (tf != null) {
            typefaceCache.put(key, tf);
            return new LoadResult(tf);
        }
        return new LoadResult(-3);
    }

    /**
     * Returns the typeface only on a cache hit, after calling the callback synchronously.
     * Otherwise it returns null, and the callback fires later from the executor's result consumer.
     */
    static Typeface requestTypefaceAsync(final Context context, final FontRequest request, final int style, Executor executor, final ResultCallback callback) {
        final String key = cacheKey(request, style);
        Typeface cached = typefaceCache.get(key);
        if (cached != null) {
            callback.onResult(new LoadResult(cached));
            return cached;
        }
        Consumer<LoadResult> consumer = new Consumer<LoadResult>() {
            @Override
            public void accept(LoadResult result) {
                callback.onResult(result);
            }
        };
        // The first request for a key creates the pending list and starts the fetch. Later
        // requests only join that list, so one fetch serves them all.
        synchronized (requestLock) {
            ArrayList<Consumer<LoadResult>> callbacks = pendingCallbacks.get(key);
            if (callbacks != null) {
                callbacks.add(consumer);
                return null;
            }
            ArrayList<Consumer<LoadResult>> callbacks2 = new ArrayList<>();
            callbacks2.add(consumer);
            pendingCallbacks.put(key, callbacks2);
        }
        Callable<LoadResult> fetcher = new Callable<LoadResult>() {
            @Override
            public LoadResult call() {
                return FontLoader.loadTypefaceSync(key, context, request, style);
            }
        };
        ThreadPools.execute(executor == null ? fontExecutor : executor, fetcher, new Consumer<LoadResult>() {
            @Override
            public void accept(LoadResult result) {
                ArrayList<Consumer<LoadResult>> pending;
                // The list is removed under the lock before callbacks run, so a request arriving
                // afterwards starts a fresh fetch instead of joining a finished one. Callbacks
                // then run outside the lock.
                synchronized (FontLoader.requestLock) {
                    pending = FontLoader.pendingCallbacks.get(key);
                    if (pending == null) {
                        return;
                    }
                    FontLoader.pendingCallbacks.remove(key);
                }
                for (int i = 0; i < pending.size(); i++) {
                    pending.get(i).accept(result);
                }
            }
        });
        return null;
    }

    /**
     * A timeout of -1 fetches on the calling thread with no limit. Any other value submits the
     * fetch to fontExecutor and waits through ThreadPools.submit; an interruption is reported to
     * the callback as -3 and returns null.
     */
    static Typeface requestTypefaceWithTimeout(final Context context, FontRequest request, final ResultCallback callback, int style, int timeoutInMillis) {
        final String id = cacheKey(request, style);
        Typeface cached = typefaceCache.get(id);
        if (cached != null) {
            callback.onResult(new LoadResult(cached));
            return cached;
        } else if (timeoutInMillis == -1) {
            LoadResult result = loadTypefaceSync(id, context, request, style);
            callback.onResult(result);
            return result.typeface;
        } else {
            Callable<LoadResult> fetcher = new Callable<LoadResult>() {
                @Override
                public LoadResult call() {
                    return FontLoader.loadTypefaceSync(id, context, request, style);
                }
            };
            try {
                LoadResult result2 = ThreadPools.submit(fontExecutor, fetcher, timeoutInMillis);
                callback.onResult(result2);
                return result2.typeface;
            } catch (InterruptedException e) {
                callback.onResult(new LoadResult(-3));
                return null;
            }
        }
    }
}
