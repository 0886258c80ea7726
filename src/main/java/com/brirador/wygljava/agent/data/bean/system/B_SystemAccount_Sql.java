/*
 * Holds a static instance slot whose synchronized destroyInstance clears it under the class lock.
 */
package com.brirador.wygljava.agent.data.bean.system;

/**
 * 本地账号库的单例；GlobalApplication 重建数据库单例时释放
 */
public class B_SystemAccount_Sql {
    private static B_SystemAccount_Sql mInstance = null;

    public synchronized static void destroyInstance() {
        mInstance = null;
    }
}
