package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with three calls: b returns an int, l waits for the remote side to finish, and
 * h is one-way.
 */
public interface IMultiInstanceInvalidationService extends IInterface {

    int b(IMultiInstanceInvalidationCallback callback, String client)
            throws RemoteException;

    void l(IMultiInstanceInvalidationCallback callback, int id)
            throws RemoteException;

    void h(int clientId, String[] tables)
            throws RemoteException;

    abstract class a_2 extends Binder implements IMultiInstanceInvalidationService {
        public a_2() {
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        public static IMultiInstanceInvalidationService m(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
                return iin != null && iin instanceof IMultiInstanceInvalidationService ? (IMultiInstanceInvalidationService) iin : new a_3(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    // Reads in the order the proxy writes, binder then string. The callback binder
                    // is wrapped through the callback interface's m, so it may arrive as null.
                    int _result = this.b(IMultiInstanceInvalidationCallback.a_2.m(data.readStrongBinder()), data.readString());
                    // writeNoException must come before the result, because the proxy's
                    // readException consumes it before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    this.l(IMultiInstanceInvalidationCallback.a_2.m(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                    // One-way, so nothing is written to reply.
                    this.h(data.readInt(), data.createStringArray());
                    return true;
                case 1598968902:
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class a_3 implements IMultiInstanceInvalidationService {
            private IBinder remote;

            a_3(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Write order must match the reads in onTransact case 1. A null callback is sent as a
             * null binder. readException rethrows a remote exception before the int is read.
             */
            public int b(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int _result;
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeString(name);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Writes binder then int, matching onTransact case 2. It waits for the reply only so
             * that readException can surface a remote failure.
             */
            public void l(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(clientId);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * One-way, so it returns without waiting, and a failure on the remote side is not
             * reported back.
             */
            public void h(int clientId, String[] tables) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    data.writeInt(clientId);
                    data.writeStringArray(tables);
                    this.remote.transact(3, data, (Parcel) null, 1);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
