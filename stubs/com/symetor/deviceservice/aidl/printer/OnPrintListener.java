// Stand-in for com.symetor.deviceservice.aidl.printer.OnPrintListener (CCB SmartPOS (Symetor) device-service AIDL, vendor, not served): how a print job ended.
package com.symetor.deviceservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnPrintListener extends IInterface {

    void onFinish() throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements OnPrintListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
