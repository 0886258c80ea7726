// Stand-in for com.symetor.deviceservice.aidl.idcardreader.OnSearchListener (CCB SmartPOS (Symetor) device-service AIDL, vendor, not served):
// the ID card reader's search callback. Only the binder plumbing that the vendor's I* interfaces use; no scanner or card reader is here.
package com.symetor.deviceservice.aidl.idcardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OnSearchListener extends IInterface {

    abstract class Stub extends Binder implements OnSearchListener {
        private static final String DESCRIPTOR = "com.symetor.deviceservice.aidl.idcardreader.OnSearchListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The listener behind a binder of this process; null for any other. */
        public static OnSearchListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OnSearchListener ? (OnSearchListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
