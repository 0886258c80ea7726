// Stand-in for com.landicorp.android.eptapi.device.Printer (Landi POS terminal SDK, vendor jar, not served):
// the terminal's printer. A Progress runs its own doPrint and then its added Steps against the printer and
// ends with onFinish(ERROR_NONE). What is printed is kept, in order, and a test reads it with printed().
package com.landicorp.android.eptapi.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Printer {

    public static final int ERROR_NONE = 0;

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public interface Step {
        void doPrint(Printer printer) throws Exception;
    }

    /** A print job: doPrint, then the added steps, on start(). */
    public abstract static class Progress implements Step {
        private final List<Step> steps = new ArrayList<>();

        public void addStep(Step step) {
            steps.add(step);
        }

        public void start() {
            try {
                doPrint(INSTANCE);
                for (Step step : steps) step.doPrint(INSTANCE);
            } catch (Exception e) {
                onCrash();
                return;
            }
            onFinish(ERROR_NONE);
        }

        public abstract void onFinish(int error);

        public abstract void onCrash();
    }

    public static class Format {
        public static final String ASC_SC1x1 = "ASC_SC1x1";
        public static final String ASC_DOT24x12 = "ASC_DOT24x12";
        public static final String HZ_SC1x1 = "HZ_SC1x1";
        public static final String HZ_DOT24x24 = "HZ_DOT24x24";

        /** Character scale and font size; the paper record keeps text only. */
        public void setAscScale(String scale) {
        }

        public void setAscSize(String size) {
        }

        public void setHzScale(String scale) {
        }

        public void setHzSize(String size) {
        }
    }

    private static final Printer INSTANCE = new Printer();
    private static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    public static Printer getInstance() {
        return INSTANCE;
    }

    /** What was printed so far, in order: text as given, an image as "[image N bytes]". */
    public static List<String> printed() {
        return PRINTED;
    }

    public int getStatus() {
        return ERROR_NONE;
    }

    public void setAutoTrunc(boolean autoTrunc) {
    }

    public void setFormat(Format format) {
    }

    public void printText(String text) {
        PRINTED.add(text);
    }

    public void printText(Alignment alignment, String text) {
        PRINTED.add(text);
    }

    public void printMid(String text) {
        PRINTED.add(text);
    }

    public void printImageNew(Alignment alignment, byte[] image) {
        PRINTED.add("[image " + image.length + " bytes]");
    }
}
