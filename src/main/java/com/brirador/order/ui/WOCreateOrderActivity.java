/*
 * Builds the "new work order" form that serves two modes: simple and detailed. A template is
 * loaded for the current precinct, style and kind; onLoadTemplateSuccess stores the template beans
 * on the views under VIEW_TAG and collects the detail-only fields into mTemplateList. When the
 * subject button is tapped, checkParam reads those beans in a fixed order and stops at the first
 * required field that is empty. submit then uploads photos and then the recording as one RxJava
 * chain, and passes the results to either createSimpleOrder or createOrder on the presenter.
 * Changing the kind or the precinct relaunches the page through refreshPage, while the equipment
 * values live in static fields that carry over into the new instance.
 */
package com.brirador.order.ui;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.core.widget.HeightLimitListView;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.bean.EventBean;
import com.brirador.delegate.bean.HouseBean;
import com.brirador.delegate.bean.OwnerBean;
import com.brirador.delegate.bean.PrecinctBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.bean.WOFlowTemplateBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.work_order.WOClassifyBean;
import com.brirador.delegate.bean.work_order.type.WOKindType;
import com.brirador.delegate.bean.work_order.type.WOStyleType;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogActionListener;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.ApplicationHelper;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.delegate.ui.SelectHouseActivity;
import com.brirador.delegate.ui.SelectPrecinctActivity;
import com.brirador.delegate.utils.TimePickerUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.audio.AudioPlayView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;
import com.brirador.order.base.WOBaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增工单
 * <p>
 * 两种模式复用同一个Activity和布局
 */
public class WOCreateOrderActivity extends WOBaseActivity implements WOCreateOrderContract.View {

    /**
     * Intent keys read in initView and written by refreshPage; a missing key falls back to the
     * field defaults below.
     */
    public static final String EXTRA_KIND_TYPE = "extra_kind_type";
    public static final String EXTRA_STYLE_TYPE = "extra_style_type";
    /**
     * mPageType holds one of these two values. It decides whether the template list is shown,
     * whether checkParam also checks the list, and which presenter call submit makes.
     */
    private static final int PAGE_TYPE_SIMPLE = 0;
    private static final int PAGE_TYPE_DETAIL = 1;
    @InjectPresenter
    private WOCreateOrderPresenter mPresenter;
    /**
     * Set only by onLoadTemplateSuccess. mIsChooseHandler equal to 1 sends submission through the
     * deal-user picker first, and mActionId is passed to both user pickers.
     */
    private long mFlowVOId, mTemplateId, mIsChooseHandler, mActionId;

    /**
     * Static, so every instance shares them. refreshPage does not put the equipment extras on its
     * intent, so a relaunched page keeps the earlier values until clearEquipInfo resets them.
     */
    private static String mEquipId, mEquipNo, mEquipName, mBusinessId, mEquipInfo;
    private static List<String> mEquipPhotoList;
    private static Integer mBusinessKind;

    /**
     * 默认是维修服务
     */
    private WOStyleType mStyleType = WOStyleType.repair;
    /**
     * 默认是业找客
     */
    private WOKindType mKindType = WOKindType.KindCustomer;
    /**
     * The detail-list row whose editor is open. The param dialog and the
     * RESULT_SELECT_PARAM_SUCCESS result write to it and then set it back to null.
     */
    WOFlowTemplateBean mCurrentTemplateBean;
    /**
     * 页面模式
     */
    private int mPageType = PAGE_TYPE_SIMPLE;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_accept_user)
    XTextView tvAcceptUser;
    @BindView(R.id.tv_precinct)
    XTextView tvPrecinct;
    @BindView(R.id.tv_address)
    XTextView tvAddress;
    @BindView(R.id.tv_customer_name)
    XTextView tvCustomerName;
    @BindView(R.id.tv_customer_mobile)
    XTextView tvCustomerMobile;

    @BindView(R.id.et_contacts)
    EditText etContacts;
    @BindView(R.id.rl_contacts)
    RelativeLayout rlContacts;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.rl_contacts_mobile)
    RelativeLayout rlContactsMobile;
    @BindView(R.id.tv_contacts_mobile)
    TextView tvContactsMobile;
    @BindView(R.id.et_contacts_mobile)
    EditText etContactsMobile;
    @BindView(R.id.rg_kind_type)
    RadioGroup rgKindType;
    /**
     * 报修详情列表
     */
    @BindView(R.id.list_view)
    HeightLimitListView listView;
    @BindView(R.id.rl_order_subject)
    RelativeLayout rlOrderSubject;
    @BindView(R.id.rl_order_content)
    RelativeLayout rlOrderContent;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_order_subject_title)
    TextView tvOrderSubjectTitle;
    @BindView(R.id.et_order_subject)
    EditText etOrderSubject;
    @BindView(R.id.et_order_content)
    EditText etOrderContent;
    @BindView(R.id.audio_play)
    AudioPlayView audioPlay;
    @BindView(R.id.tv_service_type)
    XTextView tvServiceType;
    @BindView(R.id.rl_record)
    RelativeLayout rlRecord;
    @BindView(R.id.rl_report_type)
    RelativeLayout rlReportType;
    @BindView(R.id.take_photo)
    TakePhotoLayout takePhoto;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.ll_wrapper)
    LinearLayout llWrapper;
    @BindView(R.id.ll_take_photo)
    LinearLayout llTakePhoto;
    /**
     * Wraps mTemplateList itself, so changing that list and then calling notifyDataSetChanged is
     * enough to redraw the rows.
     */
    SimpleListAdapter<WOFlowTemplateBean> mAdapter;
    /**
     * Detail-mode fields taken from the template: each enabled bean from a fixed set of field
     * names, added once.
     */
    private List<WOFlowTemplateBean> mTemplateList;
    private HouseBean mHouseBean;
    private OwnerBean mOwnerBean;
    /**
     * Each picker result replaces the whole list. Both lists go out in either mode; they start
     * empty and are never null here.
     */
    private List<UserBean> mDealUserList = new ArrayList<>(), mAcceptUserList = new ArrayList<>();

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The param code
     * expects a "result_pos" index extra.
     */
    private static final int RESULT_SELECT_HOUSE_SUCCESS = 1001;
    private static final int RESULT_SELECT_CLASSIFY_SUCCESS = 1002;
    private static final int RESULT_SELECT_PARAM_SUCCESS = 1003;
    private static final int RESULT_SELECT_ACCEPT_USER_SUCCESS = 1004;
    private static final int RESULT_SELECT_DEAL_USER_SUCCESS = 1012;

    /**
     * Views collected while the template is bound so they fade in together. The list is cleared
     * before the binding starts and right after the fade-in call.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * 服务
     */

    private WOFlowTemplateBean mServiceTypeBean;
    /**
     * Key for View.setTag(int, Object). Under this key a view holds its WOFlowTemplateBean, kept
     * apart from the plain string tag that names the view's field.
     */
    private static final int VIEW_TAG = -101;

    /**
     * Resets every static equipment value. Until this runs, those values carry over into later
     * instances of this page and into their submissions.
     */
    public static void clearEquipInfo() {
        LogUtil.d("清除新建工单中的设备信息");
        mEquipId = null;
        mEquipNo = null;
        mEquipName = null;
        mBusinessKind = null;
        mBusinessId = null;
        mEquipInfo = null;
        mEquipPhotoList = null;
    }

    /**
     * Only an intent carrying "extra_equip_no" replaces the static values. Without it the earlier
     * values stay as they were, and a missing business kind becomes 0.
     */
    public final void initEquipInfo(Intent intent) {
        if (intent != null && intent.hasExtra("extra_equip_no")) {
            mEquipId = intent.getStringExtra("extra_equip_id");
            mEquipNo = intent.getStringExtra("extra_equip_no");
            mEquipName = intent.getStringExtra("extra_equip_name");
            mBusinessKind = intent.getIntExtra("extra_business_kind", 0);
            mBusinessId = intent.getStringExtra("extra_business_id");
            mEquipInfo = intent.getStringExtra("extra_equip_info");
            mEquipPhotoList = (List<String>) intent.getSerializableExtra("extra_photo_urls");
        }
    }

    /**
     * Runs only when equipment info is present. It prefills the subject as name, number, today's
     * date as yyyyMMdd and the suffix "巡检报修", and puts the info text into the content.
     */
    public void setEquipInfo() {
        if (mEquipInfo != null) {
            etOrderSubject.setText(mEquipName + ", " + mEquipNo + ", " + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "巡检报修");
            etOrderContent.setText(mEquipInfo);
        }
    }

    @Override
    protected void initView() {
        // Style and kind come from the intent, with repair and KindCustomer as fallbacks; the
        // template request depends on both.
        mStyleType = WOStyleType.getStyleById(getIntent().getIntExtra(EXTRA_STYLE_TYPE, mStyleType.styleId));
        mKindType = WOKindType.getKindById(getIntent().getIntExtra(EXTRA_KIND_TYPE, mKindType.kindId));
        initEquipInfo(getIntent());

        // initKind checks the radio button before it attaches its listener, so the initial
        // selection does not set off refreshPage.
        initKind();
        tvPrecinct.setText(LocalManager.getInstance().getWOPrecinctName());
        initTakePhoto(takePhoto);
        initRecord();
        updateTitle(PAGE_TYPE_SIMPLE);
        // The right title text switches between the two modes, and the list fades in or out to
        // match.
        titleView.setTitle("新增" + mStyleType.styleName).setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTitle(mPageType == PAGE_TYPE_SIMPLE ? PAGE_TYPE_DETAIL : PAGE_TYPE_SIMPLE);
            }
        });
        // onLoadTemplateSuccess clears and fills mTemplateList, so the list and its adapter must
        // exist before the template arrives.
        initDetailList();
    }

    /**
     * A new intent for an instance that is already running is handled by starting a fresh instance
     * with that intent and finishing this one, so setup runs again with the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * The right text names the mode the next tap will switch to, for example "详细" while in simple
     * mode. The list fades over 200 ms.
     */
    private void updateTitle(int type) {
        mPageType = type;
        switch (type) {
            case PAGE_TYPE_SIMPLE:
                titleView.setRightText("详细");
                UIUtil.hideAlphaAnim(this, 200, listView);
                break;
            case PAGE_TYPE_DETAIL:
                titleView.setRightText("简洁");
                UIUtil.showAlphaAnim(this, 200, listView);
                break;
            default:
                break;
        }
    }

    private void initDetailList() {
        mTemplateList = new ArrayList<>();
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        // Each row shows the field alias as its label and the template default value as its hint.
        // The chosen showValue is written only when it is not empty, and "*" marks a required
        // field.
        listView.setAdapter(mAdapter = new SimpleListAdapter<WOFlowTemplateBean>(mContext, mTemplateList, R.layout.adapter_wo_create_detail_list) {
            @Override
            public void convert(ViewHolder holder, WOFlowTemplateBean bean, int position) {
                XTextView view = (XTextView) holder.getView(R.id.tv_item_name);
                view.setTagText(bean.fieldAlias);
                view.setHint(bean.defaultValue);
                if (!TextUtils.isEmpty(bean.showValue)) {
                    view.setText(bean.showValue);
                }
                if (bean.isRequired == 1) {
                    view.setTagSeparator("*");
                } else {
                    view.setTagSeparator("");
                }
            }
        });
        // The row's fieldNameEn picks the editor. Each editor writes showValue for display and
        // either uploadValue or uploadStr for the request.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            WOFlowTemplateBean bean = mTemplateList.get(position);
            mCurrentTemplateBean = bean;
            Intent intent = new Intent();
            switch (bean.fieldNameEn) {
                case "service_typeid":
                    intent.setClass(mContext, WOSelectReportClassifyActivity.class);
                    intent.putExtra("extra_style_id", mStyleType.styleId);
                    startActivityForResult(intent, RESULT_SELECT_CLASSIFY_SUCCESS);
                    break;
                case "service_sourceid":
                case "service_areaid":
                case "service_pay_typeid":
                case "is_nightservice":
                case "service_levelid":
                case "is_anonymous":
                    // The dialog returns an index. The index is stored as uploadValue and its
                    // valueList entry as showValue: picking index 2 shows valueList.get(2) and
                    // sends 2.
                    DialogManager.getInstance().showWOSelectParamDialog(mContext, bean, new OnDialogActionListener<Integer>() {
                        @Override
                        public void onAction(Integer pos) {
                            mCurrentTemplateBean.showValue = mCurrentTemplateBean.valueList.get(pos);
                            mCurrentTemplateBean.uploadValue = pos;
                            mAdapter.notifyDataSetChanged();
                            mCurrentTemplateBean = null;
                        }
                    });
                    break;
                // The visit time uses the same string for display and for upload.
                case "appoint_datestr":
                    DialogManager.getInstance().showWOSelectTheDoorOfTimeDialog(mContext, "请选择上门时间", new OnDialogActionListener<String>() {
                        @Override
                        public void onAction(String selectDate) {
                            bean.showValue = selectDate;
                            bean.uploadStr = selectDate;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // Only the date is shown, while the upload keeps the full "yyyy-MM-dd HH:mm:ss"
                // form of the picked Date.
                case "expected_date":
                    TimePickerUtil.picker(mContext, TimePickerUtil.TYPE_YYYY_MM_DD, 0, new Date().getTime(), 0, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            bean.showValue = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            bean.uploadStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // The equipment row has no editor, so tapping it does nothing.
                case "equip_id":
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Syncs the radio group with mKindType. Any later change relaunches the page, because the
     * template depends on the kind.
     */
    private void initKind() {
        switch (mKindType) {
            case KindInner:
                rgKindType.check(R.id.rb_kind_inner);
                break;
            case KindCustomer:
                rgKindType.check(R.id.rb_kind_customer);
                break;
            default:
                break;
        }
        rgKindType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_kind_inner) {
                    mKindType = WOKindType.KindInner;
                } else if (checkedId == R.id.rb_kind_customer) {
                    mKindType = WOKindType.KindCustomer;
                }
                refreshPage();
            }
        });
    }

    /**
     * Only style and kind travel in the intent. The precinct comes from LocalManager and the
     * equipment from the static fields, and everything else entered on this page is not carried
     * over.
     */
    private void refreshPage() {
        Intent intent = new Intent(mContext, WOCreateOrderActivity.class);
        intent.putExtra(WOCreateOrderActivity.EXTRA_STYLE_TYPE, mStyleType.styleId);
        intent.putExtra(WOCreateOrderActivity.EXTRA_KIND_TYPE, mKindType.kindId);
        startActivity(intent);
    }

    /**
     * A failed recording shows a toast for state 1 (too short) or 2 (cancelled); any other state
     * shows nothing.
     */
    private void initRecord() {
        audioPlay.setActivity(this);
        audioPlay.setOnAudioPlayListener(new AudioPlayView.OnAudioPlayListener() {
            @Override
            public void onRecordSuccess(String filePath, float timeLength) {
                ToastUtil.show("录音成功");
            }

            @Override
            public void onRecordFail(int state) {
                switch (state) {
                    case 1:
                        ToastUtil.show("录音时间太短");
                        break;
                    case 2:
                        ToastUtil.show("取消录音");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean onPlayClick(String filePath) {
                return false;
            }
        });
    }

    /**
     * With no precinct stored, the precinct picker opens instead of the template loading. The
     * precinct event then reaches onEventBus, which relaunches the page, and the new instance
     * loads the template.
     */
    @Override
    protected void initData() {
        long precinctId = LocalManager.getInstance().getWOPrecinctId();
        if (precinctId == LocalManager.INVALID_VAL) {
            startActivity(new Intent(mContext, SelectPrecinctActivity.class));
        } else {
            loadTemplate();
        }
    }

    /**
     * The loading state stays up until the presenter answers, normally through
     * onLoadTemplateSuccess.
     */
    private void loadTemplate() {
        showLoading();
        mPresenter.loadTemplateByPrecinctId(mStyleType.styleId, LocalManager.getInstance().getWOPrecinctId(), mKindType.kindId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_create_order;
    }

    /**
     * If the recording panel is open, back closes only the panel and keeps the page.
     */
    @Override
    public void onBackPressed() {
        if (audioPlay.isShowRecord()) {
            audioPlay.closeRecord();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The subject button starts checking and submitting. Choosing an address first needs a
     * precinct, because the house picker depends on it.
     */
    @OnClick({R.id.tv_precinct, R.id.tv_address, R.id.tv_subject, R.id.tv_service_type, R.id.tv_accept_user})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_precinct) {
            startActivity(new Intent(mContext, SelectPrecinctActivity.class));
        } else if (id == R.id.tv_address) {
            if (LocalManager.getInstance().getWOPrecinctId() == LocalManager.INVALID_VAL) {
                ToastUtil.show("请选择项目");
                return;
            }
            startActivityForResult(new Intent(mContext, SelectHouseActivity.class), RESULT_SELECT_HOUSE_SUCCESS);
        } else if (id == R.id.tv_service_type) {
            Intent intent = new Intent(mContext, WOSelectReportClassifyActivity.class);
            intent.putExtra("extra_style_id", mStyleType.styleId);
            startActivityForResult(intent, RESULT_SELECT_CLASSIFY_SUCCESS);
        } else if (id == R.id.tv_subject) {
            checkParam();
        } else if (id == R.id.tv_accept_user) {
            WOSelectDealUserActivity.startWoSelectDealUser(this, 0, mActionId, false, RESULT_SELECT_ACCEPT_USER_SUCCESS);
        }
    }

    /**
     * Bottom edge of the view in its parent's coordinates: a view at y 400 with height 120 gives
     * 520.
     */
    private int getScrollPos(View view) {
        return (int) (view.getY() + view.getHeight());
    }

    /**
     * Checks the fields from top to bottom. At the first failure it shows a dialog, usually with
     * the template's defaultValue text, and scrolls to that field when the dialog is dismissed. A
     * view without a template bean is skipped, so only fields that the template enables can block
     * submission.
     */
    private void checkParam() {
        final WOFlowTemplateBean tv_precinct = getFlowTemplateFromViewTag(tvPrecinct);
        if (tv_precinct != null && tv_precinct.isRequired == 1 && LocalManager.getInstance().getWOPrecinctId() == LocalManager.INVALID_VAL) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, tv_precinct.defaultValue, "确定", "", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, getScrollPos(tvPrecinct));
            });
            return;
        }
        final WOFlowTemplateBean tv_address = getFlowTemplateFromViewTag(tvAddress);
        if (tv_address != null && tv_address.isRequired == 1 && mHouseBean == null) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, tv_address.defaultValue, "确定", "", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, getScrollPos(tvAddress));
            });
            return;
        }
        // The customer name is checked only for KindCustomer, and it counts as filled only after
        // the owner lookup has set mOwnerBean.
        if (mKindType == WOKindType.KindCustomer) {
            WOFlowTemplateBean tv_customer_name = getFlowTemplateFromViewTag(tvCustomerName);
            if (tv_customer_name != null && tv_customer_name.isRequired == 1 && mOwnerBean == null) {
                DialogManager.getInstance().showWOConfirmDialog(mContext, "请输入" + tvCustomerName.getTagText(), "确定", "", (dialog, view) -> {
                    dialog.dismiss();
                    scrollView.scrollTo(0, getScrollPos(tvCustomerName));
                });
                return;
            }
        }
        String contactsStr = etContacts.getText().toString().trim();
        WOFlowTemplateBean et_contacts = getFlowTemplateFromViewTag(etContacts);
        if (et_contacts != null && et_contacts.isRequired == 1 && TextUtils.isEmpty(contactsStr)) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, et_contacts.defaultValue, "确定", "", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, getScrollPos(rlContacts));
            });
            return;
        }
        String contactsMobileStr = etContactsMobile.getText().toString().trim();
        WOFlowTemplateBean et_contacts_mobile = getFlowTemplateFromViewTag(etContactsMobile);
        if (et_contacts_mobile != null && et_contacts_mobile.isRequired == 1 && TextUtils.isEmpty(contactsMobileStr)) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, et_contacts_mobile.defaultValue, "确定", "", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, getScrollPos(rlContactsMobile));
            });
            return;
        }
        String serviceTypeStr = tvServiceType.getText().toString().trim();
        // The service type is checked through mServiceTypeBean, which comes from the template,
        // rather than through a view tag.
        if (mServiceTypeBean != null && mServiceTypeBean.isRequired == 1 && TextUtils.isEmpty(serviceTypeStr)) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, mServiceTypeBean.defaultValue, "确定", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, getScrollPos(tvServiceType));
            });
            return;
        }
        String ac_user_str = tvAcceptUser.getText().toString().trim();
        WOFlowTemplateBean ac_user_flow = getFlowTemplateFromViewTag(tvAcceptUser);
        if (ac_user_flow != null && ac_user_flow.isRequired == 1 && TextUtils.isEmpty(ac_user_str)) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, ac_user_flow.defaultValue, "确定", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, getScrollPos(tvAcceptUser));
            });
            return;
        }
        String subjectStr = etOrderSubject.getText().toString().trim();
        WOFlowTemplateBean et_order_subject = getFlowTemplateFromViewTag(etOrderSubject);
        // Subject and content scroll to the top of their row, while the earlier fields scroll to
        // the view's bottom edge.
        if (et_order_subject != null && et_order_subject.isRequired == 1 && TextUtils.isEmpty(subjectStr)) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, et_order_subject.defaultValue, "确定", "", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, (int) rlOrderSubject.getY());
            });
            return;
        }
        String contentStr = etOrderContent.getText().toString().trim();
        WOFlowTemplateBean et_order_content = getFlowTemplateFromViewTag(etOrderContent);
        if (et_order_content != null && et_order_content.isRequired == 1 && TextUtils.isEmpty(contentStr)) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, et_order_content.defaultValue, "确定", "", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, (int) rlOrderContent.getY());
            });
            return;
        }
        final WOFlowTemplateBean rl_record = getFlowTemplateFromViewTag(rlRecord);
        // The recording row's bean decides whether a recording is required; the dialog text here
        // is fixed and not taken from the template.
        if (rl_record != null && rl_record.isRequired == 1 && TextUtils.isEmpty(audioPlay.getRecordFile())) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, "请录制报事语音", "确定", "", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, (int) rlRecord.getY());
            });
            return;
        }
        final WOFlowTemplateBean ll_take_photo = getFlowTemplateFromViewTag(llTakePhoto);
        // llTakePhoto gets the same bean as the recording row during binding, so photos are
        // required exactly when the recording row is required.
        if (ll_take_photo != null && ll_take_photo.isRequired == 1 && takePhoto.getFileList().isEmpty()) {
            DialogManager.getInstance().showWOConfirmDialog(mContext, "请选择上传附件", "确定", "", (dialog, view) -> {
                dialog.dismiss();
                scrollView.scrollTo(0, (int) llTakePhoto.getY());
            });
            return;
        }
        // Simple mode skips the detail-list checks completely.
        if (mPageType == PAGE_TYPE_SIMPLE) {
            //简易模式
            if (mIsChooseHandler == 1) {
                chooseUser();
            } else {
                submit();
            }
            return;
        }
        for (WOFlowTemplateBean bean : mTemplateList) {
            // A row is still unset while uploadValue is -1 and uploadStr is empty; filling either
            // one satisfies it.
            if (bean.isRequired == 1 && bean.uploadValue == -1 && TextUtils.isEmpty(bean.uploadStr)) {
                DialogManager.getInstance().showWOConfirmDialog(mContext, bean.defaultValue, "确定", "", (dialog, view) -> {
                    dialog.dismiss();
                    scrollView.scrollTo(0, (int) listView.getY());
                });
                return;
            }
        }
        // With handler selection on, submit runs only after the deal-user picker returns in
        // onActivityResult.
        if (mIsChooseHandler == 1) {
            chooseUser();
        } else {
            submit();
        }
    }

    private void chooseUser() {
        WOSelectDealUserActivity.startWoSelectDealUser(this, 0, mActionId, false, RESULT_SELECT_DEAL_USER_SUCCESS);
    }

    /**
     * Runs the steps in sequence: the photo upload or an immediate emit, then the recording upload
     * or a pass-through, then the request. A failure in either upload skips the request and goes
     * to onError.
     */
    private void submit() {
        Observable.create(new ObservableOnSubscribe<Object[]>() {
            @Override
            public void subscribe(ObservableEmitter<Object[]> emitter) throws Exception {
                // Slot 0 holds the photo group id (String), slot 1 the recording file id (Long)
                // and slot 2 the recording length (Float); a slot stays null when nothing was
                // uploaded for it.
                Object[] uploadResult = new Object[3];

                //先上传图片
                if (takePhoto.getFileList().isEmpty()) {
                    WOCreateOrderActivity.this.showLoading();
                    emitter.onNext(uploadResult);
                } else {
                    WOCreateOrderActivity.this.showLoading("上传图片...");
                    String url = ApplicationHelper.getWOUploadUrl();
                    // All photos go in one upload, and only the first result's groupId is kept.
                    UploadManager.getInstance().setFormMulti(true).upload(url, takePhoto.getFileList(), new UploadObserver<FileResultBean>() {
                        @Override
                        public void onSuccess(List<FileResultBean> list) {
                            uploadResult[0] = list.get(0).groupId;
                            emitter.onNext(uploadResult);
                        }

                        @Override
                        public void onProgress(long nowByte, long countByte, int count, int nowIndex, boolean isFinish) {

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            emitter.onError(new Throwable("上传图片失败 " + e.getMessage()));
                        }
                    });
                }
            }
        }).flatMap(new Function<Object[], ObservableSource<Object[]>>() {
            @Override
            public ObservableSource<Object[]> apply(Object[] uploadResult1) throws Exception {
                // Without a recording, the array moves on unchanged.
                if (TextUtils.isEmpty(audioPlay.getRecordFile())) {
                    return Observable.just(uploadResult1);
                } else {
                    //再上传录音
                    WOCreateOrderActivity.this.showLoading("上传录音...");
                    return Observable.create(new ObservableOnSubscribe<Object[]>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object[]> emitter) throws Exception {
                            String url = ApplicationHelper.getWOUploadUrl();
                            UploadManager.getInstance().setFormMulti(true).upload(url, audioPlay.getRecordFile(), new UploadObserver<FileResultBean>() {

                                @Override
                                public void onProgress(long nowByte, long countByte, int count, int nowIndex, boolean isFinish) {

                                }

                                @Override
                                public void onSuccess(List<FileResultBean> list) {
                                    uploadResult1[1] = list.get(0).fileId;
                                    uploadResult1[2] = audioPlay.getRecordLength();
                                    emitter.onNext(uploadResult1);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    emitter.onError(new Throwable("上传录音附件失败 " + e.getMessage()));
                                }
                            });
                        }
                    });
                }
            }
        }).subscribe(new Observer<Object[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object[] uploadResult) {
                // Replaces the upload progress message with the plain loading state while the
                // order request runs.
                WOCreateOrderActivity.this.showLoading();
                // Positional arguments: house id 0 when no house is chosen, and owner id, name and
                // phone only for KindCustomer with a loaded owner.
                if (mPageType == PAGE_TYPE_SIMPLE) {
                    //简易模式
                    mPresenter.createSimpleOrder(
                            mKindType.kindId,
                            LocalManager.getInstance().getWOPrecinctId(),
                            mHouseBean == null ? 0 : mHouseBean.houseId,
                            etContacts.getText().toString().trim(),
                            etContactsMobile.getText().toString().trim(),
                            etOrderSubject.getText().toString().trim(),
                            etOrderContent.getText().toString().trim(),
                            uploadResult[0] == null ? null : (String) uploadResult[0],
                            uploadResult[1] == null ? null : (Long) uploadResult[1],
                            uploadResult[2] == null ? null : (Float) uploadResult[2],
                            mStyleType.styleId,
                            mKindType == WOKindType.KindCustomer && mOwnerBean != null ? mOwnerBean.ownerId : null,
                            mKindType == WOKindType.KindCustomer && mOwnerBean != null ? mOwnerBean.ownerName : null,
                            mKindType == WOKindType.KindCustomer && mOwnerBean != null ? mOwnerBean.ownerPhone : null,
                            mBusinessKind,
                            mBusinessId,
                            mEquipId,
                            mEquipNo,
                            mEquipName,
                            mServiceTypeBean == null ? null : mServiceTypeBean.uploadValue,
                            mTemplateId,
                            mDealUserList,
                            mAcceptUserList);
                } else {
                    //详细模式
                    Map<String, Object> map = new HashMap<>();

                    // Detail request keyed by field names. The flow id is nested under "flowVo",
                    // and template and action ids come from the loaded template.
                    Map<String, Object> flowVo = new HashMap<>();
                    flowVo.put("id", mFlowVOId);
                    map.put("flowVo", flowVo);

                    map.put("templateId", mTemplateId);
                    map.put("actionId", mActionId);

                    if (mKindType == WOKindType.KindCustomer && mOwnerBean != null) {
                        map.put("customerId", mOwnerBean.ownerId);
                        map.put("customerName", mOwnerBean.ownerName);
                        map.put("customerPhone", mOwnerBean.ownerPhone);
                    }


                    // Fixed fields use keys derived from the template's fieldNameEn, and only
                    // fields that the template bound are added.
                    WOFlowTemplateBean tv_report_type = getFlowTemplateFromViewTag(rlReportType);
                    if (tv_report_type != null) {
                        map.put(getRequestKey(tv_report_type.fieldNameEn), mKindType.kindId);
                    }

                    WOFlowTemplateBean tv_precinct = getFlowTemplateFromViewTag(tvPrecinct);
                    if (tv_precinct != null) {
                        map.put(getRequestKey(tv_precinct.fieldNameEn), LocalManager.getInstance().getWOPrecinctId());
                    }
                    // A bound address field always gets a value: the house id, or 0 when no house
                    // is chosen.
                    WOFlowTemplateBean tv_address = getFlowTemplateFromViewTag(tvAddress);
                    if (tv_address != null && mHouseBean != null) {
                        map.put(getRequestKey(tv_address.fieldNameEn), mHouseBean.houseId);
                    } else if (tv_address != null) {
                        map.put(getRequestKey(tv_address.fieldNameEn), 0);
                    }

                    if (mKindType == WOKindType.KindCustomer) {

                    }

                    WOFlowTemplateBean et_contacts = getFlowTemplateFromViewTag(etContacts);
                    String contactStr = etContacts.getText().toString().trim();
                    if (et_contacts != null && !TextUtils.isEmpty(contactStr)) {
                        map.put(getRequestKey(et_contacts.fieldNameEn), contactStr);
                    }


                    WOFlowTemplateBean et_contacts_mobile = getFlowTemplateFromViewTag(etContactsMobile);
                    String mobileStr = etContactsMobile.getText().toString().trim();
                    if (et_contacts_mobile != null && !TextUtils.isEmpty(mobileStr)) {
                        map.put(getRequestKey(et_contacts_mobile.fieldNameEn), mobileStr);
                    }


                    // Always sent, and null when the template has no service type field.
                    map.put("serviceTypeid", mServiceTypeBean == null ? null : mServiceTypeBean.uploadValue);


                    WOFlowTemplateBean et_order_subject = getFlowTemplateFromViewTag(etOrderSubject);
                    String subjectStr = etOrderSubject.getText().toString().trim();
                    if (et_order_subject != null && !TextUtils.isEmpty(subjectStr)) {
                        map.put(getRequestKey(et_order_subject.fieldNameEn), subjectStr.trim());
                    }

                    WOFlowTemplateBean et_order_content = getFlowTemplateFromViewTag(etOrderContent);
                    String contentStr = etOrderContent.getText().toString().trim();
                    if (et_order_content != null && !TextUtils.isEmpty(contentStr)) {
                        map.put(getRequestKey(et_order_content.fieldNameEn), contentStr.trim());
                    }


                    if (uploadResult[0] != null) {
                        map.put("fileGroupid", (String) uploadResult[0]);
                    }
                    if (uploadResult[1] != null) {
                        map.put("soundFileId", (Long) uploadResult[1]);
                        // The recording length is multiplied by 1000 and truncated to a long, so
                        // 3.5 becomes 3500.
                        map.put("soundFileDuration", (long) ((float) uploadResult[2] * 1000));
                    }
                    map.put("serviceStyleid", mStyleType.styleId);
                    map.put("serviceWayid", 1);

                    // Detail rows are added after the fixed fields, so a row with the same derived
                    // key overwrites them. uploadValue wins over uploadStr.
                    for (WOFlowTemplateBean bean : mTemplateList) {
                        if (bean.uploadValue != -1) {
                            map.put(getRequestKey(bean.fieldNameEn), bean.uploadValue);
                        } else if (!TextUtils.isEmpty(bean.uploadStr)) {
                            map.put(getRequestKey(bean.fieldNameEn), bean.uploadStr);
                        }
                    }

                    // Users are sent as maps holding only userId and userName.
                    if (mDealUserList != null) {
                        List<Map<String, Object>> nextList = new ArrayList<>();
                        for (UserBean bean : mDealUserList) {
                            Map<String, Object> userMap = new HashMap<>();
                            userMap.put("userId", bean.userId);
                            userMap.put("userName", bean.userName);
                            nextList.add(userMap);
                        }
                        map.put("nextUserList", nextList);
                    }

                    if (mAcceptUserList != null) {
                        List<Map<String, Object>> acceptList = new ArrayList<>();
                        for (UserBean bean : mAcceptUserList) {
                            Map<String, Object> userMap = new HashMap<>();
                            userMap.put("userId", bean.userId);
                            userMap.put("userName", bean.userName);
                            acceptList.add(userMap);
                        }
                        map.put("addAccomplishUserList", acceptList);
                    }

                    // The equipment values go alongside the map rather than inside it.
                    mPresenter.createOrder(map, mBusinessKind, mBusinessId, mEquipId, mEquipNo, mEquipName);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Upload errors close the loading state, show the message and log it.
                WOCreateOrderActivity.this.closeLoading();
                ToastUtil.show(e.getMessage());
                LogUtil.e("---->" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns null for a view that the current template did not bind, and checkParam and submit
     * treat that as a field to skip.
     */
    public WOFlowTemplateBean getFlowTemplateFromViewTag(View view) {
        return (WOFlowTemplateBean) view.getTag(VIEW_TAG);
    }


    /**
     * Turns a snake_case field name into the request key: "service_pay_typeid" gives
     * "servicePayTypeid", "is_a" gives "isA", and a name without "_" comes back unchanged.
     */
    public static String getRequestKey(String fieldNameEn) {
        String[] split = fieldNameEn.split("_");
        if (split.length == 1) {
            return fieldNameEn;
        }
        StringBuffer result = new StringBuffer();
        result.append(split[0]);
        for (int i = 1; i < split.length; i++) {
            if (split[i].length() <= 1) {
                result.append(split[i].toUpperCase());
            } else {
                result.append(split[i].substring(0, 1).toUpperCase() + split[i].substring(1));
            }
        }
        return result.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so data is only read after RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        List<UserBean> userList = null;
        int pos;
        switch (requestCode) {
            case RESULT_SELECT_HOUSE_SUCCESS:
                // A new house clears any earlier owner. For house types "6" and "8" the owner is
                // looked up and arrives in onLoadOwnerSuccess; for other types the contacts are
                // filled from the local user's name and phone.
                mHouseBean = (HouseBean) data.getSerializableExtra("result");
                tvAddress.setText(mHouseBean.houseFullName);

                tvCustomerName.setText("");
                tvCustomerMobile.setText("");
                mOwnerBean = null;

                if (mHouseBean.houseType.equals("6") || mHouseBean.houseType.equals("8")) {
                    mPresenter.loadOwnerByHouseId(mHouseBean.houseId);
                } else {
                    etContacts.setText(TextUtils.isEmpty(LocalManager.getInstance().getV8UserName()) ? "" : LocalManager.getInstance().getV8UserName());
                    etContactsMobile.setText(TextUtils.isEmpty(LocalManager.getInstance().getV8MobilePhone()) ? "" : LocalManager.getInstance().getV8MobilePhone());
                }
                break;
            case RESULT_SELECT_CLASSIFY_SUCCESS:
                // The chosen classification is kept only if the template defines a service type
                // field.
                WOClassifyBean selectReportType = (WOClassifyBean) data.getSerializableExtra("extra_result");
                if (mServiceTypeBean != null) {
                    mServiceTypeBean.showValue = selectReportType.typeName;
                    mServiceTypeBean.uploadValue = selectReportType.id;
                    tvServiceType.setText(mServiceTypeBean.showValue);
                }
                break;
            case RESULT_SELECT_PARAM_SUCCESS:
                // -111 means the index extra was missing, and then nothing changes.
                pos = data.getIntExtra("result_pos", -111);
                if (pos != -111 && mCurrentTemplateBean != null) {
                    mCurrentTemplateBean.showValue = mCurrentTemplateBean.valueList.get(pos);
                    mCurrentTemplateBean.uploadValue = pos;
                    mAdapter.notifyDataSetChanged();
                    mCurrentTemplateBean = null;
                }
                break;
            case RESULT_SELECT_ACCEPT_USER_SUCCESS:
                // Builds the label by adding ", " after each name and then deleting the last
                // comma: names A and B give "A, B, " and then "A, B ".
                userList = (List<UserBean>) data.getSerializableExtra("extra_result");
                mAcceptUserList.clear();
                mAcceptUserList.addAll(userList);

                StringBuilder userDisplay = new StringBuilder();
                for (UserBean bean : mAcceptUserList) {
                    userDisplay.append(bean.userName);
                    userDisplay.append(", ");
                }
                userDisplay.deleteCharAt(userDisplay.lastIndexOf(","));
                tvAcceptUser.setText(userDisplay);
                break;
            case RESULT_SELECT_DEAL_USER_SUCCESS:
                // Stores the deal users and continues the submission that checkParam paused
                // through chooseUser.
                userList = (List<UserBean>) data.getSerializableExtra("extra_result");
                mDealUserList.clear();
                mDealUserList.addAll(userList);
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Only the message is shown; the title is ignored.
     */
    @Override
    public void showErrorMsg(String title, String msg) {
        DialogManager.getInstance().showWOConfirmDialog(mContext, msg, "确定", "", (dialog, view) -> dialog.dismiss());
    }

    /**
     * Binds the template to the form. Each direct child of llWrapper whose string tag equals an
     * enabled bean's fieldNameEn is configured and queued for fade-in. The report-type row is
     * shown on its own, and all remaining known field names go to the service type bean or the
     * detail list.
     */
    @Override
    public void onLoadTemplateSuccess(List<WOFlowTemplateBean> list, long flowVOId, long templateId, long actionId, long isChooseHander) {
        mViewList.clear();
        mFlowVOId = flowVOId;
        mTemplateId = templateId;
        mActionId = actionId;
        mTemplateList.clear();
        mIsChooseHandler = isChooseHander;

        // Read before the loop, because the report-type row is matched through this string tag
        // rather than as a child match.
        String reportTypeTag = (String) rlReportType.getTag();

        for (int i = 0; i < llWrapper.getChildCount(); i++) {
            View viewById = llWrapper.getChildAt(i);
            String viewTag = (String) viewById.getTag();

            for (WOFlowTemplateBean bean : list) {
                if (bean.isEnable == 1 && !TextUtils.isEmpty(viewTag) && viewTag.equals(bean.fieldNameEn)) {
                    // 配置属性放在tag里
                    // 如果 bean.IsEnable==1(后台) 则显示

                    mViewList.add(viewById);

                    // The branch is chosen by the view's type: a labelled XTextView, a plain
                    // TextView, or a row container whose children get set up one by one.
                    if (viewById instanceof XTextView) {
                        viewById.setTag(VIEW_TAG, bean);
                        XTextView view = (XTextView) viewById;
                        view.setTagText(bean.fieldAlias);
                        view.setHint(bean.defaultValue);
                        if (bean.isRequired == 1) {
                            view.setTagSeparator("*");
                        } else {
                            view.setTagSeparator("");
                        }
                    } else if (viewById instanceof TextView) {
                        ((TextView) viewById).setText(bean.fieldAlias);
                    } else if (viewById instanceof ViewGroup) {
                        // 父View,包裹EditText,XTextView,AudioPlayView
                        ViewGroup group = (ViewGroup) viewById;

                        // Inside a row, EditText children get the hint and carry the bean.
                        // XTextView children get the label only while they have no string tag of
                        // their own.
                        for (int j = 0; j < group.getChildCount(); j++) {
                            View view1 = group.getChildAt(j);
                            if (view1 instanceof EditText) {
                                ((EditText) view1).setHint(bean.defaultValue);
                                view1.setTag(VIEW_TAG, bean);
                                if (view1.getId() == R.id.et_order_subject) {

                                } else {

                                }
                            } else if (view1 instanceof XTextView) {
                                if (view1.getTag() == null) {
                                    XTextView view = (XTextView) view1;
                                    view.setTagText(bean.fieldAlias);
                                    if (bean.isRequired == 1) {
                                        view.setTagSeparator("*");
                                    } else {
                                        view.setTagSeparator("");
                                    }
                                }
                            } else if (view1 instanceof AudioPlayView) {
                                // 附件栏随录音栏一起显示
                                mViewList.add(llTakePhoto);
                                llTakePhoto.setTag(VIEW_TAG, bean);
                            }
                        }
                    }
                } else if (bean.fieldNameEn.equals(reportTypeTag)) {
                    if (bean.isEnable == 1) {
                        if (rlReportType.getVisibility() == View.GONE) {
                            rlReportType.setVisibility(View.VISIBLE);
                            rlReportType.setTag(VIEW_TAG, bean);
                            mViewList.add(rlReportType);
                        }
                    }
                } else {
                    // 详细模式列表中的字段
                    switch (bean.fieldNameEn) {
                        case "service_typeid":
                            // Set again on every pass of the outer loop, but always to the same
                            // bean.
                            mServiceTypeBean = bean;
                            break;
                        case "service_sourceid"://客户来源
                        case "service_areaid"://服务地区
                        case "is_nightservice"://是否夜间服务
                        case "service_levelid"://紧急程度
                        case "service_pay_typeid"://收费方式
                        case "appoint_datestr"://上门时间
                        case "expected_date"://预计完成时间
                        case "equip_id": //设备
                        case "is_anonymous": //是否匿名
                            // The contains check prevents duplicates, because each bean reaches
                            // this branch once for every child of llWrapper.
                            if (!mTemplateList.contains(bean) && bean.isEnable == 1) {
                                mTemplateList.add(bean);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The adapter is told about the new rows only while the page is in simple mode.
        if (mPageType == PAGE_TYPE_SIMPLE) {
            mAdapter.notifyDataSetChanged();
        }

        // The subject button is always faded in along with the bound fields.
        mViewList.add(tvSubject);
        UIUtil.showAlphaAnim(this, 300, mViewList);
        mViewList.clear();

        // Runs after binding, so equipment text fills subject and content once the template is in
        // place.
        setEquipInfo();
    }

    @Override
    public void onLoadOwnerSuccess(OwnerBean searchOwnerBean) {
        // Stored even when null, so the customer-name check in checkParam then still fails.
        this.mOwnerBean = searchOwnerBean;
        if (searchOwnerBean != null) {
            tvCustomerName.setText(TextUtils.isEmpty(searchOwnerBean.ownerName) ? "" : searchOwnerBean.ownerName);
            tvCustomerMobile.setText(TextUtils.isEmpty(searchOwnerBean.ownerPhone) ? "" : searchOwnerBean.ownerPhone);
        }

        // For KindInner the contacts come from the local user. For KindCustomer they come from the
        // owner, and stay unchanged when no owner was found.
        switch (mKindType) {
            case KindInner:
                etContacts.setText(TextUtils.isEmpty(LocalManager.getInstance().getV8UserName()) ? "" : LocalManager.getInstance().getV8UserName());
                etContactsMobile.setText(TextUtils.isEmpty(LocalManager.getInstance().getV8MobilePhone()) ? "" : LocalManager.getInstance().getV8MobilePhone());
                break;
            case KindCustomer:
                if (searchOwnerBean != null) {
                    etContacts.setText(TextUtils.isEmpty(searchOwnerBean.ownerName) ? "" : searchOwnerBean.ownerName);
                    etContactsMobile.setText(TextUtils.isEmpty(searchOwnerBean.ownerPhone) ? "" : searchOwnerBean.ownerPhone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOrderSuccess(long orderId) {
        // Returns the new order id to the caller, then detaches the last activity and broadcasts
        // TYPE_CREATE_ORDER.
        ToastUtil.show("提交成功");
        Intent intent = new Intent();
        intent.putExtra("extra_result_order_id", orderId);
        setResult(RESULT_OK, intent);

        AppManager.getInstance().detachLastActivity();
        EventBus.getDefault().post(new EventBean<>(EventBean.TYPE_CREATE_ORDER));
    }

    @Override
    public void onEventBus(EventBean event) {
        // A precinct change clears the house and contacts, then relaunches the page so the
        // template for the new precinct loads.
        if (event.mType == EventBean.TYPE_SELECT_PRECINCT) {
            tvPrecinct.setText(((PrecinctBean) event.mValue).precinctName);
            mHouseBean = null;
            tvAddress.setText("");
            etContacts.setText("");
            etContactsMobile.setText("");
            refreshPage();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }
}
