/*
 * Edits collaborator work hours held in the caller's list, writing each change straight into the
 * row's bean and handing the whole list to the host. A row whose CotorsId is 0 is dropped at once.
 * Any other row first goes through an HTTP request, and its response reaches the host through the
 * same listener. mDeletePosition links the delete tap to the later removeDate call.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.service.B_StaffHours;
import com.brirador.wygljava.agent.data.entity.service.PostStaffHoursBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.ArrayList;

/**
 * 协作人工时列表：改工时即回调 Changed；删除已保存的协作人发 252010，成功后由页面调 removeDate 移除该行。
 * PreInterfaceID 含 "27" 时只读。
 */
public class StaffHoursAdapter extends BaseAdapter {

    public interface OnNumChanged extends HttpTask.HttpTaskImplements {
        void Changed(ArrayList<PostStaffHoursBean> mData);
    }

    private final Context mContext;
    private final boolean mReadOnly;
    private final ArrayList<PostStaffHoursBean> mData;
    private final OnNumChanged mOnNumChanged;
    /**
     * -1 means no delete is pending; removeDate ignores any value outside the list.
     */
    private int mDeletePosition = -1;

    public StaffHoursAdapter(Context context, String PreInterfaceID, ArrayList<PostStaffHoursBean> data, OnNumChanged onNumChanged) {
        mContext = context;
        // Example: an id of "1270" contains "27" and makes the list read-only; a null id leaves it
        // editable.
        mReadOnly = PreInterfaceID != null && PreInterfaceID.contains("27");
        mData = data;
        mOnNumChanged = onNumChanged;
    }

    /**
     * 删除请求成功后移除待删的一行
     */
    public void removeDate() {
        // The bounds check plus the reset to -1 make a repeated call do nothing until another
        // delete tap.
        if (mDeletePosition >= 0 && mDeletePosition < mData.size()) {
            mData.remove(mDeletePosition);
            mDeletePosition = -1;
            notifyDataSetChanged();
            mOnNumChanged.Changed(mData);
        }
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so each EditText carries only the watcher for
        // its own bean; a recycled view would keep the watchers of earlier rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_staff_hours, parent, false);
        final PostStaffHoursBean bean = mData.get(position);
        ((TextView) view.findViewById(R.id.txvUserName)).setText(bean.UserName);
        EditText edtHours = (EditText) view.findViewById(R.id.edtWorkHours);
        edtHours.setText(String.valueOf(bean.WorkHours));
        edtHours.setEnabled(!mReadOnly);
        // Added after setText, so filling in the stored hours does not fire Changed.
        edtHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text and text that is not a number, such as "1.5.2", both store 0.0.
                    bean.WorkHours = TextUtils.isEmpty(s) ? 0.0 : Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    bean.WorkHours = 0.0;
                }
                mOnNumChanged.Changed(mData);
            }
        });
        View delete = view.findViewById(R.id.txvDelete);
        delete.setVisibility(mReadOnly ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> {
            mDeletePosition = position;
            // CotorsId 0 marks a row that was never saved, so it is removed locally without a
            // request.
            if (bean.CotorsId == 0) {
                removeDate();
                return;
            }
            B_StaffHours bll = new B_StaffHours();
            BaseRequestBean request = new BaseRequestBean();
            request.t = bll;
            request.Data = bll.getDelData(bean.CotorsId);
            // The host must call removeDate once the response succeeds; a new delete tap before
            // that overwrites mDeletePosition.
            new HttpTask(mContext, mOnNumChanged).doRequest(request);
        });
        return view;
    }
}
