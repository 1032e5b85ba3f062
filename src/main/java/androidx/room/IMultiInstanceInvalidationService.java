/*
 * Client and service sides of one binder interface. A caller gets an object through asInterface:
 * the local implementation when the binder lives in the same process, otherwise a Proxy that
 * writes each call into a parcel and sends it with transact. On the service side, onTransact maps
 * codes 1, 2 and 3 back to registerCallback, unregisterCallback and broadcastInvalidation, reading
 * arguments in the order the Proxy wrote them, so both sides must change together. Callback
 * objects travel as strong binders and are rewrapped on arrival.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with three calls: registerCallback returns an int, unregisterCallback waits
 * for the remote side to finish, and broadcastInvalidation is one-way.
 */
public interface IMultiInstanceInvalidationService extends IInterface {

    int registerCallback(IMultiInstanceInvalidationCallback callback, String client)
            throws RemoteException;

    void unregisterCallback(IMultiInstanceInvalidationCallback callback, int id)
            throws RemoteException;

    void broadcastInvalidation(int clientId, String[] tables)
            throws RemoteException;

    abstract class Stub extends Binder implements IMultiInstanceInvalidationService {
        public Stub() {
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        /**
         * Returns null for a null binder. queryLocalInterface finds the object attached in the
         * constructor only when the binder is local, and then calls go straight to it with no
         * parceling; any remote binder is wrapped in a new Proxy.
         */
        public static IMultiInstanceInvalidationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
                return iin != null && iin instanceof IMultiInstanceInvalidationService ? (IMultiInstanceInvalidationService) iin : new Proxy(obj);
            }
        }

        /**
         * Every call code first checks the interface token that the Proxy writes ahead of its
         * arguments, so a parcel from another interface is rejected before anything is read.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    // Reads in the order the proxy writes, binder then string. The callback binder
                    // is wrapped through the callback interface's asInterface, so it may arrive as null.
                    int _result = this.registerCallback(IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                    // The Proxy calls readException before readInt, so the no-exception marker
                    // must be written before the result; swapping them would misread the reply.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    // Binder first, then the int id, matching the Proxy's write order.
                    this.unregisterCallback(IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    // The Proxy sends this one-way, so nothing is written to reply; the int is
                    // read before the string array.
                    this.broadcastInvalidation(data.readInt(), data.createStringArray());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                default:
                    // Unknown codes fall through to the Binder default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IMultiInstanceInvalidationService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Both parcels are recycled in finally, even when transact or readException throws.
             * readException rethrows an exception the service wrote into the reply; otherwise the
             * int the service wrote is returned.
             */
            public int registerCallback(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    // A null callback is sent as a null binder, and the stub's asInterface turns
                    // it back into null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeString(name);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            public void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(clientId);
                    // Flag 0 makes this a blocking call, so the method returns only after the
                    // service's onTransact has replied.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeInt(clientId);
                    data.writeStringArray(tables);
                    // No reply parcel is obtained, so an exception thrown inside the service's
                    // broadcastInvalidation is not reported back to this caller.
                    this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
