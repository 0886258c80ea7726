// Stand-in device for the POS terminal printers of CCB SmartPOS (Symetor) and Hua Xia Bank BaiFu (vendor device services,
// not served): one device answers both vendors' IPrinter; it prints what was queued when startPrint is called and reports
// onFinish; what was printed is kept in order for printed(). A fed line is printed as an empty line, an image as "[image N bytes]".
package com.symetor.deviceservice.aidl.printer;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInPrinter extends IPrinter.Stub implements com.hxb.deviceservice.aidl.printer.IPrinter {

    private static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private final List<String> queued = new ArrayList<>();

    /** Everything printed so far by any StandInPrinter, in order. */
    public static List<String> printed() {
        return PRINTED;
    }

    /** Either vendor's IPrinter.Stub.asInterface finds this device. */
    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return this;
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
        print();
        if (listener != null) listener.onFinish();
    }

    @Override
    public void startPrint(com.hxb.deviceservice.aidl.printer.OnPrintListener listener) throws RemoteException {
        print();
        if (listener != null) listener.onFinish();
    }

    private synchronized void print() {
        PRINTED.addAll(queued);
        queued.clear();
    }
}
