/*
 * Hosts one of three search fragments below a shared title search box and connects them through
 * EventBus. The activity posts the trimmed keyword as a TYPE_PAGE_SEARCH_2_FRAGMENT event when
 * enter or search is pressed, or when the box becomes blank. It also takes
 * TYPE_PAGE_FRAGMENT_2_SEARCH events to put a keyword back into the box. EXTRA_SEARCH_TYPE selects
 * the house, user or order fragment; for orders, four more intent extras are copied into the
 * fragment's arguments.
 */
package com.brirador.delegate.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.R;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.ui.fragment.HouseSearchFragment;
import com.brirador.delegate.ui.fragment.OrderSearchFragment;
import com.brirador.delegate.ui.fragment.UserSearchFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *描述：搜索界面
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.fl_page_back)
    FrameLayout flPageBack;
    @BindView(R.id.et_title_search)
    EditText etTitleSearch;
    @BindView(R.id.view_line)
    View viewLine;

    /**
     * 界面入口参数类别
     */
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";

    /**
     * Values for EXTRA_SEARCH_TYPE; SelectHouseActivity sends SEARCH_HOUSE.
     */
    public static final int SEARCH_HOUSE = 1;
    public static final int SEARCH_USER = 2;
    public static final int SEARCH_ORDER = 3;

    private int mSearchType;//搜索类别


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setStatusBar(UIUtil.getColor(R.color.color_white), false);


        BaseFragment fragment = null;

        // When the extra is missing, the field's current value, 0, is kept.
        mSearchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, mSearchType);
        etTitleSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and up events of a key reach this listener, so posting only on
                // ACTION_UP sends one search per press. Returning false leaves the key unconsumed,
                // so the EditText still handles it.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        EventBus.getDefault().post(new EventBean<String>(EventBean.TYPE_PAGE_SEARCH_2_FRAGMENT, etTitleSearch.getText().toString().trim()));
                    }
                }
                return false;
            }
        });

        etTitleSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only blank text posts here, so clearing the box tells the fragment the keyword
                // is now empty, while non-blank typing waits for enter or search. setText in
                // updateKeyword also triggers this, so an empty incoming value is echoed back as
                // an empty search.
                if (TextUtils.isEmpty(s.toString().trim())){
                    EventBus.getDefault().post(new EventBean<String>(EventBean.TYPE_PAGE_SEARCH_2_FRAGMENT, etTitleSearch.getText().toString().trim()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        switch (mSearchType) {//区分类别展示不同的界面
            case SEARCH_HOUSE:{//搜索房间
                fragment = new HouseSearchFragment();
                break;
            }
            case SEARCH_USER: {//搜索用户
                fragment = new UserSearchFragment();
                viewLine.setVisibility(View.GONE);
                break;
            }
            case SEARCH_ORDER:{//搜索工单
                // These four keys are copied into the fragment's arguments under the same names.
                // Absent extras go in as null strings and false.
                String code = getIntent().getStringExtra("extra_code");
                boolean isReadOnly = getIntent().getBooleanExtra("extra_is_read_only", false);
                String target = getIntent().getStringExtra("extra_target");
                String status = getIntent().getStringExtra("extra_status");
                fragment = new OrderSearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("extra_code", code);
                bundle.putBoolean("extra_is_read_only", isReadOnly);
                bundle.putString("extra_target", target);
                bundle.putString("extra_status", status);
                fragment.setArguments(bundle);
                viewLine.setVisibility(View.GONE);
                break;
            }
        }

        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        flPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().detachLastActivity();
            }
        });
    }

    /**
     * POSTING runs the handler on the poster's thread, and this method changes the EditText, so
     * the event must be posted from the main thread. Events of any other mType on EventBean are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateKeyword(EventBean<String> event) {
        if (event.mType == EventBean.TYPE_PAGE_FRAGMENT_2_SEARCH) {
            etTitleSearch.setText(event.mValue);
            if (!TextUtils.isEmpty(event.mValue)) {
                // Puts the cursor after the inserted keyword; for "abc" the selection becomes 3.
                etTitleSearch.setSelection(event.mValue.length());
            }

        }
    }

    @Override
    protected void initData() {

    }
}
