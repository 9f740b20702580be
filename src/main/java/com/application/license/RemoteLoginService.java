/*
 * Hands a RemoteLoginObject from a bound service to its clients, whether they are in the same
 * process or another one. For a client in the same process, asInterface returns the service object
 * itself. Otherwise it returns a Proxy that writes the descriptor token, sends
 * FIRST_CALL_TRANSACTION and reads the reply. On the service side, onTransact answers that code by
 * calling getRemoteLoginObject and writing a presence flag followed by the object. Both sides must
 * agree on DESCRIPTOR, the code and this reply layout.
 */
package com.application.license;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (in the AIDL manner) through which a bound service hands out its signed-in
 * user. The service side extends it and implements getRemoteLoginObject; a client turns the
 * IBinder it is given into this type with asInterface and calls getLoginObject.
 */
public abstract class RemoteLoginService extends Binder implements IInterface {

    /**
     * enforceInterface checks this against the token the Proxy writes, so both processes need this
     * exact string.
     */
    private static final String DESCRIPTOR = "com.application.license.RemoteLoginService";
    static final int TRANSACTION_getLoginObject = IBinder.FIRST_CALL_TRANSACTION;

    public RemoteLoginService() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The service's answer: the user signed in on its side, or null. */
    public abstract RemoteLoginObject getRemoteLoginObject();

    /** Asks the service for its signed-in user. */
    public RemoteLoginObject getLoginObject() throws RemoteException {
        // On the service object itself the call stays in-process; Proxy overrides this method to
        // make the binder transaction.
        return getRemoteLoginObject();
    }

    public static RemoteLoginService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface finds the object only when the binder lives in this process, where
        // the constructor's attachInterface registered it.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof RemoteLoginService) {
            return (RemoteLoginService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_getLoginObject) {
            data.enforceInterface(DESCRIPTOR);
            RemoteLoginObject result = getRemoteLoginObject();
            reply.writeNoException();
            // A 1 or 0 flag goes before the object, so the reading side can tell a null answer
            // apart.
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, 0);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
        // Other codes, including the framework's own, go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /** The client's side of a service in another process. */
    private static class Proxy extends RemoteLoginService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public RemoteLoginObject getRemoteLoginObject() {
            try {
                // A failed call is reported as no signed-in user instead of being thrown.
                return getLoginObject();
            } catch (RemoteException e) {
                return null;
            }
        }

        @Override
        public RemoteLoginObject getLoginObject() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getLoginObject, data, reply, 0);
                // Reads the header that writeNoException wrote; an exception recorded there would
                // be rethrown here, before the flag is read.
                reply.readException();
                return reply.readInt() != 0 ? RemoteLoginObject.CREATOR.createFromParcel(reply) : null;
            } finally {
                // Both parcels come from the shared pool and go back to it on every path,
                // including a failed transact.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
