// Stand-in for com.hxb.deviceservice.aidl.printer.IPrinter (Hua Xia Bank BaiFu POS device-service AIDL, vendor, not served): the terminal printer.
// Text and images are queued and printed together by startPrint. com.symetor.deviceservice.aidl.printer.StandInPrinter is the stand-in device.
package com.hxb.deviceservice.aidl.printer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinter extends IInterface {

    void addText(Bundle format, String text) throws RemoteException;

    void addImage(Bundle format, byte[] imageData) throws RemoteException;

    void feedLine(int lines) throws RemoteException;

    void startPrint(OnPrintListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IPrinter {
        private static final String DESCRIPTOR = "com.hxb.deviceservice.aidl.printer.IPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The printer behind a binder of this process; null for any other (no printer service is here). */
        public static IPrinter asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrinter ? (IPrinter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
