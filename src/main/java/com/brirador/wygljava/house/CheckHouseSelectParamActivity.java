/*
 * Shows a searchable pull-to-refresh list from which the user picks function areas, check targets,
 * report classifications, responsible units, recheck users or receive-house states, and returns
 * the pick to the caller as Serializable result extras. initView reads the intent extras to choose
 * which kind of list this screen shows and to set its title. initData then asks the presenter for
 * that list, and each onGet...Success callback refills mCacheList and calls filterKeyword, which
 * copies the matching items into mList, the list behind the adapter. In single mode a tap returns
 * the item at once; in multi mode taps toggle entries in mMultiMap and the title-bar button
 * returns them all. Tapping a check target opens a second instance of this screen for that
 * target's classification and relays its result back.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.CheckUserBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.type.CheckStage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 入户选择参数
 */

public class CheckHouseSelectParamActivity extends BaseActivity implements CheckHouseSelectParamContract.View {

    // 传递-标题
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Carries a CheckStage as a Serializable; initData calls mCheckStage.getStage() in several
     * branches, so callers reaching those branches need to pass it.
     */
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    // 传递-功能分区 roomId
    public static final String EXTRA_ROOM_ID = "extra_room_id";
    // 传递-报事分类 targetId
    public static final String EXTRA_TARGET_ID = "extra_target_id";
    // 传递-报事分类 targetName
    public static final String EXTRA_TARGET_NAME = "extra_target_name";
    // 传递-责任单位 unitType
    public static final String EXTRA_RESPONSE_DEPARTMENT_UNIT_TYPE = "extra_response_department_unit_type";
    // 传递-责任单位 houseId
    public static final String EXTRA_RESPONSE_DEPARTMENT_HOUSE_ID = "extra_response_department_house_id";
    // 传递-责任单位 单元ids
    public static final String EXTRA_UNIT_IDS = "extra_unit_ids";
    // 传递-batchId
    public static final String EXTRA_BATCH_ID = "extra_batch_id";
    // 传递-typePart
    public static final String EXTRA_TYPE_PART = "extra_type_part";
    // 传递-delverType
    public static final String EXTRA_DELVER_TYPE = "extra_delver_type";
    // 传递-用于加载查验对象的 batchId
    public static final String EXTRA_TARGET_ID_BATCH_ID = "extra_target_id_batch_id";
    // 传递-problemAttentionId
    public static final String EXTRA_ATTENTION_ID = "extra_attention_id";
    // 传递-recheckUseID
    public static final String EXTRA_RECHECK_USER_ID = "extra_recheck_user_id";
    // 传递-position
    public static final String EXTRA_POSITION = "extra_position";
    // 传递-是否单选
    public static final String EXTRA_IS_SINGLE = "extra_is_simple";
    // 传递-收房状态
    public static final String EXTRA_RECEIVE_HOUSE_STATE = "extra_receive_house_state";


    // 返回-查验对象
    public static final String EXTRA_RESULT_TARGET_BEAN = "extra_result_target_bean";
    // 返回-报事分类
    public static final String EXTRA_RESULT_ATTENTION_BEAN = "extra_result_attention_bean";
    // 返回-责任单位
    public static final String EXTRA_RESULT_RESPONSE_DEPARTMENT_BEAN = "extra_result_response_department_bean";
    // 返回-功能分区
    public static final String EXTRA_RESULT_ROOM_PART_BEAN = "extra_result_room_part_bean";
    // 返回-报事销项人
    public static final String EXTRA_RESULT_RECHECK_USER_BEAN = "extra_result_recheck_user_bean";
    // 返回-收房状态
    public static final String EXTRA_RESULT_RECEIVE_HOUSE_STATE = "extra_result_receive_house_state";
    // 返回-查验对象列表
    public static final String EXTRA_RESULT_TARGET_LIST = "extra_result_target_list";
    // 返回-报事分类列表
    public static final String EXTRA_RESULT_ATTENTION_LIST = "extra_result_attention_list";
    // 返回-责任单位列表
    public static final String EXTRA_RESULT_RESPONSE_DEPARTMENT_LIST = "extra_result_response_department_list";
    // 返回-功能分区列表
    public static final String EXTRA_RESULT_ROOM_PART_LIST = "extra_result_room_part_list";
    // 返回-报事销项人列表
    public static final String EXTRA_RESULT_RECHECK_USER_LIST = "extra_result_recheck_user_list";

    /**
     * Request code for the nested instance started when a check target is tapped; onActivityResult
     * relays only results that carry this code together with RESULT_OK.
     */
    private static final int RESULT_SELECT_REPORT_TYPE_SUCCESS = 1001;


    @InjectPresenter
    private CheckHouseSelectParamPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    /**
     * A pull on this list calls initData again, which repeats whichever load initView chose.
     */
    @BindView(R.id.list_view)
    PullToRefreshListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.et_search)
    EditText etSearch;


    /**
     * The adapter shows mList; the load callbacks write only mCacheList and let filterKeyword
     * rebuild mList, so a search never loses loaded items.
     */
    private SimpleListAdapter<Object> mAdapter;
    private List<Object> mList, mCacheList;
    private CheckStage mCheckStage;
    private int mTypePart = 0;
    /**
     * The -1 defaults mean the caller did not send that value; initData picks its load by testing
     * which of these differ from -1.
     */
    private int mRoomId = -1;
    private int mBatchId = -1;
    private int mTargetId = -1;
    private String mTargetName = "";
    private int mNeedLoadTargetBatchId = -1;
    private int mResponseDepartmentUnitType = -1;
    private int mResponseDepartmentHouseId = -1;
    private String mUnitIds = "";
    private int mRecheckUserId = -1;
    private int mDelverType = -1;
    private int mProblemAttentionId = -1;
    /**
     * Stays 0 when the caller sends no EXTRA_POSITION, and 0 is then what gets passed to the
     * presenter.
     */
    private int mPositionId;
    /**
     * True means single choice, where a tap returns at once; false adds the 完成 button and a
     * checkbox on each row.
     */
    private boolean isSample = true;
    /**
     * Multi-select picks keyed by the item's id, by position for RoomPartBean and by userId for
     * CheckUserBean; tapping the same key again removes it. A HashMap keeps no order, so the
     * returned list need not follow tap order.
     */
    private Map<Integer, Object> mMultiMap = new HashMap<>();
    /**
     * Supplied whole by the caller and shown without any network load.
     */
    private List<CheckHouseRecordMeterActivity.ReceiveHouseState> mReceiveHouseState;
    /**
     * Stays null unless the caller asked for unit type 2, in which case it is set to 0 and passed
     * to the presenter.
     */
    private Integer isThird;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_select_param;
    }

    @Override
    protected void initView() {
        // Read before the branches below because the unit-type-1 title and most loads in initData
        // depend on the stage.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        StringBuffer title = new StringBuffer();
        mProblemAttentionId = getIntent().getIntExtra(EXTRA_ATTENTION_ID, mProblemAttentionId);
        isSample = getIntent().getBooleanExtra(EXTRA_IS_SINGLE, isSample);
        if (getIntent().hasExtra(EXTRA_POSITION)) {
            mPositionId = getIntent().getIntExtra(EXTRA_POSITION, mPositionId);
        }
        // Multi mode only: the title-bar button collects every entry of mMultiMap into one result
        // list.
        if (!isSample) {
            titleView.setRightText("完成").setRightTextClickListener((v) -> {
                // With nothing picked, the screen title is shown as a toast and the screen stays
                // open.
                if (mMultiMap.isEmpty()) {
                    ToastUtil.show(titleView.getTitle());
                    return;
                }
                List<Object> resultList = new ArrayList<>();
                String resultTag = "";
                CheckProblemTargetBean targetBean = null;
                // resultTag is set from each value's type, so it ends as the tag of the last value
                // iterated; one screen lists a single bean type, so every value yields the same
                // tag.
                for (Integer key : mMultiMap.keySet()) {
                    Object value = mMultiMap.get(key);
                    resultList.add(value);
                    if (value instanceof CheckProblemTargetBean) {
                        resultTag = EXTRA_RESULT_TARGET_LIST;
                    } else if (value instanceof ProblemAttentionBean) {
                        resultTag = EXTRA_RESULT_ATTENTION_LIST;
                        // mTargetBean is set only when this screen resolved its target from a
                        // batch id in onGetTargetListSuccess; it is then returned beside the
                        // classification list.
                        if (targetBean == null) {
                            targetBean = mTargetBean;
                        }
                    } else if (value instanceof ResponseDepartmentBean) {
                        resultTag = EXTRA_RESULT_RESPONSE_DEPARTMENT_LIST;
                    } else if (value instanceof RoomPartBean) {
                        resultTag = EXTRA_RESULT_ROOM_PART_LIST;
                    } else if (value instanceof CheckUserBean) {
                        resultTag = EXTRA_RESULT_RECHECK_USER_LIST;
                    }
                }
                Bundle bundle = new Bundle();
                if (targetBean != null) {
                    bundle.putSerializable(EXTRA_RESULT_TARGET_BEAN, targetBean);
                }
                bundle.putSerializable(resultTag, (Serializable) resultList);

                Intent data = new Intent();
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                ToastUtil.show("选择成功");
                // Closes this screen through AppManager, handing the result set just above back to
                // the caller.
                AppManager.getInstance().detachLastActivity();

            });
        }
        // The branches are tested in this order and only the first match applies. For example, the
        // nested screen started by a target tap carries both EXTRA_TITLE and EXTRA_TARGET_ID; the
        // target-id branch matches first, so its title comes from that branch and EXTRA_TITLE is
        // not read.
        if (getIntent().hasExtra(EXTRA_ROOM_ID)) {
            mRoomId = getIntent().getIntExtra(EXTRA_ROOM_ID, -1);
            mBatchId = getIntent().getIntExtra(EXTRA_BATCH_ID, mBatchId);
            mDelverType = getIntent().getIntExtra(EXTRA_DELVER_TYPE, -1);
            title.append("选择功能分区");
        } else if (getIntent().hasExtra(EXTRA_BATCH_ID) && !getIntent().hasExtra(EXTRA_RECHECK_USER_ID)) {
            mBatchId = getIntent().getIntExtra(EXTRA_BATCH_ID, -1);
            mDelverType = getIntent().getIntExtra(EXTRA_DELVER_TYPE, -1);
            mTypePart = getIntent().getIntExtra(EXTRA_TYPE_PART, 0);
            title.append("选择报事分类");
        } else if (getIntent().hasExtra(EXTRA_TARGET_ID) || getIntent().hasExtra(EXTRA_TARGET_ID_BATCH_ID)) {
            mTargetId = getIntent().getIntExtra(EXTRA_TARGET_ID, -1);
            // May be null when the extra is absent; the TextUtils.isEmpty check in the item click
            // handles that.
            mTargetName = getIntent().getStringExtra(EXTRA_TARGET_NAME);
            mNeedLoadTargetBatchId = getIntent().getIntExtra(EXTRA_TARGET_ID_BATCH_ID, mNeedLoadTargetBatchId);
            mDelverType = getIntent().getIntExtra(EXTRA_DELVER_TYPE, -1);
            mTypePart = getIntent().getIntExtra(EXTRA_TYPE_PART, 0);
            title.append("选择报事分类");
        } else if (getIntent().hasExtra(EXTRA_RESPONSE_DEPARTMENT_UNIT_TYPE)) {
            mResponseDepartmentUnitType = getIntent().getIntExtra(EXTRA_RESPONSE_DEPARTMENT_UNIT_TYPE, -1);
            mResponseDepartmentHouseId = getIntent().getIntExtra(EXTRA_RESPONSE_DEPARTMENT_HOUSE_ID, -1);
            if (getIntent().hasExtra(EXTRA_UNIT_IDS)) {
                mUnitIds = getIntent().getStringExtra(EXTRA_UNIT_IDS);
            }
            // Unit type 1 keeps its value and only the title depends on the stage; a type other
            // than 1 or 2 leaves the title empty but is still sent to the presenter unchanged.
            if (mResponseDepartmentUnitType == 1) {
                if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                    title.append("选择维修单位");
                } else {
                    title.append("选择整改单位");
                }
            } else if (mResponseDepartmentUnitType == 2) {
                // Type 2 is requested as type 1 with isThird set to 0, so the two requests differ
                // only in isThird.
                mResponseDepartmentUnitType = 1;
                isThird = 0;//是否第三方
                title.append("选择责任单位");
            }
        } else if (getIntent().hasExtra(EXTRA_RECHECK_USER_ID)) {
            mRecheckUserId = getIntent().getIntExtra(EXTRA_RECHECK_USER_ID, -1);
            mBatchId = getIntent().getIntExtra(EXTRA_BATCH_ID, mBatchId);
            // Keeps mBatchId as well, because loadRecheckUserList takes the batch id rather than
            // the user id.
            title.append("选择选择报事销项人");
        } else if (getIntent().hasExtra(EXTRA_TITLE)) {
            title.delete(0, title.length());
            title.append(getIntent().getStringExtra(EXTRA_TITLE));
        } else if (getIntent().hasExtra(EXTRA_RECEIVE_HOUSE_STATE)) {
            title.append("选择收房状态");
            // Unchecked cast of the Serializable extra; initData later copies this list into
            // mCacheList.
            mReceiveHouseState = (List<CheckHouseRecordMeterActivity.ReceiveHouseState>) getIntent().getSerializableExtra(EXTRA_RECEIVE_HOUSE_STATE);
        }
        titleView.setTitle(title.toString());

        // initAdapter creates mList and mCacheList, so it has to run before the watcher below can
        // call filterKeyword.
        initListView();
        initAdapter();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke against the full cached list.
                filterKeyword();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds mList from mCacheList: a keyword that is empty after trim restores every item,
     * otherwise only items whose parseString text contains the keyword as a case-sensitive
     * substring are kept. For example, with items "Kitchen" and "Bedroom" and keyword "room", only
     * "Bedroom" stays. Each load callback ends here, so a fresh load keeps the current search
     * applied.
     */
    private void filterKeyword() {
        mList.clear();
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mList.addAll(mCacheList);
        } else {
            for (Object bean : mCacheList) {
                if (parseString(bean).contains(keyword)) {
                    mList.add(bean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initListView() {
        // tvEmpty is shown instead of the list whenever mList is empty, including when a search
        // matches nothing.
        listView.setEmptyView(tvEmpty);
        listView.setShowIndicator(false);
        // Only pull-down refresh is enabled; there is no load-more from the end.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    private void initAdapter() {
        mCacheList = new ArrayList<>();
        mList = new ArrayList<>();
        // The adapter gets the mList object itself; this class only clears and refills that object
        // and never replaces it.
        listView.setAdapter(mAdapter = new SimpleListAdapter<Object>(mContext, mList, R.layout.adapter_dialog_list2) {
            @Override
            public void convert(ViewHolder helper, Object item, int position) {
                helper.setText(R.id.tv_name, parseString(item));
                // The checkbox state uses the same key per bean type as onItemClick, so a row
                // shows checked exactly when its key is in mMultiMap.
                if (!isSample) {
                    ImageView imageView = (ImageView) helper.getView(R.id.iv_check);
                    imageView.setVisibility(View.VISIBLE);
                    int icon;
                    if (item instanceof CheckProblemTargetBean) {
                        icon = mMultiMap.containsKey(((CheckProblemTargetBean) item).id) ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal;
                    } else if (item instanceof ProblemAttentionBean) {
                        icon = mMultiMap.containsKey(((ProblemAttentionBean) item).id) ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal;
                    } else if (item instanceof ResponseDepartmentBean) {
                        icon = mMultiMap.containsKey(((ResponseDepartmentBean) item).id) ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal;
                    } else if (item instanceof RoomPartBean) {
                        icon = mMultiMap.containsKey(((RoomPartBean) item).position) ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal;
                    } else if (item instanceof CheckUserBean) {
                        icon = mMultiMap.containsKey(((CheckUserBean) item).userId) ? R.drawable.icon_cb_checked : R.drawable.icon_cb_normal;
                    } else {
                        // Receive-house states and any other type always show the unchecked icon.
                        icon = R.drawable.icon_cb_normal;
                    }
                    imageView.setImageResource(icon);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The subtraction maps list-view position 1 to mList index 0, since the list
                // view's positions run one ahead of mList.
                Object item = mList.get(position - 1);
                Bundle bundle = new Bundle();
                int key = 0;
                if (item instanceof CheckProblemTargetBean) {
                    CheckProblemTargetBean targetBean = (CheckProblemTargetBean) item;
                    // Remembered for onActivityResult. A target tap always opens the nested
                    // classification screen, in multi mode too, and returns without touching
                    // mMultiMap.
                    mResultTargetBean = targetBean;
                    Intent intent = new Intent(mContext, CheckHouseSelectParamActivity.class);
                    intent.putExtra(EXTRA_TITLE, "选择报事分类");
                    intent.putExtra(EXTRA_CHECK_STAGE, mCheckStage);
                    intent.putExtra(EXTRA_DELVER_TYPE, mDelverType);
                    intent.putExtra(EXTRA_POSITION, mPositionId);
                    intent.putExtra(EXTRA_TARGET_ID, targetBean.id);
                    intent.putExtra(EXTRA_TARGET_NAME, targetBean.checktargetName);
                    intent.putExtra(EXTRA_TYPE_PART, mTypePart);
                    startActivityForResult(intent, RESULT_SELECT_REPORT_TYPE_SUCCESS);
                    return;
                } else if (item instanceof ProblemAttentionBean) {
                    // Prefixes the content with the target name, e.g. target "Door" and content
                    // "Crack" give "Door->Crack". The startsWith check keeps a repeat tap from
                    // adding the prefix twice, because the item in mCacheList is changed in place;
                    // with no target name the prefix is "" and the content is left as is.
                    String prefix = TextUtils.isEmpty(mTargetName) ? "" : mTargetName + "->";
                    String content = ((ProblemAttentionBean) item).problemContent;
                    if (content == null || !content.startsWith(prefix)) {
                        ((ProblemAttentionBean) item).problemContent = prefix + content;
                    }
                    bundle.putSerializable(EXTRA_RESULT_ATTENTION_BEAN, (Serializable) item);
                    if (mTargetBean != null) {
                        bundle.putSerializable(EXTRA_RESULT_TARGET_BEAN, mTargetBean);
                    }
                    // key is used only in multi mode, as the mMultiMap key for this row.
                    key = ((ProblemAttentionBean) item).id;
                } else if (item instanceof ResponseDepartmentBean) {
                    bundle.putSerializable(EXTRA_RESULT_RESPONSE_DEPARTMENT_BEAN, (Serializable) item);
                    key = ((ResponseDepartmentBean) item).id;
                } else if (item instanceof RoomPartBean) {
                    bundle.putSerializable(EXTRA_RESULT_ROOM_PART_BEAN, (Serializable) item);
                    key = ((RoomPartBean) item).position;
                } else if (item instanceof CheckUserBean) {
                    bundle.putSerializable(EXTRA_RESULT_RECHECK_USER_BEAN, (Serializable) item);
                    key = ((CheckUserBean) item).userId;
                } else if (item instanceof CheckHouseRecordMeterActivity.ReceiveHouseState) {
                    bundle.putSerializable(EXTRA_RESULT_RECEIVE_HOUSE_STATE, (Serializable) item);
                    // The state value serves as the key here.
                    key = ((CheckHouseRecordMeterActivity.ReceiveHouseState) item).state;
                }
                // Single mode returns the bundle filled above and closes this screen.
                if (isSample) {
                    Intent data = new Intent();
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    ToastUtil.show("选择成功");
                    AppManager.getInstance().detachLastActivity();
                } else {
                    // Multi mode toggles the pick and redraws so its checkbox updates.
                    if (mMultiMap.containsKey(key)) {
                        mMultiMap.remove(key);
                    } else {
                        mMultiMap.put(key, item);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Gives the display text for each bean type, used both as the row label and as the text the
     * search matches; any other type yields "".
     */
    private String parseString(Object item) {
        String text = "";
        if (item instanceof CheckProblemTargetBean) {
            text = ((CheckProblemTargetBean) item).checktargetName;
        } else if (item instanceof ProblemAttentionBean) {
            text = ((ProblemAttentionBean) item).problemContent;
        } else if (item instanceof ResponseDepartmentBean) {
            text = ((ResponseDepartmentBean) item).unitName;
        } else if (item instanceof RoomPartBean) {
            text = ((RoomPartBean) item).positionName;
        } else if (item instanceof CheckUserBean) {
            text = ((CheckUserBean) item).userName;
        } else if (item instanceof CheckHouseRecordMeterActivity.ReceiveHouseState) {
            text = ((CheckHouseRecordMeterActivity.ReceiveHouseState) item).stateName;
        }
        return text;
    }

    /**
     * Set only in onGetTargetListSuccess when the target was taken automatically from a batch id.
     */
    private CheckProblemTargetBean mTargetBean;
    /**
     * Set when the user taps a target, and returned alongside the classification the nested screen
     * sends back.
     */
    private CheckProblemTargetBean mResultTargetBean = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled nested screen leaves this one open. On success only the classification bean
        // and the tapped target are passed on, and this screen closes as well, so the original
        // caller receives both at once.
        if (requestCode == RESULT_SELECT_REPORT_TYPE_SUCCESS && resultCode == RESULT_OK) {
            Intent result = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_RESULT_ATTENTION_BEAN, (ProblemAttentionBean) data.getSerializableExtra(EXTRA_RESULT_ATTENTION_BEAN));
            if (mResultTargetBean != null) {
                bundle.putSerializable(EXTRA_RESULT_TARGET_BEAN, mResultTargetBean);
            }
            result.putExtras(bundle);
            setResult(RESULT_OK, result);
            AppManager.getInstance().detachLastActivity();
        }
    }

    @Override
    protected void initData() {
        showLoading();
        // Tested in this order, first match wins. The room and recheck branches of initView also
        // set mBatchId, which is why this batch-target branch also requires mRecheckUserId and
        // mRoomId to be -1.
        if (mBatchId != -1 && mRecheckUserId == -1 && mRoomId == -1) {
            mPresenter.loadTargetListByBatchId(mBatchId, mDelverType, mCheckStage == CheckStage.CheckFocusOnDelivering, mPositionId);
        } else if (mTargetId != -1) {
            // Also reached on a pull refresh after onGetTargetListSuccess has set mTargetId from a
            // target batch id, so a refresh reloads the classifications directly.
            mPresenter.loadProblemAttentionList(mTargetId, mTypePart, mCheckStage.getStage());
        } else if (mNeedLoadTargetBatchId != -1) {
            mPresenter.loadTargetListByBatchId(mNeedLoadTargetBatchId, mDelverType, mCheckStage == CheckStage.CheckFocusOnDelivering, mPositionId);
        } else if (mResponseDepartmentUnitType != -1) {
            // The community id comes from LocalManager for the current stage; a missing problem
            // attention id is sent as null rather than -1.
            mPresenter.loadResponseDepartmentList(LocalManager.getInstance().getCommunityId(mCheckStage.getStage()), mResponseDepartmentUnitType,
                    mCheckStage, mResponseDepartmentHouseId, mUnitIds.trim(), mProblemAttentionId == -1 ? null : mProblemAttentionId, isThird);
        } else if (mRoomId != -1) {
            mPresenter.loadRoomPartList(mRoomId, mBatchId, mCheckStage.getStage(), mDelverType);
        } else if (mRecheckUserId != -1) {
            mPresenter.loadRecheckUserList(mBatchId);
        } else if (mReceiveHouseState != null) {
            // The states are already local, so loading is dismissed at once and pull refresh is
            // turned off, since there is nothing to reload.
            closeLoading();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            mCacheList.clear();
            mCacheList.addAll(mReceiveHouseState);
            filterKeyword();
        }
    }

    @Override
    public void onGetRoomPartListSuccess(List<RoomPartBean> list) {
        listView.onRefreshComplete();
        mCacheList.clear();
        mCacheList.addAll(list);
        filterKeyword();
    }

    @Override
    public void onGetTargetListSuccess(List<CheckProblemTargetBean> list) {
        // Target-batch path: the targets are not shown. For example, started with target batch id
        // 7 and no other ids, the batch's targets arrive here, the first one's id becomes
        // mTargetId, and its classifications are requested; the refresh indicator stays until
        // onGetProblemAttentionListSuccess. An empty batch shows a toast and closes the screen.
        if (mNeedLoadTargetBatchId != -1) {
            if (list.isEmpty()) {
                ToastUtil.show("获取查验对象失败");
                AppManager.getInstance().detachLastActivity();
                return;
            }
            showLoading();
            mTargetBean = list.get(0);
            mTargetId = mTargetBean.id;
            mPresenter.loadProblemAttentionList(mTargetId, mTypePart, mCheckStage.getStage());
            return;
        }
        listView.onRefreshComplete();
        mCacheList.clear();
        mCacheList.addAll(list);
        filterKeyword();
    }

    @Override
    public void onGetProblemAttentionListSuccess(List<ProblemAttentionBean> list) {
        // Ends the pull-refresh indicator, then replaces the cache and re-applies the current
        // search, as every load callback here does.
        listView.onRefreshComplete();
        mCacheList.clear();
        mCacheList.addAll(list);
        filterKeyword();
    }

    @Override
    public void onGetResponseDepartmentListSuccess(List<ResponseDepartmentBean> list) {
        listView.onRefreshComplete();
        mCacheList.clear();
        mCacheList.addAll(list);
        filterKeyword();
    }

    @Override
    public void onGetRecheckUserListSuccess(List<CheckUserBean> list) {
        listView.onRefreshComplete();
        mCacheList.clear();
        mCacheList.addAll(list);
        filterKeyword();
    }
}
