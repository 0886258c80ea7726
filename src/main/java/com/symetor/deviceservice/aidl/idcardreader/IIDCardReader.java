/*
 * Carries a search and stop-search contract for a card reader across processes using the Binder
 * Stub and Proxy pattern. asInterface returns the in-process Stub when one is attached; otherwise
 * it wraps the binder in a Proxy. The Proxy flattens searchCard's optional Bundle and its
 * OnSearchListener into a Parcel. onTransact unpacks them in the identical order before calling
 * the concrete searchCard, while stopSearch carries only the interface token. The listener is sent
 * as a strong binder, so the service receives a callable handle, and neither call returns a value.
 */
package com.symetor.deviceservice.aidl.idcardreader;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIDCardReader extends IInterface {

    void searchCard(Bundle bundle, OnSearchListener onSearchListener) throws RemoteException;

    void stopSearch() throws  RemoteException;

    public abstract static class Stub extends Binder implements IIDCardReader{

        private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.idcardreader.IIDCardReader";

        /**
         * searchCard is FIRST_CALL_TRANSACTION+0 and stopSearch is +1. These values are the wire
         * contract shared with Proxy, so inserting a method before them shifts the codes for any
         * peer built earlier.
         */
        static final int TRANSACTION_searchCard = (IBinder.FIRST_CALL_TRANSACTION +0);
        static final int TRANSACTION_stopSearch = (IBinder.FIRST_CALL_TRANSACTION +1);

        public Stub(){
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIDCardReader asInterface(IBinder binder){
            if (binder ==null ){
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Matches only when the binder lives in this process and carries an IIDCardReader, in
            // which case calls skip marshalling entirely.
            if (iInterface != null && iInterface instanceof IIDCardReader){
                return (IIDCardReader) iInterface;
            }
            return new IIDCardReader.Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_searchCard: {
                    // Checks the token written by writeInterfaceToken, so a parcel built for
                    // another interface is rejected before any field is read.
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle bundle = (0 != parcel.readInt())?Bundle.CREATOR.createFromParcel(parcel):null;
                    // The listener binder is written after the Bundle, so swapping these reads
                    // would misparse the parcel.
                    OnSearchListener mSearchListener = OnSearchListener.Stub.asInterface(parcel.readStrongBinder());
                    this.searchCard(bundle, mSearchListener);
                    // The Proxy's readException expects this status header first in the reply.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stopSearch: {
                    parcel.enforceInterface(DESCRIPTOR);
                    this.stopSearch();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, parcel, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IIDCardReader{
            private  IBinder mRemote;

            Proxy(IBinder remote){
                mRemote =remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void searchCard(Bundle bundle, OnSearchListener onSearchListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 presence flag lets onTransact tell a null Bundle from an empty one,
                    // since an empty Bundle still gets flag 1.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((onSearchListener != null ? onSearchListener.asBinder() : null));
                    // Flags of 0 make this a two-way call, so the calling thread blocks until the
                    // service replies.
                    mRemote.transact(TRANSACTION_searchCard, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopSearch() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_stopSearch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Gives the same token this Proxy writes at the start of every call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
