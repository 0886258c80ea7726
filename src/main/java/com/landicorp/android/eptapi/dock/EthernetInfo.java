/*
 * Holds an Ethernet configuration as an int mode plus fixed 40-byte address buffers, with
 * getDeclaredMemberNames listing the members for the CStruct base. Setters convert a string to
 * bytes and pass them with the field's buffer to setBytes. Getters trim non-printable bytes from
 * both ends with trimData before converting back, so padding around a value is dropped.
 */
package com.landicorp.android.eptapi.dock;

import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.CStruct;

import java.util.Arrays;

public class EthernetInfo extends CStruct {
	/**
	 * Every address buffer is allocated with this many bytes.
	 */
	private static final int LEN = 40;
	int mode;
	byte[] ip = new byte[LEN];
	byte[] netmask = new byte[LEN];
	byte[] gateway = new byte[LEN];
	byte[] dns1 = new byte[LEN];
	byte[] dns2 = new byte[LEN];
	byte[] dns3 = new byte[LEN];
	byte[] innerIp = new byte[LEN];

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getIp() {
		return BytesUtil.fromBytes(trimData(ip));
	}

	public void setIp(String ip) {
		setBytes(this.ip, BytesUtil.toBytes(ip));
	}

	public String getNetmask() {
		return BytesUtil.fromBytes(trimData(netmask));
	}

	public void setNetmask(String netmask) {
		setBytes(this.netmask, BytesUtil.toBytes(netmask));
	}

	public String getGateway() {
		return BytesUtil.fromBytes(trimData(gateway));
	}

	public void setGateway(String gateway) {
		setBytes(this.gateway, BytesUtil.toBytes(gateway));
	}

	public String getDns1() {
		return BytesUtil.fromBytes(trimData(dns1));
	}

	public void setDns1(String dns1) {
		setBytes(this.dns1, BytesUtil.toBytes(dns1));
	}

	public String getDns2() {
		return BytesUtil.fromBytes(trimData(dns2));
	}

	public void setDns2(String dns2) {
		setBytes(this.dns2, BytesUtil.toBytes(dns2));
	}

	public String getDns3() {
		return BytesUtil.fromBytes(trimData(dns3));
	}

	public void setDns3(String dns3) {
		setBytes(this.dns3, BytesUtil.toBytes(dns3));
	}

	public String getInnerIp() {
		return BytesUtil.fromBytes(trimData(innerIp));
	}

	public void setInnerIp(String innerIp) {
		setBytes(this.innerIp, BytesUtil.toBytes(innerIp));
	}

	/**
	 * Returns the slice from the first to the last printable ASCII byte and keeps any bytes in
	 * between. For example, {0,'1','.',0,'2',0} gives start 1, end 5 and {'1','.',0,'2'}. Null or
	 * empty input comes back unchanged.
	 */
	private static byte[] trimData(byte[] data) {
		if (data == null || data.length == 0) {
			return data;
		}
		int start = 0;
		for (int i = 0; i < data.length; i++) {
			if (isVisibleCharacter(data[i])) {
				start = i;
				break;
			}
			// Reached only when no byte was printable, so the buffer is all padding and an empty
			// array is returned.
			if (i == data.length - 1) {
				start = -1;
			}
		}
		if (start == -1) {
			return new byte[0];
		}
		int end = 0;
		for (int i = data.length - 1; i >= 0; i--) {
			if (isVisibleCharacter(data[i])) {
				end = i;
				break;
			}
		}
		// copyOfRange excludes its end index, so this steps past the last printable byte.
		end++;
		data = Arrays.copyOfRange(data, start, end);
		return data;
	}

	/**
	 * Printable ASCII runs from 0x20 to 0x7e. Bytes are signed, so values of 0x80 and above are
	 * negative and count as not visible.
	 */
	private static boolean isVisibleCharacter(byte b) {
		return !(b < 0x20 || b > 0x7e);
	}

	@Override
	protected String[] getDeclaredMemberNames() {
		// Lists the members in declaration order, mode first, using the field names above.
		return new String[] { "mode", "ip", "netmask", "gateway", "dns1", "dns2", "dns3", "innerIp" };
	}
}
