package com.brirador.wygljava.fragment.Service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.delegate.pop.CustomPopWindow;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceBack;
import com.brirador.wygljava.activity.service.ServiceCancel;
import com.brirador.wygljava.activity.service.ServiceDelayDaysActivity;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceGetType;
import com.brirador.wygljava.activity.service.ServicePendingActivity;
import com.brirador.wygljava.activity.service.ServiceTurn;
import com.brirador.wygljava.activity.service.ServiceUpgradePopWindow;
import com.brirador.wygljava.agent.data.bean.CheckParamBean;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_StaffHours;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceDetailFragment extends BaseFragmentUpload implements ServiceUpgradePopWindow.UpgradeImplements {

    private ReturnCodeE rc;

    private TextView txvAction;

    private long ServiceID;

    private int UpgradeType;

    private ServiceStepNowE ssnE;

    public ServiceDetailE sdE;

    private ServiceDetail activity;

    private ServiceUpgradePopWindow serviceUpgradePopWindow;

    private ImageView ivDealOrderAttachment;
    private LinearLayout llDealOrderAttachment;
    private TextView tvDealOrderAttachment;

    private B_Photo_Sql bPhotoSql;

    private void getLocalPhoto(List<PhotoE> fileTaskList, short type) {
        // conds begins with "and" because it is appended to an existing where clause.
        String conds = "and a.ClientTableID = " + ServiceID + " and " + "FileKind = " + type;
        for (PhotoE file : bPhotoSql.GetByQuery(conds, rc)) {
            fileTaskList.add(file);
        }
    }

    private void getPhotoUpload(List<PhotoE> list, List<PhotoE> addPhotos) {
        for (PhotoE p : addPhotos) {
            if (p.IsUpLoad == 0) {
                list.add(p);
            }
        }
    }

    /**
     * A null list becomes an empty one. Every entry is marked as uploaded, so getPhotoUpload,
     * which keeps IsUpLoad 0, skips server photos.
     */
    public static ArrayList<PhotoE> initPhoto(ArrayList<PhotoE> list) {
        if (list == null)
            list = new ArrayList<>();
        for (PhotoE p : list) {
            p.IsUpLoad = 1;
        }
        return list;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * posted steps run there.
     */
    private static Handler handler = new Handler();
    private static String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/Service";

    /**
     * Collects every photo group of the order under one BusinessID. With isWifiDownload, files are
     * downloaded before the rows are saved, and onSuccess runs at once if there is nothing to
     * download. Without it, rows are saved directly and onSuccess never runs.
     */
    public static void savePhoto(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long BusinessID, final ServiceDetailE sdE, boolean isWifiDownload, final Runnable onSuccess) {
        final List<PhotoE> Files = new ArrayList<>();
        addPhotoList(Files, BusinessID, (short) 50, sdE.ReportPhotoList);
        addPhotoList(Files, BusinessID, (short) 55, sdE.PhotoAnnexList);
        addPhotoList(Files, BusinessID, (short) 60, sdE.DealPhotoList);
        addPhotoList(Files, BusinessID, (short) 666, sdE.ConfirmationFormList);
        addPhotoList(Files, BusinessID, (short) 51, sdE.AcceptancePhotoList);
        addPhotoList(Files, BusinessID, (short) 667, sdE.ThirdUnitPhotoList);
        if (isWifiDownload) {
            if (Files.size() > 0) {
                photoThread(bPhotoSql, fileTask, BusinessID, Files, onSuccess);
            } else if (onSuccess != null) onSuccess.run();
        } else {
            // The kind list must match the codes given to addPhotoList above and the kinds cleared
            // in deleteServiceCache.
            bPhotoSql.Save(Files, BusinessID, "50,55,60,666,51,667");
        }
    }

    /**
     * Changes the given PhotoE objects in place, stamping kind and owner. A null or empty group
     * adds nothing.
     */
    private static void addPhotoList(List<PhotoE> Files, Long BusinessID, short type, List<PhotoE> photos) {
        if (photos != null && photos.size() > 0) {
            for (PhotoE p : photos) {
                p.FileKind = type;
                p.ClientTableID = BusinessID;
                Files.add(p);
            }
        }
    }

    private static int photoIndex = 0;

    /**
     * Downloads Files one at a time. Each download runs on a new thread, and the follow-up step is
     * posted back through handler. The position lives in the static photoIndex, which is reset to
     * 0 only after the last file is saved. Until onSuccess runs, every caller shares that one
     * index.
     */
    private static synchronized void photoThread(final B_Photo_Sql bPhotoSql, final FileTask fileTask, final Long BusinessID, final List<PhotoE> Files, final Runnable onSuccess) {
        // An index out of range, including an empty list, returns without saving and without
        // running onSuccess.
        if (photoIndex < 0 || photoIndex >= Files.size()) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                String strUrl = MenuUtils.GetImageUrlByID(Files.get(photoIndex).ID);
                fileTask.download(Files.get(photoIndex).FileName, strUrl, localDir);
                handler.post(new Runnable() {
                    public void run() {
                        // After download the stored FileName becomes the full local path, so the
                        // rows saved below point at the downloaded copy.
                        Files.get(photoIndex).FileName = localDir + "/" + Files.get(photoIndex).FileName;
                        photoIndex++;
                        if (photoIndex < Files.size()) {
                            photoThread(bPhotoSql, fileTask, BusinessID, Files, onSuccess);
                        } else {
                            bPhotoSql.Save(Files, BusinessID, "50,55,60,666,51,667");
                            photoIndex = 0;
                            if (onSuccess != null) onSuccess.run();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Clears every local kind that savePhoto writes. A new photo kind needs a matching delete
     * here.
     */
    private void deleteServiceCache() {
        activity.bllOff.deleteService(ServiceID, rc);
        activity.bllOff.deleteServiceProcess(ServiceID, rc);
        bPhotoSql.delete(ServiceID, (short) 50, rc);
        bPhotoSql.delete(ServiceID, (short) 55, rc);
        bPhotoSql.delete(ServiceID, (short) 60, rc);
        bPhotoSql.delete(ServiceID, (short) 666, rc);
        bPhotoSql.delete(ServiceID, (short) 51, rc);
        bPhotoSql.delete(ServiceID, (short) 667, rc);
    }

    private void runRunnableIsDoneFollow(long ServiceID) {
        showLoadingMessage();
        BaseRequestBean<B_Service> bb = new BaseRequestBean<>();
        B_Service b = new B_Service();
        bb.t = b;
        bb.Data = b.getIsDoneFollow(ServiceID);
        mHttpTask.doRequest(bb);
    }

    private void doAction() {
        // A failed acceptance at step 22 asks for confirmation, then submits as upgrade type 1.
        // ActionFlag 1 skips every upgrade branch.
        if (isNowStep("22") && sdE.AcceptanceResult == 0 && sdE.ActionFlag != 1) {
            showConfirmDialog("提醒", "验收不合格时，提交后会升级流程，确定要提交吗？", new BaseFragment.OnDialogListener() {
                public void confirm() {
                    sdE.UpgradeType = 1;
                    sdE.UpgradeServiceTypeID = 0;
                    doUpload();
                }

                public void cancel() {
                }
            });
        } else if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())
                && isNowStep("9") && sdE.Satisfaction > 3 && sdE.ActionFlag != 1) {
            serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
        } else if (!"197".equals(LocalStoreSingleton.getInstance().getCompanyID())
                && isNowStep("9") && sdE.BackResult == 1 && sdE.Satisfaction >= 3 && sdE.ActionFlag != 1) {
            // Company 213 upgrades with type 3 at once instead of showing the popup.
            if ("213".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                runRunnableUpgrade(3);
            } else {
                serviceUpgradePopWindow.showPopupWindow(lnlToolBar);
            }
        } else {
            // Both upgrade fields are reset, so values left from an earlier choice are not
            // submitted.
            sdE.UpgradeType = 0;
            sdE.UpgradeServiceTypeID = 0;
            doUpload();
        }
    }

    /**
     * 绑定日期
     */
    private void bindNormalDateTime(TextView textView, String s) {
        // Date.getYear() counts from 1900, so 8099 is the year 9999. Such a date, like an empty
        // string, shows as blank.
        String res = (!TextUtils.isEmpty(s) && DataUtils.getDate(s).getYear() != 8099) ? DataUtils.getDateTimeFormatNormal(s) : "";
        textView.setText(res);
    }

    /**
     * 选择日期时间
     *
     * @param s             初始时间，为空时取当前时间
     * @param currentTimeth 最小时间（再提前一分钟）
     * @param maxTimeth     最大时间
     * @param onDateSetListener
     */
    private void selectDateTime(String s, long currentTimeth, long maxTimeth,
                                OnDateSetListener onDateSetListener) {
        // Only null falls back to now here. An empty string still goes through DataUtils.getDate.
        Date date = (s != null && DataUtils.getDate(s).getYear() != 8099) ? DataUtils.getDate(s)
                : new Date();
        DateTimerWheelPicker.showDateTimePicker(getActivity(), "请选择",
                date.getTime(), currentTimeth - 60000, maxTimeth, onDateSetListener);
    }

    /**
     * 打开延期天数页面
     */
    private void gotoDelayDaysDetail() {
        Intent intent = new Intent(activity, ServiceDelayDaysActivity.class);
        intent.putExtra("ServiceID", ServiceID);
        intent.putExtra("IsNow", isNowStep("1"));
        // IsNow tells the delay-days screen whether the order is at step "1". 27 is this screen's
        // request code.
        startActivityForResult(intent, 27);
    }

    private TextView txvDelayDays_mode1, txvDelayDays_mode2;

    private void bindDelayDays() {
        // Zero or negative days show as blank in both layouts.
        txvDelayDays_mode1.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
        txvDelayDays_mode2.setText(sdE.DelayDays > 0 ? sdE.DelayDays + "天" : "");
    }

    private void setAccomplishTime(String time) {
        txvAccomplishTime.setText(time);
        sdE.AccomplishTime = DataUtils.getDateTimeStr(time);
        // Work hours are recomputed from the arrive and accomplish texts only while staff hours
        // are editable, and shown rounded to 2 decimals.
        if (!isStaffHoursDisableEdit()) {
            sdE.WorkHour = getWorkHour(txvArriveDate.getText().toString(), txvAccomplishTime.getText().toString());
            edtWorkHour.setText(Utils.getRound(sdE.WorkHour, 2));
        }
    }

    private void setActionEnable(boolean bEnable) {
        if (bEnable) {
            txvAction.setBackgroundColor(Color.parseColor("#f4700b"));
            txvAction.setClickable(true);
        } else {
            txvAction.setBackgroundColor(Color.parseColor("#999999"));
            txvAction.setClickable(false);
        }
    }

    //////////////////////////////////////人力时间/////////////////////////////////////////////////////
    private EditText edtWorkHour;

    private TextView txvArriveDate, txvAccomplishTime;

    private View mRootView;

    private void getListData(long ServiceID) {
        showLoadingMessage();
        BaseRequestBean<B_StaffHours> bb = new BaseRequestBean<>();
        B_StaffHours b = new B_StaffHours();
        bb.t = b;
        bb.Data = b.getListData(ServiceID);
        mHttpTask.doRequest(bb);
    }

    ///////////////////////////////////////////录音处理//////////////////////////////////////////////////
    private List<PhotoE> mRecordList;
    private ServiceFrameFragment mFrameFragment;
    private RelativeLayout rlRecord;
    private FrameLayout flRecord;
    private View recordAnim;

    private LinearLayout lnlToolBar;

    /**
     * 初始化录音
     *
     * @param view
     */
    private void initFrameFragment(View view) {
        // The headless record fragment is added only once, under this fragment's tag. Views are
        // looked up again on every call.
        if (mFrameFragment == null) {
            mFrameFragment = new ServiceFrameFragment();
            getFragmentManager().beginTransaction().add(mFrameFragment,
                    getTag()).commit();
            mFrameFragment.setParentFragment(this);
        }
        rlRecord = (RelativeLayout) view.findViewById(R.id.rl_record);
        flRecord = (FrameLayout) view.findViewById(R.id.fl_record);
        recordAnim = (View) view.findViewById(R.id.record_anim);
        flRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first recording is played.
                if (null != mRecordList && !mRecordList.isEmpty()) {
                    mFrameFragment.downloadRecord(mRecordList.get(0),
                            recordAnim);
                }
            }
        });
    }

    private void runGetUpgradeParam() {
        // Set before the request goes out.
        isUpgrade = true;
        showLoadingMessage();
        BaseRequestBean<CheckParamBean> requestBean = new BaseRequestBean<>();
        CheckParamBean b = new CheckParamBean();
        requestBean.t = b;
        requestBean.Data = b.getServiceParamType("60203006");
        mHttpTask.doRequest(requestBean);
    }

    private boolean isUpgrade;

    //////////////////////////////////////投诉工单附件/////////////////////////////////////
    private boolean isDealOrderAttachment;

    private void initComplaintsAttachment() {
        // Runs once, because the layout field stays non-null afterwards, and only while the host
        // activity is alive.
        if (llDealOrderAttachment == null && (getActivity() != null && !getActivity().isFinishing())) {
            llDealOrderAttachment = (LinearLayout) mRootView.findViewById(R.id.ll_deal_order_attachment);
            ivDealOrderAttachment = (ImageView) mRootView.findViewById(R.id.iv_deal_order_attachment);
            tvDealOrderAttachment = (TextView) mRootView.findViewById(R.id.tv_deal_order_attachment);
            llDealOrderAttachment.setVisibility(View.VISIBLE);
            ivDealOrderAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before takePhoto so the result can be told apart from other photo picks.
                    isDealOrderAttachment = true;
                    takePhoto(sdE.DealPhotoList, "15", "3",
                            16, 19, 0, 13, 0);
                }
            });
        }
    }

    //////////////////////////////////////更多弹窗/////////////////////////////////////
    private int IsCanTransfer;
    private int IsCanBackTo;
    private int IsCanCancel;

    private TextView tvOperateMore;
    private int mIsCanHold;
    private int mIsClose;
    private int mIsMessageSend;
    private int IsCanTransferGroup;

    private CustomPopWindow mShowMorePop;

    private void closeShowMorePop() {
        if (mShowMorePop != null && mShowMorePop.getPopupWindow() != null && mShowMorePop.getPopupWindow().isShowing()) {
            mShowMorePop.dismiss();
        }
        // Cleared even when the popup was not showing, so showMore always builds a fresh one.
        mShowMorePop = null;
    }

    private void showMore() {
        closeShowMorePop();
        boolean isCanHaungShang = GlobalApplication.getInstance().isCompanyHuaShang();
        String tvText = "";
        // App setting 98 chooses the group-transfer entry: 0 goes to the group, 1 and 2 show the
        // property label.
        int tag = LocalStoreSingleton.getInstance().getAppSettingByIndex(98);
        switch (tag) {
            case 0://转单到集团
                tvText = "转单到集团";
                break;
            case 1:
            case 2:
                tvText = "转地产";
                break;
            default:
                break;
        }
        // Copied into a final local for use inside the click lambda.
        final int finalTag = tag;
        mShowMorePop = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(R.layout.layout_pop_service_more)
                .setOutsideTouchable(true)
                .setBgDarkAlpha(0.6f)
                .enableBackgroundDark(true)
                .size(tvOperateMore.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_window_from_bottom_anim)
                .setTouchable(true)
                .setText(R.id.tv_transfer_order, isCanHaungShang ? "派单" : "转单")
                .setViewVisible(R.id.tv_abandon, IsCanCancel == 0 ? View.GONE : View.VISIBLE)
                .setViewVisible(R.id.tv_pending, mIsCanHold == 0 ? View.GONE : View.VISIBLE)
                .setViewVisible(R.id.tv_force_close, mIsClose == 0 ? View.GONE : View.VISIBLE)
                .setViewVisible(R.id.tv_copy_send, mIsMessageSend == 0 ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_transfer_to_group, tvText)
                .setViewVisible(R.id.tv_transfer_to_group, IsCanTransferGroup == 0 ? View.GONE : View.VISIBLE)
                .create();
        mShowMorePop.setOnClickListener(R.id.tv_transfer_order, view -> {
            closeShowMorePop();
            if (IsCanTransfer == 0) {
                showConfirmDialog("提醒", "您没有转单权限", "确定", null, true, null);
                return;
            }
            Intent intent = new Intent(activity, ServiceTurn.class);
            intent.putExtra("ServiceID", ServiceID);
            intent.putExtra("CurrStepID", ssnE.StepID);
            intent.putExtra("FlowID", sdE.FlowID);
            intent.putExtra("HouseID", sdE.CustomerRoomID);
            if (sdE != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_sde", sdE);
                intent.putExtras(bundle);
            }
            // Request code 14 is shared by the turn, copy-send, rollback, cancel, pending,
            // force-close and group-transfer screens.
            startActivityForResult(intent, 14);
        });

        mShowMorePop.setOnClickListener(R.id.tv_copy_send, view -> {
            closeShowMorePop();
            Intent intent = new Intent(getContext(), ServicePendingActivity.class);
            intent.putExtra("extra_service_id", ServiceID);
            // extra_type 3 opens the pending screen as copy-send. Force close passes 2, and plain
            // pending passes none.
            intent.putExtra("extra_type", 3);
            startActivityForResult(intent, 14);
        });

        mShowMorePop.setOnClickListener(R.id.tv_rollback, view -> {
            closeShowMorePop();
            if (IsCanBackTo == 0) {
                showConfirmDialog("提醒", "您没有退单权限", "确定", null, true, null);
                return;
            }
            Intent intent = new Intent(activity, ServiceBack.class);
            intent.putExtra("ServiceID", ServiceID);
            intent.putExtra("CurrStepID", ssnE.StepID);
            startActivityForResult(intent, 14);
        });
        mShowMorePop.setOnClickListener(R.id.tv_abandon, view -> {
            closeShowMorePop();
            if (IsCanCancel == 0) {
                showConfirmDialog("提醒", "您没有作废权限", "确定", null, true, null);
                return;
            }
            Intent intent = new Intent(activity, ServiceCancel.class);
            intent.putExtra("ServiceID", ServiceID);
            startActivityForResult(intent, 14);
        });
        mShowMorePop.setOnClickListener(R.id.tv_pending, view -> {
            closeShowMorePop();
            Intent intent = new Intent(getContext(), ServicePendingActivity.class);
            intent.putExtra("extra_service_id", ServiceID);
            startActivityForResult(intent, 14);
        });
        mShowMorePop.setOnClickListener(R.id.tv_force_close, view -> {
            closeShowMorePop();
            Intent intent = new Intent(getContext(), ServicePendingActivity.class);
            intent.putExtra("extra_service_id", ServiceID);
            intent.putExtra("extra_type", 2);
            startActivityForResult(intent, 14);
        });
        mShowMorePop.setOnClickListener(R.id.tv_transfer_to_group, view -> {
            closeShowMorePop();
            // Only 0 and 1 start an action. Any other value only closes the popup.
            switch (finalTag) {
                case 0://转单到集团
                    transferToGroup();
                    break;
                case 1:
                    transferToProperty();
                    break;
                default:
                    break;
            }
        });
        // A negative y offset of anchor height plus popup height places the popup above
        // tvOperateMore. For example, 40 and 200 give -240.
        mShowMorePop.showAsDropDown(tvOperateMore, 0, -(tvOperateMore.getHeight() + mShowMorePop.getHeight()));
    }

    private void transferToGroup() {
        Intent intent = new Intent(activity, ServiceCancel.class);
        intent.putExtra("ServiceID", ServiceID);
        // Reuses the cancel screen, with extra_style 2 selecting transfer to the group.
        intent.putExtra("extra_style", 2);
        startActivityForResult(intent, 14);
    }

    private void transferToProperty() {
        Intent intent = new Intent(getContext(), ServiceGetType.class);
        intent.putExtra("StyleID", sdE.StyleID);
        intent.putExtra("extra_title", "地产分类");
        intent.putExtra("extra_model", 1);
        // 11112 is the request code for the property category pick, with extra_model 1.
        startActivityForResult(intent, 11112);
    }
}
