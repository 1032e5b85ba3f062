package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a single one-way call, onInvalidation, which carries an array of table
 * names.
 */
public interface IMultiInstanceInvalidationCallback extends IInterface {

    void onInvalidation(String[] tableNames) throws RemoteException;

    abstract class Stub extends Binder implements IMultiInstanceInvalidationCallback {
        /**
         * Registering the descriptor lets queryLocalInterface find this object when caller and
         * callee are in the same process.
         */
        public Stub() {
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        /**
         * Returns null for a null binder, the local object when in-process, and otherwise a proxy
         * that marshals calls over the binder.
         */
        public static IMultiInstanceInvalidationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                return iin != null && iin instanceof IMultiInstanceInvalidationCallback ? (IMultiInstanceInvalidationCallback) iin : new Proxy(obj);
            }
        }

        /**
         * Code 1 writes no reply because the proxy sends it one-way. INTERFACE_TRANSACTION
         * answers a descriptor query with the interface name.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
                    this.onInvalidation(data.createStringArray());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IMultiInstanceInvalidationCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * FLAG_ONEWAY makes the call one-way: transact returns without waiting and no reply
             * parcel is used. The parcel is recycled even if transact throws.
             */
            public void onInvalidation(String[] tables) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    _data.writeStringArray(tables);
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }

            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
