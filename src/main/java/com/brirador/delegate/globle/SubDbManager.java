/*
 * Lazily created singleton that reads the last saved sub-database ID from LocalManager and keeps
 * no state of its own.
 */
package com.brirador.delegate.globle;

/**
 * 子库（SubDBConfigID）：返回最近保存的子库，未保存时为空
 */
public class SubDbManager {
    private static volatile SubDbManager mInstance;

    private SubDbManager() {
    }

    /**
     * Double-checked locking: the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static SubDbManager getInstance() {
        if (mInstance == null) {
            synchronized (SubDbManager.class) {
                if (mInstance == null) {
                    mInstance = new SubDbManager();
                }
            }
        }
        return mInstance;
    }

    public String getLastSubDb() {
        return LocalManager.getInstance().getSubDb();
    }
}
