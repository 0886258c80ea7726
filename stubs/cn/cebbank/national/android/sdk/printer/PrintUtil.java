// Stand-in for cn.cebbank.national.android.sdk.printer.PrintUtil (CEB bank POS SDK, vendor, not served): the
// terminal's printer. Each job (the PrintJsonData JSON) is kept in order for printed(), then onSuccess.
package cn.cebbank.national.android.sdk.printer;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintUtil {

    private static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    public static void printData(Application application, String printDataJson, IPrintResult result) {
        PRINTED.add(printDataJson);
        if (result != null) result.onSuccess();
    }

    public static List<String> printed() {
        return PRINTED;
    }
}
