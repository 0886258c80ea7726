// Stand-in device for the Sunmi built-in printer service (not served): keeps what was printed, in order, for
// printed() - text as given, a column row as its cells joined by a space, a fed line as an empty line and raw
// printer data as "[raw N bytes]" - and answers each call with onRunResult(true).
package woyou.aidlservice.jiuiv5;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInWoyouService extends IWoyouService.Stub {

    private static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> printed() {
        return PRINTED;
    }

    private static void done(ICallback callback) throws RemoteException {
        if (callback != null) callback.onRunResult(true);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) throws RemoteException {
        done(callback);
    }

    @Override
    public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
        done(callback);
    }

    @Override
    public void printText(String text, ICallback callback) throws RemoteException {
        PRINTED.add(text);
        done(callback);
    }

    @Override
    public void printTextWithFont(String text, String typeface, float fontSize, ICallback callback) throws RemoteException {
        PRINTED.add(text);
        done(callback);
    }

    @Override
    public void printColumnsText(String[] colsText, int[] colsWidth, int[] colsAlign, ICallback callback) throws RemoteException {
        PRINTED.add(TextUtils.join(" ", colsText));
        done(callback);
    }

    @Override
    public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
        PRINTED.add("[raw " + data.length + " bytes]");
        done(callback);
    }

    @Override
    public void lineWrap(int lines, ICallback callback) throws RemoteException {
        for (int i = 0; i < lines; i++) PRINTED.add("");
        done(callback);
    }
}
