/*
 * Screen for creating or editing a material requisition: the user picks an outbound warehouse, a
 * cost department and the wine/gift flag, then adds materials whose chosen quantities and usages
 * live in mCheckList. The same list backs the RecyclerView, so every row shown is a picked item,
 * and each stepper or picker result edits it in place and then calls updateMenuStatus to restyle
 * the save button. When started with a "bean" extra, the bill's header fields are filled in and
 * the presenter loads its lines, which arrive through onGetMaterialReceiveSuccess. Pressing save
 * validates the inputs, builds MaterialApplyBean rows and hands them to the presenter, and the
 * screen then waits for onApplyMaterialSuccess or an error.
 */
package com.brirador.rcwz.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.rcwz.adapter.recycler.ViewHolder;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.bean.DataDictionaryBean;
import com.brirador.rcwz.bean.MaterialApplyBean;
import com.brirador.rcwz.bean.MaterialDetailBean;
import com.brirador.rcwz.bean.MaterialReceiveBean;
import com.brirador.rcwz.bean.MaterialReceiveDetailBean;
import com.brirador.rcwz.bean.PickerViewType;
import com.brirador.rcwz.bean.SelectUserBean;
import com.brirador.rcwz.bean.WarehouseBean;
import com.brirador.rcwz.global.AppManager;
import com.brirador.rcwz.global.LocalManager;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.rcwz.utils.ToastUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.widget.AddAndSubtractView;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.PickerScrollView;
import com.brirador.rcwz.widget.XTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 新增物料申领单
 */
public class AddMaterialReceiveActivity extends BaseActivity implements AddMaterialReceiveContract.View {

    /**
     * Request code for the cost-department picker; the result is handled in onActivityResult, and
     * which extra is read depends on the ISYDWG flag.
     */
    private static final int REQUEST_SELECT_CONTACT = 102;

    /**
     * Request code shared by two SelectListActivity pickers, warehouse (select type 1) and row
     * usage (select type 2); onActivityResult tells them apart by the "result_type" extra.
     */
    private static final int RESULT_SELECT_WAREHOUSE_SUCCESS = 100;

    /**
     * Request code for AddMaterialActivity, whose result list is merged into mCheckList.
     */
    private static final int RESULT_ADD_MATERIAL = 101;

    @InjectPresenter
    private AddMaterialReceivePresenter mPresenter;

    /**
     * Renders mCheckList directly, so a notifyDataSetChanged after any change to the list is what
     * updates the rows.
     */
    private SimpleRecyclerAdapter<MaterialDetailBean> mAdapter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_outbound_warehouse)
    XTextView tvOutboundWarehouse;
    @BindView(R.id.tv_cost_department)
    XTextView tvCostDepartment;
    @BindView(R.id.tv_is_wine_gift)
    XTextView tvIsWineGift;
    @BindView(R.id.tv_save)
    XTextView tvSave;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_add)
    XTextView tvAdd;

    /**
     * Picked materials with their CheckCount and usage; it is both the adapter's data and the
     * source of the lines that save sends.
     */
    private List<MaterialDetailBean> mCheckList = new ArrayList<>();
    /**
     * 出库仓库id
     */
    private int storeHouseID = -999;
    /**
     * 费用承担部门id
     */
    private String CostDepartmentID = "";

    /**
     * Stays 0 for a new bill; it is set to the edited bill's ID when a bean is passed in, and is
     * sent as the id in applyMaterial.
     */
    private int billId = 0;

    /**
     * 受益项目仓库类型
     */
    private static final String BENEFIT_STORE_HOUSE_TYPE = "3";
    public static final String EXTRA_STORE_HOUSE_TYPE = "extra_store_house_type";
    /**
     * Read from the intent in initView; when it equals BENEFIT_STORE_HOUSE_TYPE, the department
     * and wine/gift fields are hidden and save skips the department and usage checks.
     */
    private String mStoreHouseType = "";

    /**
     * 是否酒水礼品（1 是，0 否）
     */
    private int isWineGift;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_add_material_receive;
    }

    @Override
    protected void initData() {
        // In edit mode the header fields are copied from the passed bill and its lines are
        // requested asynchronously; without the extra, the form starts empty.
        MaterialReceiveBean bean = (MaterialReceiveBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            billId = bean.ID;
            tvOutboundWarehouse.setText(bean.StoreHouseName);
            storeHouseID = bean.StoreHouseID;
            CostDepartmentID = bean.CostDepartmentID;
            tvCostDepartment.setText(bean.CostDepartmentName);
            isWineGift = bean.IsWineGift;
            tvIsWineGift.setText(1 == isWineGift ? "是" : "否");
            mPresenter.loadMaterialReceiveListDetail(bean.ID,bean.BillNo);
        }
        // The title choice reads mStoreHouseType, which is set only in initView, so it depends on
        // initView having already run.
        String title;
        if (BENEFIT_STORE_HOUSE_TYPE.equals(mStoreHouseType)) {
            title = "新增受益项目物料申领单";
        } else {
            title = "新增物料申领单";
        }
        titleView.setTitle(title).setTitleColor(R.color.wz_color_66645D).setTitleSize(15);
    }

    @Override
    protected void initView() {
        // A missing extra leaves this null, and the constant-first equals calls then treat the
        // screen as the normal kind.
        mStoreHouseType = getIntent().getStringExtra(EXTRA_STORE_HOUSE_TYPE);
        if (BENEFIT_STORE_HOUSE_TYPE.equals(mStoreHouseType)) {
            tvCostDepartment.setVisibility(View.GONE);
            tvIsWineGift.setVisibility(View.GONE);
        }
        initListener();
        // The list is cleared before the adapter is built on it, so a new screen starts with no
        // picks.
        mCheckList.clear();
        initAdapter();
    }

    private void initListener() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen needs a warehouse id, sent as a long, and the current wine/gift
                // flag as a string.
                if (storeHouseID == -999) {
                    ToastUtil.show("请先选择仓库");
                    return;
                }
                Intent intent = new Intent(mContext, AddMaterialActivity.class);
                intent.putExtra("EXTRA_WAREHOUSE_ID", (long) storeHouseID);
                intent.putExtra("extra_is_wine_gift", isWineGift + "");
                startActivityForResult(intent, RESULT_ADD_MATERIAL);
            }
        });

        tvOutboundWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SelectListActivity.class);
                intent.putExtra("extra_page_name", "出库仓库");
                intent.putExtra("extra_select_type", 1);
                intent.putExtra(EXTRA_STORE_HOUSE_TYPE, mStoreHouseType);
                startActivityForResult(intent, RESULT_SELECT_WAREHOUSE_SUCCESS);
            }
        });

        tvCostDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeHouseID == -999) {
                    ToastUtil.show("请先选择仓库");
                    return;
                }
                Intent intent;
                // The ISYDWG setting chooses between a department picker and a user picker that is
                // limited to the chosen warehouse; onActivityResult reads the matching result
                // extra.
                if (LocalManager.getInstance().getISYDWG()) {
                    intent = new Intent(mContext, DepartmentSelectActivity.class);
                } else {
                    intent = new Intent(mContext, SelectUserActivity.class);
                    intent.putExtra("extra_page_title", "选择费用承担部门");
                    intent.putExtra("extra_is_hidden", "true");
                    intent.putExtra("extra_storehouse_id", storeHouseID);
                }
                startActivityForResult(intent, REQUEST_SELECT_CONTACT);
            }
        });
        //是否酒水礼品
        tvIsWineGift.setOnClickListener(v -> {
            // The dialog is shown before its window is reconfigured, which turns it into a
            // full-width bottom sheet with the custom wine/gift picker layout.
            AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.wz_layout_dialog_wine_gift);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tvOk = (TextView) window.findViewById(R.id.tv_ok);
            PickerScrollView pickerView = (PickerScrollView) window.findViewById(R.id.picker_view);
            List<PickerViewType> pickerItems = new ArrayList<>();
            PickerViewType bean_1 = new PickerViewType(0, "否");
            PickerViewType bean_2 = new PickerViewType(1, "是");
            pickerItems.add(bean_1);
            pickerItems.add(bean_2);
            pickerView.setData(pickerItems);
            pickerView.setSelected(isWineGift);
            tvCancel.setOnClickListener(view -> dialog.dismiss());
            // Confirming stores the picked menuId as the flag; any picked materials are dropped,
            // because they were added with the add screen launched under the previous flag.
            tvOk.setOnClickListener(view -> {
                dialog.dismiss();
                String result = pickerView.getSelected().menuName;
                isWineGift = pickerView.getSelected().menuId;
                tvIsWineGift.setText(result);
                if (mCheckList.size() > 0) {
                    mCheckList.clear();
                    mAdapter.notifyDataSetChanged();
                    updateMenuStatus();
                }
            });
        });
    }

    /**
     * Each row shows one picked material; its stepper is capped at data.Amount, and moving it
     * routes through updateCheckCount.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SimpleRecyclerAdapter<MaterialDetailBean>(mContext, mCheckList, R.layout.wz_adapter_apply_material) {
            @Override
            protected void convert(ViewHolder holder, final MaterialDetailBean data, final int position) {
                holder.setText(R.id.tv_material_type, data.MaterialClassName);
                holder.setText(R.id.tv_material_name, data.MaterialName);
                holder.setText(R.id.tv_unit_num, data.Amount + "");
                holder.setText(R.id.tv_unit, data.Unit);
                XTextView tvSpec = (XTextView) holder.getView(R.id.tv_material_spec);
                tvSpec.setText(data.Spec);
                tvSpec.setTagTextColor(getResources().getColor(R.color.wz_color_66645D));
                tvSpec.setTextColor(getResources().getColor(R.color.wz_color_66645D));
                XTextView tvUsage = (XTextView) holder.getView(R.id.tv_usage);
                tvUsage.setText(data.Usage);

                XTextView tvCode = (XTextView) holder.getView(R.id.tv_material_code);
                tvCode.setText(data.MaterialCode);
                tvCode.setTagTextColor(getResources().getColor(R.color.wz_color_66645D));
                tvCode.setTextColor(getResources().getColor(R.color.wz_color_66645D));

                AddAndSubtractView stepper = (AddAndSubtractView) holder.getView(R.id.as_number);
                stepper.setValue(getCheckCount(data));
                stepper.setMaxNum((int) data.Amount);
                stepper.setOnNumberUpdateListener(new AddAndSubtractView.OnNumberUpdateListener() {
                    @Override
                    public void onNumberUpdate(int num) {
                        updateCheckCount(data, num);
                    }
                });

                // The row position is stored as a tag and copied into pos on click, so the usage
                // result in onActivityResult is written to that row of mCheckList.
                tvUsage.setTag(position);
                tvUsage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pos = (int) v.getTag();
                        LogUtil.d("onClick--->" + pos);
                        Intent intent = new Intent();
                        intent.setClass(mContext, SelectListActivity.class);
                        intent.putExtra("extra_page_name", "用途");
                        intent.putExtra("extra_select_type", 2);
                        startActivityForResult(intent, RESULT_SELECT_WAREHOUSE_SUCCESS);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Zero removes the bean from the list, and therefore removes its row; otherwise every entry
     * with the same ID takes the new count, and an unmatched bean is added with it. For example,
     * stepping a row with ID 7 to 3 sets CheckCount to 3 on the entry with ID 7.
     */
    private void updateCheckCount(MaterialDetailBean bean, int checkCount) {
        if (checkCount == 0) {
            mCheckList.remove(bean);
        } else {
            MaterialDetailBean existed = null;
            for (MaterialDetailBean is : mCheckList) {
                if (is.ID == bean.ID) {
                    is.CheckCount = checkCount;
                    existed = is;
                }
            }

            if (existed == null) {
                bean.CheckCount = checkCount;
                mCheckList.add(bean);
            }
        }
        // Any exception from the refresh is swallowed, so updateMenuStatus still runs after it.
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        updateMenuStatus();
    }

    /**
     * Returns the CheckCount of the first entry whose ID matches, or 0 when the material is not
     * picked.
     */
    private int getCheckCount(MaterialDetailBean bean) {
        for (MaterialDetailBean is : mCheckList) {
            if (is.ID == bean.ID) {
                return is.CheckCount;
            }
        }
        return 0;
    }


    private void save() {
        // An empty list returns with no message; the save button's grey style from
        // updateMenuStatus is the only cue.
        if (mCheckList.isEmpty()) {
            return;
        }
        if (storeHouseID == -999) {
            ToastUtil.show("请选择出库仓库");
            return;
        }
        if (TextUtils.isEmpty(CostDepartmentID) && !BENEFIT_STORE_HOUSE_TYPE.equals(mStoreHouseType)) {
            ToastUtil.show("请选择费用承担部门");
            return;
        }

        // isUsage becomes true if any line lacks a UsageID; the lines are still built, and the
        // flag decides afterwards whether the request is sent.
        isUsage = false;
        List<MaterialApplyBean> beans = new ArrayList<>();
        for (MaterialDetailBean item : mCheckList) {
            MaterialApplyBean bean = new MaterialApplyBean();
            bean.MaterialID = item.ID;
            bean.Amount = item.CheckCount;
            if (TextUtils.isEmpty(item.UsageID)) {
                isUsage = true;
            } else {
                bean.Usage = item.UsageID;
            }
            beans.add(bean);
        }
        // Benefit-project bills are sent even when usages are missing; loading is shown here and
        // closed by the presenter's callback.
        if (isUsage && !BENEFIT_STORE_HOUSE_TYPE.equals(mStoreHouseType)) {
            ToastUtil.show("请选择用途");
        } else {
            showLoading();
            mPresenter.applyMaterial(billId, storeHouseID, CostDepartmentID, beans, isWineGift);
        }
    }

    /**
     * Row index of the usage row clicked most recently, set by the row click listener and read
     * when the usage picker returns.
     */
    private int pos = 0;
    private boolean isUsage = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SELECT_WAREHOUSE_SUCCESS: {
                if (resultCode == RESULT_OK) {
                    // A missing "result_type" defaults to 1, which is treated as a warehouse
                    // result.
                    int type = data.getIntExtra("result_type", 1);
                    if (type == 1) {
                        WarehouseBean bean = (WarehouseBean) data.getSerializableExtra("result");
                        tvOutboundWarehouse.setText(bean.StoreHouseName);
                        // The ID goes through its string form into an int; for example, an ID of
                        // 12 becomes storeHouseID 12.
                        storeHouseID = Integer.valueOf(String.valueOf(bean.ID));
                    } else if (type == 2) {
                        LogUtil.d("onActivityResult--->" + pos);
                        DataDictionaryBean bean = (DataDictionaryBean) data.getSerializableExtra("result");
                        mCheckList.get(pos).Usage = bean.ParamValueName;
                        mCheckList.get(pos).UsageID = bean.ParamValue;
                        mAdapter.notifyDataSetChanged();
                        updateMenuStatus();
                        isUsage = false;
                    }
                }
                break;
            }
            case RESULT_ADD_MATERIAL: {
                if (resultCode == RESULT_OK) {
                    List<MaterialDetailBean> beans = (List<MaterialDetailBean>) data.getSerializableExtra("result");
                    LogUtil.d(beans.toString());
                    // Returned materials are merged by ID, so counts add up for duplicates; if ID
                    // 5 already has 2 and 3 more come back, it ends at 5, and new IDs are
                    // appended.
                    for (MaterialDetailBean bean : beans) {
                        boolean isExist = false;
                        for (int k = 0; k < mCheckList.size(); k++) {
                            int id = bean.ID;
                            if (id == mCheckList.get(k).ID) {
                                mCheckList.get(k).CheckCount += bean.CheckCount;
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            mCheckList.add(bean);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    updateMenuStatus();
                }
                break;
            }
            case REQUEST_SELECT_CONTACT: {
                if (resultCode == RESULT_OK) {
                    if (LocalManager.getInstance().getISYDWG()) {
                        SelectUserBean bean = (SelectUserBean) data.getSerializableExtra("extra_result_department");
                        if (bean != null) {
                            tvCostDepartment.setText(bean.DepartmentName);
                            CostDepartmentID = bean.DepartmentID;
                        }
                    } else {
                        // In the user-picker branch the label shows the user's name, but the
                        // stored ID is that user's DepartmentID.
                        SelectUserBean bean = (SelectUserBean) data.getSerializableExtra("extra_result_user");
                        if (bean != null) {
                            tvCostDepartment.setText(bean.UserName);
                            CostDepartmentID = bean.DepartmentID;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Grey styling when nothing is picked and the main colour otherwise; this only changes how the
     * button looks, since save itself returns on an empty list.
     */
    private void updateMenuStatus() {
        if (mCheckList.isEmpty()) {
            tvSave.setBackgroundColor(UIUtil.getColor(R.color.wz_color_B2B2B2));
            tvSave.setTextColor(UIUtil.getColor(R.color.wz_color_66645D));
        } else {
            tvSave.setBackgroundColor(UIUtil.getColor(R.color.wz_main_color));
            tvSave.setTextColor(UIUtil.getColor(R.color.wz_color_white));
        }
    }


    @Override
    public void onApplyMaterialSuccess() {
        ToastUtil.show("新增申领单成功");
        // RESULT_OK tells the caller that a bill was saved, before AppManager detaches the last
        // activity.
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }

    /**
     * Converts the loaded bill lines into picks: the saved quantity becomes CheckCount (truncated
     * to int) and StockLeftAmount becomes Amount, the stepper's maximum. For example, a line with
     * Amount 2.0 and 10 left shows 2, with a cap of 10. The lines are appended to the existing
     * picks, not put in their place.
     */
    @Override
    public void onGetMaterialReceiveSuccess(List<MaterialReceiveDetailBean> data) {
        if (data !=null && data.size()>0){
            for (int i=0;i<data.size();i++){
                MaterialDetailBean dataBean = new MaterialDetailBean();
                dataBean.ID = data.get(i).MaterialID;
                dataBean.MaterialName = data.get(i).MaterialName;
                dataBean.MaterialCode = data.get(i).MaterialCode;
                dataBean.RefPrice = data.get(i).Price;
                dataBean.CheckCount = (int) data.get(i).Amount;
                dataBean.Spec = data.get(i).Spec;
                dataBean.Unit = data.get(i).Unit;
                dataBean.MaterialClassName = data.get(i).MaterialClass;
                dataBean.Amount = data.get(i).StockLeftAmount;
                dataBean.Usage = data.get(i).Usage;
                dataBean.UsageID = data.get(i).UsageID;
                mCheckList.add(dataBean);
            }
            mAdapter.notifyDataSetChanged();
            updateMenuStatus();
        }
    }
}
