/*
 * Acts as a relay screen with no layout for picking one colleague: it clears the static result
 * fields, opens StructureListActivity, and reads the choice from those fields once that screen
 * returns. isUserSelect is set on create and cleared when a result arrives. The screen always
 * finishes after that result. It returns the four values with RESULT_OK only when the answer had
 * result code 1 and a non-zero user ID.
 */
package com.brirador.wygljava.activity.task;

import android.content.Intent;
import android.os.Bundle;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.colleague.StructureListActivity;

/**
 * 人员选择：打开组织架构选一个同事。选中的同事由同事页面写入下面的静态字段，
 * 本页以 RESULT_OK 返回 UserID、UserName、DepartmentID、DepartmentName
 */
public class TaskUserSelect extends BaseActivity {
    /**
     * 同事页面处于选人模式（而非通讯录）
     */
    public static boolean isUserSelect = false;
    /**
     * Stays 0 when nothing was picked, and the result check treats 0 as no selection.
     */
    public static int UserIDsel;
    public static String UserNamesel;
    public static String DepartmentIDsel;
    public static String DepartmentNamesel;

    private static final int SELECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the extra is missing.
        isUserSelect = getIntent().getBooleanExtra("isUserSelect", true);
        // A recreated activity skips this block, so it neither clears the fields nor opens a
        // second picker.
        if (savedInstanceState == null) {
            UserIDsel = 0;
            UserNamesel = null;
            DepartmentIDsel = null;
            DepartmentNamesel = null;
            startActivityForResult(new Intent(this, StructureListActivity.class), SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isUserSelect = false;
        // Result code 1, not RESULT_OK (-1), is what counts as a pick here.
        if (requestCode == SELECT && resultCode == 1 && UserIDsel != 0) {
            Intent intent = new Intent();
            intent.putExtra("UserID", UserIDsel);
            intent.putExtra("UserName", UserNamesel);
            intent.putExtra("DepartmentID", DepartmentIDsel);
            intent.putExtra("DepartmentName", DepartmentNamesel);
            setResult(RESULT_OK, intent);
        }
        // Finishes on any result. Backing out of the picker also closes this screen, with the
        // default RESULT_CANCELED and no data.
        finish();
    }
}
