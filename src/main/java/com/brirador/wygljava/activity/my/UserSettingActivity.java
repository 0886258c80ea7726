/*
 * Shows the signed-in user's profile fields and head photo, and opens an editor for each field
 * when its row is tapped. The data source is picked by LocalStoreSingleton.V10_SERVER_URL: when it
 * is empty every field comes from LocalStoreSingleton, otherwise a reduced set comes from
 * LocalManager's V10 user bean and every edit tap is ignored. onCreate runs initView, which also
 * binds the text, and then initData, which loads the head photo. onResume attaches the row
 * listeners, which start ImageEditActivity or UserResetInfoActivity for a result. onActivityResult
 * then writes the returned "name" extra into the matching TextView.
 */
package com.brirador.wygljava.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brirador.delegate.bean.V10.V10UserBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ImageEditActivity;

import java.io.File;

public class UserSettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";

    /**
     * Request code for the head photo editor; it must stay different from the field codes 9 to 15
     * so that the switch in onActivityResult can tell the results apart.
     */
    private final int UPLOAD_HEAD_IMG = 1;

    private RelativeLayout my_info_setting_headicon_rely;//头像
    private RelativeLayout my_info_setting_phoneNum_rely;//手机号
    private RelativeLayout my_info_setting_officeNum_rely;//办公电话
    private RelativeLayout my_info_setting_eMail_rely;//邮箱
    private RelativeLayout my_info_setting_sex_rely;//性别
    private RelativeLayout my_info_setting_birthday_rely;//出生日期
    private RelativeLayout my_info_setting_signature_rely;//签名
    private RelativeLayout my_info_setting_current_role;//当前角色
    private CircleImageView imvPhoto;
    private TextView txvPhoto;
    private TextView tvName;//用户名
    private TextView tvPhoneNum;
    private TextView tvDepartment;//部门
    private TextView tvSex;
    private TextView tvBirthday;//生日
    private TextView tveMail;
    private TextView tvOfficePhone;//办公电话
    private TextView tvSignature;//简单介绍
    private TextView tvCurrentRole;//当前角色
    private TextView tvCurrentBusiness;//当前业务范围
    private ToggleButton tglOnOff;//属性开关

    private ColorHeadPhotoUtils colorHeadPhotoUtils;

    private String fromPicDir;
    /**
     * Full path of the local head image, built in initData from Constants.Head_PIC and
     * headPicName; the same path feeds both the photo display and the ImgUrl extra sent to the
     * image editor.
     */
    private String targetPicDir;
    private String headPicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_info_setting);
        // initView has to run first, because initData hands txvPhoto and imvPhoto to the photo
        // helper, and those are only found in initView.
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.my_info_setting_title);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);

        mTitleBar.setCenterTitle("个人信息");
        my_info_setting_headicon_rely = (RelativeLayout) findViewById(R.id.my_info_setting_headicon_rely);
        my_info_setting_phoneNum_rely = (RelativeLayout) findViewById(R.id.my_info_setting_phoneNum_rely);
        my_info_setting_officeNum_rely = (RelativeLayout) findViewById(R.id.my_info_setting_officeNum_rely);
        my_info_setting_eMail_rely = (RelativeLayout) findViewById(R.id.my_info_setting_eMail_rely);
        my_info_setting_sex_rely = (RelativeLayout) findViewById(R.id.my_info_setting_sex_rely);
        my_info_setting_birthday_rely = (RelativeLayout) findViewById(R.id.my_info_setting_birthday_rely);
        my_info_setting_signature_rely = (RelativeLayout) findViewById(R.id.my_info_setting_signature_rely);
        my_info_setting_current_role = (RelativeLayout) findViewById(R.id.my_info_setting_current_role);

        imvPhoto = (CircleImageView) findViewById(R.id.imvPhoto);
        txvPhoto = (TextView) findViewById(R.id.txvPhoto);

        tvName = (TextView) findViewById(R.id.my_info_name);
        tvPhoneNum = (TextView) findViewById(R.id.my_info_phoneNum);
        tvDepartment = (TextView) findViewById(R.id.my_info_department);
        tvSex = (TextView) findViewById(R.id.my_info_sex);
        tvBirthday = (TextView) findViewById(R.id.my_info_birthday);
        tveMail = (TextView) findViewById(R.id.my_info_eMail);
        tvOfficePhone = (TextView) findViewById(R.id.my_info_officeNum);
        tvSignature = (TextView) findViewById(R.id.my_info_signature);
        tvCurrentRole = (TextView) findViewById(R.id.my_info_current_role);
        tvCurrentBusiness = (TextView) findViewById(R.id.my_info_current_business);

        // Binding is done here, after every TextView above has been looked up, since bindData
        // writes into all of them.
        bindData();
    }

    private void bindData() {

        // An empty V10 URL means the local store holds the profile; this is the same test that
        // isV10 negates.
        if (LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
            // Appending "" turns the value into a String, so a null name would appear as the text
            // "null".
            tvName.setText(LocalStoreSingleton.getInstance().getUserName() + "");
            tvDepartment.setText(LocalStoreSingleton.getInstance().getDepartmentName());
            tvPhoneNum.setText(LocalStoreSingleton.getInstance().getMobilePhone());
            tveMail.setText(LocalStoreSingleton.getInstance().geteMail());
            tvOfficePhone.setText(LocalStoreSingleton.getInstance().getOfficeNum());
            tvSex.setText(LocalStoreSingleton.getInstance().getSex());
            tvBirthday.setText(LocalStoreSingleton.getInstance().getBirthday());
            tvSignature.setText(LocalStoreSingleton.getInstance().getSignature());
            String currentRole = LocalStoreSingleton.getInstance().getCurrentRole();
            // The stored role can list several roles separated by commas, and only the first is
            // shown; for example "A,B" displays "A".
            if (currentRole.contains(",")) {
                String[] roles = currentRole.split(",");
                tvCurrentRole.setText(roles[0]);
            } else {
                tvCurrentRole.setText(LocalStoreSingleton.getInstance().getCurrentRole());//用户当前角色
            }
            tvCurrentBusiness.setText(LocalStoreSingleton.getInstance().getCurrentBusiness());
        } else {
            //V10获取用户基本信息
            V10UserBean userBean = LocalManager.getInstance().getV10UserInfo();
            // The V10 bean supplies only name, department, mobile phone and sex here; email,
            // office phone, birthday, signature and role are set to empty text, and the business
            // scope is left as the layout has it.
            tvName.setText(userBean.UserName);
            tvDepartment.setText(userBean.DepartmentName);
            tvPhoneNum.setText(userBean.MobilePhone);
            tveMail.setText("");
            tvOfficePhone.setText("");
            // Only "0" maps to 男; any other value, null included, shows 女, because "0".equals(...)
            // never throws on null.
            tvSex.setText("0".equals(userBean.Sex) ? "男" : "女");
            tvBirthday.setText("");
            tvSignature.setText("");
            tvCurrentRole.setText("");
        }
    }

    /**
     * Runs at startup and again after a head upload, rebuilding the image path and redrawing the
     * photo from the same source that bindData uses.
     */
    private void initData() {
        colorHeadPhotoUtils = new ColorHeadPhotoUtils();
        headPicName = "head.jpg";

        targetPicDir = Constants.Head_PIC + "/" + headPicName;

        // The user id and name come from LocalStoreSingleton in local mode and from LocalManager's
        // account info in V10 mode, where the UserId is cast to int.
        setHeaderPhoto(new File(targetPicDir),
                (LocalStoreSingleton.V10_SERVER_URL.isEmpty() ? LocalStoreSingleton.getInstance().getUserId() : (int) LocalManager.getInstance().getAccountInfo().UserId),
                (LocalStoreSingleton.V10_SERVER_URL.isEmpty() ? LocalStoreSingleton.getInstance().getUserName() : LocalManager.getInstance().getAccountInfo().UserName));
    }

    /**
     * The file argument is only checked for existence; the URI handed on is always built from
     * targetPicDir, and null is passed instead when the file is absent.
     */
    private void setHeaderPhoto(File file, int UserID, String UserName) {
        colorHeadPhotoUtils.setPhoto(UserID, UserName,
                file.exists() ? "file://" + targetPicDir : null, txvPhoto,
                imvPhoto, UserID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set in every onResume, so each call replaces the previous listener on the
        // same row rather than adding another.
        my_info_setting_headicon_rely
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //V10下不可修改
                        if (isV10()) {
                            return;
                        }

                        Intent intent = new Intent(UserSettingActivity.this,
                                ImageEditActivity.class);

                        intent.putExtra("Title", "头像");
                        // Points the editor at the same local file that setHeaderPhoto checks, so
                        // the editor opens the current head image.
                        intent.putExtra("ImgUrl", "file://" + targetPicDir);
                        intent.putExtra("IsCanEdit", true);
                        intent.putExtra("IsCrop", true);

                        intent.putExtra("Pick", true);
                        intent.putExtra("Capture", true);

                        intent.putExtra("UploadType", 498);
                        // The edited image comes back in onActivityResult under UPLOAD_HEAD_IMG,
                        // which clears the image caches and reloads the photo.
                        startActivityForResult(intent, UPLOAD_HEAD_IMG);

                    }
                });

        my_info_setting_signature_rely
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //V10下不可修改
                        if (isV10()) {
                            return;
                        }

                        // 个性签名
                        Intent intent = new Intent();
                        // The "name" extra and the request code are the same number, which tells
                        // UserResetInfoActivity which field to edit and lets onActivityResult
                        // route the reply: 9 signature, 10 mobile, 11 office phone, 12 email, 13
                        // sex, 14 birthday, 15 role.
                        intent.putExtra("name", 9);
                        intent.setClass(UserSettingActivity.this,
                                UserResetInfoActivity.class);
                        startActivityForResult(intent, 9);
                    }
                });
        my_info_setting_phoneNum_rely
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //V10下不可修改
                        if (isV10()) {
                            return;
                        }

                        // 修改手机号码
                        Intent intent = new Intent();
                        intent.putExtra("name", 10);
                        intent.setClass(UserSettingActivity.this,
                                UserResetInfoActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });

        my_info_setting_officeNum_rely
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //V10下不可修改
                        if (isV10()) {
                            return;
                        }

                        // 修改办公电话
                        Intent intent = new Intent();
                        intent.putExtra("name", 11);
                        intent.setClass(UserSettingActivity.this,
                                UserResetInfoActivity.class);
                        startActivityForResult(intent, 11);
                    }
                });
        my_info_setting_eMail_rely
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //V10下不可修改
                        if (isV10()) {
                            return;
                        }

                        // 修改邮箱
                        Intent intent = new Intent();
                        intent.putExtra("name", 12);
                        intent.setClass(UserSettingActivity.this,
                                UserResetInfoActivity.class);
                        startActivityForResult(intent, 12);
                    }
                });
        my_info_setting_sex_rely
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //V10下不可修改
                        if (isV10()) {
                            return;
                        }

                        // 修改性别
                        Intent intent = new Intent();
                        intent.putExtra("name", 13);
                        intent.setClass(UserSettingActivity.this,
                                UserResetInfoActivity.class);
                        startActivityForResult(intent, 13);
                    }
                });
        my_info_setting_birthday_rely
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //V10下不可修改
                        if (isV10()) {
                            return;
                        }

                        // 生日
                        Intent intent = new Intent();
                        intent.putExtra("name", 14);
                        intent.setClass(UserSettingActivity.this,
                                UserResetInfoActivity.class);
                        startActivityForResult(intent, 14);
                    }
                });
        my_info_setting_current_role
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //V10下不可修改
                        if (isV10()) {
                            return;
                        }

                        // 当前角色
                        Intent intent = new Intent();
                        intent.putExtra("name", 15);
                        intent.setClass(UserSettingActivity.this,
                                UserResetInfoActivity.class);
                        // onActivityResult has no case for 15, so the role text stays as bindData
                        // set it after this editor returns.
                        startActivityForResult(intent, 15);
                    }
                });

    }

    /**
     * V10 mode is any non-empty V10 server URL; every edit listener calls this first and returns
     * early when it is true.
     */
    private boolean isV10() {
        return !LocalStoreSingleton.V10_SERVER_URL.isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results return before the switch, so the data intent is read only for other
        // result codes.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // 头像修改
            case UPLOAD_HEAD_IMG:
                // 刷新头像
                mImageLoader.clearMemoryCache();
                mImageLoader.clearDiskCache();
                initData();
                // Reports RESULT_OK to whichever activity started this one, so that it can see the
                // head photo changed.
                setResult(Activity.RESULT_OK);
                break;
            case 9:
                tvSignature.setText(data.getStringExtra("name"));
                break;
            case 10:
                tvPhoneNum.setText(data.getStringExtra("name"));
                break;
            case 11:
                tvOfficePhone.setText(data.getStringExtra("name"));
                break;
            case 12:
                tveMail.setText(data.getStringExtra("name"));
                break;
            case 13:
                // The sex editor returns "1" for 男 and "2" for 女, unlike the V10 bean's "0"; any
                // other value leaves the current text unchanged.
                if (data.getStringExtra("name").equals("1")) {
                    tvSex.setText("男");
                }
                ;
                if (data.getStringExtra("name").equals("2")) {
                    tvSex.setText("女");
                }
                ;
                break;
            case 14:
                tvBirthday.setText(data.getStringExtra("name"));
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
