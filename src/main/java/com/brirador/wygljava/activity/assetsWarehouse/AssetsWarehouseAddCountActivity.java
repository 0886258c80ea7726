/*
 * Screen for entering an asset warehouse stock count for one plan detail, whose ID and status
 * arrive in the launching intent. When the status is counting in progress, it loads the existing
 * rows from the server. The add button opens an inventory picker, and the items it returns are
 * appended with an actual amount of 1. The title bar save button asks whether to store temporarily
 * or to save and end the count, then posts each adapter row's ID, actual amount and remark. Both
 * requests reply through onHttpSuccess, told apart by request code, and a successful save returns
 * RESULT_OK and closes the screen.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.AddCountAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseSaveMaterialE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：新增盘点
 */

public class AssetsWarehouseAddCountActivity extends BaseActionBarActivity {
    /**
     * Read from the intent in initView, and -1 when the extra is missing; it is passed to the
     * picker, the list request and the save request.
     */
    private long PlanDetailID;
    private String SchemeStatus;

    private List<AssetsWarehousePlanDetailwithMaterial> planDetailwithMaterialEs = new ArrayList<>();//点击选择物品、新增物品
    private List<AssetsWarehouseSaveMaterialE> saveMaterialEs = new ArrayList<>();//保存物品
    /**
     * Holds the outcome of the latest response check; as a field, any response code not matched in
     * onHttpSuccess leaves the earlier value in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * Never changed in this class, so every list reply counts as a reload and replaces the rows.
     */
    private int PageIndex = 0;
    private AddCountAdapter adapter;
    private long Action;//1是暂存2是结束盘点

    @BindView(R.id.title)
    HomeTitleBar title;
    @BindView(R.id.rv_add_count)
    PullToRefreshListView rvAddCount;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    /**
     * Request code that links the picker launch to its handling in onActivityResult.
     */
    public final int GetMaterials = 99;//新增物品跳转页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_count);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on each resume.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择物品
                Intent intent = new Intent();
                intent.setClass(AssetsWarehouseAddCountActivity.this, AssetsWarehouseInventoryListActivity.class);
                intent.putExtra("PlanDetailID", PlanDetailID);
                startActivityForResult(intent, GetMaterials);
            }
        });

        title.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                // Saving is refused while the adapter holds no rows.
                if (adapter.getPlanDetailwithMaterialEs().size() == 0) {
                    toastShow("请选择物品", 0);
                    return;
                }

                //弹出dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(AssetsWarehouseAddCountActivity.this);
                builder.setTitle("请选择保存类型");
                builder.setItems(new String[]{"暂存", "保存并结束盘点"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        //保存
                        Action = which + 1;
                        runSaveCount();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void initView() {
        PlanDetailID = getIntent().getLongExtra("PlanDetailID", -1);
        SchemeStatus = getIntent().getStringExtra("SchemeStatus");
        title.setRightBtnVisibleBC(View.VISIBLE);
        title.setLeftBtnVisibleFH(View.VISIBLE);
        title.setRightBtnBCText("保存");
        title.setCenterTitle("新增盘点");
        // The adapter is built over planDetailwithMaterialEs, the same list that the list reply
        // fills.
        adapter = new AddCountAdapter().setAddCountAdapter(this, planDetailwithMaterialEs);
        rvAddCount.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        //获取列表
        if ("盘点中".equals(SchemeStatus)) {
            runGetListData(true);
        }
    }

    private void runGetListData(boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingMessage();
        }
        BaseRequestBean bean = new BaseRequestBean();
        BAssetsWarehouseAbout model_Pa = new BAssetsWarehouseAbout();
        bean.t = model_Pa;
        // Only the plan detail ID and the page vary; the other filters are passed as fixed values.
        bean.Data = model_Pa.getAssetsInventoryList(PlanDetailID, "", "", "", "0", "", PageIndex);
        mHttpTask.doRequest(bean);
    }

    private void runSaveCount() {
        showLoadingMessage();
        BaseRequestBean bean = new BaseRequestBean();
        BAssetsWarehouseAbout model_Pa = new BAssetsWarehouseAbout();
        bean.t = model_Pa;

        //点击选择数据
        saveMaterialEs.clear();
        for (int i = 0; i < adapter.getPlanDetailwithMaterialEs().size(); i++) {
            AssetsWarehouseSaveMaterialE model = new AssetsWarehouseSaveMaterialE();
            model.ID = adapter.getPlanDetailwithMaterialEs().get(i).ID;
            model.ActualAmount = adapter.getPlanDetailwithMaterialEs().get(i).ActualAmount;
            model.Remark = adapter.getPlanDetailwithMaterialEs().get(i).Remark;
            saveMaterialEs.add(model);
        }
        // The plan detail ID is sent as a string, together with the action chosen in the dialog.
        bean.Data = model_Pa.saveAssetsInventory(PlanDetailID + "", Action, saveMaterialEs);

        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String requestCode) {
        super.onHttpSuccess(baseResponseData, requestCode);
        // Maps the response code to rc: "-999" gives -999, "0000" gives 1, and otherwise a null
        // records field gives -998. For example, "0000" sets Code to 1, which passes the check
        // below.
        if (baseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // Any code of zero or less ends handling with a toast of the summary and closes the
        // loading dialog.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            dialogDismiss();
            return;
        }

        // Treated as the list reply: the records are parsed from their string form into row
        // objects, and a null or empty record list yields an empty result, which still clears the
        // rows.
        if (requestCode.equals("3050122")) {
            //获取列表
            List reValue = baseResponseData.Record;
            List<AssetsWarehousePlanDetailwithMaterial> listUnitPrice = new ArrayList<>();
            if (reValue != null && !reValue.isEmpty()) {
                listUnitPrice = JSON.parseArray(reValue.toString(), AssetsWarehousePlanDetailwithMaterial.class);
            }
            //若是重新加载，清空数据
            if (PageIndex == 0) {
                planDetailwithMaterialEs.clear();
            }
            planDetailwithMaterialEs.addAll(listUnitPrice);
            adapter.notifyDataSetChanged();
        }

        if (requestCode.equals("3050123")) {
            //保存的回调
            toastShow("提交成功", 0);

            // Tells the calling screen that the count was saved before closing.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // After any request finishes, the loading dialog and the pull-to-refresh indicator are
        // cleared 500 ms later on the main handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                rvAddCount.onRefreshComplete();
            }
        }, 500);
    }

    //选择物品完毕后回调信息的处理
    private void addWarehouseGoodsE(AssetsWarehousePlanDetailwithMaterial addPlanDetailE) {
        // Copies the display fields, booked amount and ID of a picked item into a new row whose
        // actual amount starts at 1, then appends that row to planDetailwithMaterialEs.
        AssetsWarehousePlanDetailwithMaterial warehousePlanDetailwithMaterial = new AssetsWarehousePlanDetailwithMaterial();
        warehousePlanDetailwithMaterial.MaterialName = addPlanDetailE.MaterialName;
        warehousePlanDetailwithMaterial.MaterialCode = addPlanDetailE.MaterialCode;
        warehousePlanDetailwithMaterial.AssetCode = addPlanDetailE.AssetCode;
        warehousePlanDetailwithMaterial.Price = addPlanDetailE.Price;
        warehousePlanDetailwithMaterial.Brand = addPlanDetailE.Brand;
        warehousePlanDetailwithMaterial.Spec = addPlanDetailE.Spec;
        warehousePlanDetailwithMaterial.Model = addPlanDetailE.Model;
        warehousePlanDetailwithMaterial.MinUnitName = addPlanDetailE.MinUnitName;

        warehousePlanDetailwithMaterial.AccountAmount = addPlanDetailE.AccountAmount;
        warehousePlanDetailwithMaterial.ActualAmount = 1;
        warehousePlanDetailwithMaterial.ID = addPlanDetailE.ID;
        planDetailwithMaterialEs.add(warehousePlanDetailwithMaterial);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GetMaterials:
                if (resultCode == RESULT_OK) {
                    //选择物品
                    planDetailwithMaterialEs = adapter.getPlanDetailwithMaterialEs();

                    // The picker returns the chosen items as a serializable list under
                    // RESULT_LIST.
                    List<AssetsWarehousePlanDetailwithMaterial> list = (List<AssetsWarehousePlanDetailwithMaterial>) data.getSerializableExtra("RESULT_LIST");
                    for (AssetsWarehousePlanDetailwithMaterial addPlanDetailE : list) {
                        addWarehouseGoodsE(addPlanDetailE);
                    }
                    adapter.updateAddCount(planDetailwithMaterialEs);
                }
                break;
        }
    }
}
