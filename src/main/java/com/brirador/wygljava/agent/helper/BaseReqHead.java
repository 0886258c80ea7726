/*
 * Builds the common header sent with a request. The caller supplies the command code, and the
 * constructor fills the identifiers and the version from local state.
 */
package com.brirador.wygljava.agent.helper;

import android.text.TextUtils;

import com.brirador.delegate.globle.SubDbManager;
import com.brirador.wygljava.agent.util.Utils;

public class BaseReqHead {
    public String NWRandom;
    public String NWGUID;
    public String NWExID;
    public String NWCode;
    public String NWVersion;
    public String ModuleID;
    public String SubDBConfigID;

    public BaseReqHead(String nwCode) {
        this.NWGUID = System.currentTimeMillis() + "";
        this.NWExID = LocalStoreSingleton.getInstance().getExtID();
        // The most recent sub-database from SubDbManager takes priority. The locally stored config
        // ID is used only when that value is empty or null.
        String sbid = SubDbManager.getInstance().getLastSubDb();
        if(TextUtils.isEmpty(sbid)){
            this.SubDBConfigID = LocalStoreSingleton.getInstance().getSubDBConfigID() + "";
        }else{
            this.SubDBConfigID = sbid;
        }
        this.NWCode = nwCode;
        this.NWVersion = "1";
        this.NWRandom = Utils.getUUID();
    }
}
