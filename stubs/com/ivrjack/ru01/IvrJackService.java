// Stand-in for com.ivrjack.ru01.IvrJackService (IvrJack RU01 audio-jack RFID reader SDK, vendor, not
// served): a reader that connects (detecting, then recognized). The tag in its field is the EPC (hex) that
// the system property ivrjack.tag names (none when unset): turning reading on reports it (onInventory, on
// the main thread); selecting it by that EPC succeeds, reading gives its EPC, and a write puts the data at
// the start of its EPC (the property then names the written tag). With no tag, selecting times out (-301).
// The vendor's test-report server is not here: sendTestReport sends nothing (false).
package com.ivrjack.ru01;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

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
    private boolean selected;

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
        final byte[] tag = tagInField();
        if (open && status == 1 && tag != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (open) adapter.onInventory(tag);
                }
            });
        }
        return open ? SUCCESS : ERROR_DEVICE_NOT_OPEN;
    }

    public int setBuzzerStatus(byte status) {
        return open ? SUCCESS : ERROR_DEVICE_NOT_OPEN;
    }

    public int selectTag(int accessPassword, byte[] epc) {
        selected = open && Arrays.equals(epc, tagInField());
        return !open ? ERROR_DEVICE_NOT_OPEN : selected ? SUCCESS : ERROR_TAG_TIMEOUT;
    }

    public int readTag(byte block, byte address, byte length, TagBlock result) {
        byte[] tag = tagInField();
        if (!open || !selected || tag == null) {
            return open ? ERROR_TAG_TIMEOUT : ERROR_DEVICE_NOT_OPEN;
        }
        result.data = tag;
        return SUCCESS;
    }

    public int writeTag(byte block, byte address, byte length, byte[] data) {
        byte[] tag = tagInField();
        if (!open || !selected || tag == null) {
            return open ? ERROR_TAG_TIMEOUT : ERROR_DEVICE_NOT_OPEN;
        }
        byte[] written = Arrays.copyOf(tag, Math.max(tag.length, data.length));
        System.arraycopy(data, 0, written, 0, data.length);
        StringBuilder hex = new StringBuilder();
        for (byte b : written) {
            hex.append(String.format("%02X", b));
        }
        System.setProperty("ivrjack.tag", hex.toString());
        return SUCCESS;
    }

    /** The EPC of the tag in the field (system property ivrjack.tag, hex), or null. */
    private static byte[] tagInField() {
        String hex = System.getProperty("ivrjack.tag", "").replace(" ", "");
        if (hex.isEmpty()) {
            return null;
        }
        byte[] epc = new byte[hex.length() / 2];
        for (int i = 0; i < epc.length; i++) {
            epc[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return epc;
    }

    public boolean sendTestReport() {
        return false;
    }
}
