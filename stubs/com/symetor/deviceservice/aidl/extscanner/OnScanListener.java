// Stand-in for com.symetor.deviceservice.aidl.extscanner.OnScanListener (CCB SmartPOS (Symetor) device-service AIDL, vendor, not served):
// the external scanner's scan callback. Only the binder plumbing that the vendor's I* interfaces use; no scanner or card reader is here.
package com.symetor.deviceservice.aidl.extscanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OnScanListener extends IInterface {

    abstract class Stub extends Binder implements OnScanListener {
        private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.extscanner.OnScanListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The listener behind a binder of this process; null for any other. */
        public static OnScanListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OnScanListener ? (OnScanListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
