package com.brirador.wygljava.house;

import com.brirador.testing.ScreenTestBase;

/**
 * The inspection screens against the stand-in server on 127.0.0.1: the app's own server setting
 * points at it and the user admin (1001) is logged in, so the check-house SSO log-in succeeds.
 */
public abstract class HouseTestBase extends ScreenTestBase {

    @Override
    protected void connect() {
        useServerSetting();
        logIn();
    }
}
