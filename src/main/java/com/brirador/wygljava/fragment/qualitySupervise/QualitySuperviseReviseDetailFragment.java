/*
 * Shows the detail of one supervision revise plan record and its photos. The record is loaded from
 * the local database by the ID in the hosting activity's intent, and its fields fill the text
 * views and the problem list. The photo grid shows names already cached in the local photo table,
 * and offers a download button when the record has files but none are cached yet. onCreateView
 * must create both database helpers before initView loads the record, and initView must run before
 * initFileView reads it. onResume wires the download button and a button that opens the dispose
 * screen for the same ID.
 */
package com.brirador.wygljava.fragment.qualitySupervise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseCheckReviseDisposeActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.HXQualityProjectReviseListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 质检整改-->计划-->详情
 *
 */
public class QualitySuperviseReviseDetailFragment extends BaseFragment {

    private TextView txvHouse;

    private TextView txvProject;

    private TextView txvObject;

    private TextView txvLocation;

    private TextView tvReviewResult;

    private TextView tvReviewTip;

    private Button btnSave;

    private ImageButton imgDown;

    private FileTask fileTask;

    private FullSizeListView full_list;

    /**
     * Plan ID read from the activity intent, -1 when the extra is absent; it is both the query key
     * and the extra forwarded to the dispose activity.
     */
    private int ID;

    private Hx_B_QualityPlanRevise_Sql bSql;

    private TextView edtContent;

    private MediaTakerGridView gvPhotos;

    private GridImageAdapter adp;

    private B_Photo_Sql bPhotoDB;

    /**
     * Receives the return code of the plan query; it is not inspected afterwards.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * The default instance is replaced by the query result in initView, so later code sees the
     * loaded record.
     */
    private HX_B_QualityReviseAndReview hx_b_qualityRevise = new HX_B_QualityReviseAndReview();

    /**
     * The same kind value is used to read cached photo names, to delete them and to download them,
     * so all three act on the same set of photo rows.
     */
    private final short FILE_KIND = 60;
    private List<String> lst = new ArrayList<>();
    private HXQualityProjectReviseListViewAdapter adapter;
    private LinearLayout change_need_LL;

    /**
     * ************* 初始化方法 ********************
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both helpers must exist before initView and initFileView, which query them immediately.
        bSql = Hx_B_QualityPlanRevise_Sql.getInstance(getActivity());
        bPhotoDB = new B_Photo_Sql(getActivity());

        View view = inflater.inflate(R.layout.fragment_supervise_project_revise, container, false);
        initView(view);
        // Runs after initView because it reads the loaded record's ID and FileCount.
        initFileView();
        return view;
    }

    void initView(View parentView) {
        // The ID comes from the hosting activity's intent, not from fragment arguments, so every
        // fragment of that activity sees the same value.
        ID = getActivity().getIntent().getIntExtra("ID", -1);
        hx_b_qualityRevise = bSql.GetSuperviseRevisePlanByQueryID(ID, rc);

        txvHouse = (TextView) parentView.findViewById(R.id.txvHouse);
        txvProject = (TextView) parentView.findViewById(R.id.txvProject);
        txvObject = (TextView) parentView.findViewById(R.id.txvObject);
        txvLocation = (TextView) parentView.findViewById(R.id.txvLocation);
        tvReviewResult = (TextView) parentView.findViewById(R.id.tv_review_result);
        tvReviewTip = (TextView) parentView.findViewById(R.id.tv_review_tip);

        btnSave = (Button) parentView.findViewById(R.id.btnSave);
        imgDown = (ImageButton) parentView.findViewById(R.id.imgDown);
        full_list = (FullSizeListView) parentView.findViewById(R.id.full_list);
        edtContent = (TextView) parentView.findViewById(R.id.edtContent);
        gvPhotos = (MediaTakerGridView) parentView.findViewById(R.id.gvPhotos);
        change_need_LL = (LinearLayout) parentView.findViewById(R.id.change_need_LL);
        // Called last so every view it writes into has already been looked up.
        setData();
    }

    void setData() {
        // Only ReviewStatus 1 changes this section, by hiding it; any other value leaves the
        // visibility set by the layout.
        if (hx_b_qualityRevise.ReviewStatus == 1) {
            //除已复检外，其他需隐藏整改及复检说明
            change_need_LL.setVisibility(View.GONE);
        }

        txvHouse.setText(hx_b_qualityRevise.HouseName);
        txvProject.setText(hx_b_qualityRevise.CheckContent);
        txvObject.setText(hx_b_qualityRevise.PointName);
        txvLocation.setText(hx_b_qualityRevise.AddrStr);
        // Only IsReviewPass 1 shows the pass text; 0 or any other value shows the fail text.
        tvReviewResult.setText(hx_b_qualityRevise.IsReviewPass == 1 ? "合格" : "不合格");

        edtContent.setText(hx_b_qualityRevise.CheckRemark);
        tvReviewTip.setText(hx_b_qualityRevise.ReviewRemark);

        adapter = new HXQualityProjectReviseListViewAdapter(getActivity(), hx_b_qualityRevise.SpecialItemProblemList, hx_b_qualityRevise.PlanProblemList);
        full_list.setAdapter(adapter);

        // Both conditions must hold, for example IsNeedUpLoad 0 with ReviseStatus 2; otherwise the
        // layout's label stays. The click action is the same either way.
        if (hx_b_qualityRevise.IsNeedUpLoad == 0 && hx_b_qualityRevise.ReviseStatus == 2) {
            //已上传的整改计划,且未整改完成
            btnSave.setText("查看整改行动");
        }
    }

    /**
     * Picks one of three photo states: FileCount 0 hides both the button and the grid; FileCount
     * above 0 with no cached names, e.g. 3 files and an empty list, shows only the download
     * button; cached names present shows only the grid.
     */
    public void initFileView() {
        fileTask = new FileTask(getActivity(), mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> fileNames) {
                // Even when nothing comes back, the toast is followed by hiding the button and
                // showing the grid.
                if (fileNames.size() == 0) {
                    toastShow("数据为空", 0);
                }
                // adp is assigned later in this method, but this callback only fires after a
                // download, by which time it is set.
                adp.addItems(fileNames);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);

        lst = bPhotoDB.GetPhotoNameList(hx_b_qualityRevise.ID, FILE_KIND);
        if (hx_b_qualityRevise.FileCount == 0) {
            imgDown.setVisibility(View.GONE);
            gvPhotos.setVisibility(View.GONE);
        } else {
            if (lst.size() == 0) {
                imgDown.setVisibility(View.VISIBLE);
                gvPhotos.setVisibility(View.GONE);
            } else {
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }
        // A new adapter is built on every call so the grid reflects the cache as just read.
        adp = new GridImageAdapter(getActivity(), lst, new ArrayList<Integer>());
        gvPhotos.setMeidaAdapter(getActivity(), false, false, false, false, 9, adp, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, re-reading cached photos and recomputing which of the
        // button and grid is visible.
        initFileView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again on every resume, replacing the previous ones.
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cached rows and adapter items are cleared first, so the names appended in onSucc
                // do not pile onto the old ones.
                bPhotoDB.delete(hx_b_qualityRevise.ID, FILE_KIND, new ReturnCodeE());
                adp.RemoveAll();
                fileTask.downloadByFileID(hx_b_qualityRevise.ID, hx_b_qualityRevise.FileID, FILE_KIND);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), QualitySuperviseCheckReviseDisposeActivity.class);
                intent.putExtra("ID", ID);
                //传入计划表中的ID
                startActivity(intent);
            }
        });
    }
}
