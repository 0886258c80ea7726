/*
 * Thin static wrapper around the device SDK's printer. startPrint queues the given steps into a
 * Progress and starts it, and the device service is logged out when printing finishes or crashes.
 * getTwo delegates line layout to PrinterTemplate.
 */
package com.brirador.wygljava.agent.util.Printer;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.Printer;

import java.util.List;

/**
 * 通联（联迪）POS 打印机：状态、按步骤打印、两列排版
 */
public class TongLianPrinter {

    /**
     * 0 为正常
     */
    public static int getPrinterStatus() {
        return Printer.getInstance().getStatus();
    }

    /**
     * 依次执行打印步骤，结束后退出设备服务
     */
    public static void startPrint(List<Printer.Step> stepList) {
        // doPrint does nothing, so output comes only from the added steps; onFinish does not
        // examine its error code.
        Printer.Progress progress = new Printer.Progress() {
            @Override
            public void doPrint(Printer printer) throws Exception {
            }

            @Override
            public void onFinish(int error) {
                DeviceService.logout();
            }

            @Override
            public void onCrash() {
                DeviceService.logout();
            }
        };
        for (Printer.Step step : stepList) {
            progress.addStep(step);
        }
        progress.start();
    }

    /**
     * 一行 32 列：左右两项
     */
    public static String getTwo(String item1, String item2) {
        return PrinterTemplate.getTwo(item1, item2);
    }
}
