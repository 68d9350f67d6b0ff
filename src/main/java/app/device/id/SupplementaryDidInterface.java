/*
 * Describes a binder service with two calls, isSupported and getOaid, plus a client-side stub that
 * adapts an IBinder to it. asInterface returns the local object when the binder lives in the same
 * process. Otherwise it wraps the binder in SupplementaryDidProxy, which marshals each call into
 * Parcels, sends it by transaction code and reads the reply.
 */
package app.device.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SupplementaryDidInterface extends IInterface
{
    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    public abstract static class SupplementaryDidStub extends Binder implements SupplementaryDidInterface
    {
        public static SupplementaryDidInterface asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The same descriptor string is written as the interface token in each proxy call.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (queryLocalInterface != null && queryLocalInterface instanceof SupplementaryDidInterface) {
                return (SupplementaryDidInterface)queryLocalInterface;
            }
            return new SupplementaryDidProxy(binder);
        }

        public static SupplementaryDidInterface getDefaultImpl() {
            return SupplementaryDidProxy.defaultImpl;
        }

        public static class SupplementaryDidProxy implements SupplementaryDidInterface
        {
            /**
             * Fallback used when a transaction returns false; it stays null unless something
             * assigns it.
             */
            public static SupplementaryDidInterface defaultImpl;
            public IBinder remote;

            public SupplementaryDidProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    // Code 3 selects getOaid and code 1 selects isSupported; when transact returns
                    // false and a default implementation is set, the call goes to it instead.
                    if (!this.remote.transact(3, data, reply, 0) && SupplementaryDidStub.getDefaultImpl() != null) {
                        return SupplementaryDidStub.getDefaultImpl().getOaid();
                    }
                    // readException rethrows an exception the service wrote into the reply, before
                    // the result string is read.
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    // Both Parcels are returned to the pool on every path, including the early
                    // delegation return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    if (!this.remote.transact(1, data, reply, 0) && SupplementaryDidStub.getDefaultImpl() != null) {
                        return SupplementaryDidStub.getDefaultImpl().isSupported();
                    }
                    reply.readException();
                    // The boolean comes back as an int, where any nonzero value means true.
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
