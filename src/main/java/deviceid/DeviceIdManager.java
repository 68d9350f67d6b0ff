/*
 * Defines a Binder interface that asks a service for a device id, keyed by package name.
 * asInterface turns an IBinder into a DeviceIdManager. It returns the object itself when the
 * binder is local to this process, and otherwise wraps the binder in a proxy. The proxy writes the
 * interface token and the package into a Parcel and sends transaction code 2. It then reads back
 * either an exception or the string result. If transact reports failure and a static default
 * implementation has been set, the call is handed to that implementation instead.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * {@see com.coolpad.deviceidsupport.IDeviceIdManager}
 */
public interface DeviceIdManager extends IInterface {

    /**
     * Abstract base for binder-side implementations; its static helpers convert binders into this
     * interface and expose the fallback implementation.
     */
    abstract class DeviceIdManagerStub extends Binder implements DeviceIdManager {

        /**
         * Cast an IBinder object into an DeviceIdManager interface,
         * generating a proxy if needed.
         */
        public static DeviceIdManager asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the owning object only when this binder lives in the
            // same process and was attached under this descriptor; across processes it returns
            // null.
            IInterface iin = obj.queryLocalInterface("com.coolpad.deviceidsupport.IDeviceIdManager");
            if (iin != null && iin instanceof DeviceIdManager) {
                return (DeviceIdManager) iin;
            }
            // Cross-process case: every call goes through transact on the wrapped binder, and each
            // asInterface call creates a new proxy.
            return new DeviceIdManagerProxy(obj);
        }

        /**
         * 代理类
         */
        public static class DeviceIdManagerProxy implements DeviceIdManager {
            /**
             * Fallback used when transact returns false. It is static, so every proxy shares it,
             * and it stays null unless something assigns it.
             */
            public static DeviceIdManager defaultImpl;
            public IBinder remote;

            public DeviceIdManagerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryDeviceId(String pkg) throws RemoteException {
                // Both parcels are recycled in the finally block on every exit path, including the
                // early return through the default implementation and an exception from
                // readException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    // Written first so the receiver can verify the descriptor before it reads the
                    // package name that follows.
                    _data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    _data.writeString(pkg);
                    // transaction code 2 is queryDeviceId
                    boolean _status = remote.transact(2, _data, _reply, 0);
                    // The fallback is used only when transact returns false and a default
                    // implementation exists; in every other case the reply is read as usual.
                    if (!_status && DeviceIdManagerStub.getDefaultImpl() != null) {
                        return DeviceIdManagerStub.getDefaultImpl().queryDeviceId(pkg);
                    }
                    // Rethrows an exception that the remote side wrote into the reply; only if
                    // there is none is the string read, and it may still be null.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Returns the fallback shared through the proxy's static field, which is null until set.
         */
        public static DeviceIdManager getDefaultImpl() {
            return DeviceIdManagerProxy.defaultImpl;
        }
    }

    /**
     * @return 返回的是设备的id
     */
    String queryDeviceId(String pkg) throws RemoteException;
}
