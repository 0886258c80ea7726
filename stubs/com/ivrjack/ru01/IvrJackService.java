// Stand-in for com.ivrjack.ru01.IvrJackService (IvrJack RU01 audio-jack RFID reader SDK, vendor, not
// served): a reader that connects (detecting, then recognized) but has no tag in its field - reading turns
// on and off, no inventory is ever reported, and selecting a tag times out (-301), so reads and writes
// never reach a tag. The vendor's test-report server is not here: sendTestReport sends nothing (false).
package com.ivrjack.ru01;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IvrJackService {

    public static final int SUCCESS = 0;
    public static final int ERROR_DEVICE_NOT_OPEN = -201;
    public static final int ERROR_TAG_TIMEOUT = -301;

    /** Data read from a tag block. */
    public static class TagBlock {
        public byte[] data;
    }

    private final IvrJackAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean open;

    public IvrJackService(Context context, IvrJackAdapter adapter, int mode) {
        this.adapter = adapter;
    }

    public void open() {
        open = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!open) return;
                adapter.onStatusChange(IvrJackStatus.ijsDetecting);
                adapter.onConnect("RU01");
                adapter.onStatusChange(IvrJackStatus.ijsRecognized);
            }
        });
    }

    public void close() {
        if (!open) return;
        open = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                adapter.onDisconnect();
            }
        });
    }

    public int setReadEpcStatus(byte status) {
        return open ? SUCCESS : ERROR_DEVICE_NOT_OPEN;
    }

    public int setBuzzerStatus(byte status) {
        return open ? SUCCESS : ERROR_DEVICE_NOT_OPEN;
    }

    public int selectTag(int accessPassword, byte[] epc) {
        return open ? ERROR_TAG_TIMEOUT : ERROR_DEVICE_NOT_OPEN;
    }

    public int readTag(byte block, byte address, byte length, TagBlock result) {
        return open ? ERROR_TAG_TIMEOUT : ERROR_DEVICE_NOT_OPEN;
    }

    public int writeTag(byte block, byte address, byte length, byte[] data) {
        return open ? ERROR_TAG_TIMEOUT : ERROR_DEVICE_NOT_OPEN;
    }

    public boolean sendTestReport() {
        return false;
    }
}
