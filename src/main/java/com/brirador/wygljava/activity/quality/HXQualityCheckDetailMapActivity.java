/*
 * Shows the check points passed in the intent extra Points as plain text rows in a simple list
 * view; it draws no map. Each row joins the tag, point name and check state, followed by the
 * coordinates or a no-location marker.
 */
package com.brirador.wygljava.activity.quality;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailMapPointE;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查轨迹：按定位时间顺序列出已检查的点（序号、检查点、结果、坐标）
 */
public class HXQualityCheckDetailMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_check_detail_map);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the extra is missing, the row list stays empty and the screen shows an empty list
        // instead of failing.
        ArrayList<HxCheckDetailMapPointE> points = (ArrayList<HxCheckDetailMapPointE>) getIntent().getSerializableExtra("Points");
        List<String> rows = new ArrayList<>();
        if (points != null) {
            for (HxCheckDetailMapPointE p : points) {
                // Latitude and longitude both equal to 0 count as no fix; for example tag 3, point
                // Gate and state OK at 0,0 give "3. Gate  OK  (无定位)", while 31.2,121.5 give "3.
                // Gate  OK  (31.2,121.5)".
                rows.add(p.Tag + ". " + p.PointName + "  " + p.CheckStateStr
                        + (p.PointLat == 0 && p.PointLng == 0 ? "  (无定位)" : "  (" + p.PointLat + "," + p.PointLng + ")"));
            }
        }
        ((ListView) findViewById(R.id.listview)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
