// Stand-in for com.landicorp.android.eptapi.utils.CStruct (Landi POS terminal SDK, not served): base of the
// SDK's fixed-size C structures; each names its members in order.
package com.landicorp.android.eptapi.utils;

public abstract class CStruct {

    protected abstract String[] getDeclaredMemberNames();

    /** Copies src into the fixed buffer dst, cut to its size, and zero-fills the rest. */
    protected void setBytes(byte[] dst, byte[] src) {
        int n = src == null ? 0 : Math.min(dst.length, src.length);
        if (n > 0) System.arraycopy(src, 0, dst, 0, n);
        for (int i = n; i < dst.length; i++) dst[i] = 0;
    }
}
