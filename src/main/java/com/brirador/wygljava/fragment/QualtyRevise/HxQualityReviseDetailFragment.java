/*
 * Loads one revise record by the ID in the host intent, shows its inspection data and problem
 * list, and takes a corrective action with photos. Inspection photos (kind 60) come from local
 * rows or are downloaded on demand through FileTask; revise photos (kind 96) sit in an editable
 * grid. Saving stamps action, time and user on the record, marks it for upload, replaces the
 * stored revise photo rows, then writes the record, finishing with RESULT_OK only when both writes
 * succeed.
 */
package com.brirador.wygljava.fragment.QualtyRevise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.HXQualityProjectReviseListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 质检整改->详情：检查结果（问题、说明、照片）与整改填写（整改措施、照片），保存在本地待上传
 */
public class HxQualityReviseDetailFragment extends BaseFragment {

    /** 检查照片 */
    private final short FILE_KIND = 60;
    /** 整改照片（与整改列表上传的 kind 一致） */
    private final short REVISE_FILE_KIND = 96;

    private TextView txvHouse, txvProject, txvObject, txvLocation, edtContent;
    private EditText edtReviseAction;
    private Button btnSave;
    private ImageButton imgDown;
    private FullSizeListView full_list;
    private MediaTakerGridView gvPhotos, gvRevisePhotos;
    /**
     * adp holds the inspection photos and adpRevise the revise photos; both are filled during
     * onCreateView.
     */
    private GridImageAdapter adp, adpRevise;
    private FileTask fileTask;
    private Hx_B_QualityPlanRevise_Sql bSql;
    private B_Photo_Sql bPhotoDB;
    /**
     * The record shown and edited; save() writes its updated fields back.
     */
    private HX_B_QualityReviseAndReview revise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bSql = Hx_B_QualityPlanRevise_Sql.getInstance(getActivity());
        bPhotoDB = new B_Photo_Sql(getActivity());
        View view = inflater.inflate(R.layout.a_hx_fragment_revise_detail, container, false);
        // A missing extra gives -1, which is passed to the lookup as is.
        int ID = getActivity().getIntent().getIntExtra("ID", -1);
        revise = bSql.GetRevisePlanByQueryID(ID, new ReturnCodeE());

        txvHouse = (TextView) view.findViewById(R.id.txvHouse);
        txvProject = (TextView) view.findViewById(R.id.txvProject);
        txvObject = (TextView) view.findViewById(R.id.txvObject);
        txvLocation = (TextView) view.findViewById(R.id.txvLocation);
        edtContent = (TextView) view.findViewById(R.id.edtContent);
        edtReviseAction = (EditText) view.findViewById(R.id.edtReviseAction);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        imgDown = (ImageButton) view.findViewById(R.id.imgDown);
        full_list = (FullSizeListView) view.findViewById(R.id.full_list);
        gvPhotos = (MediaTakerGridView) view.findViewById(R.id.gvPhotos);
        gvRevisePhotos = (MediaTakerGridView) view.findViewById(R.id.gvRevisePhotos);

        txvHouse.setText(revise.HouseName);
        txvProject.setText(revise.CheckContent);
        txvObject.setText(revise.PointName);
        txvLocation.setText(revise.AddrStr);
        edtContent.setText(revise.CheckRemark);
        edtReviseAction.setText(revise.ReviseAction);
        full_list.setAdapter(new HXQualityProjectReviseListViewAdapter(getActivity(), revise.ItemProblemList, revise.PlanProblemList));

        // The names come from local photo rows stored for this record under REVISE_FILE_KIND.
        adpRevise = new GridImageAdapter(getActivity(), bPhotoDB.GetPhotoNameList(revise.ID, REVISE_FILE_KIND));
        gvRevisePhotos.setMeidaAdapter(getActivity(), true, true, false, false, 9, adpRevise, false);
        // Must run before any click can happen, since the download button uses adp and fileTask
        // created there.
        initFileView();

        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existing local inspection photo rows and the grid are cleared first, so the
                // download does not add duplicates.
                bPhotoDB.delete(revise.ID, FILE_KIND, new ReturnCodeE());
                adp.RemoveAll();
                // Results arrive through the onSucc listener set in initFileView.
                fileTask.downloadByFileID(revise.ID, revise.FileID, FILE_KIND);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    public void initFileView() {
        fileTask = new FileTask(getActivity(), mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> fileNames) {
                adp.addItems(fileNames);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);
        List<String> lst = bPhotoDB.GetPhotoNameList(revise.ID, FILE_KIND);
        // The download button shows only when the server reports files and none are stored
        // locally: FileCount 3 with 0 local names shows it; 3 with 2 local names hides it and
        // shows the grid.
        imgDown.setVisibility(revise.FileCount > 0 && lst.size() == 0 ? View.VISIBLE : View.GONE);
        gvPhotos.setVisibility(lst.size() > 0 ? View.VISIBLE : View.GONE);
        adp = new GridImageAdapter(getActivity(), lst, new ArrayList<Integer>());
        gvPhotos.setMeidaAdapter(getActivity(), false, false, false, false, 9, adp, true);
    }

    private void save() {
        String action = edtReviseAction.getText().toString().trim();
        // An empty or blank action stops the save before anything is written.
        if (action.isEmpty()) {
            toastShow("请输入整改措施", Toast.LENGTH_SHORT);
            return;
        }
        revise.ReviseAction = action;
        revise.ReviseDate = DataUtils.getNowToFormatNormal();
        revise.ReviseUserID = LocalStoreSingleton.getInstance().getUserId();
        // IsNeedUpLoad 1 marks the record for the later upload step.
        revise.IsNeedUpLoad = 1;
        PhotoE photoE = new PhotoE();
        photoE.ClientTableID = revise.ID;
        photoE.ServerTableID = revise.ID;
        photoE.IsUpLoad = 0;
        photoE.FileKind = REVISE_FILE_KIND;
        // Old revise photo rows are deleted before saving the grid's current names, so photos
        // removed in the grid do not stay in storage.
        bPhotoDB.delete(revise.ID, REVISE_FILE_KIND, new ReturnCodeE());
        ReturnCodeE rc = bPhotoDB.Save(photoE, adpRevise.getFileNames());
        // The record is updated only when the photo save succeeded; the photo result is handed to
        // the update call, and a Code above 0 again means success.
        if (rc.Code > 0) {
            rc = bSql.updateHX_B_QualityRevise(revise, rc);
        }
        if (rc.Code > 0) {
            toastShow("保存成功，请上传", Toast.LENGTH_SHORT);
            getActivity().setResult(android.app.Activity.RESULT_OK);
            getActivity().finish();
        } else {
            // On failure the screen stays open, while revise already holds the new action, date
            // and user in memory.
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
        }
    }
}
