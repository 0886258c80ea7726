/*
 * Fills in the material application screen for order 9001 (status 20) field by field, submits it,
 * then checks what the server stored. Each picker field is answered through pick, which asserts
 * the picker class and returns the chosen object. The two list choices are tapped in dialogs only
 * after the dictionary reply has arrived. The stored receipt is found by its serviceId of 9001.
 */
package com.brirador.order.material;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.work_order.material.WOMaterialDetailBean;
import com.brirador.delegate.bean.work_order.material.WOWarehouseBean;
import com.brirador.order.R;
import com.brirador.order.WOTestBase;
import com.brirador.order.ui.WOAddMaterialReceiveActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Kotlin screen: in the build once the module's .kt files are compiled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOAddMaterialReceiveActivityTest extends WOTestBase {

    /** Applies for materials of a warehouse for the order; the server then holds the receipt with its lines. */
    @Test
    public void appliesForMaterials() {
        Intent intent = new Intent(app, WOAddMaterialReceiveActivity.class);
        intent.putExtra("extra_work_order", order(20));
        WOAddMaterialReceiveActivity screen = start(WOAddMaterialReceiveActivity.class, intent);

        // Opens the date dialog; its positive button then keeps the date the dialog shows.
        click(screen.findViewById(R.id.tvOutStockTime));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(screen.findViewById(R.id.tvWareHouse));
        pick(screen, "com.brirador.order.ui.WOSelectWareHouseActivity",
                new Intent().putExtra("result", new WOWarehouseBean("工程部", 1, "王芳", "CK001", "阳光花园主仓")));
        DepartmentBean department = new DepartmentBean();
        department.organizationId = 12;
        department.organizationName = "工程部";
        // The same department object answers both the department picker and the cost department
        // picker.
        click(screen.findViewById(R.id.tvDepartment));
        pick(screen, "com.brirador.delegate.ui.SelectDepartmentActivity", new Intent().putExtra("extra_result", department));
        click(screen.findViewById(R.id.tvCostDepartment));
        pick(screen, "com.brirador.delegate.ui.SelectDepartmentActivity", new Intent().putExtra("extra_result", department));
        // the choices come with the dictionary reply: wait for it before tapping
        await(() -> !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(screen, "mDictionaryResultList")).isEmpty());
        click(screen.findViewById(R.id.tvBusinessType));
        tapDialog("维修领料");
        // The usage choice is tapped in its own dialog, just like the business type above.
        click(screen.findViewById(R.id.tvUsage));
        tapDialog("内部使用");
        ((EditText) screen.findViewById(R.id.etRemark)).setText("更换水龙头");
        click(screen.findViewById(R.id.tvMaterialAdd));
        ArrayList<WOMaterialDetailBean> materials = new ArrayList<>();
        // The asserted money of 70.0 equals the 35.00 in this line times its final 2.
        materials.add(new WOMaterialDetailBean("20", "", "", "水暖", "", 301, "", "WL001", "水龙头", "35.00", "DN15", "个", 2));
        // The material list comes back under "result", the same key the warehouse picker uses.
        pick(screen, "com.brirador.order.ui.WOAddMaterialActivity", new Intent().putExtra("result", materials));
        click(screen.findViewById(R.id.tvSubmit));
        // Waiting for the screen to finish makes sure the submit reply has arrived before the
        // store is read.
        await(screen::isFinishing);

        List<JsonObject> held = server.store.find("woMaterialApplies", r -> Store.eq(r, "serviceId", 9001));
        // Exactly one receipt may exist for the order, so a second submit would fail here.
        assertEquals(1, held.size());
        assertEquals(70.0, held.get(0).get("money").getAsDouble(), 0.001);
        // The receipt's lines are stored inside it as the materialDetail array, and the first line
        // carries the material's name.
        assertEquals("水龙头", Store.str(held.get(0).getAsJsonArray("materialDetail").get(0).getAsJsonObject(), "materialName"));
    }
}
