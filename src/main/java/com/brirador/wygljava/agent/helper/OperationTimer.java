/*
 * Counts down user inactivity through one shared instance: registerActivity sets a listener and a
 * delay in milliseconds, resetTimer restarts the countdown, and a runnable posted each second
 * subtracts 1000 until zero, then calls onOperationTimeOut.
 */
package com.brirador.wygljava.agent.helper;

import android.os.Handler;

public class OperationTimer {
    private static OperationTimer instance;

    private final Handler handler = new Handler();
    private OnActionListener listener;

    /**
     * A 3000 ms delay ticks to 2000, 1000 and 0, so the timeout fires about three seconds after
     * the last reset; a delay of zero or less stops the ticks.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (timeDelay <= 0) {
                return;
            }

            timer -= 1000;
            if (timer <= 0) {
                handler.removeCallbacks(this);

                if (listener != null) {
                    listener.onOperationTimeOut();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private long timeDelay;
    private long timer;
    public static OperationTimer getInstance() {
        if (instance == null) {
            instance = new OperationTimer();
        }

        return instance;
    }

    public void registerActivity(OnActionListener listener, long timeDelay) {
        this.listener = listener;
        this.timeDelay = timeDelay;

        resetTimer();
    }

     public void resetTimer() {
        timer = timeDelay;

        // Removing first keeps a single countdown chain however often resets come.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    public interface OnActionListener {
        public void onOperationTimeOut();
    }
}
