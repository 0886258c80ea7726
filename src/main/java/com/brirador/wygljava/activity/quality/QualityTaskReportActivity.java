/*
 * Shows a list of quality check tasks under two dropdown filters and lets the user select rows and
 * submit them with a typed reason. initData builds the filter options and then asks the presenter
 * for records using the isReported and cycleType fields. The contract callback loadNoCheckRecord
 * refills the list that the RecyclerView adapter shares. Each popup listener updates its own
 * filter field and reloads. Row taps and the header check icon flip isSelected on the entities,
 * and updateTotal recounts and redraws; submitting sends the selected IDs as a comma list, and
 * submitSuccess reloads with the current filters.
 */
package com.brirador.wygljava.activity.quality;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.recycler.MultiRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.SimpleRecyclerAdapter;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.QualityTaskReportE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;
import com.brirador.wygljava.views.basic_views.HxPopWindowList2View;
import com.brirador.wygljava.views.basic_views.Solve7PopupWindow;
import com.brirador.wygljava.views.basic_views.circleProgress.DonutProgress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QualityTaskReportActivity extends BaseActivity implements QualityTaskReportContract.View {
    @BindView(R.id.cb_class)
    CustomToggleButton cbClass;
    @BindView(R.id.cb_condition)
    CustomToggleButton cbCondition;
    @BindView(R.id.rv_quality_plan)
    RecyclerView rvQualityPlan;
    @BindView(R.id.tv_check_count)
    TextView tvCheckCount;
    @BindView(R.id.iv_total_check)
    ImageView ivTotalCheck;
    @BindView(R.id.rl_total_check)
    RelativeLayout rlTotalCheck;

    private SimpleRecyclerAdapter mAdapter;
    private Solve7PopupWindow popupWindow;
    private HxPopWindowList2View hxPopWindowList2View;
    /**
     * Report filter sent to the presenter; it starts at 1 to match the left option preselected in
     * initPopData.
     */
    private int isReported = 1;
    /**
     * Cycle filter sent to the presenter; 0 matches the preselected first right option, and the
     * other options carry ids 1 to 8.
     */
    private int cycleType = 0;
    private List<HxPopLeftE> leftBtnData = new ArrayList<>();
    private List<HxPopLeftE> rightBtnData = new ArrayList<>();
    private HxPopWindowList2View.OnHxPopListener leftPopListener;
    private HxPopWindowList2View.OnHxPopListener rightPopListener;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place and never
     * reassigned; selection state lives on its entities.
     */
    private List<QualityTaskReportE> lstTaskReport = new ArrayList<>();
    @InjectPresenter
    private QualityTaskReportPresenter mPresenter;

    @Override
    protected void initView() {
        initRecyclerView();
        initListener();
    }

    @Override
    protected void initData() {
        // Popup data is built first so the toggle labels and preselected options agree with the
        // isReported and cycleType values of the first load.
        initPopData();
        showLoading();
        mPresenter.getNoCheckRecord(isReported, cycleType);
    }

    private void initRecyclerView() {
        mAdapter = new SimpleRecyclerAdapter<QualityTaskReportE>(this,
                lstTaskReport, R.layout.item_quality_task_report) {
            @Override
            protected void convert(ViewHolder holder, QualityTaskReportE mData, final int position) {

                holder.setVisible(R.id.lnlBottom, View.GONE);
                holder.setText(R.id.txvIdx, (position + 1));
                holder.setText(R.id.txvPointName, mData.PointName);
                holder.setText(R.id.txvItemName, mData.ItemName);
                // Dates containing "Date" are reformatted through DataUtils and written back into
                // the entity, so a rebind of the same row uses the stored value; the conversion
                // runs again only if that value still contains "Date".
                mData.PlanDate = mData.PlanDate.contains("Date") ? DataUtils.getDateTimeFormatShort(mData.PlanDate) : mData.PlanDate;
                mData.PlanEndDate = mData.PlanEndDate.contains("Date") ? DataUtils.getDateTimeFormatShort(mData.PlanEndDate) : mData.PlanEndDate;
                mData.CheckDate = mData.CheckDate.contains("Date") ? DataUtils.getDateTimeFormatNormal(mData.CheckDate) : mData.CheckDate;
                holder.setText(R.id.txvPlanDate, mData.PlanDate + "~" + mData.PlanEndDate);

                holder.setText(R.id.txvCycleName, mData.CycleName);
                holder.setText(R.id.txvCheckDate, "检查时间：" + mData.CheckDate);
                holder.setText(R.id.tv_check_user_name, "检查人: " + mData.CheckUserName);
                holder.setText(R.id.txvHouseName, mData.HouseName);
                holder.setText(R.id.txvNoPassCount, "不合格：" + mData.NoPassCount);

                // Scores show one decimal: 7.46 becomes round(74.6) = 75, then 75 / 10.0f = 7.5.
                holder.setText(R.id.txvCheckScore, Math.round(mData.CheckScore * 10.0) / 10.0f);
                holder.setText(R.id.txvItemScore, "共" + Math.round(mData.ItemScore * 10.0) / 10.0f + "分");
                DonutProgress mDonutProgress = holder.getView(R.id.prgBar);
                // Ring progress is the percentage of the item score earned, e.g. 7.5 of 10 gives
                // round(75.0) = 75; a zero item score shows 0 instead of dividing by it.
                mDonutProgress.setProgress(mData.ItemScore == 0 ? 0 : (int) (Math
                        .round(mData.CheckScore * 100.0 / mData.ItemScore)));
                mDonutProgress.setStartingDegree(-90);
                mDonutProgress.setTextColor(Color.parseColor("#ff6600"));
                mDonutProgress.setUnfinishedStrokeWidth(Utils.dp2px(getApplicationContext(), 6));
                mDonutProgress.setFinishedStrokeWidth(Utils.dp2px(getApplicationContext(), 6));

                // Only IsExamin values 0 and 1 set the marker; any other value leaves the
                // visibility the recycled view already had.
                if (mData.IsExamin == 0) {
                    holder.setVisible(R.id.txvIsExamin, View.GONE);
                } else if (mData.IsExamin == 1) {
                    holder.setVisible(R.id.txvIsExamin, View.VISIBLE);
                }
                // Every row is bound as unchecked: the scan action is shown and the score,
                // checker, check date and fail count views are hidden, whatever the record holds.
                holder.setText(R.id.txvIsImprove, "未检查");
                holder.setVisible(R.id.txvScanCheck, View.VISIBLE);
                holder.setVisible(R.id.txvReform, View.GONE);
                holder.setVisible(R.id.txvCheckScore, View.GONE);
                holder.setVisible(R.id.tv_check_user_name, View.GONE);
                holder.setVisible(R.id.txvCheckDate, View.GONE);
                holder.setVisible(R.id.txvNoPassCount, View.GONE);

                // Rows with IsReported 1 show a selection box drawn from isSelected, and rows with
                // 2 hide it.
                if (mData.IsReported == 1) {
                    holder.setVisible(R.id.iv_checked, View.VISIBLE);
                    holder.setImageRes(R.id.iv_checked, mData.isSelected ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal);
                } else if (mData.IsReported == 2) {
                    holder.setVisible(R.id.iv_checked, View.GONE);
                }

                // Whole days left until the plan end date decide the date colour
                Date nowDate = new Date();
                // PlanEndDate must be in yyyy-MM-dd form here. The millisecond gap is cut to whole
                // days by integer division, which truncates toward zero. An end date of tomorrow
                // seen at 10:00 leaves 14 hours, so 0 and red; three days ahead leaves 62 hours,
                // so 2 and orange; today gives 0 and red, and yesterday gives -1 and orange.
                long countDownLong = (DataUtils.getDate(mData.PlanEndDate, "yyyy-MM-dd").getTime() - nowDate.getTime()) / 3600 / 1000 / 24;
                if (countDownLong == 0) {
                    holder.setTextColor(R.id.txvPlanDate, Color.parseColor("#ff0000"));
                } else if (countDownLong <= 5) {
                    holder.setTextColor(R.id.txvPlanDate, Color.parseColor("#ff9900"));
                } else {
                    holder.setTextColor(R.id.txvPlanDate, Color.parseColor("#cccccc"));
                }
            }
        };
        rvQualityPlan.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvQualityPlan.setAdapter(mAdapter);

        // Tapping a row flips its isSelected flag; updateTotal then refreshes the counter, the
        // header icon and the row boxes.
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                lstTaskReport.get(position).isSelected = !lstTaskReport.get(position).isSelected;
                updateTotal();
            }
        });
    }

    /**
     * Builds both dropdown option lists and their listeners; the first entry of each is
     * preselected and its text copied to its toggle, matching the default filter values.
     */
    private void initPopData() {
        HxPopLeftE hxPopLeftE1 = new HxPopLeftE();
        hxPopLeftE1.name = "未上报";
        hxPopLeftE1.LeftItemId = 1;
        hxPopLeftE1.isSelect = true;
        cbClass.setText("未上报");
        leftBtnData.add(hxPopLeftE1);

        HxPopLeftE hxPopLeftE2 = new HxPopLeftE();
        hxPopLeftE2.name = "已上报";
        hxPopLeftE2.LeftItemId = 2;
        leftBtnData.add(hxPopLeftE2);

        leftPopListener = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> data, String record, int leftClickId, int rightClickId, int rightThirdClickId) {
                // An empty choice or the label already shown returns early, so the current filter
                // is not reloaded.
                if (TextUtils.isEmpty(record)) return;
                if (record.equals(cbClass.getTextView().getText().toString().trim()))
                    return;

                cbClass.setText(record);
                // rightClickId from the popup callback becomes the report filter; the
                // bulk-selection footer is shown for 1 and hidden for 2.
                isReported = rightClickId;

                if (isReported == 1) {
                    rlTotalCheck.setVisibility(View.VISIBLE);
                } else if (isReported == 2) {
                    rlTotalCheck.setVisibility(View.GONE);
                }

                showLoading();
                mPresenter.getNoCheckRecord(isReported, cycleType);
            }
        };
        // Cycle options carry ids 0 to 8 in LeftItemId, with 0 preselected.
        HxPopLeftE hxPopLeftE0 = new HxPopLeftE();
        hxPopLeftE0.name = "全部";
        hxPopLeftE0.LeftItemId = 0;
        hxPopLeftE0.isSelect = true;
        cbCondition.setText("全部");
        rightBtnData.add(hxPopLeftE0);

        HxPopLeftE hxPopLeftE3 = new HxPopLeftE();
        hxPopLeftE3.name = "日检查";
        hxPopLeftE3.LeftItemId = 1;
        rightBtnData.add(hxPopLeftE3);

        HxPopLeftE hxPopLeftE4 = new HxPopLeftE();
        hxPopLeftE4.name = "周检查";
        hxPopLeftE4.LeftItemId = 2;
        rightBtnData.add(hxPopLeftE4);

        HxPopLeftE hxPopLeftE5 = new HxPopLeftE();
        hxPopLeftE5.name = "双周检查";
        hxPopLeftE5.LeftItemId = 3;
        rightBtnData.add(hxPopLeftE5);

        HxPopLeftE hxPopLeftE6 = new HxPopLeftE();
        hxPopLeftE6.name = "半月检查";
        hxPopLeftE6.LeftItemId = 4;
        rightBtnData.add(hxPopLeftE6);

        HxPopLeftE hxPopLeftE7 = new HxPopLeftE();
        hxPopLeftE7.name = "月检查";
        hxPopLeftE7.LeftItemId = 5;
        rightBtnData.add(hxPopLeftE7);

        HxPopLeftE hxPopLeftE8 = new HxPopLeftE();
        hxPopLeftE8.name = "季检查";
        hxPopLeftE8.LeftItemId = 6;
        rightBtnData.add(hxPopLeftE8);

        HxPopLeftE hxPopLeftE9 = new HxPopLeftE();
        hxPopLeftE9.name = "半年检查";
        hxPopLeftE9.LeftItemId = 7;
        rightBtnData.add(hxPopLeftE9);

        HxPopLeftE hxPopLeftE10 = new HxPopLeftE();
        hxPopLeftE10.name = "年检查";
        hxPopLeftE10.LeftItemId = 8;
        rightBtnData.add(hxPopLeftE10);

        rightPopListener = new HxPopWindowList2View.OnHxPopListener() {
            @Override
            public void onMainAction(List<HxPopLeftE> data, String record, int leftClickId, int rightClickId, int rightThirdClickId) {
                // An empty choice or the label already shown returns early, so no reload is made.
                if (TextUtils.isEmpty(record)) return;
                if (record.equals(cbCondition.getTextView().getText().toString().trim()))
                    return;

                cbCondition.setText(record);
                // rightClickId becomes the cycle filter; the report filter is kept, so both apply
                // to the reload.
                cycleType = rightClickId;

                showLoading();
                mPresenter.getNoCheckRecord(isReported, cycleType);
            }
        };
    }

    /**
     * Both toggles share the popupWindow and hxPopWindowList2View fields; each check builds a new
     * popup with that toggle's option list and listener.
     */
    private void initListener() {
        cbClass.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {

            @Override
            public void changed(boolean check) {
                if (check) {
                    // The toggle is set back to unchecked before the popup is built, so its
                    // checked state does not stay on after the tap.
                    cbClass.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(),
                            leftBtnData, leftPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(cbClass);
                    hxPopWindowList2View.setShowClearView(false);
                }

            }
        });
        cbCondition.setOnCheckChangeListener(new CustomToggleButton.OnCheckChangeListener() {

            @Override
            public void changed(boolean check) {
                if (check) {
                    cbCondition.setChecked(false);
                    hxPopWindowList2View = new HxPopWindowList2View(0, getBaseContext(),
                            rightBtnData, rightPopListener);
                    popupWindow = hxPopWindowList2View.createWindow();
                    popupWindow.showAsDropDownNew(cbCondition);
                    hxPopWindowList2View.setShowClearView(false);
                }
            }
        });
    }

    /**
     * Counts selected rows for the footer text; the header icon shows checked only when rows exist
     * and all are selected, so an empty list shows the plain icon. notifyDataSetChanged then
     * redraws each row box from the flags.
     */
    private void updateTotal() {
        int total = 0;
        for (QualityTaskReportE taskReportE : lstTaskReport) {
            if (taskReportE.isSelected) {
                total++;
            }
        }

        tvCheckCount.setText("已选择 " + total + " 条");

        if (total != 0 && total == lstTaskReport.size()) {
            ivTotalCheck.setImageResource(R.drawable.icon_cb_checked);
        } else {
            ivTotalCheck.setImageResource(R.drawable.icon_cb_normal);
        }

        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.ll_back, R.id.iv_total_check, R.id.tv_total_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_total_check:
                // isTotalCheck stays true when every row is selected or the list is empty; the
                // second loop then clears every flag, otherwise it sets them all.
                boolean isTotalCheck = true;
                for (QualityTaskReportE taskReportE : lstTaskReport) {
                    if (!taskReportE.isSelected) {
                        isTotalCheck = false;
                        break;
                    }
                }

                for (QualityTaskReportE taskReportE : lstTaskReport) {
                    taskReportE.isSelected = !isTotalCheck;
                }

                updateTotal();
                break;
            case R.id.tv_total_submit:
                // Selected IDs are joined with commas, e.g. IDs 12 and 15 give "12,15," and the
                // trailing comma is removed below, leaving "12,15".
                final StringBuilder builder = new StringBuilder();
                for (QualityTaskReportE taskReportE : lstTaskReport) {
                    if (taskReportE.isSelected) {
                        builder.append(taskReportE.ID + ",");
                    }
                }

                // With nothing selected the user is warned and the method returns before the
                // dialog, so deleteCharAt never runs on an empty builder.
                if (builder.length() == 0) {
                    ToastUtil.show("请先选择检查任务");
                    return;
                }

                builder.deleteCharAt(builder.length() - 1);

                // The dialog stays open on an empty reason; otherwise the joined IDs, the value 2
                // and the trimmed reason go to the presenter and the dialog closes.
                DialogManager.getInstance().showCenterEditDialog(this, "提示", "请输入上报原因", new OnDialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, View v) {
                        EditText editText = dialog.getView(R.id.et_dialog_content);
                        String message = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show("请输入上报原因！");
                        } else {
                            showLoading();
                            mPresenter.submitQualityTask(builder.toString(), 2, message);
                            dialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void loadNoCheckRecord(List<QualityTaskReportE> data) {
        // The list is cleared and refilled in place so the adapter keeps the same instance;
        // selection flags now come from the new entities, and updateTotal recounts them.
        if (lstTaskReport != null && lstTaskReport.size() > 0) {
            lstTaskReport.clear();
        }
        lstTaskReport.addAll(data);
        mAdapter.notifyDataSetChanged();
        updateTotal();
    }

    @Override
    public void submitSuccess() {
        // After a submit the list is reloaded from the presenter with the current filters instead
        // of being edited locally.
        showLoading();
        mPresenter.getNoCheckRecord(isReported, cycleType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quality_task_report;
    }
}
