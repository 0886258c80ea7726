/*
 * Defines a Binder contract with two calls, one to start a scan and one to close it, plus both
 * ends of the transport. A caller gets an IExtScanner from Stub.asInterface. In the same process
 * that is the Stub itself; otherwise it is a Proxy that writes each call into a Parcel and sends
 * it with transact. On the receiving side, onTransact reads the fields back in the same order and
 * calls the concrete startScan or close. The scan listener is passed as a binder, so the service
 * gets a handle it can call into.
 */
package com.symetor.deviceservice.aidl.extscanner;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExtScanner extends IInterface {

    void startScan(Bundle bundle, OnScanListener onScanListener) throws RemoteException;

    void close() throws RemoteException;

    public abstract static class Stub extends Binder implements IExtScanner {

        private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.extscanner.IExtScanner";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, with startScan at +0 and close at +1.
         * Proxy and onTransact must use the same numbers, so reordering them breaks any peer built
         * against the old values.
         */
        static final int TRANSACTION_startScan = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IExtScanner asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IExtScanner))) {
                return ((IExtScanner) iInterface);
            }
            // No local object matched, so the binder is remote and calls must be marshalled
            // through a Proxy.
            return new IExtScanner.Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startScan: {
                    data.enforceInterface(DESCRIPTOR);
                    // An int flag of 0 means the Bundle was null, and any other value means a
                    // Bundle follows, matching what Proxy.startScan writes.
                    Bundle bundle = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    OnScanListener onScanListener = OnScanListener.Stub
                            .asInterface(data.readStrongBinder());
                    this.startScan(bundle, onScanListener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IExtScanner {

            private IBinder iRemote;

            Proxy(IBinder remote) {
                this.iRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.iRemote;
            }

            public void startScan(Bundle bundle, OnScanListener onScanListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null listener is written as a null binder rather than being dereferenced.
                    data.writeStrongBinder((onScanListener != null ? onScanListener.asBinder() : null));
                    iRemote.transact(TRANSACTION_startScan, data, reply, 0);
                    // Rethrows on this side any exception the service recorded in the reply
                    // instead of writeNoException.
                    reply.readException();
                } finally {
                    // Parcels come from a pool via obtain, so they are recycled in finally even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.iRemote.transact(TRANSACTION_close, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

}
