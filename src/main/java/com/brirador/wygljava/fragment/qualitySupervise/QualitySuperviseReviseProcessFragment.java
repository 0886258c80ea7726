/*
 * Shows the follow-up steps of a supervision revise plan as a numbered timeline with photos per
 * step. The plan ID from the activity intent is sent through mHttpTask; the answer with request
 * code 617111 is parsed with fastjson into lstProcess, which bindData tags with photo file kinds
 * before the list is refreshed. lstProcess is one list shared by the fragment and FollowAdapter,
 * filled in place so a notify redraws it. Each row reads its cached photo names from bPhotoDB and
 * can trigger a download through the shared FileTask, whose callback only redraws the list.
 * initData runs on creation and again on every hidden change, each time re-sending the request.
 */
package com.brirador.wygljava.fragment.qualitySupervise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityReviseProcess;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 质检整改->流程
 *
 */
public class QualitySuperviseReviseProcessFragment extends BaseFragment {

    private PullToRefreshListView lsvFollow;

    private int ID;

    private FollowAdapter adp;

    private B_Photo_Sql bPhotoDB; //图片

    private FileTask fileTask;

    /**
     * Assigned once in initView and afterwards only cleared and refilled, so every adapter built
     * in initData keeps seeing the current data.
     */
    private List<Hx_B_QualityReviseProcess> lstProcess;

    /************** 初始化方法********************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_hx_fragment_revise_process, container, false);
        // Created before initData because row drawing and download clicks query this helper.
        bPhotoDB = new B_Photo_Sql(getActivity());//图片
        initView(view);
        // Needs the list view, the empty list and the ID set up by initView.
        initData();
        return view;
    }

    private void initView(View view) {
        lsvFollow = view.findViewById(R.id.lsvFollow);
        ID = getActivity().getIntent().getIntExtra("ID", -1);
        lstProcess = new ArrayList<>();
    }

    public void initData() {
        // A fresh adapter wraps the same shared list on each call.
        adp = new FollowAdapter(lstProcess);
        lsvFollow.setAdapter(adp);
        // The callback adds no names itself; redrawing makes each getView call read the photo
        // names from bPhotoDB again.
        fileTask = new FileTask(getActivity(), mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> fileNames) {
                if (fileNames.size() == 0) {
                    toastShow("数据为空", 0);
                }
                adp.notifyDataSetChanged();
            }
        }, null);
        runRunnableGetReviseProcess();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each show or hide rebuilds the adapter and FileTask and requests the steps again.
        initData();
    }

    /**
     * 获取督导整改计划跟进记录列表
     */
    private void runRunnableGetReviseProcess() {
        // The request object is both the bean's t and the source of its Data, built from the plan
        // ID; the answer is handled in onHttpSuccess.
        BaseRequestBean<Hx_B_QualityReviseProcess> bean = new BaseRequestBean<>();
        Hx_B_QualityReviseProcess request = new Hx_B_QualityReviseProcess();
        bean.t = request;
        bean.Data = request.getSuperviseProcess(ID);
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);

        // Only this request code is handled; other codes fall through after the base class has
        // processed them.
        if ("617111".equals(requestCode)) {
            List data = result.Record;
            // Clearing before the empty check means a missing or empty Record empties the timeline
            // instead of keeping old steps.
            lstProcess.clear();
            if (null == data || data.isEmpty()) {
                adp.notifyDataSetChanged();
                return;
            }

            // The raw record list is turned back into a JSON string so fastjson can parse it into
            // typed step objects.
            List<Hx_B_QualityReviseProcess> list = JSON.parseArray(data.toString(), Hx_B_QualityReviseProcess.class);
            lstProcess.addAll(list);
            bindData();
        }
    }

    /**
     * Gives each step the file kind its photos are cached and downloaded under: a step named 首检结果
     * gets 61, one named 复检结果 gets 62, and any other step keeps the kind it was parsed with. Kinds
     * must be set before the notify, because getView uses them to look up cached photos.
     */
    private void bindData() {
        for (Hx_B_QualityReviseProcess superviseProcess : lstProcess) {
            if ("首检结果".equals(superviseProcess.getStep())) {
                superviseProcess.setFileKind((short) 61);
            }
            if ("复检结果".equals(superviseProcess.getStep())) {
                superviseProcess.setFileKind((short) 62);
            }
        }

        adp.notifyDataSetChanged();
    }

    /**
     * An inner class, so rows use the fragment's bPhotoDB, fileTask and activity directly.
     */
    public class FollowAdapter extends BaseAdapter {

        private LayoutInflater mInflater = LayoutInflater.from(getActivity());

        private List<Hx_B_QualityReviseProcess> mData;

        public FollowAdapter(List<Hx_B_QualityReviseProcess> datas) {
            mData = datas;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports ID 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Hx_B_QualityReviseProcess process = mData.get(position);
            // A new row is inflated on every call and convertView is not reused, so the holder
            // only lives for this call.
            convertView = mInflater.inflate(R.layout.basic_list_item_hx_revise_step, parent, false);

            final ViewHolder holder = new ViewHolder();
            holder.fmlItem = (FrameLayout) convertView.findViewById(R.id.fmlItem);
            holder.txvStepName = (TextView) convertView.findViewById(R.id.txvStepName);
            holder.txvStepStatusName = (TextView) convertView.findViewById(R.id.txvStepStatusName);
            holder.txvOpDate = (TextView) convertView.findViewById(R.id.txvOpDate);
            holder.txvOpUserName = (TextView) convertView.findViewById(R.id.txvOpUserName);
            holder.txvOpRemark = (TextView) convertView.findViewById(R.id.txvOpRemark);
            holder.imgDown = (ImageView) convertView.findViewById(R.id.imgDown);
            holder.gvPhotos = (MediaTakerGridView) convertView.findViewById(R.id.gvPhotos);
            holder.txvTag = (TextView) convertView.findViewById(R.id.txvTag);
            holder.viewTag1 = convertView.findViewById(R.id.viewTag1);
            holder.viewTag2 = convertView.findViewById(R.id.viewTag2);
            holder.viewDivider = convertView.findViewById(R.id.viewDivider);
            holder.viewTop = convertView.findViewById(R.id.viewTop);

            holder.txvStepName.setText(process.getStep());
            holder.txvStepStatusName.setText(process.getStatus());
            holder.txvOpDate.setText(DataUtils.getDateTimeFormatNormal(process.getCreateDate()));
            holder.txvOpUserName.setText(process.getUserName());
            holder.txvOpRemark.setText(process.getRemark());
            // Names are read from the local photo table each time a row is drawn, keyed by the
            // step's ID and file kind.
            List<String> lst = bPhotoDB.GetPhotoNameList(process.getID(), process.getFileKind());
            final GridImageAdapter adapter = new GridImageAdapter(getActivity(), lst, new ArrayList<Integer>());
            // FileID 0 means no attachment: the button is removed and the grid made INVISIBLE,
            // keeping its space. Otherwise the same cached or not-cached choice as the detail
            // screen applies, and the adapter is bound only in that branch.
            if (process.getFileID() == 0)//无附件
            {
                holder.imgDown.setVisibility(View.GONE);
                holder.gvPhotos.setVisibility(View.INVISIBLE);
            } else {
                //有附件
                if (lst.size() == 0) {
                    holder.imgDown.setVisibility(View.VISIBLE);
                    holder.gvPhotos.setVisibility(View.GONE);
                } else {
                    holder.imgDown.setVisibility(View.GONE);
                    holder.gvPhotos.setVisibility(View.VISIBLE);
                }
                holder.gvPhotos.setMeidaAdapter(getActivity(), false, false, false, false, 9, adapter, true);
            }

            // Clears the step's cached rows and grid items, then downloads under the step's ID,
            // FileID and kind through the fragment-wide FileTask.
            holder.imgDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bPhotoDB.delete(process.getID(), process.getFileKind(), new ReturnCodeE());
                    adapter.RemoveAll();
                    fileTask.downloadByFileID(process.getID(), process.getFileID(), process.getFileKind());
                }
            });

            // True only for the final row; with 3 steps, position 2 is the last.
            boolean blnLast = false;
            if (position == mData.size() - 1) {
                blnLast = true;
            } else {
                blnLast = false;
            }

            // Tags are 1-based, so position 0 shows "1".
            holder.txvTag.setText("" + (position + 1));
            // The last step gets the green tag and all others gray; the upper connector is hidden
            // on the first row and the lower one on the last, so the line stops at both ends.
            holder.txvTag.setBackgroundResource(blnLast ? R.drawable.fitment_reorganize_follow_tag_green : R.drawable.fitment_reorganize_follow_tag_gray);
            holder.viewTag1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.viewTag2.setVisibility(blnLast ? View.INVISIBLE : View.VISIBLE);

            FrameLayout.LayoutParams paramDivider = (FrameLayout.LayoutParams) holder.viewDivider.getLayoutParams();
            // The divider is indented 40dp, converted to pixels, on every row but the last, which
            // runs full width.
            paramDivider.setMargins(Utils.dp2px(getActivity(), blnLast ? 0 : 40), 0, 0, 0);
            holder.viewDivider.setLayoutParams(paramDivider);

            // The top spacer appears only above the first row.
            holder.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        private class ViewHolder {
            public FrameLayout fmlItem;
            public TextView txvStepName;
            public TextView txvStepStatusName;
            public TextView txvOpDate;
            public TextView txvOpUserName;
            public TextView txvOpRemark;
            public ImageView imgDown;
            public MediaTakerGridView gvPhotos;
            public TextView txvTag;
            public View viewTag1;
            public View viewTag2;

            public View viewTop;
            public View viewDivider;
        }
    }
}
