package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Base class of binder stubs.
// It registers itself under the descriptor and dispatches incoming calls.
public abstract class Stub extends Binder implements IInterface {

    /**
     * attachInterface lets queryLocalInterface with the same descriptor return this object, so
     * in-process callers get it directly.
     */
    public Stub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes up to 0x00FFFFFF are user calls.
        // Higher codes are offered to the framework first.
        if (code > 0x00FFFFFF) {
            // Framework codes that the superclass does not handle still reach handleTransaction,
            // without a token check.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Every user call carries an interface token first.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return handleTransaction(code, data, reply, flags);
    }

    // Overridden by subclasses to dispatch calls; returns false for unknown codes.
    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return false;
    }
}
