/*
 * Wraps NFC foreground dispatch for one activity and reads and writes NDEF text records on the tag
 * it last saw. Callers must first call register, which throws when the adapter is missing or
 * switched off. Only then can startNfcListener and stopNfcListener enable and disable dispatch.
 * Incoming intents go to isNfcIntent, which stores the intent and its tag. readID, readData and
 * writeData all work on that stored state, so they only see a tag after isNfcIntent has accepted
 * one.
 */
package com.brirador.wygljava.agent.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.util.Locale;

public class NfcUtils {
    private static final String NFC_FILTER = NfcAdapter.ACTION_TAG_DISCOVERED;
    private Activity activity;
    /**
     * Starts true and is cleared only by register's failure branches. It gates dispatch and intent
     * acceptance afterwards.
     */
    private boolean isNfcEnable = true;
    private NfcAdapter nfcAdapter = null; //NFC适配器
    private PendingIntent pi = null;
    private IntentFilter tagDetected = null;                  //启动NFC dispatch
    private Intent intentNfc = null;
    private Tag tagFromIntent = null;

    public NfcUtils(Activity act) {
        activity = act;
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void register() throws Exception {
        if (nfcAdapter == null) {
            isNfcEnable = false;
            throw new Exception("设备不支持NFC！");
        } else {
            if (!nfcAdapter.isEnabled()) {     //如果没启用则提示设置NFC
                isNfcEnable = false;
                throw new Exception("请在系统设置中先启用NFC功能！");
            }
        }

        // The pending intent relaunches this same activity class, so discovered tags arrive at it
        // as new intents.
        pi = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT), 0);

        // Only ACTION_TAG_DISCOVERED is filtered, which matches the action isNfcIntent checks for.
        tagDetected = new IntentFilter(NFC_FILTER);
        tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
    }

    public void startNfcListener() {
        if (isNfcEnable) {
            // Passing null tech lists means the intent filter alone decides which tags are
            // dispatched here.
            nfcAdapter.enableForegroundDispatch(activity, pi, new IntentFilter[]{tagDetected}, null);
        }
    }

    public NfcAdapter getNfcAdapter(){
        return nfcAdapter;
    }

    public void stopNfcListener() {
        if (isNfcEnable) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    public boolean isNfcIntent(Intent intent) {
        // On success it keeps both the intent and its tag for later reads and writes. On failure
        // the previously stored tag stays in place.
        if (isNfcEnable && NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            intentNfc = intent;
            tagFromIntent = intentNfc.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            return true;
        } else
            return false;
    }

    public String readID() {
        // Formats the tag ID as uppercase hex pairs joined by colons; for example, ID bytes 0x04
        // and 0xA1 give "04:A1".
        return (tagFromIntent != null) ? bytesToHexString(tagFromIntent.getId(), ":", false) : "";
    }

    /**
     * Concatenates the text of every record in every message, separated by commas. The comma is
     * added before parsing, so a record that fails to parse still leaves its separator behind.
     */
    public String readData() {
        if (intentNfc == null) return "";
        Parcelable[] rawMsgs = intentNfc.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMsgs == null) return "";

        String info = "";
        for (int i = 0; i < rawMsgs.length; i++) {
            NdefMessage ndefMsg = (NdefMessage) rawMsgs[i];

            //解析Ndef包
            NdefRecord[] ndefRecords = ndefMsg.getRecords();
            if (ndefRecords == null) continue;
            for (int j = 0; j < ndefRecords.length; j++) {
                if (i > 0 || j > 0) info += ",";

                try {
                    //输出内容
                    byte[] data = ndefRecords[j].getPayload();
                    // The low six bits of the first payload byte give the language-code length. The text
                    // starts after it: with 0x02 'z' 'h', the text starts at index 3.
                    int languageCodeLength = data[0] & 0x3F;
                    byte[] store = new byte[data.length - languageCodeLength - 1];
                    System.arraycopy(data, languageCodeLength + 1, store, 0, store.length);
                    // Bit 7 of the status byte selects the encoding: clear means UTF-8, set means
                    // UTF-16.
                    info += new String(store, (data[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }

    /**
     * Writes a one-record message to the stored tag. It uses Ndef when the tag supports it, and
     * otherwise formats an NdefFormatable tag with the message. It returns false when the tag
     * supports neither or when any step throws.
     */
    public boolean writeData(String info, String application) {
        NdefRecord ndefData0 = createNdefRecord(info); //必须标准格式
        NdefMessage msg = new NdefMessage(new NdefRecord[]{ndefData0});

        byte domain[] = activity.getPackageName().getBytes();    //识别码
        byte nfcType[] = "brirador/nfc".getBytes(); //nfc 类型
        byte nfcId[] = new byte[0];               //id
        new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                nfcType,
                nfcId,
                domain);

        boolean result = true;
        try {
            Ndef ndef = Ndef.get(tagFromIntent);
            if (ndef != null) {
                try {
                    ndef.connect();
                    ndef.writeNdefMessage(msg);  //写NdefMessage
                } finally {
                    ndef.close();
                }
            } else {
                NdefFormatable fNdef = NdefFormatable.get(tagFromIntent);
                if (fNdef != null) {
                    try {
                        fNdef.connect();
                        fNdef.format(msg);
                    } finally {
                        fNdef.close();
                    }
                } else
                    result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public boolean deleteData() {
        // A null text makes createNdefRecord build an empty well-known record, so the tag is
        // overwritten with a message holding no text.
        return this.writeData(null, null);
    }

    /**
     * Converts each byte into two uppercase hex digits, putting the separator between pairs but
     * not before the first one.
     */
    private String bytesToHexString(byte[] bytes, String separator, boolean addHexPrefix) {
        StringBuilder digitalString = new StringBuilder();
        if (addHexPrefix)
            digitalString.append("0x");

        if (bytes != null && bytes.length > 0) {
            char[] buffer = new char[2];
            for (int i = 0; i < bytes.length; i++) {
                // The byte is sign-extended to an int before the shift, and masking with 0x0F
                // keeps only its high nibble; for example, 0xA1 gives 0xA, which becomes 'A'.
                buffer[0] = Character.toUpperCase(Character.forDigit((bytes[i] >>> 4) & 0x0F, 16));
                buffer[1] = Character.toUpperCase(Character.forDigit(bytes[i] & 0x0F, 16));

                if (i > 0 && separator != null) //分隔符号
                    digitalString.append(separator);

                digitalString.append(buffer);
            }
        }

        return digitalString.toString(); //大写
    }

    //将文本转换成NdefRecord格式的方法：
    //建立NDEF文本数据：
    private NdefRecord createNdefRecord(String text) {
        NdefRecord record = null;
        if (text != null) {
            byte[] langBytes = Locale.CHINA.getLanguage().getBytes(Charset.forName("US-ASCII"));
            byte[] textBytes = text.getBytes(Charset.forName("UTF-8"));

            int utf16 = 0;
            // The UTF-16 bit is left clear, so the status byte is just the language length. For
            // "zh" and text "A" the payload is four bytes: 2, 'z', 'h', 'A'. readData skips 1+2
            // bytes to recover "A".
            char status = (char) (utf16 + langBytes.length);

            byte[] data = new byte[1 + langBytes.length + textBytes.length];
            data[0] = (byte) status;
            System.arraycopy(langBytes, 0, data, 1, langBytes.length);
            System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);

            record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], data);
        } else {
            // An empty type and payload produce a record carrying no text at all.
            record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, new byte[0], new byte[0], new byte[0]);
        }

        return record;
    }
}
