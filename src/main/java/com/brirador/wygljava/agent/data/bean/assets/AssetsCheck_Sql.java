/*
 * Keeps one class-wide instance reference, which destroyInstance sets back to null while holding
 * the class lock.
 */
package com.brirador.wygljava.agent.data.bean.assets;

/**
 * 资产盘点本地库的单例；注销/切换账号时由 GlobalApplication 释放
 */
public class AssetsCheck_Sql {
    private static AssetsCheck_Sql mInstance = null;

    public synchronized static void destroyInstance() {
        mInstance = null;
    }
}
