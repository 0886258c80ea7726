// Stand-in for cn.cebbank.national.android.sdk.printer.PrintJsonData (CEB bank POS SDK, vendor, not served):
// a print job as the SDK takes it in JSON - copies and the list of lines.
package cn.cebbank.national.android.sdk.printer;

import java.util.List;

public class PrintJsonData {

    private int printNum;
    private List printData;

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public void setPrintData(List printData) {
        this.printData = printData;
    }
}
