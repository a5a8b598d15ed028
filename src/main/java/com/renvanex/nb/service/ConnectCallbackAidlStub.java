package com.renvanex.nb.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectCallbackAidlStub extends Binder implements ConnectCallbackAidl {

    /**
     * Must match the token written by ConnectCallbackAidlProxy.
     */
    static final String DESCRIPTOR = "com.renvanex.nb.service.ConnectCallbackAidl";
    static final int TRANSACTION_onMessage = (Binder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onData = (Binder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onEvent = (Binder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onNotify = (Binder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onStatusChanged = (Binder.FIRST_CALL_TRANSACTION + 4);

    public ConnectCallbackAidlStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder yields null. A binder from this process yields the local object, and any other
     * is wrapped in a new proxy.
     */
    public static ConnectCallbackAidl asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof ConnectCallbackAidl) {
            return (ConnectCallbackAidl) iInterface;
        }
        return new ConnectCallbackAidlProxy(binder);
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
        case TRANSACTION_onMessage:
        {
            data.enforceInterface(DESCRIPTOR);
            int type = data.readInt();
            long id = data.readLong();
            // The short travels as an int.
            short flag = (short) data.readInt();
            String name = data.readString();
            this.onMessage(type, id, flag, name);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onData:
        {
            data.enforceInterface(DESCRIPTOR);
            String id = data.readString();
            int res = data.readInt();
            String name = data.readString();
            this.onData(id, res, name);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onEvent:
        {
            data.enforceInterface(DESCRIPTOR);
            String id = data.readString();
            int cur = data.readInt();
            int total = data.readInt();
            this.onEvent(id, cur, total);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onNotify:
        {
            data.enforceInterface(DESCRIPTOR);
            int type = data.readInt();
            long id = data.readLong();
            String text = data.readString();
            this.onNotify(type, id, text);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_onStatusChanged:
        {
            data.enforceInterface(DESCRIPTOR);
            int type = data.readInt();
            int res = data.readInt();
            long id = data.readLong();
            long serialNumber = data.readLong();
            this.onStatusChanged(type, res, id, serialNumber);
            reply.writeNoException();
            return true;
        }
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }
}
