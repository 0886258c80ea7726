/*
 * Seeds receipt 7001 for order 9001 directly into the store, opens the receipt list through the
 * "material" action, and deletes the receipt with its delete text and the confirm dialog. The test
 * passes once the form number leaves the screen and the store holds no receipts.
 */
package com.brirador.order.material;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirador.order.WOTestBase;
import com.brirador.order.ui.WOMaterialReceiveListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Kotlin screen: in the build once the module's .kt files are compiled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOMaterialReceiveListActivityTest extends WOTestBase {

    /** Lists the order's material receipts; a receipt not yet out of stock can be deleted. */
    @Test
    public void listsAndDeletesAReceipt() {
        JsonObject apply = JsonParser.parseString("{\"id\":7001,\"serviceId\":9001,\"formNo\":\"LL20220301001\",\"formStatus\":1,"
                + "\"storeHouseId\":1,\"storeHouseName\":\"阳光花园主仓\",\"money\":70.0,\"materialDetail\":[]}").getAsJsonObject();
        // The receipt is inserted before the screen starts, so the first load already lists it.
        server.store.insert("woMaterialApplies", "id", apply);
        WOMaterialReceiveListActivity screen = startAction(WOMaterialReceiveListActivity.class, "material", order(20));
        await(() -> findText(screen.getWindow().getDecorView(), "LL20220301001") != null);

        tap(screen, "删除");
        tapDialog("确定");
        // The row disappears only after the screen reloads or updates following the delete reply,
        // so this waits rather than checking at once.
        await(() -> findText(screen.getWindow().getDecorView(), "LL20220301001") == null);
        // The predicate accepts every row, so any other receipt left in the store would also fail
        // this check.
        assertTrue(server.store.find("woMaterialApplies", r -> true).isEmpty());
    }
}
