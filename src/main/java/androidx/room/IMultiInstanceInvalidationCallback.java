package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with a single one-way call, a, which carries an array of table names.
 */
public interface IMultiInstanceInvalidationCallback extends IInterface {

    void a(String[] tableNames) throws RemoteException;

    abstract class a_2 extends Binder implements IMultiInstanceInvalidationCallback {
        /**
         * Registering the descriptor lets queryLocalInterface find this object when caller and
         * callee are in the same process.
         */
        public a_2() {
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        /**
         * Returns null for a null binder, the local object when in-process, and otherwise a proxy
         * that marshals calls over the binder.
         */
        public static IMultiInstanceInvalidationCallback m(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                return iin != null && iin instanceof IMultiInstanceInvalidationCallback ? (IMultiInstanceInvalidationCallback) iin : new a_3(obj);
            }
        }

        /**
         * Code 1 writes no reply because the proxy sends it one-way. The other numbered code
         * answers a descriptor query with the interface name.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
                    this.a(data.createStringArray());
                    return true;
                case 1598968902:
                    reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class a_3 implements IMultiInstanceInvalidationCallback {
            private IBinder remote;

            a_3(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Flag 1 makes the call one-way: transact returns without waiting and no reply parcel
             * is used. The parcel is recycled even if transact throws.
             */
            public void a(String[] tables) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    _data.writeStringArray(tables);
                    this.remote.transact(1, _data, (Parcel) null, 1);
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
