// Stand-in for com.symetor.deviceservice.aidl.insertreader.PowerUpResult (CCB SmartPOS (Symetor) device-service AIDL,
// vendor, not served): the answer-to-reset bytes a card gives when powered up, carried across the binder.
package com.symetor.deviceservice.aidl.insertreader;

import android.os.Parcel;
import android.os.Parcelable;

public class PowerUpResult implements Parcelable {
    private byte[] atr = new byte[0];

    public PowerUpResult() {
    }

    public void readFromParcel(Parcel in) {
        atr = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(atr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PowerUpResult> CREATOR = new Creator<PowerUpResult>() {
        @Override
        public PowerUpResult createFromParcel(Parcel in) {
            PowerUpResult result = new PowerUpResult();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public PowerUpResult[] newArray(int size) {
            return new PowerUpResult[size];
        }
    };
}
