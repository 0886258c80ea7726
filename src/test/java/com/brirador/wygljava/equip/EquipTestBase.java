package com.brirador.wygljava.equip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brirador.testing.ServerTestBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.function.BooleanSupplier;

/**
 * Equipment area tests: the stand-in server on 127.0.0.1, signed in as admin (1001) in 阳光花园 (101).
 */
public abstract class EquipTestBase extends ServerTestBase {
    protected Context context;

    @Override
    protected void connect() throws Exception {
        context = app;
        super.connect();
        LocalStoreSingleton.getInstance().storeUserName("张伟", "13800000001");
        LocalStoreSingleton.getInstance().getUserId(); // as after log-in: the store holds the user
    }

    protected static void await(BooleanSupplier condition) {
        await(15000, condition);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
