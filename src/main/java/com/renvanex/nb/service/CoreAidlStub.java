package com.renvanex.nb.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.renvanex.dp.channel.ConnectAidl;
import com.renvanex.nb.report.IStatModule;

public abstract class CoreAidlStub extends Binder implements CoreAidl {

    /**
     * Must match the token CoreAidlProxy writes.
     */
    static final String DESCRIPTOR = "com.renvanex.nb.service.CoreAidl";
    static final int TRANSACTION_shutdown = (Binder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getMesh = (Binder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getSession = (Binder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getChannel = (Binder.FIRST_CALL_TRANSACTION + 3);

    public CoreAidlStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder yields null. A binder from this process yields the local object, and any other
     * is wrapped in a proxy.
     */
    public static CoreAidl asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof CoreAidl) {
            return (CoreAidl) iInterface;
        }
        return new CoreAidlProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * The getters answer with a binder; a null result is sent as a null binder.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
        case TRANSACTION_shutdown:
        {
            data.enforceInterface(DESCRIPTOR);
            this.shutdown();
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_getMesh:
        {
            data.enforceInterface(DESCRIPTOR);
            MeshManager2 result = this.getMesh();
            reply.writeNoException();
            reply.writeStrongBinder(result != null ? result.asBinder() : null);
            return true;
        }
        case TRANSACTION_getSession:
        {
            data.enforceInterface(DESCRIPTOR);
            IStatModule result = this.getSession();
            reply.writeNoException();
            reply.writeStrongBinder(result != null ? result.asBinder() : null);
            return true;
        }
        case TRANSACTION_getChannel:
        {
            data.enforceInterface(DESCRIPTOR);
            ConnectAidl result = this.getChannel();
            reply.writeNoException();
            reply.writeStrongBinder(result != null ? result.asBinder() : null);
            return true;
        }
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }
}
