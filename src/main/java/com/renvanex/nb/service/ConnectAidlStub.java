package com.renvanex.nb.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectAidlStub extends Binder implements ConnectAidl {

    /**
     * Must match the token ConnectAidlProxy writes.
     */
    static final String DESCRIPTOR = "com.renvanex.nb.service.ConnectAidl";
    static final int TRANSACTION_sendMessage = (Binder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_sendMessageWithTime = (Binder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sendEvent = (Binder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerCallback = (Binder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_unregisterCallback = (Binder.FIRST_CALL_TRANSACTION + 4);

    public ConnectAidlStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder yields null. A binder from this process yields the local object, and any other
     * is wrapped in a proxy.
     */
    public static ConnectAidl asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof ConnectAidl) {
            return (ConnectAidl) iInterface;
        }
        return new ConnectAidlProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
        case TRANSACTION_sendMessage:
        {
            data.enforceInterface(DESCRIPTOR);
            int type = data.readInt();
            long id = data.readLong();
            int flag = data.readInt();
            String msg = data.readString();
            this.sendMessage(type, id, flag, msg);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_sendMessageWithTime:
        {
            data.enforceInterface(DESCRIPTOR);
            int type = data.readInt();
            long id = data.readLong();
            int flag = data.readInt();
            String msg = data.readString();
            long time = data.readLong();
            this.sendMessageWithTime(type, id, flag, msg, time);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_sendEvent:
        {
            data.enforceInterface(DESCRIPTOR);
            int type = data.readInt();
            long id = data.readLong();
            String key = data.readString();
            long value = data.readLong();
            this.sendEvent(type, id, key, value);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_registerCallback:
        {
            data.enforceInterface(DESCRIPTOR);
            this.registerCallback(ConnectCallbackAidlStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_unregisterCallback:
        {
            data.enforceInterface(DESCRIPTOR);
            this.unregisterCallback(ConnectCallbackAidlStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }
}
