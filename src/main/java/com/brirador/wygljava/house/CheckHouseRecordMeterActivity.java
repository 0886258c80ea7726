/*
 * Records a house hand-over: the screen shows the house and its owner, and lets the user pick a
 * receive date and a receive state, take one photo, and enter electricity, water and gas readings
 * plus a remark before sending them to the presenter. initView reads the room, problem, stage and
 * batch extras, starts a one-shot location lookup that fills the location record handed to the
 * photo picker, and wires the clicks. initData then gets the owner, either from the room bean in
 * offline mode or through the presenter, and setView renders once the owner is known. The chosen
 * state comes back from a picker activity through onActivityResult. checkParam validates and
 * parses the input, and a confirm dialog then triggers the submit; onReceiveHouseSuccess ends the
 * screen with RESULT_OK.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckHouseRecordMeterActivity extends BaseActivity implements CheckHouseRecordMeterContract.View {

    /**
     * Each constant pairs the numeric code submitted as receiveState with the label shown on
     * tvReceiveState. The state picker launched here never offers notReceive: it lists only the
     * problem-dependent accepted state and rejectReceive.
     */
    public enum ReceiveHouseState {
        notReceive(1,"未收房"),
        withProblemAlreadyReceive(2,"先接收再处理"),
        notProblemAlreadyReceive(3,"无问题收房"),
        rejectReceive(4,"拒绝收房");

        public int state;
        public String stateName;
        ReceiveHouseState(int state, String stateName) {
            this.state = state;
            this.stateName = stateName;
        }
    }

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_house_id)
    XTextView tvHouseId;
    @BindView(R.id.tv_owner)
    XTextView tvOwner;
    @BindView(R.id.tv_receive_date)
    XTextView tvReceiveDate;
    @BindView(R.id.tv_receive_state)
    XTextView tvReceiveState;
    @BindView(R.id.et_electric_meter)
    EditText etElectricMeter;
    @BindView(R.id.et_electric_meter_number)
    EditText etElectricMeterNumber;
    @BindView(R.id.et_water_meter)
    EditText etWaterMeter;
    @BindView(R.id.et_water_meter_number)
    EditText etWaterMeterNumber;
    @BindView(R.id.et_natural_gas_meter)
    EditText etNaturalGasMeter;
    @BindView(R.id.et_natural_gas_meter_number)
    EditText etNaturalGasMeterNumber;
    @BindView(R.id.photo_picker)
    MediaTakerGridView photoPicker;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Intent extra keys read in initView; each value is cast to the bean type there. A missing
     * extra leaves its field null, and the click handlers, checkParam and initData dereference
     * these fields.
     */
    public static final String EXTRA_ROOM_PROBLEM = "extra_room_problem";
    public static final String EXTRA_ROOM = "extra_room";
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
    public static final String EXTRA_BATCH = "extra_batch";

    /**
     * Request code for the receive-state picker, matched in onActivityResult.
     */
    private static final int RESULT_SELECT_RECEIVE_STATE_SUCCESS = 1001;



    @InjectPresenter
    private CheckHouseRecordMeterPresenter mPresenter;

    private RoomProblemBean mRoomProblemBean;
    private RoomBean mRoomBean;
    private CheckStage mCheckStage;
    private BatchBean mBatchBean;
    /**
     * Owner info stays null until initData builds it offline or the presenter returns it; while it
     * is null, setView shows an empty owner.
     */
    private CustomInfoBean mCustomInfo;

    //收房日期
    private Date mReceiveDate;
    //收房状态
    private ReceiveHouseState mReceiveState;
    //电表读数
    private Double electricMeterNumber = 0D;
    //水表读数
    private Double waterMeterNumber = 0D;
    //燃气读数
    private Double naturalGasMeterNumber = 0D;
    /**
     * Supplies the shared location client and the listener callback; it is set in initView before
     * getLocation uses it.
     */
    private GlobalApplication mApplication;
    private LocationClient mLocationClient;
    /**
     * Handed to the photo picker after initPhotoPicker sets its function name and user name; the
     * location callback fills its Addr later, at any time after start.
     */
    private LocationE locationE = new LocationE();
    private GridImageAdapter mPhotoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_record_meter;
    }

    @Override
    protected void initView() {

        // The extras are read first because the click handlers and initData depend on these beans.
        mRoomProblemBean = (RoomProblemBean) getIntent().getSerializableExtra(EXTRA_ROOM_PROBLEM);
        mRoomBean = (RoomBean) getIntent().getSerializableExtra(EXTRA_ROOM);
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        mBatchBean = (BatchBean) getIntent().getSerializableExtra(EXTRA_BATCH);

        mApplication = (GlobalApplication) getApplication();
        // Started before initPhotoPicker; both touch locationE, and the callback may fire at any
        // time after the client starts.
        getLocation();
        initPhotoPicker();
        titleView.setTitle("验房信息");

        // Defaults to now, so a user who never opens the date picker submits the current date and
        // time.
        mReceiveDate = new Date();

        tvSubmit.setOnClickListener(v -> checkParam());

        // The picked millis replace mReceiveDate. The label shows only the yyyy-MM-dd day, while
        // checkParam later formats the same Date down to the second.
        tvReceiveDate.setOnClickListener(v -> {
            DateTimerWheelPicker.showDatePicker(this, "请选择", System.currentTimeMillis(), 0L, 0L, (dialog, millSeconds) -> {
                mReceiveDate = new Date(millSeconds);
                String dateStr = DataUtils.getDateStrFormat(mReceiveDate, "yyyy-MM-dd");
                tvReceiveDate.setText(dateStr);
            });
        });

        // Builds the states the picker may offer: one accepted state chosen by whether the room
        // has problems, then rejectReceive. A room with two listed problems yields
        // [withProblemAlreadyReceive, rejectReceive]; a null or empty problem list yields
        // [notProblemAlreadyReceive, rejectReceive].
        tvReceiveState.setOnClickListener(v -> {

            List<ReceiveHouseState> allowStates = new ArrayList<>();
            if (mRoomProblemBean.problemList != null && !mRoomProblemBean.problemList.isEmpty()) {
                allowStates.add(ReceiveHouseState.withProblemAlreadyReceive);
            } else {
                allowStates.add(ReceiveHouseState.notProblemAlreadyReceive);
            }

            allowStates.add(ReceiveHouseState.rejectReceive);

            Intent intent = new Intent(mContext, CheckHouseSelectParamActivity.class);
            Bundle bundle = new Bundle();
            // ArrayList implements Serializable, so the cast holds; the chosen state is read back
            // under extra_result_receive_house_state in onActivityResult.
            bundle.putSerializable("extra_receive_house_state", (Serializable) allowStates);
            intent.putExtras(bundle);
            startActivityForResult(intent, RESULT_SELECT_RECEIVE_STATE_SUCCESS);
        });

    }

    /**
     * Validates and parses the form, then asks for confirmation. The request is built only in the
     * dialog's confirm callback, so nothing is sent if the user cancels.
     */
    private void checkParam() {
        if (mReceiveState == null) {
            // With no state picked, the hint text of the state field serves as the error message.
            ToastUtil.show(tvReceiveState.getHint().toString());
            return;
        }

        // Readings are trimmed strings. An empty field skips parsing and leaves the matching field
        // at its previous value, which is 0.0 on a first submit.
        String electricMeterNumber = etElectricMeterNumber.getText().toString().trim();
        String waterMeterNumber = etWaterMeterNumber.getText().toString().trim();
        String naturalGasMeterNumber = etNaturalGasMeterNumber.getText().toString().trim();

        // Parses electric, then water, then gas. "12.5" becomes 12.5, but a bad gas value such as
        // "1..2" throws after the electric and water fields were already updated, and then the
        // method shows the error and returns.
        try {
            if (!TextUtils.isEmpty(electricMeterNumber)) {
                this.electricMeterNumber = Double.parseDouble(electricMeterNumber);
            }

            if (!TextUtils.isEmpty(waterMeterNumber)) {
                this.waterMeterNumber = Double.parseDouble(waterMeterNumber);
            }

            if (!TextUtils.isEmpty(naturalGasMeterNumber)) {
                this.naturalGasMeterNumber = Double.parseDouble(naturalGasMeterNumber);
            }
        } catch (Exception e) {
            ToastUtil.show("解析读数失败: " + e.getMessage());
            e.printStackTrace();
            return;
        }

        // A rejection is worded as a save rather than a receive, and the success toast in
        // onReceiveHouseSuccess uses the same split.
        String confirmMsg = mReceiveState == ReceiveHouseState.rejectReceive ? "是否确定保存?" : "是否确定收房?";

        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, confirmMsg, "取消", "确定", (dialog, v) -> {
            dialog.dismiss();
            // This showLoading is matched by closeLoading in each presenter callback for the
            // submit.
            showLoading();

            // The community id depends on the check stage from the intent; mCheckStage, mBatchBean
            // and mRoomBean must be non-null by this point.
            int communityId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());
            int batchId = mBatchBean.id;
            int houseId = mRoomBean.houseId;
            // The adapter allows one photo, so only the first file name is used; an empty string
            // means no photo and makes the presenter skip the upload.
            String photoPath = mPhotoAdapter.getFileNames().isEmpty() ? "" : mPhotoAdapter.getFileNames().get(0);
            Double electricMeterNumberNew = this.electricMeterNumber;
            Double waterMeterNumberNew = this.waterMeterNumber;
            Double naturalGasMeterNumberNew = this.naturalGasMeterNumber;
            // Sent down to the second, with whatever time of day mReceiveDate holds. Picking
            // rejectReceive clears only the label, so mReceiveDate is still formatted and sent
            // here.
            String receiveDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mReceiveDate);
            String receiveFeedback = etRemark.getText().toString().trim();
            // The enum's numeric code, one of 1 to 4, is what the request carries.
            int receiveState = this.mReceiveState.state;

            mPresenter.receiveHouse(communityId,
                                    batchId,
                                    houseId,
                                    photoPath,
                                    electricMeterNumberNew,
                                    waterMeterNumberNew,
                                    naturalGasMeterNumberNew,
                                    receiveDate,
                                    receiveFeedback,
                                    receiveState);
        });

    }

    /**
     * Runs once mCustomInfo is settled: directly in offline mode, or from
     * onLoadHouseCustomInfoSuccess.
     */
    private void setView() {
        // Falls back to the short house name when the full name is empty.
        tvHouseId.setText(TextUtils.isEmpty(mRoomBean.houseFullName) ? mRoomBean.houseName : mRoomBean.houseFullName);
        tvOwner.setText(mCustomInfo != null ? mCustomInfo.customerName : ""); // 业主名称
        // Rewrites the date label from mReceiveDate, so a setView call that comes after picking
        // rejectReceive puts back the date text cleared there.
        tvReceiveDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(mReceiveDate));
    }

    private void initPhotoPicker() {
        mPhotoAdapter = new GridImageAdapter(mContext);
        // Limits the picker to one photo, matching the single path taken in checkParam.
        mPhotoAdapter.setMaxCount(1);
        locationE.functionName = "检查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();

        // The max count argument is read back from the adapter, so the picker and the adapter
        // share one limit.
        photoPicker.setMeidaAdapter(this,
                true,
                false,
                false,
                false,
                mPhotoAdapter.getMaxCount(),
                mPhotoAdapter,
                1,
                locationE,
                true);
        photoPicker.setDraw(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo picker first so that its own returns reach it; the switch
        // below handles only the state picker.
        photoPicker.getMeidaPath(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SELECT_RECEIVE_STATE_SUCCESS:
                // data is read only on RESULT_OK; a cancelled picker leaves mReceiveState as it
                // was.
                if (resultCode == RESULT_OK) {
                    mReceiveState = (ReceiveHouseState) data.getSerializableExtra("extra_result_receive_house_state");
                    tvReceiveState.setText(mReceiveState.stateName);

                    // Rejecting clears the date label only; mReceiveDate is unchanged.
                    if (mReceiveState == ReceiveHouseState.rejectReceive) {
                        tvReceiveDate.setText("");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the application's shared location client for a fix and saves the address into
     * locationE.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();

        mApplication.setMyLocationListenerCallBack((location, type, numSatelite, error) -> {
            // Stops the client on the first callback, whether or not that callback succeeded, so
            // at most one fix is used.
            mLocationClient.stop();

            // An error text or an empty address leaves locationE.Addr unset.
            if (!TextUtils.isEmpty(error) || TextUtils.isEmpty(location.getAddrStr())) {
                return;
            }

            LogUtil.e(location.getAddrStr());
            locationE.Addr = location.getAddrStr();

        });

        mLocationClient.start();
    }


    @Override
    protected void initData() {
        // In offline mode the owner comes from the room bean already passed in, and no request is
        // made. Otherwise the presenter fetches the owner, and setView waits for its callback.
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            mCustomInfo = new CustomInfoBean();
            mCustomInfo.customerId = mRoomBean.customId;
            mCustomInfo.customerName = mRoomBean.customerName;
            mCustomInfo.customerPhone = mRoomBean.customerPhone;

            setView();

        } else {
            // The presenter closes the loading state on success and on failure; after a failure
            // setView never runs and the labels stay empty.
            showLoading();
            // 获取房屋对应的客户信息
            mPresenter.getHouseCustomInfo(mRoomBean.houseId, mRoomBean.batchID);
        }
    }

    @Override
    public void onLoadHouseCustomInfoSuccess(CustomInfoBean customInfo) {
        mCustomInfo = customInfo;
        setView();
    }

    @Override
    public void onReceiveHouseSuccess(int receiveState) {
        // The wording follows mReceiveState, the state picked on this screen, and RESULT_OK tells
        // the launching activity that the record was accepted.
        ToastUtil.show(mReceiveState == ReceiveHouseState.rejectReceive ? "保存成功" : "收房成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops location through the application, which covers the case where no callback ever
        // arrived to stop it.
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }
}
