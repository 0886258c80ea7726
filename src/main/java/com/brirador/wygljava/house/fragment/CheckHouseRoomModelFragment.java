/*
 * Shows one room's floor-plan images in a ViewPager with problem marks, a navigation bar that
 * counts problems by state, and buttons to confirm or cancel a visit, toggle check completion, add
 * a problem and finish the inspection. initView reads the room, stage and batch arguments, builds
 * the navigation tabs, starts one location fix, prepares the MediaTaker and, for the
 * CheckFocusOnDelivering stage only, asks whether the customer has visited. Once notifyData
 * supplies the RoomProblemBean, the fragment refreshes the tab counts, sets the button visibility
 * and rebuilds the pager. Tapping a floor plan opens the new-problem screen. That screen and the
 * meter-recording screen report back through onActivityResult, which can lead into check
 * completion or inspection completion. Most decisions read mRoomProblemBean, mRoomBean and
 * mCheckStage.
 */
package com.brirador.wygljava.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.base.BaseFragment;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.check_house.MarkBean;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomModelBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.DotView;
import com.brirador.delegate.widget.navigation.NavigationAdapter;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.delegate.widget.navigation.NavigationViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.CheckHouseDetailActivity;
import com.brirador.wygljava.house.CheckHouseNewProblemActivity;
import com.brirador.wygljava.house.CheckHouseRecordMeterActivity;
import com.brirador.wygljava.house.CheckHouseRoomContract;
import com.brirador.wygljava.house.CheckHouseUploadContract;
import com.brirador.wygljava.house.CheckHouseUploadPresenter;
import com.brirador.wygljava.house.image.ImageLoader;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.house.widget.MarkImageView;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 房间户型
 */
public class CheckHouseRoomModelFragment extends BaseFragment<RoomProblemBean> implements CheckHouseRoomModelContract.View, CheckHouseUploadContract.View {

    /**
     * Argument keys read in initView; the values must be a Serializable RoomBean, CheckStage and
     * BatchBean respectively.
     */
    public static final String EXTRA_ROOM_BEAN = "extra_room_bean";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";

    /**
     * Used as request codes for startActivityForResult, not as result codes; onActivityResult
     * switches on them to tell which screen returned.
     */
    private static final int RESULT_CREATE_PROBLEM_SUCCESS = 100;
    private static final int RESULT_TAKE_PHOTO = 101;
    private static final int RESULT_RECEIVE_SUCCESS = 102;


    /**
     * Drives most branching: CheckFocusOnDelivering enables the visit prompt, the extra dispatch
     * tab and the inspection-complete button, and it hides the check-complete button.
     */
    private CheckStage mCheckStage;
    RoomBean mRoomBean;
    private BatchBean mBatchBean;

    /**
     * Stays null until notifyData runs; the tab counts fall back to 0 and notifyMark returns early
     * while it is null, but the check-complete handlers, initViewPager and updateCheckComplete
     * read it directly and so need notifyData first.
     */
    private RoomProblemBean mRoomProblemBean;
    private List<RoomModelBean> mRoomModelList;
    private List<CheckProblemType> mNavigationList;
    private NavigationAdapter<CheckProblemType> mNavigationAdapter;

    /**
     * Index-aligned with mRoomProblemBean.problemXYList: entry i is the view for floor plan i. It
     * is replaced on every initViewPager call.
     */
    private List<MarkImageView> mMarkViewList;

    @InjectPresenter
    private CheckHouseRoomModelPresenter mPresenter;

    @InjectPresenter
    private CheckHouseUploadPresenter mUploadPresenter;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.navigation_bar)
    NavigationBar navigationBar;

    @BindView(R.id.tv_check_complete)
    TextView tvCheckComplete;

    @BindView(R.id.tv_add_problem)
    TextView tvAddProblem;

    @BindView(R.id.tv_update_visit)
    TextView tvUpdateVisit;

    @BindView(R.id.tv_receive_complete)
    TextView tvReceiveComplete;


    /**
     * Text for the dialog in onCompleteCheckHouseSuccess. The check-complete click sets it before
     * calling checkCompile; completion reached through onActivityResult keeps whatever value it
     * last had.
     */
    private String mCompleteMsg = "检查完成";

    private GlobalApplication mApplication;
    private LocationClient mLocationClient;
    private BDLocationCallback mLocationCallBack;
    /**
     * The same instance is handed to MediaTaker in initMark, so the address that the location
     * callback writes later ends up on the object the taker holds.
     */
    private LocationE locationE = new LocationE();
    private MediaTaker mMediaTaker;



    /**
     * Stamps the shared LocationE with a function name and the stored user name before the
     * MediaTaker is built around it.
     */
    private void initMark() {
        locationE.functionName = "收房完成";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        mMediaTaker = new MediaTaker(1, locationE, true);
    }

    /**
     * Requests a single fix: the callback stops the client on the first result. A non-empty status
     * or an empty address leaves locationE.Addr unchanged. The callback is kept in
     * mLocationCallBack so onDestroy can pass the same instance back to stopLocation.
     */
    private void getLocation() {
        mApplication = (GlobalApplication) getActivity().getApplication();
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(mLocationCallBack = (location, latitude, longitude, status) -> {
            mLocationClient.stop();
            if (!TextUtils.isEmpty(status) || TextUtils.isEmpty(location.getAddrStr()))
                return;
            LogUtil.e(location.getAddrStr());
            locationE.Addr = location.getAddrStr();
        });
        // Started only after the listener is registered, so the first result is not delivered
        // before there is a callback to receive it.
        mLocationClient.start();

    }

    @Override
    public void onDestroy() {
        // Only this screen's own callback is released: a screen that registered later keeps the
        // shared client and its callback.
        if (mApplication != null)
            mApplication.stopLocation(mLocationClient, mLocationCallBack);
        // mApplication is set only in getLocation, so the null check covers a fragment destroyed
        // before getLocation ran.
        super.onDestroy();
    }

    @Override
    protected void initView() {

        // Arguments are read first because initNavigation depends on mCheckStage and checkVisit
        // depends on all three beans.
        mRoomBean = (RoomBean) getArguments().getSerializable(EXTRA_ROOM_BEAN);
        mCheckStage = (CheckStage) getArguments().getSerializable(EXTRA_CHECK_STAGE);
        mBatchBean = (BatchBean) getArguments().getSerializable(EXTRA_BATCH_BEAN);

        // Filled only by the deprecated onGetRoomModelSuccess; the pager itself reads
        // mRoomProblemBean.
        mRoomModelList = new ArrayList<>();

        initNavigation();


        getLocation();

        initMark();

        // Runs last because its dialog callbacks use mBatchBean, mRoomBean and mCheckStage, which
        // are assigned above.
        checkVisit();
    }

    /**
     * 到访确认
     */
    private void checkVisit() {
        //非跟进交付检查不做到访按钮展示
        if (mCheckStage != CheckStage.CheckFocusOnDelivering) {
            // Outside the delivering stage, tvUpdateVisit keeps its layout visibility and no
            // prompt appears.
            return;
        }

        // 已到访时显示取消到访按钮，否则弹框确认客户到访，选择否则退回房源选择
        if(!TextUtils.isEmpty(mRoomBean.visitTime)){
            tvUpdateVisit.setVisibility(View.VISIBLE);
        } else {
            // The dialog cannot be cancelled, so the user must pick one. The first listener
            // reports the visit to the server; the second leaves through
            // AppManager.detachLastActivity.
            DialogManager.getInstance().showConfirmNoTitleDialogNoCancel(mContext, "是否确认客户到访?", "否", "是",
                    (dialog, which) -> {
                        dialog.dismiss();
                        showLoading();
                        // 到访确认 -- 更新接口
                        mPresenter.updateVisitState(mBatchBean.id, LocalManager.getInstance().getCommunityId(mCheckStage.getStage()), mRoomBean.houseId, new CheckHouseRoomContract.VisitCallback() {
                            @Override
                            public void onVisitSuccess() {
                                // Marks the host's result as OK so the caller can see that the
                                // visit state changed.
                                getActivity().setResult(Activity.RESULT_OK);

                                // The visit time is the device's current time, formatted locally;
                                // it only updates the in-memory RoomBean.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String visitTime = sdf.format(new Date());
                                mRoomBean.visitTime = visitTime;

                                dialog.dismiss();
                                tvUpdateVisit.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onVisitFailure(String msg) {
                                dialog.dismiss();
                                ToastUtil.show(msg);
                                // A failed update leaves the screen the same way a refusal does,
                                // so this screen is not used unless the visit is recorded.
                                AppManager.getInstance().detachLastActivity();
                            }
                        });
                    }, (dialog, which) -> {
                        dialog.dismiss();
                        AppManager.getInstance().detachLastActivity();
                    });
        }

    }

    private boolean isCheckFocusOnDelivering() {
        return mCheckStage == CheckStage.CheckFocusOnDelivering;
    }

    /**
     * Delivering stage gives three tabs (ALREADY_DISPATCH, ALREADY_REPAIR, ALREADY_PASS); every
     * other stage gives two. convert then maps each tab to a label, a dot colour and a count from
     * mRoomProblemBean.
     */
    private void initNavigation() {
        mNavigationList = new ArrayList<>();
        if (isCheckFocusOnDelivering()) {
            mNavigationList.add(CheckProblemType.ALREADY_DISPATCH); // 已派单
        }
        mNavigationList.add(CheckProblemType.ALREADY_REPAIR);
        mNavigationList.add(CheckProblemType.ALREADY_PASS);
        navigationBar.setAdapter(mNavigationAdapter = new NavigationAdapter<CheckProblemType>(mContext, mNavigationList, R.layout.adapter_navigation_problem) {
            @Override
            protected void convert(NavigationViewHolder holder, CheckProblemType item, int position, int viewType) {
                holder.getConvertView().setBackgroundColor(Color.TRANSPARENT);
                holder.setText(R.id.tv_problem_type, item.getProblemStateName());
                holder.setVisible(R.id.line_bottom, View.GONE);
                holder.setVisible(R.id.line_right, View.GONE);
                DotView dotView = (DotView) holder.getView(R.id.dot_view);
                int count = 0;

                TextView problemCount = (TextView) holder.getView(R.id.tv_problem_count);

                // Dispatch-type states share the orange "待修复" label and waitRepairCount.
                // ALREADY_REPAIR and ALREADY_PASS keep getProblemStateName in the delivering
                // stage, but are relabelled "处理中" and "已关闭" in the others.
                switch (item) {
                    case NOT_DISPATCH: // 未派工
                    case ALREADY_DISPATCH: // 已派单
                    case ALREADY_ROLLBACK: // 已回退
                    case NEED_REPAIR:    // 需维修
                        holder.setText(R.id.tv_problem_type, "待修复");
                        dotView.setColor(UIUtil.getColor(R.color.color_orange_pending));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_orange_pending));
                        if (mRoomProblemBean != null) {
                            count = mRoomProblemBean.waitRepairCount;
                        }
                        break;
                    case ALREADY_REPAIR:  // 已修复
                        if (!isCheckFocusOnDelivering()) {
                            holder.setText(R.id.tv_problem_type, "处理中");
                        }
                        dotView.setColor(UIUtil.getColor(R.color.color_blue_proceed));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_blue_proceed));
                        if (mRoomProblemBean != null) {
                            count = mRoomProblemBean.hasRepairedCount;
                        }
                        break;
                    case ALREADY_PASS: // 已审核
                        if (!isCheckFocusOnDelivering()) {
                            holder.setText(R.id.tv_problem_type, "已关闭");
                        }
                        dotView.setColor(UIUtil.getColor(R.color.color_green_pass));
                        dotView.setBorderColor(UIUtil.getColor(R.color.color_green_pass));
                        if (mRoomProblemBean != null) {
                            count = mRoomProblemBean.hasclosedCount;
                        }
                        break;
                    default:
                }

                // Example: with waitRepairCount 3 the pending tab reads "(3)". Before notifyData
                // runs, every tab shows "(0)".
                problemCount.setText("(" + count + ")");
            }
        });
    }

    /**
     * Builds one MarkImageView per floor plan, with 10dp marks, and a fresh adapter over them. The
     * adapter hands out the stored views instead of creating new ones, so destroyItem and
     * instantiateItem remove and re-add the same view, and the image is requested again each time.
     */
    private void initViewPager() {
        mMarkViewList = new ArrayList<>();
        for (RoomProblemBean.FloorPlanBean item : mRoomProblemBean.problemXYList) {
            MarkImageView imageView = new MarkImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setMarkWidth(DensityUtil.dp2px(mContext, 10.0F));
            mMarkViewList.add(imageView);
        }


        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mRoomProblemBean.problemXYList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MarkImageView markImageView = mMarkViewList.get(position);
                ImageLoader.with(mContext)
                        .url(mRoomProblemBean.problemXYList.get(position).layoutImgUrl)
                        .diskCache()
                        .into(markImageView).request();
                // position is captured per page, so a tap pairs the x and y reported by
                // MarkImageView with that page's layoutImgId before going through the add-problem
                // guard.
                markImageView.setOnImageClickPositionListener(new MarkImageView.OnImageClickPositionListener() {
                    @Override
                    public void onClick(float x, float y) {
                        ProblemCoordinateBean bean = new ProblemCoordinateBean();
                        bean.layoutimgId = mRoomProblemBean.problemXYList.get(position).layoutImgId;
                        bean.xnumber = x;
                        bean.ynumber = y;
                        toCreateProblem(bean);
                    }
                });
                container.addView(markImageView);
                return markImageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Marks are set only for the page that becomes selected; an adjacent page the ViewPager
        // has already built shows its image without marks until it is swiped to.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                notifyMark(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting the initial page raises no page-selected event, so page 0 is marked here; the
        // empty check avoids get(0) when the room has no floor plans.
        if (!mMarkViewList.isEmpty()) {
            notifyMark(0);
        }
    }

    /**
     * Blocks new problems when the room's checkstate is 1 in a non-delivering, non-random check.
     * Example: a routine check with checkstate 1 ignores the tap. updateCheckComplete hides the
     * add button under the same condition.
     */
    private void toCreateProblem(ProblemCoordinateBean bean) {

        //非随机检查且已检查完成时不能新增问题
        if (mRoomBean.checkstate == 1 && mCheckStage != CheckStage.CheckFocusOnDelivering && !LocalManager.getInstance().getIsRandomCheck()) {
            return;
        } else {
            addProblem(bean);
        }
    }

    /**
     * A null bean (add-problem button) opens the screen without a position; a tap on the plan
     * passes the coordinate. The reply is handled under RESULT_CREATE_PROBLEM_SUCCESS.
     */
    private void addProblem(ProblemCoordinateBean bean) {
        Intent intent = new Intent(mContext, CheckHouseNewProblemActivity.class);
        intent.putExtra("extra_batch_id", mBatchBean.id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_room", mRoomBean);
        bundle.putSerializable("extra_check_stage", mCheckStage);
        bundle.putSerializable("extra_room_problem_bean", mRoomProblemBean);
        if (bean != null) {
            bundle.putSerializable("extra_problem_coordinate_bean", bean);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CREATE_PROBLEM_SUCCESS);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CREATE_PROBLEM_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    // When the new-problem screen asks for completion, the delivering stage goes
                    // to the inspection-complete flow and every other stage goes to checkCompile;
                    // the return skips reopening the problem screen.
                    boolean isComplete = data.getBooleanExtra("extra_result_compile", false);
                    if (isComplete) {
                        if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                            takeHouseCompile();
                        } else {
                            checkCompile();
                        }
                        return;
                    }
                    // Otherwise the new-problem screen is reopened at once, without a coordinate
                    // and subject to the same guard, so problems can be entered one after another.
                    // The host's problem list is then reloaded.
                    toCreateProblem(null);
                    Activity activity = getActivity();
                    if (activity instanceof CheckHouseDetailActivity) {
                        ((CheckHouseDetailActivity) activity).loadProblem();
                        activity.setResult(Activity.RESULT_OK);
                    }
                } else if (resultCode == CheckHouseNewProblemActivity.RESULT_COMPLETE_SUCCESS)  //添加问题提交后检查完成
                {
                    // The new-problem screen can also finish the check itself; these result codes
                    // reuse the same success and error handlers as checkCompile's presenter
                    // replies.
                    onCompleteCheckHouseSuccess();
                } else if (resultCode == CheckHouseNewProblemActivity.RESULT_COMPLETE_ERROR)   //添加问题提交后检查完成失败
                {
                    onCompleteCheckHouseError();
                }
                break;
            case RESULT_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The captured image's name comes back under the "ImagaName" extra and is
                    // uploaded like a signature path.
                    String fileName = data.getStringExtra("ImagaName");
                    uploadFile(fileName);
                }
                break;
            case RESULT_RECEIVE_SUCCESS:
                if (resultCode == Activity.RESULT_OK) {
                    tvReceiveComplete.setVisibility(View.GONE);
                    // 2 is one of the two takeHouseState values (2 or 3) that the rest of the
                    // fragment treats as already inspected.
                    mRoomBean.takeHouseState = 2;
                    Activity activity = getActivity();
                    if (activity instanceof CheckHouseDetailActivity) {
                        ((CheckHouseDetailActivity) activity).loadProblem();
                        activity.setResult(Activity.RESULT_OK);
                    }
                    activity.finish();
                }
                break;
            default:
        }

    }

    /**
     * Flattens the page's problem groups into marks: each group's problemState picks one colour
     * resource, and every coordinate in its xyList becomes a MarkBean. Example: one group with two
     * points and another with one gives three marks, the first two sharing a colour. The list
     * replaces the view's existing marks.
     */
    private void notifyMark(int position) {
        if (mRoomProblemBean == null)
            return;
        List<MarkBean> markBeans = new ArrayList<>();
        for (RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean item : mRoomProblemBean.problemXYList.get(position).layoutProblemXy) {
            int markResId = CheckProblemType.parseColorByProblemState(item.problemState);
            for (RoomProblemBean.FloorPlanBean.CoordinatesSummaryBean.CoordinatesBean coordinatesBean : item.xyList) {
                MarkBean markBean = MarkBean.createMarkBean((float) coordinatesBean.xnumber, (float) coordinatesBean.ynumber, markResId);
                markBeans.add(markBean);
            }
        }
        mMarkViewList.get(position).setMarkList(markBeans);
    }

    @Deprecated
    @Override
    public void onGetRoomModelSuccess(List<RoomModelBean> list) {
        // Stores the list and rebuilds the pager, but initViewPager reads mRoomProblemBean, so it
        // still needs notifyData to have run.
        mRoomModelList.clear();
        mRoomModelList.addAll(list);
        initViewPager();
    }

    @Override
    public void onCompleteCheckHouseSuccess() {

        // The dialog has only a confirm choice. Confirming redraws the buttons, reloads the host's
        // problems, sets an OK result and leaves through detachLastActivity; these last three
        // steps happen only when the host is CheckHouseDetailActivity.
        DialogManager.getInstance().showConfirmNoTitleDialogNoCancel(mContext, mCompleteMsg, "", "确定",
                (dialog, which) -> {
                    updateCheckComplete();
                    Activity activity = getActivity();
                    if (activity instanceof CheckHouseDetailActivity) {
                        ((CheckHouseDetailActivity) activity).loadProblem();
                        activity.setResult(Activity.RESULT_OK);
                        AppManager.getInstance().detachLastActivity();
                    }
                }, null);
    }

    @Override
    public void onCompleteCheckHouseError() {
        // On failure the host still reloads and the screen is left, so the caller shows whatever
        // state the server reports.
        Activity activity = getActivity();
        if (activity instanceof CheckHouseDetailActivity) {
            ((CheckHouseDetailActivity) activity).loadProblem();
            activity.setResult(Activity.RESULT_OK);
            AppManager.getInstance().detachLastActivity();
        }
    }

    /**
     * Later rules override earlier ones: the add button starts visible and is hidden for a
     * completed routine check or, in the delivering stage, when takeHouseState is 2 or 3.
     */
    private void updateCheckComplete() {
        tvAddProblem.setVisibility(View.VISIBLE);
        //非随机检查且已检查完成时隐藏新增问题
        if (mRoomBean.checkstate == 1 && mCheckStage != CheckStage.CheckFocusOnDelivering && !LocalManager.getInstance().getIsRandomCheck()) {
            tvAddProblem.setVisibility(View.GONE);
        }


        if (mCheckStage == CheckStage.CheckFocusOnDelivering &&
                (mRoomBean.takeHouseState == 2 || mRoomBean.takeHouseState == 3)) {
            tvAddProblem.setVisibility(View.GONE);
        }

        // Example: in a non-random check with checkState 0 the button reads "检查完成". With
        // checkState 1, or in any random check, it offers "取消检查完成". The delivering stage hides it
        // below.
        if (mRoomProblemBean.checkState != 1 && !LocalManager.getInstance().getIsRandomCheck()) {
            tvCheckComplete.setVisibility(View.VISIBLE);
            tvCheckComplete.setText("检查完成");
        } else {
            tvCheckComplete.setVisibility(View.VISIBLE);
            tvCheckComplete.setText("取消检查完成");
        }

        if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
            tvCheckComplete.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyData(RoomProblemBean roomProblemBean) {
        // Stored before anything else because notifyView, updateCheckComplete and initViewPager
        // all read the field.
        mRoomProblemBean = roomProblemBean;
        mNavigationAdapter.notifyView();
        updateCheckComplete();

        // The inspection-complete button appears only in the delivering stage and only while
        // takeHouseState is neither 2 nor 3.
        if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
            if (mRoomBean.takeHouseState != 2 && mRoomBean.takeHouseState != 3) {
                tvReceiveComplete.setVisibility(View.VISIBLE);
                tvReceiveComplete.setText("验房完成");
            } else {
                tvReceiveComplete.setVisibility(View.GONE);
            }
        } else {
            tvReceiveComplete.setVisibility(View.GONE);
        }

        initViewPager();
    }

    /**
     * Loads nothing; the fragment's data arrives through notifyData.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_house_room_model;
    }

    @OnClick({R.id.tv_update_visit, R.id.tv_check_complete, R.id.tv_add_problem, R.id.tv_receive_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update_visit:
                // Cancelling a visit reuses updateVisitState. Success sets an OK result and
                // finishes the host; the null and isFinishing check covers a reply that arrives
                // after the host is gone. Failure only shows a toast.
                DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确认取消客户到访?", "否", "是",
                        (dialog1, which1) -> {
                            dialog1.dismiss();
                            showLoading();

                            // 到访确认 -- 更新接口
                            mPresenter.updateVisitState(mBatchBean.id, LocalManager.getInstance().getCommunityId(mCheckStage.getStage()), mRoomBean.houseId, new CheckHouseRoomContract.VisitCallback() {
                                @Override
                                public void onVisitSuccess() {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ToastUtil.show("取消到访成功");
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onVisitFailure(String msg) {
                                    ToastUtil.show(msg);
                                }
                            });
                        }
                );
                break;
            case R.id.tv_check_complete:
                // Uses the same complete test as checkCompile and updateCheckComplete, so the
                // prompt, the later success message and the offline state flag all agree. Example:
                // with checkState 1 the user is asked to cancel, and the message becomes
                // "已取消检查完成".
                boolean isComplete = mRoomProblemBean.checkState == 1 || LocalManager.getInstance().getIsRandomCheck();
                String completeStateMsg = !isComplete ? "确认已完成所有检查项检查?" : "是否确认取消检查完成?";
                mCompleteMsg = !isComplete ? "检查完成" : "已取消检查完成";
                DialogManager.getInstance().showConfirmNoTitleDialog(mContext, completeStateMsg, (dialog, which) -> {
                    dialog.dismiss();
                    checkCompile();
                });
                break;
            case R.id.tv_add_problem:
                addProblem(null);
                break;
            case R.id.tv_receive_complete:
                takeHouseCompile();
                break;
            default:

        }

    }

    /**
     * Offline, the room is completed locally with the current time and a flag of 2 when it is
     * already complete (a cancel) or 1 otherwise. Online, the call sends only community, batch and
     * house ids, with no direction flag.
     */
    public void checkCompile() {

        boolean isComplete = mRoomProblemBean.checkState == 1 || LocalManager.getInstance().getIsRandomCheck();

        showLoading();

        if (LocalManager.getInstance().isCheckHouseOffline()) {
            // 离线状态完成房间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mPresenter.completeCheckHouseOffline(mRoomBean.houseId, sdf.format(new Date()), isComplete ? 2 : 1);
        } else {
            mPresenter.completeCheckHouse(LocalManager.getInstance().getCommunityId(mCheckStage.getStage()), mBatchBean.id, mRoomBean.houseId);
        }
    }


    /**
     * Hands the room, problem data, stage and batch to the meter-recording screen; its OK result
     * is handled under RESULT_RECEIVE_SUCCESS, which marks the room inspected and closes the host.
     */
    public void takeHouseCompile() {
        Intent intent = new Intent(mContext, CheckHouseRecordMeterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_room_problem", mRoomProblemBean);
        bundle.putSerializable("extra_room", mRoomBean);
        bundle.putSerializable("extra_check_stage", mCheckStage);
        bundle.putSerializable("extra_batch", mBatchBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_RECEIVE_SUCCESS);
    }

    /**
     * Offers a photo or a signature. The photo path returns through onActivityResult; the
     * signature path comes straight back through the draw listener. Both end in uploadFile.
     */
    private void showReceiveDialog() {
        ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(getActivity());
        builder.addItem("拍照", new ItemAlertDialog.ItemBuilder.Callback() {
            @Override
            public void onItemClick(String name) {
                mMediaTaker.takeImage(CheckHouseRoomModelFragment.this, RESULT_TAKE_PHOTO);
            }
        });
        builder.addItem("签名", new ItemAlertDialog.ItemBuilder.Callback() {
            @Override
            public void onItemClick(String name) {
                mMediaTaker.draw(getActivity(), new MediaTaker.OnDrawListener() {
                    @Override
                    public void drawResult(String path) {
                        uploadFile(path);
                    }
                });
            }
        });
        builder.show();
    }

    private void uploadFile(String path) {
        showLoading("提交数据...");

        // Offline, the local file path is stored with the completion time and no upload happens.
        // Online, the file is uploaded first and the house is received in onUploadFileSuccess.
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            // 离线状态完成房间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mPresenter.completeReceiveHouseOffline(mRoomBean.houseId, sdf.format(new Date()), path);
        } else {
            mUploadPresenter.uploadFile(path);
        }

    }

    @Override
    public void onUploadFileSuccess(List<FileResultBean> fileResultBeanList) {
        // Only the first uploaded file's id is sent, so the list must hold at least one entry.
        mPresenter.receiveHouse(LocalManager.getInstance().getCommunityId(mCheckStage.getStage()), mBatchBean.id, mRoomBean.houseId, fileResultBeanList.get(0).fileId);
    }

    @Override
    public void onReceiveHouseSuccess() {
        ToastUtil.show("操作成功");
        tvReceiveComplete.setVisibility(View.GONE);
        mRoomBean.takeHouseState = 2;
        Activity activity = getActivity();
        if (activity instanceof CheckHouseDetailActivity) {
            ((CheckHouseDetailActivity) activity).loadProblem();
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

}
