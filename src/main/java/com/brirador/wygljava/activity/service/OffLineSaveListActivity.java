/*
 * Lists service submissions saved in the local database, and lets the user open one to continue it
 * or select several and delete them. onCreate builds the views, attaches the nested adapter and
 * then wires the title-bar button, while onResume reloads the rows from B_Service_Sql. The
 * activity and its static adapter share state through static fields: the record list, the checked
 * positions, the checkbox-visibility flag and the right title-bar text view, whose text ("管理" or
 * "完成") also tells the adapter which mode is active. Checking a row reports its position to the
 * activity, and the delete dialog turns those positions into a comma-separated ServiceID string.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OffLineSaveListActivity
 * @Description: 离线保存列表
 */
public class OffLineSaveListActivity extends BaseActivity {

    private HomeTitleBar homeTitleBar;

    private PullToRefreshListView lv_data;

    /**
     * Static so the static adapter can read it; it is replaced, not edited, on each reload, which
     * works because the adapter's getCount and getItem read this field directly.
     */
    private static List<ServiceCommitE> list = new ArrayList<>();
    /**
     * Positions of rows checked in manage mode, indexes into list; onCheckClick appends without a
     * duplicate check and onCheckDelClick removes every copy of a position.
     */
    private static List<Integer> state = new ArrayList<>();

    /**
     * Static so the static adapter can read it; it also outlives a single activity instance.
     */
    private static int CHECK_BOX_VISIBLE_OR_GONE = 0;//0隐藏，1显示
    // 数据库操作
    private B_Service_Sql bll;

    private TextView empty_txt;

    /**
     * Static because the adapter reads its text to tell manage mode from normal mode when a row is
     * tapped.
     */
    private static TextView rightText;
    private LinearLayout llDelete;
    private ReturnCodeE rc = new ReturnCodeE();
    private ServiceCommitEListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_server_offline_list);
        // Resets the static flag so a new instance never starts in manage mode left over from an
        // earlier one.
        CHECK_BOX_VISIBLE_OR_GONE = 0;
        // 实例化数据库操作类
        bll = new B_Service_Sql(OffLineSaveListActivity.this);

        initView();

        setData();

        initOnClickListener();
    }

    private void initOnClickListener() {
        // The button toggles between normal mode ("管理") and manage mode ("完成"); the current mode
        // is read back from the button's own text.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no records there is nothing to manage, so the mode stays unchanged and only
                // a toast is shown.
                if (list.size() <= 0) {
                    Toast.makeText(OffLineSaveListActivity.this,
                            "无记录", Toast.LENGTH_SHORT).show();
                } else {
                    if (rightText.getText().toString().trim().equals("管理")) {
                        rightText.setText("完成");
                        llDelete.setVisibility(View.VISIBLE);
                        CHECK_BOX_VISIBLE_OR_GONE = 1;
                        // The delete handler is attached each time manage mode is entered,
                        // replacing the previous one.
                        llDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(
                                        OffLineSaveListActivity.this)
                                        .setMessage("确定要删除吗？")
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0,
                                                                        int arg1) {
                                                        // Example: if state is [2, 0] and those rows have
                                                        // ServiceID 7 and 3, the builder holds "7,3," and
                                                        // the trailing comma is trimmed to "7,3".
                                                        StringBuilder mSbStringBuilder = new StringBuilder();
                                                        if (list.size() > 0) {
                                                            for (int i = 0; i < state.size(); i++) {
                                                                mSbStringBuilder.append(list.get(state.get(i)).ServiceID);
                                                                mSbStringBuilder.append(',');
                                                            }
                                                            // Only non-empty when something was checked; with no
                                                            // selection the delete call is skipped but the list
                                                            // is still reloaded and manage mode is left.
                                                            if (mSbStringBuilder.length() > 0) {
                                                                mSbStringBuilder.deleteCharAt(mSbStringBuilder.length() - 1);
                                                                bll.deleteServiceCommit(mSbStringBuilder.toString(), rc);
                                                            }
                                                            // Reloads from the database so positions match the
                                                            // remaining rows; state itself is cleared later in
                                                            // getView, once the flag is back to 0.
                                                            list = bll.getServiceCommitEList();
                                                            mSbStringBuilder.setLength(0);
                                                            rightText.setText("管理");
                                                            llDelete.setVisibility(View.GONE);
                                                            CHECK_BOX_VISIBLE_OR_GONE = 0;
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                })
                                        .setNegativeButton("取消", null)
                                        .setCancelable(false).create().show();
                            }
                        });
                        // Redraws the rows so getView shows their checkboxes now that the flag is
                        // 1.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Leaving manage mode: with the flag at 0, the redraw below hides the
                        // checkboxes and getView clears state and the matching checked entries.
                        rightText.setText("管理");
                        llDelete.setVisibility(View.GONE);
                        CHECK_BOX_VISIBLE_OR_GONE = 0;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initView() {
        homeTitleBar = (HomeTitleBar) findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.common_topbar_right_btn_bc);
        findViewById(R.id.cb_box);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("管理");
        homeTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        homeTitleBar.setCenterTitle("暂存列表");
        homeTitleBar.setRightBtnTextXZ("管理");
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
        // Pull-to-refresh is turned off; fresh data comes from onResume instead.
        lv_data.setMode(PullToRefreshBase.Mode.DISABLED);
        // The empty-text view is shown in place of the list when the adapter has no rows.
        lv_data.setEmptyView(empty_txt);

    }

    private void setData() {
        adapter = new ServiceCommitEListAdapter(this);
        lv_data.setAdapter(adapter);
        // The adapter reports checkbox changes here, which keeps state in step with the checked
        // rows.
        adapter.setOnCheckClickListener(new ServiceCommitEListAdapter.OnCheckClickListener() {
            @Override
            public void onCheckClick(int position) {
                state.add(position);
            }

            @Override
            public void onCheckDelClick(int mGetPosition) {
                if (state.size() > 0) {
                    // Iterates backwards so removing an entry does not shift the indexes still to
                    // be visited; the Integer is unboxed, so values, not references, are compared.
                    for (int i = state.size() - 1; i >= 0; i--) {
                        if (state.get(i) == mGetPosition) {
                            state.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bll is created in onCreate, so this reload also runs after returning from the record
        // screen started by onItemClick.
        if (bll != null) {
            list = bll.getServiceCommitEList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance's view, so a newer
        // instance that reassigned rightText keeps its own.
        if (rightText == findViewById(R.id.common_topbar_right_btn_bc)) {
            rightText = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 12 is the request code used by onItemClick; a successful result is passed on to this
            // activity's own caller.
            if (requestCode == 12) {
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * Static adapter whose rows come from the outer static list; mCheckStates maps row position to
     * checked and lives as long as the adapter.
     */
    public static class ServiceCommitEListAdapter extends ArrayAdapter<ServiceCommitE> {
        public interface OnCheckClickListener {
            void onCheckClick(int position);

            void onCheckDelClick(int position);
        }

        private LayoutInflater inflater;
        private Activity context;
        private OnCheckClickListener onCheckClickListener;
        private SparseBooleanArray mCheckStates = new SparseBooleanArray();

        public ServiceCommitEListAdapter(Activity context) {
            // The list passed here is the one current at construction, but getCount and getItem
            // below read the static field, so later reassignments of list are still displayed.
            super(context, 0, list);
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
            this.onCheckClickListener = onCheckClickListener;
        }

        /**
         * Opens the record screen for the tapped row, passing its ServiceID and its StyleID as
         * FlowStyleID; rows whose StyleID is not one of the four listed values open nothing.
         */
        public void onItemClick(int position) {
            ServiceCommitE model = list.get(position);
            Intent intent = new Intent();
            intent.setClass(context, ServiceAddFlowstyleW.getCls());
            Log.e("Tessa", model.ServiceID + "");
            intent.putExtra("ServiceID", model.ServiceID);
            switch (model.StyleID) {
                case "w":
                    intent.putExtra("FlowStyleID", "w");
                    context.startActivityForResult(intent, 12);
                    break;
                case "8":
                    intent.putExtra("FlowStyleID", "8");
                    context.startActivityForResult(intent, 12);
                    break;
                case "k":
                    intent.putExtra("FlowStyleID", "k");
                    context.startActivityForResult(intent, 12);
                    break;
                case "j":
                    intent.putExtra("FlowStyleID", "j");
                    context.startActivityForResult(intent, 12);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts the current static list rather than the adapter's own copy, so reloads take
            // effect after notifyDataSetChanged.
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are positions, so they change when rows before them are deleted.
            return position;
        }

        @Override
        public ServiceCommitE getItem(final int position) {
            return list.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Views are reused: a new row is inflated only when there is nothing to recycle, and
            // its child views are cached in a ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.a_server_offline_list_item, null);

                holder.tv_left1 = (TextView) convertView.findViewById(R.id.tv_left1);

                holder.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);

                holder.tv_left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.tv_left3 = (TextView) convertView.findViewById(R.id.tv_left3);

                holder.cb_box = (AppCompatCheckBox) convertView.findViewById(R.id.cb_box);

                holder.lylt_all = (LinearLayout) convertView.findViewById(R.id.lylt_all);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //令选择框显示与隐藏
            if (CHECK_BOX_VISIBLE_OR_GONE == 0) {
                holder.cb_box.setVisibility(View.GONE);
            } else {
                holder.cb_box.setVisibility(View.VISIBLE);
            }


            // The row title follows StyleID; for "k" the label depends on a global application
            // setting, and unknown values leave whatever text the recycled view held.
            switch (list.get(position).StyleID) {
                case "w":
                    holder.tv_left1.setText("新增维修");
                    break;
                case "8":
                    holder.tv_left1.setText("新增投诉");
                    break;
                case "k":
                    if (GlobalApplication.getInstance().isCompanyShengGao()) {
                        holder.tv_left1.setText("新增其它");
                    } else {
                        holder.tv_left1.setText("新增咨询");
                    }
                    break;
                case "j":
                    holder.tv_left1.setText("新增服务");
                    break;
                default:
                    break;
            }

            holder.tv_right1.setText(list.get(position).SaveDate);

            // 地址
            holder.tv_left2.setText("地址:" + list.get(position).ContactAddress);
            // 描述
            holder.tv_left3.setText("描述:" + list.get(position).Content);

            //清除已记录位置的勾选状态
            if (CHECK_BOX_VISIBLE_OR_GONE == 0 && state.size() > 0) {

                // Unchecks every recorded position in mCheckStates and then empties state, so a
                // later manage session starts with nothing selected.
                for (int i = 0; i < state.size(); i++) {
                    mCheckStates.delete(state.get(i));
                }
                state.clear();
            }

            //将点击事件添加到整个条目
            holder.lylt_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In manage mode a tap toggles the row's checkbox; setChecked fires the
                    // checkbox listener below, which updates state through the activity.
                    if (rightText.getText().toString().trim().equals("完成")) {
                        if (mCheckStates.get(position)) {
                            mCheckStates.put(position, false);
                            holder.cb_box.setChecked(false);
                        } else {
                            mCheckStates.put(position, true);
                            holder.cb_box.setChecked(true);
                        }
                    } else {
                        onItemClick(position);
                    }
                }
            });

            //给选择框添加勾选监听
            holder.cb_box.setTag(position);
            holder.cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int getPosition = (Integer) compoundButton.getTag();

                    // Checked rows are added to state through onCheckClick and unchecked rows are
                    // removed through onCheckDelClick.
                    if (b) {
                        mCheckStates.put(getPosition, true);
                        onCheckClickListener.onCheckClick(position);
                    } else {
                        mCheckStates.put(getPosition, false);
                        onCheckClickListener.onCheckDelClick(position);
                    }
                }
            });

            // The listener is attached before this call, so restoring the stored value notifies it
            // whenever the recycled box's current state differs.
            holder.cb_box.setChecked(mCheckStates.get(position, false));

            return convertView;
        }

        /**
         * Caches the child views of one row so getView does not look them up again on each reuse.
         */
        private class ViewHolder {
            public TextView tv_left1;
            public TextView tv_right1;
            public TextView tv_left2;
            public TextView tv_left3;
            public AppCompatCheckBox cb_box;
            public LinearLayout lylt_all;
        }
    }
}
