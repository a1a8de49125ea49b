/*
 * Defines the Binder contract the SDK uses to talk to the payment service: register or unregister
 * a result callback, and fetch a list of service hosts. asInterface turns a bound IBinder into an
 * IBappPay, giving back the same-process object when one is attached and a proxy otherwise. Each
 * proxy call writes the interface token and its arguments into a Parcel and sends them with a
 * fixed transaction code. It then rethrows any exception the service wrote into the reply, and
 * recycles both parcels in a finally block.
 */
package app.b.wallet.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IBappPay extends IInterface {

    abstract class IBappPayStub extends Binder implements IBappPay {

        public static IBappPay asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process and
            // attached this descriptor; a null or foreign-typed result means the object is remote,
            // so calls are marshalled through a proxy.
            IInterface iIn = obj.queryLocalInterface("app.b.wallet.aidl.IBappPay");
            if (iIn == null || !(iIn instanceof IBappPay)) {
                return new IBappPayProxy(obj);
            }
            return ((IBappPay) iIn);
        }

        static final class IBappPayProxy implements IBappPay {

            IBappPayProxy(IBinder remote) {
                this.remote = remote;
            }

            private IBinder remote;

            @Override
            public final void registerCallback(IRemoteServiceCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("app.b.wallet.aidl.IBappPay");
                    // A null callback is sent as a null binder rather than throwing here.
                    data.writeStrongBinder(((cb != null) ? cb.asBinder() : null));
                    // The codes must match the service side: 2 registers, 1 unregisters and 4
                    // fetches hosts; flag 0 makes the call wait, so the reply can be read right
                    // after.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("app.b.wallet.aidl.IBappPay");
                    data.writeStrongBinder(((cb != null) ? cb.asBinder() : null));
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final List<String> getServiceHosts() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("app.b.wallet.aidl.IBappPay");
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    // createStringArrayList gives null when the service wrote a null list, so
                    // callers must check for null.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

    void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException;

    List<String> getServiceHosts() throws RemoteException;

    void registerCallback(IRemoteServiceCallback cb) throws RemoteException;
}
