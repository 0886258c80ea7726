// Stand-in for cn.cebbank.national.android.sdk.printer.IPrintResult (CEB bank POS SDK, vendor, not served).
package cn.cebbank.national.android.sdk.printer;

public interface IPrintResult {

    void onSuccess();

    void onFail(int code, String msg);
}
