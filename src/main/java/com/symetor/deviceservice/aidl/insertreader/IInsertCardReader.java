/*
 * Exposes a card reader over Binder, with calls to power the card up or down, check whether a card
 * is in, and exchange APDU byte arrays. asInterface returns either the in-process Stub or a Proxy.
 * Each Proxy method writes the interface token and its arguments, makes a blocking transact,
 * checks for a remote exception, and then reads results in the order onTransact wrote them.
 * powerUp is the only call with an out parameter: the service side fills a fresh PowerUpResult,
 * and the Proxy copies it into the caller's object. This code keeps no state between calls, so
 * each one is an independent transaction.
 */
package com.symetor.deviceservice.aidl.insertreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IInsertCardReader extends IInterface {

    boolean powerUp(int mode, int contact, PowerUpResult powerUpResult) throws RemoteException;

    boolean powerDown() throws RemoteException;

    boolean isCardIn() throws RemoteException;

    byte[] exchangeApdu(byte[] bytes) throws RemoteException;

    public abstract static class Stub extends Binder implements IInsertCardReader {

        private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.insertreader.IInsertCardReader";

        /**
         * Four codes run from +0 to +3 off FIRST_CALL_TRANSACTION in declaration order, and Proxy
         * and onTransact depend on identical numbering.
         */
        static final int TRANSACTION_powerUp = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_powerDown = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isCardIn = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_exchangeApdu = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IInsertCardReader asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IInsertCardReader) {
                return (IInsertCardReader) iInterface;
            }
            return new IInsertCardReader.Stub.Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_powerUp: {
                    data.enforceInterface(DESCRIPTOR);
                    // Mode is read before contact, the same order Proxy.powerUp writes them.
                    int mode = data.readInt();
                    int contact = data.readInt();
                    // The caller's PowerUpResult is never sent. A new one is filled here and
                    // returned, so powerUp's third argument works as an out parameter.
                    PowerUpResult result = new PowerUpResult();
                    boolean ret = this.powerUp(mode, contact, result);
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    // This presence flag is always 1, and the Proxy checks it before calling
                    // readFromParcel.
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells the Parcelable it is being written as a
                    // return value rather than an argument.
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_powerDown: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean ret = this.powerDown();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and the Proxy treats
                    // any nonzero value as true.
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isCardIn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean ret = this.isCardIn();
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }
                case TRANSACTION_exchangeApdu: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray yields null when the sender wrote a null array, so
                    // exchangeApdu may receive null.
                    byte[] bytes = data.createByteArray();
                    byte[] ret = exchangeApdu(bytes);
                    reply.writeNoException();
                    // A null response array is written as a length of -1 and read back as null by
                    // the Proxy.
                    reply.writeByteArray(ret);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IInsertCardReader {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean powerUp(int mode, int contact, PowerUpResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeInt(contact);
                    mRemote.transact(TRANSACTION_powerUp, data, reply, 0);
                    reply.readException();
                    // The reply holds the status int, then the presence flag, then the
                    // PowerUpResult fields, exactly as onTransact wrote them; reading out of order
                    // would misparse.
                    ret = reply.readInt() != 0;
                    if (reply.readInt() != 0) {
                        // Fills the caller's own PowerUpResult in place from the reply rather than
                        // creating a new object.
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean powerDown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // With flags of 0 the call blocks until the service answers. A RemoteException
                    // from transact skips the read, and the finally block still recycles both
                    // parcels.
                    mRemote.transact(TRANSACTION_powerDown, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean isCardIn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isCardIn, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public byte[] exchangeApdu(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null if the service's reply carried a null array.
                byte[] ret = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    mRemote.transact(TRANSACTION_exchangeApdu, data, reply, 0);
                    reply.readException();
                    ret = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            /**
             * Gives the same DESCRIPTOR token this Proxy writes at the start of every call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

}
