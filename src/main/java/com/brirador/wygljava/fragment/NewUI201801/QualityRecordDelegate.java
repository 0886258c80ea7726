/*
 * Binds quality-record rows (QualityRecordE) and handles their three taps: picking a recheck
 * person, appointing a rectify person and opening the record's parent list. The row index is
 * counted relative to the fragment's mItemCount index 2, the number of rows before the 6302 block.
 * The fragment's mFlag chooses between two checker lines and hides the lylt_gl group.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.adapter.recycler.ItemViewDelegate;
import com.brirador.delegate.adapter.recycler.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualityRecord.QualityRecordParentList;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;

class QualityRecordDelegate implements ItemViewDelegate {

    final NeedToDoGXFragment fragment;

    QualityRecordDelegate(NeedToDoGXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.basic_list_item_qualityrecord;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof QualityRecordE;
    }

    @Override
    public void convert(ViewHolder holder, Object object, int pos) {

        // Example: with 5 rows before the 6302 block, adapter position 6 gives 1, which shows the
        // top margin and the index label 1.
        int position = pos - fragment.mItemCount.get(2);
        holder.setVisible(R.id.top_margin,position == 1 ? View.VISIBLE : View.GONE);

        final QualityRecordE bItem = (QualityRecordE) object;
        holder.setText(R.id.txvIdx, String.valueOf(position));
        holder.setText(R.id.txvDepartmentName, bItem.DepartmentName);
        holder.setText(R.id.txvQualityCheckStandardName, bItem.QualityCheckStandardName);
        // getDate turns dates with a year of 1900 or earlier into empty text, so either end of the
        // range can be blank.
        holder.setText(R.id.tv_left4, "偏差范围:" + fragment.getDate(bItem.CycErrBeginDate) + "~" + fragment.getDate(bItem.CycErrEndDate));

        if (fragment.mFlag == 0) {
            holder.setText(R.id.tv_left3,
                    "检查人:" + bItem.CheckUserName + " | 检查日期:" + fragment.getDate(bItem.CheckDate)
                            + " | 复查人:" + (bItem.ReCheckUserName == null ? "无" : bItem.ReCheckUserName));
        } else {
            holder.setText(R.id.tv_left3,
                    "检查人:" + bItem.CheckUserName + " | 检查日期:" + fragment.getDate(bItem.CheckDate));
        }

        holder.getView(R.id.tv_appoint_recheck_people).setTag(pos);
        // mCurRecord is set first because the fragment's SELECT_USER result sends this record's ID
        // with the chosen user.
        holder.setOnClickListener(R.id.tv_appoint_recheck_people, view -> {
            fragment.mCurRecord = bItem;
            
            Intent intent = new Intent(fragment.mContext, TaskUserSelect.class);
            intent.putExtra("isUserSelect", true);

            fragment.startActivityForResult(intent, 1004);
        });
        holder.getConvertView().setOnClickListener(view -> {
            Intent intent = new Intent(fragment.mContext, QualityRecordParentList.class);
            intent.putExtra("RecordID", bItem.ID);
            intent.putExtra("SubmitStatus", bItem.SubmitStatus);
            // The whole record goes along as fastjson text next to its ID and SubmitStatus;
            // request 1005 is the fragment's GOTO_PARENT_LIST.
            intent.putExtra("Json", JSONObject.toJSON(bItem).toString());
            fragment.startActivityForResult(intent, 1005);
        });

        holder.getView(R.id.tv_appoint_revise_people).setTag(pos);
        holder.setOnClickListener(R.id.tv_appoint_revise_people, view -> {
           fragment.mCurRecord = bItem;
           fragment.appointRectifyUser(bItem.ID);
        });
        // mFlag 1 hides this group, and any non-zero flag also drops the recheck person from the
        // checker line above.
        holder.setVisible(R.id.lylt_gl, fragment.mFlag == 1 ? View.GONE : View.VISIBLE);
    }
}
