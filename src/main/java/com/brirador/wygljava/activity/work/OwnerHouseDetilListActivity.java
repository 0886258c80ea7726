/*
 * Shows a plain-text list of an owner's houses or parking spaces taken from the
 * BOwnerInfoOtherQuery extra. The Type extra chooses both the title and which entries pass. Types
 * 0 and 1 split HouseList by ResKind, while type 2 lists all of ParkingSpaceList.
 */
package com.brirador.wygljava.activity.work;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主的房屋（Type 0）、车位（Type 1）或产权车位（Type 2）列表
 */
public class OwnerHouseDetilListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_work_owner_house_list);

        int type = getIntent().getIntExtra("Type", 0);
        BOwnerInfoOtherQuery info = (BOwnerInfoOtherQuery) getIntent().getSerializableExtra("BOwnerInfoOtherQuery");

        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        // Any Type other than 0 or 1 gets the type 2 title.
        titleBar.setCenterTitle(type == 0 ? "房屋" : type == 1 ? "车位" : "产权车位");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        List<String> names = new ArrayList<>();
        // Without the extra, the list is simply empty.
        if (info != null) {
            List<BOwnerInfoOtherQuery.HouseE> source = type == 2 ? info.ParkingSpaceList : info.HouseList;
            for (BOwnerInfoOtherQuery.HouseE house : source) {
                // ResKind "9" or "13" counts as parking; any other value, null included, counts as
                // a house.
                boolean isParking = "9".equals(house.ResKind) || "13".equals(house.ResKind);
                // Type 0 keeps houses, type 1 keeps parking and type 2 keeps everything; for
                // example, ResKind "9" under type 0 gives isParking true against false, so it is
                // skipped.
                if (type == 2 || isParking == (type == 1)) {
                    names.add(ChargeBaseActivity.getHouseNameFormatStr(house.HouseName));
                }
            }
        }
        ListView lsvHouse = (ListView) findViewById(R.id.lsvHouse);
        lsvHouse.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
