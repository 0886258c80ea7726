/*
 * Lets the user pick one department from a list that the presenter loads level by level, and
 * returns the choice to the caller as a Serializable extra. Tapping a row selects it and requests
 * the list for its DepartmentID. A non-empty reply pushes the tapped row onto the adapter's path,
 * replaces the shown list and adds a breadcrumb. Tapping a breadcrumb or the root label trims the
 * path and reloads that level. mData holds the loaded level, mAdapter shows it or a search subset
 * of it, and lstStructure mirrors the path with one TextView per entry.
 */
package com.brirador.rcwz.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.bean.SelectUserBean;
import com.brirador.rcwz.global.AppManager;
import com.brirador.rcwz.global.LocalManager;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.utils.ToastUtil;
import com.brirador.rcwz.widget.CommonTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartmentSelectActivity extends BaseActivity implements DepartmentSelectContract.View {
    /**
     * Key under which the chosen SelectUserBean is put in the result Intent, so callers read the
     * result with this same key.
     */
    public static final String EXTRA_RESULT_DEPARTMENT = "extra_result_department";

    @InjectPresenter
    private DepartmentSelectPresenter mPresenter;


    @BindView(R.id.title_view)
    CommonTitleView titleView;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.structure0)
    TextView structure0;
    @BindView(R.id.structure_lay)
    LinearLayout structureLay;
    @BindView(R.id.navigationScroll)
    HorizontalScrollView navigationScroll;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.txvNoDepartment)
    TextView txvNoDepartment;

    private DepartmentAdapter mAdapter;
    private List<SelectUserBean> mData;
    /**
     * Id of the level loaded first; initData sends it unchanged, and backPath sends the same empty
     * id once the path has been emptied.
     */
    private String mDepartmentId = "";

    /**
     * Read only in onGetDepartmentListSuccess, where true makes each reply replace mData instead
     * of being appended to it.
     */
    private boolean mIsRefresh = true;
    /**
     * Sent with every request; neither value is changed in this class, so each load asks for the
     * same page.
     */
    private int mPageIndex = 0, mPageSize = 50;
    /**
     * Reused by every Enter search: it is cleared and refilled, and the search adapter is built
     * directly on this list.
     */
    private List<SelectUserBean> mSearchData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.wz_a_department_select;
    }

    @Override
    protected void initView() {
        titleView
                .setTitle("选择费用承担部门")
                .setTitleColor(R.color.wz_color_66645D)
                .setTitleSize(15)
                .setRightText("确定")
                .setRightTextDrawable(null, null)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter keeps at most one choice, because each check click clears
                        // the list before adding, so the first entry is the chosen department.
                        List<SelectUserBean> choiceData = mAdapter.getSelected();
                        if (choiceData.isEmpty()) {
                            ToastUtil.show("没有选中项!", 0);
                            return;
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        // The cast needs the bean to implement Serializable at run time; otherwise
                        // it throws ClassCastException here.
                        bundle.putSerializable(EXTRA_RESULT_DEPARTMENT, (Serializable) choiceData.get(0));

                        intent.putExtras(bundle);
                        // The result is set before the activity is passed to
                        // AppManager.detachLastActivity, so it is already in place when the screen
                        // goes away.
                        setResult(RESULT_OK, intent);
                        AppManager.getInstance().detachLastActivity();
                    }
                });

        // Creates mAdapter over the empty mData before any load is started, since
        // onGetDepartmentListSuccess calls into mAdapter.
        initRecycler();
        initEvent();
    }

    private void initEvent() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Earlier results are discarded only when a new search runs on Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    mSearchData.clear();
                    // Filters mData even when a search list is showing, so each search starts
                    // again from the whole loaded level.
                    for (SelectUserBean e : mData) {
                        if (e.DepartmentName.contains(getKeyword())) {
                            mSearchData.add(e);
                        }
                    }

                    // A new adapter starts with an empty selection, so a search drops the current
                    // choice; the breadcrumb path is carried over. The filter is a case-sensitive
                    // substring match over the currently loaded level only.
                    List<SelectUserBean> path = mAdapter.getPath();
                    mAdapter = new DepartmentAdapter(DepartmentSelectActivity.this, mSearchData);
                    mAdapter.getPath().addAll(path);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself.
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field switches back to the full level; the new adapter starts with
                // an empty selection and an empty path, and no request is sent.
                if (TextUtils.isEmpty(s)) {
                    //恢复原列表
                    mAdapter = new DepartmentAdapter(DepartmentSelectActivity.this, mData);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        structure0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims the whole path, so backPath reloads with an empty id, and the reply then
                // removes every breadcrumb view.
                mAdapter.backPath(mAdapter.getPath().size());
            }
        });
    }


    @Override
    protected void initData() {
        loadDepartmentData(mDepartmentId);
    }

    private void loadDepartmentData(String departmentId) {
        // Every load, whether from start, a row tap or a breadcrumb, goes through here, and a list
        // reply is handled by onGetDepartmentListSuccess.
        mPresenter.getDepartmentList("900501", LocalManager.getInstance().getUserId(), 2, departmentId, mPageIndex, mPageSize);
    }

    private void initRecycler() {
        mData = new ArrayList<>();
        mAdapter = new DepartmentAdapter(this, mData);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onGetDepartmentListSuccess(List<SelectUserBean> departmentList) {
        // An empty reply changes nothing: path, list and breadcrumbs stay as they are, so a row
        // with nothing under it just stays selected in the current list.
        if (departmentList.size() > 0) {
            // Must run before mData.clear(): addPath reads the tapped item from the adapter's
            // list, which is mData whenever no search is showing. After a breadcrumb or root
            // reload the position is -1, so nothing is added.
            mAdapter.addPath(mAdapter.getClickPosition());
            if (mIsRefresh) {
                mData.clear();
            }
            mData.addAll(departmentList);
            // A search adapter is showing; it is swapped for one over mData, copying its path and
            // selection so the new level keeps them.
            if (mAdapter.list != mData) {
                DepartmentAdapter searchAdapter = mAdapter;
                mAdapter = new DepartmentAdapter(this, mData);
                mAdapter.getPath().addAll(searchAdapter.getPath());
                mAdapter.getSelected().addAll(searchAdapter.getSelected());
                listView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
            // Runs after the path has changed so the breadcrumb row can be matched to the new path
            // length.
            bindNavigationBar();
        }
    }

    /**
     * Compares the path with the breadcrumb views: a shorter path drops trailing views, a longer
     * one adds a single view, which covers a reply because addPath adds at most one entry.
     */
    private void bindNavigationBar() {
        if (mAdapter.getPath().size() < lstStructure.size())
            backToPre();
        else if (mAdapter.getPath().size() > lstStructure.size())
            goToNext();
    }

    private void backToPre() {
        // Example: 4 breadcrumbs and a path of 2 give trim 2, removing the last two views and
        // recoloring the one that becomes last.
        int trim = lstStructure.size() - mAdapter.getPath().size();
        for (int k = 0; k < trim; k++) {
            structureLay.removeView(lstStructure.get(lstStructure.size() - 1));
            lstStructure.remove(lstStructure.size() - 1);
            if (!lstStructure.isEmpty()) lstStructure.get(lstStructure.size() - 1).setTextColor(Color.parseColor("#888888"));
        }
    }

    private void goToNext() {
        // Builds the breadcrumb for the path's newest entry, with the right-arrow drawable on its
        // left.
        final TextView structure = new TextView(this);
        lstStructure.add(structure);
        if (lstStructure.size() >= 2)
            lstStructure.get(lstStructure.size() - 2).setTextColor(getResources().getColor(R.color.wz_color_gray_3));
        structure.setTextColor(getResources().getColor(R.color.wz_color_gray_3));
        structure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        structure.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        structure.setText(mAdapter.getPath().get(mAdapter.getPath().size() - 1).DepartmentName);
        structure.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wz_ic_right, 0, 0, 0);
        params.setMargins(0, 0, dp2px(this, 10), 0);
        structure.setCompoundDrawablePadding(dp2px(this, 10));
        structure.setLayoutParams(params);
        // The tag is this view's index in lstStructure, which equals its entry's index in the
        // path.
        structure.setTag(lstStructure.size() - 1);
        structure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) structure.getTag();
                // Example: with 3 breadcrumbs, tapping the one tagged 0 gives trim 2, leaving one
                // path entry and reloading its level; tapping the last one gives 0 and does
                // nothing.
                int trim = lstStructure.size() - tag - 1;
                if (trim > 0) mAdapter.backPath(trim);
            }
        });
        structureLay.addView(structure);
        // Delayed so the scroll runs after the new view has been laid out and the row's width
        // includes it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationScroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);
    }

    /**
     * Holds both the single selection and the breadcrumb path, so they belong to one adapter
     * instance and are lost when the adapter is replaced unless copied to the new one.
     */
    public class DepartmentAdapter extends ArrayAdapter<SelectUserBean> {
        private LayoutInflater INFLATER;
        /**
         * Kept so addPath can read the tapped item, and so the activity can tell whether this
         * adapter shows mData or a search list.
         */
        private List<SelectUserBean> list;

        public DepartmentAdapter(Context context, List<SelectUserBean> list) {
            super(context, 0, list);
            INFLATER = LayoutInflater.from(context);
            this.list = list;
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull final android.view.ViewGroup parent) {
            ViewHolder itemHolder;
            final SelectUserBean t = getItem(position);
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.wz_adapter_select_department, parent, false);
                itemHolder = new ViewHolder();
                // The holder is stored with the layout's resource id as tag key and read back with
                // the same key when a view is recycled.
                convertView.setTag(R.layout.wz_adapter_select_department, itemHolder);
                itemHolder.rllItem = (RelativeLayout) convertView.findViewById(R.id.rllItem);
                itemHolder.lnlCheck = (LinearLayout) convertView.findViewById(R.id.lnlCheck);
                itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                itemHolder.txvName = (TextView) convertView.findViewById(R.id.txvName);
            } else {
                itemHolder = (ViewHolder) convertView.getTag(R.layout.wz_adapter_select_department);
            }

            //如果列表中存在该选项，则直接设置选中，否则设置不选中
            itemHolder.checkBox.setChecked(lstChoice.contains(t));
            itemHolder.txvName.setText(t.DepartmentName);

            // Listeners are set again on every bind, so a recycled view always acts on the item it
            // currently shows.
            itemHolder.lnlCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //单选
                    lstChoice.clear();
                    lstChoice.add(t);

                    // Redraws all rows so the box that was checked before is now unchecked.
                    notifyDataSetChanged();
                }
            });

            itemHolder.rllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the load so the reply can push this row onto the path;
                    // performClick then selects it, so one tap both chooses the row and opens it.
                    clickPosition = position;
                    itemHolder.lnlCheck.performClick();
                    loadDepartmentData(t.DepartmentID);
                }
            });

            return convertView;
        }

        /**
         * 已选择的项
         */
        private List<SelectUserBean> lstChoice = new ArrayList<>();
        /**
         * Departments entered so far, outermost first; backPath reloads the DepartmentID of the
         * last entry.
         */
        private List<SelectUserBean> lstPath = new ArrayList<>();
        /**
         * -1 means no pending row tap; a row tap sets it, and addPath and backPath reset it.
         */
        private int clickPosition = -1;

        private class ViewHolder {
            public RelativeLayout rllItem;
            public LinearLayout lnlCheck;
            public CheckBox checkBox;
            public TextView txvName;
        }

        private void clearChoice() {
            lstChoice.clear();
        }

        private List<SelectUserBean> getSelected() {
            return lstChoice;
        }

        private List<SelectUserBean> getPath() {
            return lstPath;
        }

        public void backPath(int trim) {
            clearClickPosition();
            // A trim larger than the path removes nothing, but the load still runs for the current
            // last entry.
            if (trim <= lstPath.size()) {
                for (int k = 0; k < trim; k++) {
                    lstPath.remove(lstPath.size() - 1);
                }
            }
            // Local variable, separate from the activity's mDepartmentId field, which it does not
            // change.
            String mDepartmentId = lstPath.isEmpty() ? "" : lstPath.get(lstPath.size() - 1).DepartmentID;

            loadDepartmentData(mDepartmentId);
        }

        public void addPath(int clickPosition) {
            // Reads the row at that position in this adapter's own list, so it must run before
            // that list changes.
            if (clickPosition >= 0)
                lstPath.add(list.get(clickPosition));

            clearClickPosition();
        }

        public int getClickPosition() {
            return clickPosition;
        }

        public void clearClickPosition() {
            clickPosition = -1;
        }
    }

    /**
     * Breadcrumb views after the fixed root label structure0, one per path entry and in the same
     * order.
     */
    private List<TextView> lstStructure = new ArrayList<>();

    /**
     * Rounds to the nearest pixel for positive values: 10 dp at density 1.5 gives 15 + 0.5, cast
     * to 15; at density 2.0 it gives 20.
     */
    public static final int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Also used to post the breadcrumb scroll; a message with what -1 or 1 shows the Summary
     * string from its data bundle as a toast.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                case 1:
                    Bundle notiBundle = msg.getData();
                    ToastUtil.show(notiBundle.getString("Summary"), 500);
                    break;
            }
        }
    };

    public String getKeyword() {
        // Trimmed, so spaces before or after the text never take part in the search match.
        return etSearch.getText().toString().trim();
    }
}
