/*
 * Defines a Binder interface that asks a remote service whether a device identifier is supported
 * and fetches it. asInterface returns the service object directly when it lives in the same
 * process; otherwise it wraps the binder in a proxy. The proxy marshals each call: it writes the
 * descriptor token, transacts a numeric code, rethrows any remote exception, then reads the
 * result. If transact returns false and a static default implementation is set, the call goes to
 * that implementation instead.
 */
package remote.idprovider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdProvider extends IInterface {
    /* remote */  boolean isSupported() throws RemoteException;

    /* remote */  String getDeviceIdentifier() throws RemoteException;

    abstract class IdProviderStub extends Binder implements IdProvider {

        /**
         * A null binder gives null. queryLocalInterface finds a same-process implementation
         * registered under the descriptor, which avoids a round trip through the proxy.
         */
        public static IdProvider asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localIInterface = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if ((localIInterface != null) && ((localIInterface instanceof IdProvider)))
                return (IdProvider) localIInterface;
            return new IdProvider.IdProviderStub.IdProviderProxy(binder);
        }

        public static IdProvider getDefaultImpl() {
            return IdProviderProxy.defaultImpl;
        }

        public static class IdProviderProxy
                implements IdProvider {
            /**
             * Static, so it is shared by every proxy. When set, it is the fallback for calls whose
             * transact returns false.
             */
            public static IdProvider defaultImpl;
            public IBinder remote;

            public IdProviderProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /* remote */
            @Override
            public boolean isSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result = false;
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Transaction code 1. The reply is read when transact succeeds, or when no
                    // fallback exists. For example, if transact returns false and defaultImpl is
                    // null, the reply is still read.
                    if ((this.remote.transact(1, _data, _reply, 0)) || (IdProviderStub.getDefaultImpl() == null)) {
                        _reply.readException();
                        // The boolean travels as an int, and any nonzero value means true.
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return IdProviderStub.getDefaultImpl().isSupported();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException or the fallback throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /* remote */
            @Override
            public String getDeviceIdentifier() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Transaction code 3. This is the same fallback rule written negated: delegate
                    // only when transact fails and a default exists.
                    if ((!this.remote.transact(3, _data, _reply, 0)) && (IdProviderStub.getDefaultImpl() != null)) {
                        return IdProviderStub.getDefaultImpl().getDeviceIdentifier();
                    }
                    _reply.readException();
                    // The reply carries a single string, which may be null if the service wrote
                    // none.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
