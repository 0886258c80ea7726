// Stand-in device for the Hua Xia Bank BaiFu POS terminal printer (vendor device service, not served): prints what was queued
// when startPrint is called and reports onFinish; what was printed is kept in order for printed().
// A fed line is printed as an empty line, an image as "[image N bytes]".
package com.hxb.deviceservice.aidl.printer;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInPrinter extends IPrinter.Stub {

    private static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private final List<String> queued = new ArrayList<>();

    /** Everything printed so far by any StandInPrinter of this vendor, in order. */
    public static List<String> printed() {
        return PRINTED;
    }

    @Override
    public synchronized void addText(Bundle format, String text) {
        queued.add(text);
    }

    @Override
    public synchronized void addImage(Bundle format, byte[] imageData) {
        queued.add("[image " + imageData.length + " bytes]");
    }

    @Override
    public synchronized void feedLine(int lines) {
        for (int i = 0; i < lines; i++) queued.add("");
    }

    @Override
    public void startPrint(OnPrintListener listener) throws RemoteException {
        synchronized (this) {
            PRINTED.addAll(queued);
            queued.clear();
        }
        if (listener != null) listener.onFinish();
    }
}
