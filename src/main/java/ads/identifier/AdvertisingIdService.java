/*
 * Defines a Binder interface with two remote calls, one reading an identifier string and one
 * setting a limit-tracking flag. asInterface turns an IBinder into this interface: a binder in the
 * same process is returned as its local object, and any other binder is wrapped in a proxy. The
 * proxy packs each call into a Parcel and sends it through transact. When a transaction returns
 * false and a static default implementation is registered, the proxy sends the call to that
 * implementation instead.
 */
package ads.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    public String getId() throws RemoteException;
    public boolean setAdTrackingLimited(boolean adTrackingLimited) throws RemoteException;

    public static abstract class AdvertisingIdServiceStub extends Binder implements AdvertisingIdService {



        public static class AdvertisingIdServiceProxy  implements AdvertisingIdService{

            /**
             * Every proxy call is sent through this binder, and asBinder returns it unchanged.
             */
            public IBinder remote;

            public AdvertisingIdServiceProxy(IBinder binder) {
                remote = binder;
            }


            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in the finally block, so
                // they are returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The interface token is written first so the receiving side can check that
                    // the caller and callee use the same interface descriptor.
                    _data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

                    // Code 1 selects getId. The reply is read when transact returns true, or when
                    // there is no default to fall back on, and readException rethrows any remote
                    // exception before the string is read.
                    if (remote.transact(1, _data, _reply, 0) || getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return getDefaultImpl().getId();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setAdTrackingLimited(boolean adTrackingLimited) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

                    // The boolean travels as an int, 1 or 0, and code 2 selects this call. The
                    // reply is decoded the same way, so any nonzero value reads as true.
                    _data.writeInt(adTrackingLimited ? 1 : 0);
                    if (remote.transact(2, _data, _reply, 0) || getDefaultImpl() == null) {
                        _reply.readException();
                        return 0 != _reply.readInt();
                    }
                    return getDefaultImpl().setAdTrackingLimited(adTrackingLimited);

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }



            /**
             * This field is static, so every proxy shares it. While it is null, a failed
             * transaction still reads the reply instead of falling back.
             */
            public static AdvertisingIdService defaultImpl;




        }


        /**
         * A null binder gives null. A non-null binder whose local interface is not found gets a
         * new proxy on each call.
         */
        public static AdvertisingIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (iInterface != null && iInterface instanceof AdvertisingIdService) {
                return (AdvertisingIdService) iInterface;
            }
            return new AdvertisingIdServiceProxy(iBinder);
        }
        public static AdvertisingIdService getDefaultImpl() {
            return AdvertisingIdServiceProxy.defaultImpl;
        }




    }


}
