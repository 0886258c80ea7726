/*
 * Lets the user browse a tree of workflow process types or categories level by level and pick one
 * entry to send back. The page type extra picks the title and whether the presenter's waitFlowType
 * or handleFlowType is called; each call passes the joined folder path and the current BpmVersion,
 * and the result arrives in onGetFlowSuccess. Tapping a row with children goes down one level,
 * tapping the path bar goes back up, and 确定 posts the checked bean with its full path label on
 * EventBus and closes the page. mFolderList, mBpmVersion and mCurrPosition are shared by these
 * handlers.
 */
package com.brirador.wygljava.activity.matter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.FolderPathView;
import com.brirador.wygljava.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MatterSelectFlowActivity extends BaseActivity implements MatterSelectFlowContract.View {
    public static final String EXTRA_PAGE_TYPE = "extra_page_type";

    @InjectPresenter
    private MatterSelectFlowPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.folder_path)
    FolderPathView folderPath;
    @BindView(R.id.list_view)
    ListView listView;

    /**
     * 1 or 2; any other value leaves the title empty and makes loadMatterType send no request.
     */
    private int mPageType = 1;
    private List<MatterFlowBean> mFlowList;
    private SimpleListAdapter<MatterFlowBean> mAdapter;
    private String mBpmVersion = "";
    /**
     * Folder names from the root down, starting with the root's empty entry; getProcessName joins
     * them into the path sent with each request.
     */
    private List<String> mFolderList = new ArrayList<>();
    /**
     * Index of the checked row, or -1 when none is checked; reset on each new list.
     */
    private int mCurrPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matter_select_flow;
    }

    @Override
    protected void initView() {
        mPageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, mPageType);
        String title = "";
        String rootName = "";
        switch (mPageType) {
            case 1:
                title = "流程类型选择";
                rootName = "类型";
                break;
            case 2:
                title = "流程类别选择";
                rootName = "类别";
                break;
        }
        titleView.setTitle(title)
                .showBack(true)
                .setRightText("确定")
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is posted unless a row is checked.
                        if (mCurrPosition != -1 && mFlowList.size() >= 0) {
                            MatterFlowBean bean = mFlowList.get(mCurrPosition);
                            // Example: folders "", "A", "B" give the path "A/B", so the label
                            // becomes "A/B/Name"; at the root the path is empty and the leading
                            // "/" is stripped, leaving "Name".
                            bean.mShowProcessName = getProcessName() + "/" + bean.ProcessName;
                            bean.mShowProcessName = bean.mShowProcessName.startsWith("/") ? bean.mShowProcessName.substring(1, bean.mShowProcessName.length()) : bean.mShowProcessName;
                            EventBus.getDefault().post(bean);
                            AppManager.getInstance().detachLastActivity();
                        }
                    }
                });
        initAdapter();
        folderPath.setRootFolder(rootName);
        folderPath.setFolderItemClickListener(new FolderPathView.OnFolderItemClickListener() {
            @Override
            public void onFolderItemClick(int position, String folderName, Object tag, boolean isRoot) {
                // A root tap cuts the path back to the placeholder alone and clears the version.
                if (isRoot) {
                    mFolderList.clear();
                    mFolderList.add("");
                    mBpmVersion = "";
                } else {
                    mBpmVersion = (String) tag;
                    // Removes names from the end until the tapped folder is last; with duplicate
                    // names it stops at the one nearest the end.
                    for (int i = mFolderList.size() - 1; i >= 0; i--) {
                        if (folderName.equals(mFolderList.get(i))) {
                            break;
                        }
                        mFolderList.remove(i);
                    }
                }
                loadMatterType();
            }
        });
        // The root tag and the list entry are added together, so the path list mirrors the
        // breadcrumb from the start.
        folderPath.addRootFolderTag("");
        mFolderList.add("");
    }

    private void initAdapter() {
        mFlowList = new ArrayList<>();
        listView.setAdapter(mAdapter = new SimpleListAdapter<MatterFlowBean>(mContext, mFlowList, R.layout.adapter_matter_select_flow) {
            @Override
            public void convert(ViewHolder holder, MatterFlowBean bean, final int position) {
                holder.setText(R.id.tv_type_name, bean.ProcessName);
                // The right arrow only appears on rows whose HasChild is not 0, the rows a tap can
                // open.
                Drawable right = getResources().getDrawable(R.mipmap.arrow_right_01);
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                ((TextView) holder.getView(R.id.tv_type_name)).
                        setCompoundDrawables(null, null, (bean.HasChild == 0 ? null : right), null);
                holder.setImageRes(R.id.iv_checked, R.drawable.icon_cb_normal)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the checked row's box unchecks it; any other row becomes
                                // the only checked one.
                                mCurrPosition = mCurrPosition == position ? -1 : position;
                                notifyDataSetChanged();
                            }
                        });
                if (mCurrPosition != -1 && mCurrPosition < mFlowList.size()) {
                    if (mCurrPosition == position) {
                        holder.setImageRes(R.id.iv_checked, R.drawable.icon_cb_checked);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                MatterFlowBean bean = mFlowList.get(position);
                // Rows without children don't open, but they can still be checked.
                if (bean.HasChild == 0) {
                    return;
                }
                mBpmVersion = bean.BpmVersion;
                folderPath.addFolder(bean.ProcessName, mBpmVersion);
                mFolderList.add(bean.ProcessName);
                loadMatterType();
            }
        });
    }

    @Override
    protected void initData() {
        loadMatterType();
    }

    private String getProcessName() {
        StringBuffer field = new StringBuffer();
        for (String str : mFolderList) {
            field.append(str).append("/");
        }
        if (field.length() > 0) {
            field.delete(field.length() - 1, field.length());
        }
        // Example: [""] gives "/", trimmed to "" and returned as ""; ["", "A"] gives "/A/",
        // trimmed to "/A", returned as "A".
        return field.toString().startsWith("/") ? field.toString().substring(1, field.length()) : field.toString();
    }

    private void loadMatterType() {
        showLoading();
        switch (mPageType) {
            case 1:
                mPresenter.waitFlowType(getProcessName(), mBpmVersion);
                break;
            case 2:
                mPresenter.handleFlowType(getProcessName(), mBpmVersion);
                break;
        }
    }

    @Override
    public void onGetFlowSuccess(List<MatterFlowBean> flowList) {
        // The check is cleared on each new level, since the old position refers to the previous
        // list.
        mCurrPosition = -1;
        mFlowList.clear();
        mFlowList.addAll(flowList);
        mAdapter.notifyDataSetChanged();
    }
}
