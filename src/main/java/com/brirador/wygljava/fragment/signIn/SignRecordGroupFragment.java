/*
 * Team attendance for today: lists each colleague's name, department and check-in count, and opens
 * that colleague's detail screen on tap. onCreateView fixes selectTime, builds the adapter over
 * lstUser and sends the request, and onHttpSuccess refills lstUser from the reply. The same
 * selectTime is used for the request and for every detail screen opened.
 */
package com.brirador.wygljava.fragment.signIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.signIn.SignRecordGroupCountUserCheckInfoActivity;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.data.entity.signIn.CheckRecordGroupCountUserCheckInfoE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队考勤：当天每位同事的班次与打卡次数，点开看该同事当天的打卡详情
 */
public class SignRecordGroupFragment extends BaseFragment {
    private final List<CheckRecordGroupCountUserCheckInfoE> lstUser = new ArrayList<>();
    private ArrayAdapter<CheckRecordGroupCountUserCheckInfoE> adapter;
    /**
     * Set once in onCreateView, so a screen left open past midnight keeps querying and showing the
     * earlier day.
     */
    private String selectTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_record_group, container, false);
        selectTime = DataUtils.getNowToFormatShort();
        ((TextView) view.findViewById(R.id.txvSelectTime)).setText(selectTime);
        ListView lsvUser = (ListView) view.findViewById(R.id.lsvUser);
        adapter = new ArrayAdapter<CheckRecordGroupCountUserCheckInfoE>(getActivity(), android.R.layout.simple_list_item_1, lstUser) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates simple_list_item_1, whose root is a TextView, so the
                // cast holds; its text is then overwritten.
                TextView view = (TextView) super.getView(position, convertView, parent);
                CheckRecordGroupCountUserCheckInfoE item = getItem(position);
                // A null record list counts as zero; e.g. three records give "Name  Dept  打卡3次".
                int count = item.ClockRecordList == null ? 0 : item.ClockRecordList.size();
                view.setText(item.UserName + "  " + item.DepartmentName + "  打卡" + count + "次");
                return view;
            }
        };
        lsvUser.setAdapter(adapter);
        lsvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), SignRecordGroupCountUserCheckInfoActivity.class);
                // Position indexes lstUser directly, which holds because no header is added to
                // this ListView.
                intent.putExtra("UserID", lstUser.get(position).UserID);
                intent.putExtra("SelectTime", selectTime);
                intent.putExtra("HeadPhotoInstance", new ColorHeadPhotoUtils());
                startActivity(intent);
            }
        });
        runRunnableGetGroup();
        return view;
    }

    private void runRunnableGetGroup() {
        showLoadingMessage();
        BaseRequestBean<B_SignIn> request = new BaseRequestBean<>();
        request.t = new B_SignIn();
        request.Data = request.t.getGroupCheckOfDay(selectTime);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String apiName) {
        super.onHttpSuccess(data, apiName);
        if ("HR_getGroupCheckOfDay".equals(apiName)) {
            // Cleared before the null check, so a reply without Record empties the list rather
            // than keeping old rows.
            lstUser.clear();
            if (data.Record != null) {
                // Record is written back to JSON text and parsed as a list of
                // CheckRecordGroupCountUserCheckInfoE.
                lstUser.addAll(JSON.parseArray(JSON.toJSONString(data.Record), CheckRecordGroupCountUserCheckInfoE.class));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
