/*
 * Binds quality-plan rows (QualityPlanE) in the to-do list: point and item names, the plan window,
 * the check result, a score ring and a due-date colour. IsChecked, IsImprove and NoPassCount
 * decide which of the scan and reform buttons and which result fields show. The scan button starts
 * a barcode capture whose result the fragment parses. The reform button gathers the failed check
 * details from the fragment's local plan database and opens task creation, and a tap on the row
 * opens the plan's check items. Each launch uses a request code the fragment handles, and reform
 * stores the plan in fragment.mCurQualityPlan so the result can update it.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

import com.brirador.delegate.adapter.recycler.ItemViewDelegate;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.quality.QualityItems;
import com.brirador.wygljava.activity.task.TaskAdd;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.circleProgress.DonutProgress;
import com.xkw.saoma.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class QualityPlanDelegate implements ItemViewDelegate {

    final NeedToDoGXFragment fragment;

    QualityPlanDelegate(NeedToDoGXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.basic_list_item_quality_plan;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof QualityPlanE;
    }

    @Override
    public void convert(ViewHolder holder, Object object, int position) {

        final QualityPlanE bItem = (QualityPlanE) object;
        // The index label shows the raw adapter position, not a position within the plan block.
        holder.setText(R.id.txvIdx, position + "");
        StringBuffer plName = new StringBuffer();
        plName.append(bItem.PointName);
        // When the application's company check is true, the history spot-check count is appended
        // in red; the text goes through Html.fromHtml, so the point name is parsed as HTML too.
        if (GlobalApplication.getInstance().isCompanyGuoXin()) {
            plName.append(" <font color='#ff0000'>(");
            plName.append(bItem.HistorySpotCheckCount);
            plName.append(")</font>");
        }
        holder.setText(R.id.txvPointName, Html.fromHtml(plName.toString()));
        holder.setText(R.id.txvItemName, bItem.ItemName);

        // Dates that contain Date are reformatted and written back onto the item, so binding
        // changes the list's data; other strings are kept as they are. PlanEndDate is parsed
        // further down with the yyyy-MM-dd pattern.
        bItem.PlanDate = bItem.PlanDate.contains("Date") ? DataUtils.getDateTimeFormatShort(bItem.PlanDate) : bItem.PlanDate;
        bItem.PlanEndDate = bItem.PlanEndDate.contains("Date") ? DataUtils.getDateTimeFormatShort(bItem.PlanEndDate) : bItem.PlanEndDate;
        bItem.CheckDate = bItem.CheckDate.contains("Date") ? DataUtils.getDateTimeFormatNormal(bItem.CheckDate) : bItem.CheckDate;
        holder.setText(R.id.txvPlanDate, bItem.PlanDate + "~" + bItem.PlanEndDate);
        holder.setText(R.id.txvCycleName, bItem.CycleName);
        holder.setText(R.id.txvCheckDate, "检查时间：" + bItem.CheckDate);

        holder.setText(R.id.tv_check_user_name, "检查人: " + bItem.CheckUserName);

        holder.setText(R.id.txvHouseName, bItem.HouseName);
        holder.setText(R.id.txvNoPassCount, "不合格：" + bItem.NoPassCount);
        // Scores are rounded to one decimal: 87.46 becomes 874.6, rounds to 875 and divides back
        // to 87.5.
        holder.setText(R.id.txvCheckScore, "" + Math.round(bItem.CheckScore * 10.0F) / 10.0F);
        holder.setText(R.id.txvItemScore, "共" + Math.round(bItem.ItemScore * 10.0F) / 10.0F + "分");
        DonutProgress progress = (DonutProgress) holder.getView(R.id.prgBar);
        // Progress is the checked share of the full score as a whole percent, so 45 of 60 gives
        // 75; an ItemScore of zero gives 0 instead of dividing by it.
        progress.setProgress(bItem.ItemScore == 0.0 ? 0 : Math.round(bItem.CheckScore * 100.0F / bItem.ItemScore));
        progress.setStartingDegree(-90);
        progress.setTextColor(Color.parseColor("#ff6600"));
        progress.setUnfinishedStrokeWidth(Utils.dp2px(fragment.mContext, 6.0F));
        progress.setFinishedStrokeWidth(Utils.dp2px(fragment.mContext, 6.0F));

        if (bItem.IsExamin == 0) {
            holder.setVisible(R.id.txvIsExamin, View.GONE);
        } else if (bItem.IsExamin == 1) {
            holder.setVisible(R.id.txvIsExamin, View.VISIBLE);
        }

        // Unchecked plans show only the scan button and hide the score, checker, check date and
        // fail count.
        if (bItem.IsChecked == 0) {
            holder.setText(R.id.txvIsImprove, "未检查");
            holder.setTextColor(R.id.txvIsImprove, Color.parseColor("#999999"));
            holder.setVisible(R.id.txvScanCheck, View.VISIBLE);
            holder.setVisible(R.id.txvReform, View.GONE);

            holder.setVisible(R.id.txvCheckScore, View.GONE);
            holder.setVisible(R.id.tv_check_user_name, View.GONE);
            holder.setVisible(R.id.txvCheckDate, View.GONE);
            holder.setVisible(R.id.txvNoPassCount, View.GONE);
        } else if (bItem.IsChecked == 1) {
            holder.setVisible(R.id.txvScanCheck, View.GONE);
            holder.setVisible(R.id.txvReform, View.GONE);
            // A checked plan with failed items and no rectification yet shows the reform button in
            // red; no failures and no rectification reads as checked, and any plan with IsImprove
            // set reads as rectification started.
            if (bItem.IsImprove == 0 && bItem.NoPassCount != 0) {
                holder.setVisible(R.id.txvReform, View.VISIBLE);
                holder.setText(R.id.txvIsImprove, "需发起整改").setTextColor(Color.parseColor("#ff0000"));
            } else {
                if (bItem.NoPassCount == 0 && bItem.IsImprove == 0) {
                    holder.setText(R.id.txvIsImprove, "已检查");
                } else {
                    holder.setText(R.id.txvIsImprove, "已发起整改");
                }
                holder.setTextColor(R.id.txvIsImprove, Color.parseColor("#999999"));
            }

            holder.setVisible(R.id.txvCheckDate, View.VISIBLE);
            holder.setVisible(R.id.tv_check_user_name, View.VISIBLE);
            holder.setVisible(R.id.txvCheckScore, View.VISIBLE);
            holder.setVisible(R.id.txvNoPassCount, View.VISIBLE);
        }


        holder.setOnClickListener(R.id.txvReform, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rectification needs the check to be uploaded first; otherwise a toast shows and
                // nothing opens.
                if (bItem.IsUpload == 0) {
                    ToastUtil.show("该检查未上传，请上传后再进行整改！");
                    return;
                }
                Intent intent = new Intent(fragment.mContext, TaskAdd.class);
                GetListByQueryE hm = new GetListByQueryE();
                // Loads this plan's failed details (IsPass=0) from the local database, up to 9999
                // rows from page index 0.
                hm.Condition = " and IsPass=0 and PlanID= " + bItem.ID;
                hm.PageSize = 9999;
                hm.PageIndex = 0;
                ReturnCodeE rcE = new ReturnCodeE();
                List<QualityPlanDetailE> details = fragment.qPlanDB.GetByQueryDetail(hm, rcE);
                String ids = "";
                String note = "";
                // IDs are joined with commas and non-empty remarks with newlines, then the
                // trailing separator is cut, so IDs 4 and 7 with remarks 'a' and empty give ids
                // '4,7' and note 'a'.
                for (int i = 0; i < details.size(); i++) {
                    ids += details.get(i).ID + ",";
                    if (details.get(i).CheckRemark != null && !details.get(i).CheckRemark.isEmpty()) {
                        note += details.get(i).CheckRemark + "\n";
                    }
                }
                if (ids.isEmpty() == false) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                if (note.isEmpty() == false) {
                    note = note.substring(0, note.length() - 1);
                }
                // Stored before launching so the fragment's request 1003 branch can write the
                // returned IsImprove onto this plan.
                fragment.mCurQualityPlan = bItem;

                intent.putExtra("TaskName", bItem.PointName + "(" + bItem.ItemName + "）" + bItem.CheckDate + "检查不合格需要整改");
                intent.putExtra("ids", ids);
                intent.putExtra("TaskContent", "检查点:" + bItem.PointName + "    " + note);
                intent.putExtra("PlanID", bItem.ID);

                intent.putExtra("PrecinctID", bItem.PrecinctID);
                intent.putExtra("HouseName", bItem.HouseName);
                // 1003 is the fragment's WIN_MODEL_REQUEST_TASK.
                fragment.startActivityForResult(intent, 1003);
            }
        });

        holder.setOnClickListener(R.id.txvScanCheck, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.mContext, MipcaActivityCapture.class);
                // 1001 is RESULT_SCAN_SUCCESS; the fragment splits the scanned text and opens the
                // matching point's items.
                fragment.startActivityForResult(intent, 1001);
            }
        });

        Date now = new Date();
        Date end = com.brirador.wygljava.agent.util.DataUtils.getDate(bItem.PlanEndDate, "yyyy-MM-dd");
        // Milliseconds to the end date, cut to whole days toward zero: 36 hours ahead gives 1
        // (orange), 20 hours ahead or behind gives 0 (red), and older past dates give negatives,
        // which also land in the orange branch; more than 5 days shows grey.
        long days = (end.getTime() - now.getTime()) / 3600L / 1000L / 24L;
        if (days == 0) {
            holder.setTextColor(R.id.txvPlanDate, Color.parseColor("#ff0000"));
        } else if (days <= 5) {
            holder.setTextColor(R.id.txvPlanDate, Color.parseColor("#ff9900"));
        } else {
            holder.setTextColor(R.id.txvPlanDate, Color.parseColor("#cccccc"));
        }
        //listItem
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.mContext, QualityItems.class);
                intent.putExtra("PlanID", bItem.ID);
                intent.putExtra("PointID", bItem.PointID);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String planDate = df.format(new Date());
                intent.putExtra("PlanDate", planDate);
                // 1002 is RESULT_QUALITY_SUCCESS; the fragment reloads the list when that screen
                // returns OK.
                fragment.startActivityForResult(intent, 1002);
            }
        });
    }
}
