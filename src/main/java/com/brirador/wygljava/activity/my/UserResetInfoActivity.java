/*
 * Lets the user edit one profile field picked by the integer "name" intent extra: 9 to 12 and 15
 * use the text box, 13 uses the two sex rows and 14 uses the date picker, each prefilled from
 * LocalStoreSingleton. initView must run first because it assigns num and the views that the
 * listeners set in onResume read. The title bar's save action validates text input and calls run,
 * which copies the edited value into its matching field and sends a BuserInfoReset request with
 * all seven values. When the "900801" response arrives, the new value is stored locally, returned
 * with num as the result code, and the screen closes.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.userInfo.BuserInfoReset;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.lang.reflect.Field;

public class UserResetInfoActivity extends BaseActivity {
    private static final String TAG = "ResetPwdActivity";

    private EditText userNewInfoInput;
    private DatePicker birthday;
    private RelativeLayout man;
    private RelativeLayout female;
    private ImageView img_man;
    private ImageView img_female;
    /**
     * Field selector from the intent, -1 when absent. It drives the layout, the validation, the
     * request contents and the result code.
     */
    private Integer num;
    private String Detail ="修改信息";
    private String info;
    /**
     * Sex code sent with every request. It becomes "1" or "2" once chosen, and stays "-1" when
     * nothing is picked and the stored sex matches neither label.
     */
    private String Sex="-1";

    private String Birthday;
    private String MobilePhone;
    private String OfficePhone;
    private String Email;
    private String Signature;
    /**
     * Code sent with the request to say which field is updated. It stays null when num matches no
     * case in initView.
     */
    private Integer UpdateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_reset_info);
        initView();
    }

    private void initView(){
        num=this.getIntent().getIntExtra("name", -1);
        mTitleBar = (HomeTitleBar)findViewById(R.id.user_reset_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setRightBtnVisibleBC(View.VISIBLE);
        userNewInfoInput = (EditText)findViewById(R.id.user_new_info_input);
        userNewInfoInput.setSelection(userNewInfoInput.getText().length());
        man=(RelativeLayout)findViewById(R.id.my_info_setting_sex_man_rely);
        female=(RelativeLayout)findViewById(R.id.my_info_setting_sex_female_rely);
        birthday=(DatePicker)findViewById(R.id.user_new_birthday_input);
        img_man=(ImageView)findViewById(R.id.man_img);
        img_female=(ImageView)findViewById(R.id.female_img);
        // Any value up to 12, including the -1 default, shows the text box. Value 15 also shows
        // it, but read-only.
        if(num<=12)
            userNewInfoInput.setVisibility(View.VISIBLE);
        if(num==13){
          man.setVisibility(View.VISIBLE);
          female.setVisibility(View.VISIBLE);
        }
        if(num==14){
            birthday.setVisibility(View.VISIBLE);
        }
        if(num==15){
            userNewInfoInput.setVisibility(View.VISIBLE);
        }
        // Each case sets the title, the UpdateType code and the prefilled value. A num outside 9
        // to 15 keeps the default title and a null UpdateType.
        switch(num){
            case 9:
                Detail="个性签名";
                UpdateType=6;
                userNewInfoInput.setText(LocalStoreSingleton.getInstance().getSignature());
                break;
            case 10:
                Detail="手机";
                UpdateType=1;
                userNewInfoInput.setText(LocalStoreSingleton.getInstance().getMobilePhone());
                break;
            case 11:
                Detail="办公室电话";
                UpdateType=5;
                userNewInfoInput.setText(LocalStoreSingleton.getInstance().getOfficeNum());
                break;
            case 12:
                Detail="电子邮箱";
                UpdateType=4;
                userNewInfoInput.setText(LocalStoreSingleton.getInstance().geteMail());
                break;
            case 13:
                Detail="性别";
                UpdateType=2;
                // Maps the stored sex label to both the tick and the Sex code, so saving without
                // tapping a row resends the current value.
                if(LocalStoreSingleton.getInstance().getSex().equals("男")){
                    checkItem(1);
                    Sex = "1";
                }
                if(LocalStoreSingleton.getInstance().getSex().equals("女")){
                    checkItem(2);
                    Sex = "2";
                }
                // An empty stored sex clears both ticks and leaves Sex at "-1".
                if(LocalStoreSingleton.getInstance().getSex().equals("")){
                    checkItem(3);
                }
                break;
            case 14:
                Detail="生日";
                UpdateType=3;
                // The stored birthday is split as three dash-separated numbers. An empty value
                // skips this and leaves the picker at its own default date.
                if(!LocalStoreSingleton.getInstance().getBirthday().equals("")){
                String[] birth=LocalStoreSingleton.getInstance().getBirthday().split("-");
                int year=Integer.valueOf(birth[0]);
                // DatePicker months are zero-based, so "1990-05-07" sets year 1990, month 4 and
                // day 7. run adds the 1 back when saving.
                int month=Integer.valueOf(birth[1])-1;
                int day=Integer.valueOf(birth[2]);
                // The listener does nothing. The chosen date is read from the picker's getters in
                // run.
                birthday.init(year, month, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                    }
                });
                   setDateClor();
                }
                break;
            case 15:
                Detail="当前角色";
                // Hiding the save button makes this case view-only, and the text box is disabled
                // as well.
                mTitleBar.setRightBtnVisibleBC(View.GONE);
                userNewInfoInput.setText(LocalStoreSingleton.getInstance().getCurrentRole());
                userNewInfoInput.setEnabled(false);
                userNewInfoInput.setSelectAllOnFocus(false);
                break;
        }
        mTitleBar.setCenterTitle(Detail);
    }
    /**
     * Restyles the date picker's inner spinners through reflection. It walks the fields declared
     * by the picker's runtime class, and for each matching picker field it makes that child
     * visible with tighter padding. It then looks up a framework view by system resource id and
     * sets its inner input text to size 26. getDeclaredFields does not return fields inherited
     * from superclasses, so a picker class that lacks these fields passes through the loop
     * unchanged.
     */
    void setDateClor(){
            try {
                Field[] datePickerfFields = birthday.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mYearPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        dayPicker = datePickerField.get(birthday);
                        ((View) dayPicker).setVisibility(View.VISIBLE);
                        ((View) dayPicker).setPadding(-2, 0, -2, 0);
                        // If either lookup finds no view, the null dereference that follows is
                        // caught by the general catch below.
                        View day=findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));
                        EditText day1=(EditText)day.findViewById(Resources.getSystem().getIdentifier("timepicker_input", "id", "android"));
                        day1.setTextSize(26);
                        day1.setPadding(-3, 0, -3, 0);
                    }
                    if ("mDayPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        dayPicker = datePickerField.get(birthday);
                        ((View) dayPicker).setVisibility(View.VISIBLE);
                        ((View) dayPicker).setPadding(-2, 0, -2, 0);
                        View day=findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
                        EditText day1=(EditText)day.findViewById(Resources.getSystem().getIdentifier("timepicker_input", "id", "android"));
                        day1.setTextSize(26);
                        day1.setPadding(-3, 0, -3, 0);
                    }
                    if ("mMonthPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        dayPicker = datePickerField.get(birthday);
                        ((View) dayPicker).setVisibility(View.VISIBLE);
                        ((View) dayPicker).setPadding(-2, 0, -2, 0);
                        View day=findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                        EditText day1=(EditText)day.findViewById(Resources.getSystem().getIdentifier("timepicker_input", "id", "android"));
                        day1.setTextSize(26);
                        day1.setPadding(-3, 0, -3, 0);
                    }

                }
            } catch (SecurityException e) {
                Log.d("ERROR", e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.d("ERROR", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("ERROR", e.getMessage());
            } catch (Exception e) {
                Log.d("ERROR", e.getMessage());
            }
        }

       /**
        * Updates only the two tick images: 1 ticks male, 2 ticks female and 3 ticks neither, while
        * any other value changes nothing. It never touches Sex, so callers set that themselves.
        */
       void checkItem(Integer sexItem){
         switch(sexItem){
             case 1:
                 img_man.setVisibility(View.VISIBLE);
                 img_female.setVisibility(View.GONE);
                 break;
             case 2:
                 img_man.setVisibility(View.GONE);
                 img_female.setVisibility(View.VISIBLE);
                 break;
             case 3:
                 img_man.setVisibility(View.GONE);
                 img_female.setVisibility(View.GONE);
                 break;
         }
    }
    /**
     * Copies the validated text or the picked date into the one field that matches num, then sends
     * every field together with Sex and UpdateType. Cases 13 and 15 add nothing here, since the
     * row clicks already keep Sex current.
     */
    private void run(){
        switch (num){
            case 9:
                Signature=info;
                break;
            case 10:
                MobilePhone=info;
                break;
            case 11:
                OfficePhone=info;
                break;
            case 12:
                Email=info;
                break;
            case 14:
                // Builds the date without zero padding. A picker at 1990, month index 4, day 7
                // gives "1990-5-7".
                Birthday=birthday.getYear()+"-"+(birthday.getMonth()+1)+"-"+birthday.getDayOfMonth();
                break;
        }
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        BuserInfoReset bean_request = new BuserInfoReset();
        requestBean.t = bean_request;
        requestBean.Data = bean_request.getReqData(Birthday,MobilePhone,OfficePhone,Email,Sex,Signature,UpdateType);  // 添加请求体中的Data数据
        mHttpTask.doRequest(requestBean);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // These listeners are set again on every resume.
        mTitleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                // Only text-box fields are validated; sex and birthday go straight to run. Empty
                // trimmed text is refused and focus returns to the box. The phone, office phone
                // and email cases must also pass their Utils format check, while the signature
                // only needs to be non-empty.
                if (num <= 12){
                    info=userNewInfoInput.getText().toString().trim();
                    if (info.length() == 0) {
                        toastShow("数据不能为空", Toast.LENGTH_SHORT);
                        userNewInfoInput.requestFocus();
                        return;
                    }else{
                        switch (num){
                            case 10:
                                if (!Utils.isMobilePhone(info)){
                                    toastShow("请输入正确手机号码", Toast.LENGTH_SHORT);
                                    return;
                                }
                                break;
                            case 11:
                                if (!Utils.isOfficePhone(info)){
                                    toastShow("请输入正确的办公室号码，如8888-88888888", Toast.LENGTH_SHORT);
                                    return;
                                }
                                break;
                            case 12:
                                if (!Utils.isEmail(info)){
                                    toastShow("请填入正确的邮箱", Toast.LENGTH_SHORT);
                                    return;
                                }
                                break;
                        }
                    }
                }
                run();
            }
        });
        // Tapping a row records the code that run sends and moves the tick.
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sex="1";
                checkItem(1);
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sex="2";
                checkItem(2);
            }
        });
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestId) {
        super.onHttpSuccess(responseData, requestId);

        Log.d(TAG,"LoginActivity responseData="+responseData);

        // Only the "900801" response is acted on. Any other requestId leaves the screen open.
        if(requestId.equals("900801")){
            toastShow("设置成功", Toast.LENGTH_SHORT);
            Intent intent = new Intent();
            // Each case stores the saved value in LocalStoreSingleton, so the next visit prefills
            // it, and puts it in the "name" extra for the caller.
            switch(num){
                case 9:
                    intent.putExtra("name", Signature);
                    LocalStoreSingleton.getInstance().storeSignature(Signature);
                    break;
                case 10:
                    intent.putExtra("name", MobilePhone);
                    LocalStoreSingleton.getInstance().storeMobilePhone(MobilePhone);
                    break;
                case 11:
                    intent.putExtra("name", OfficePhone);
                    LocalStoreSingleton.getInstance().storeOfficeNum(OfficePhone);
                    break;
                case 12:
                    intent.putExtra("name", Email);
                    LocalStoreSingleton.getInstance().storeeMail(Email);
                    break;
                case 13:
                    intent.putExtra("name", Sex);
                    // Converts the code back to the stored label. A Sex of "-1" stores nothing but
                    // is still returned in the extra.
                    if(Sex.equals("1")) {
                        LocalStoreSingleton.getInstance().storeSex("男");
                    }
                    if(Sex.equals("2")) {
                        LocalStoreSingleton.getInstance().storeSex("女");
                    }
                    break;
                case 14:
                    intent.putExtra("name", Birthday);
                    LocalStoreSingleton.getInstance().storeBirthday(Birthday);
                    break;
            }
            // num doubles as the result code, so the caller can tell which field changed.
            setResult(num, intent);
            finish();
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String requestId) {
        // Nothing is added beyond the base class here, so a failed save keeps the screen open for
        // another try.
        super.onHttpFailure(responseData, requestId);

    }
}
