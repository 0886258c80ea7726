/*
 * Shows the inspection, rectification and review steps of one locally stored rectification order
 * as a plain text list. onCreateView inflates the layout and then calls initData. initData reads
 * the order ID from the host activity's intent, loads the order through load, and hands it to
 * HxQualityProcessRows.of to build the rows.
 */
package com.brirador.wygljava.fragment.QualtyRevise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

/**
 * 质检整改->流程：检查、整改、复查三步（取自本地整改单）
 */
public class HxQualityReviseProcessFragment extends android.support.v4.app.Fragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_hx_fragment_process, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        initData();
        return view;
    }

    public void initData() {
        // Guards calls made before onCreateView has found the list.
        if (listView == null) return;
        // A missing "ID" extra yields -1, which is passed to the query as is.
        HX_B_QualityReviseAndReview item = load(getActivity().getIntent().getIntExtra("ID", -1));
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                HxQualityProcessRows.of(item)));
    }

    /** 本地整改单 */
    protected HX_B_QualityReviseAndReview load(int id) {
        return Hx_B_QualityPlanRevise_Sql.getInstance(getActivity()).GetRevisePlanByQueryID(id, new ReturnCodeE());
    }
}
