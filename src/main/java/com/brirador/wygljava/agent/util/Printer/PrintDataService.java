/*
 * Wraps one RFCOMM connection to a Bluetooth receipt printer at a fixed address. Every send path
 * goes through write, which connects lazily on first use and drops the connection on any I/O
 * error, so the next write tries to connect again. Text is sent GBK-encoded with a trailing
 * newline, commands and images as raw bytes. The static helpers pad two or three columns into a
 * 32-byte line, measuring text in GBK bytes.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 蓝牙小票打印机（ESC/POS）：按地址连接，发送文字、指令和图片
 */
public class PrintDataService {
    public static final byte[] RESET = {0x1b, 0x40};
    public static final byte[] ALIGN_LEFT = {0x1b, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {0x1b, 0x61, 0x01};
    public static final byte[] DOUBLE_HEIGHT_WIDTH = {0x1d, 0x21, 0x11};

    /**
     * Standard Serial Port Profile UUID, used to open the RFCOMM socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    //一行的字节数（58mm 纸）
    private static final int LINE_BYTE_SIZE = 32;

    private final String deviceAddress;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    public PrintDataService(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * 连接打印机，成功返回 true
     */
    public boolean connect() {
        // An open stream means already connected, which lets write call connect before every send.
        if (outputStream != null) return true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || TextUtils.isEmpty(deviceAddress) || !BluetoothAdapter.checkBluetoothAddress(deviceAddress))
            return false;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            outputStream = socket.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            // Clearing socket and stream after a failure lets a later call start over from
            // scratch.
            disconnect();
            return false;
        }
    }

    public void disconnect() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        // Fields are cleared even if close threw, so the object always returns to the unconnected
        // state.
        socket = null;
        outputStream = null;
    }

    /**
     * 发送一行文字，未连接或发送失败返回 false
     */
    public boolean send(String text) {
        return write(((text == null ? "" : text) + "\n").getBytes(Charset.forName("GBK")));
    }

    public boolean selectCommand(byte[] command) {
        return write(command);
    }

    public boolean sendpic(byte[] data) {
        return write(data);
    }

    private boolean write(byte[] data) {
        if (!connect()) return false;
        try {
            outputStream.write(data);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            disconnect();
            return false;
        }
    }

    /**
     * 两列：左对齐、右对齐
     */
    public static String printTwoData(String left, String right) {
        int space = LINE_BYTE_SIZE - bytes(left) - bytes(right);
        // At least one space is kept, so items of 20 and 14 bytes (space -2) still print apart and
        // overflow the line.
        return left + spaces(Math.max(space, 1)) + right;
    }

    /**
     * 三列：左、中、右
     */
    public static String printThreeData(String left, String middle, String right) {
        // Half the line goes to left plus the first half of middle, the other half to the rest of
        // middle plus right; left 4, middle 5 and right 4 bytes give 16-4-2 = 10 and 16-3-4 = 9
        // spaces, totalling 32.
        int leftPart = LINE_BYTE_SIZE / 2 - bytes(left) - bytes(middle) / 2;
        int rightPart = LINE_BYTE_SIZE / 2 - (bytes(middle) - bytes(middle) / 2) - bytes(right);
        return left + spaces(Math.max(leftPart, 1)) + middle + spaces(Math.max(rightPart, 1)) + right;
    }

    private static int bytes(String text) {
        return WoyouBytesUtils.getBytesLength(text);
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(' ');
        return sb.toString();
    }
}
