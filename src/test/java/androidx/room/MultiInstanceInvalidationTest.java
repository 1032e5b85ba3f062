/*
 * Tests the binder stubs of the multi-instance invalidation service and its callback under
 * Robolectric. asInterface is checked on the local stub and on null. Then every call goes through
 * a proxy over Remote, which replays each transaction on the real stub, so arguments and results
 * must survive the parcel.
 */
package androidx.room;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiInstanceInvalidationTest {
    /** A binder of another object: queryLocalInterface finds nothing, so asInterface() hands out a proxy. */
    static class Remote extends Binder {
        /**
         * The real stub that each transaction is handed to.
         */
        final Binder target;
        Remote(Binder target) { this.target = target; }
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The same parcels are passed on, so the stub reads exactly what the proxy wrote, and
            // its reply goes back to the proxy.
            return target.transact(code, data, reply, flags);
        }
    }

    // Each call goes through a parcel and arrives with its arguments; registerCallback's result
    // comes back.
    @Test
    public void parcelRoundTrip() throws Exception {
        // One-slot holder, so the anonymous callback can record the tables it receives.
        final String[][] got = new String[1][];
        // Slots 0 and 1 hold the registered callback and client name, 2 and 3 the unregistered
        // callback and id, and 4 the broadcast id and tables as text.
        final Object[] calls = new Object[5];
        IMultiInstanceInvalidationCallback.Stub cb = new IMultiInstanceInvalidationCallback.Stub() {
            public void onInvalidation(String[] t) { got[0] = t; }
        };
        IMultiInstanceInvalidationService.Stub svc = new IMultiInstanceInvalidationService.Stub() {
            public int registerCallback(IMultiInstanceInvalidationCallback c, String client) { calls[0] = c; calls[1] = client; return 42; }
            public void unregisterCallback(IMultiInstanceInvalidationCallback c, int id) { calls[2] = c; calls[3] = id; }
            public void broadcastInvalidation(int id, String[] tables) { calls[4] = id + ":" + String.join(",", tables); }
        };
        // A local binder answers queryLocalInterface, so asInterface returns the stub itself and
        // no proxy.
        assertSame(svc, IMultiInstanceInvalidationService.Stub.asInterface(svc));
        assertNull(IMultiInstanceInvalidationService.Stub.asInterface(null));
        IMultiInstanceInvalidationService proxy = IMultiInstanceInvalidationService.Stub.asInterface(new Remote(svc));
        assertEquals(42, proxy.registerCallback(cb, "client"));
        // cb's binder is local on the service side too, so the callback arrives as the same
        // object.
        assertSame(cb, calls[0]);
        assertEquals("client", calls[1]);
        // Preset to cb, so the null check below proves a null was carried across and the slot was
        // not simply left empty.
        calls[2] = cb;
        proxy.unregisterCallback(null, 7);
        assertNull(calls[2]);
        assertEquals(7, calls[3]);
        proxy.broadcastInvalidation(3, new String[]{"x", "y"});
        // Id and tables arrive intact and in order: 3 and {x, y} record as "3:x,y".
        assertEquals("3:x,y", calls[4]);

        // The callback direction, checked the same way through its own proxy.
        IMultiInstanceInvalidationCallback cp = IMultiInstanceInvalidationCallback.Stub.asInterface(new Remote(cb));
        cp.onInvalidation(new String[]{"t"});
        assertArrayEquals(new String[]{"t"}, got[0]);
    }
}
