/*
 * Declares the one-method callback through which the payment service reports a result code. The
 * stub attaches its descriptor in the constructor so a same-process lookup finds it. onTransact
 * answers INTERFACE_TRANSACTION with the descriptor, unpacks transaction 1 into onResultCode, and
 * passes every other code to Binder.
 */
package app.b.wallet.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

    abstract class IRemoteServiceCallbackStub extends Binder implements IRemoteServiceCallback {
        public IRemoteServiceCallbackStub() {
            this.attachInterface(this, "app.b.wallet.aidl.IRemoteServiceCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("app.b.wallet.aidl.IRemoteServiceCallback");
                    return true;
                }
                case 1: {
                    // enforceInterface rejects a parcel whose token does not match this descriptor
                    // before the int is read.
                    data.enforceInterface("app.b.wallet.aidl.IRemoteServiceCallback");
                    int code0 = data.readInt();
                    this.onResultCode(code0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }


    void onResultCode(int code) throws RemoteException;
}
