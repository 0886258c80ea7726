/*
 * Runs the attendance statistics page as a host for two child pages, the team page at index 0 and
 * the personal page at index 1, which a FragmentHelper swaps inside the content frame. On view
 * creation it borrows the title bar and user id from the host activity, builds the child list and
 * then asks the server for team permission. A "104064" reply with Right equal to 0 hides the tab
 * row and forces the personal page. The radio listener is attached in onResume, and activity
 * results are passed on to every child.
 */
package com.brirador.wygljava.fragment.signIn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.signIn.SignMainActivity;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.weex.Weex;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤记录
 */
public class SignRecordMainFragment extends BaseFragment
{
    private SignMainActivity signMainActivity;
    private List<Fragment> lstFragment;
    private FragmentHelper fragmentHelper;
    private String userId = "";

    private HomeTitleBar titleBar;

    private LinearLayout lnlMain;
    private RadioGroup rgRecord;
    private RadioButton rbGroupRecord;
    private RadioButton rbMyRecord;
    private FrameLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_sign_record_main, container, false);
        // The host must be a SignMainActivity or this cast throws; userId and the shared title bar
        // are both read from it.
        signMainActivity = (SignMainActivity) getActivity();
        userId = signMainActivity.userId;
        initTitleBar();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // The title bar belongs to the activity and other pages also write to it, so its title
            // and right button are reset each time this page is shown again.
            initTitleBar();
            fragmentHelper.notifyChildFragmentHiddenChanged();
        }
    }

    private void initTitleBar()
    {
        titleBar = signMainActivity.titleBar;
        titleBar.setCenterTitle("统计");
        titleBar.setRightBtnVisibleBC(View.GONE);
        titleBar.setRightBtnBCText("");
    }

    private void initView(View view)
    {
        rgRecord = (RadioGroup) view.findViewById(R.id.rgRecord);
        rbGroupRecord = (RadioButton) view.findViewById(R.id.rbGroupRecord);
        rbMyRecord = (RadioButton) view.findViewById(R.id.rbMyRecord);
        content = (FrameLayout) view.findViewById(R.id.content);
        lnlMain = (LinearLayout) view.findViewById(R.id.lnlMain);
    }

    private void initData()
    {
        lstFragment = new ArrayList<>();
        SignRecordGroupFragment fragmentGroup = new SignRecordGroupFragment();
        SignRecordMyFragment fragmentMy = new SignRecordMyFragment();
        lstFragment.add(fragmentGroup);
        lstFragment.add(fragmentMy);
        // The trailing 0 matches the team page's position in lstFragment.
        fragmentHelper = new FragmentHelper(this, content, lstFragment, 0);
        // Runs only after fragmentHelper exists, because the permission reply calls changeFragment
        // on it.
        runRunnableGetTeamPermission();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(checkedId == rbGroupRecord.getId())
                {
                    fragmentHelper.changeFragment(0);
                }
                else if(checkedId == rbMyRecord.getId())
                {
                    // In the MD package the personal tab never opens the child page: the team tab
                    // is checked again and a Weex page opens instead, path 3 when app setting 9
                    // equals 1 and path 21 otherwise. Checking the team tab fires this listener
                    // again with the team id, which shows page 0.
                    if (GlobalApplication.getInstance().isPackageMD(getActivity())) {
                        rbGroupRecord.setChecked(true);
                        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
                            Weex.startActivity(getActivity(), Weex.getPath(3), true);
                        } else {
                            Weex.startActivity(getActivity(), Weex.getPath(21), true);
                        }
                    } else {
                        fragmentHelper.changeFragment(1);
                    }
                }
            }
        });
    }

    private void runRunnableGetTeamPermission()
    {
        showLoadingMessage();

        B_SignIn bll = new B_SignIn();
        BaseRequestBean<B_SignIn> request = new BaseRequestBean();
        request.t = bll;
        // The reply arrives in onHttpSuccess under the api name "104064".
        request.Data = bll.getTeamPermission(userId);

        mHttpTask.doRequest(request);
    }


    @Override
    public void onHttpSuccess(BaseResponseData data, String apiName) {
        super.onHttpSuccess(data, apiName);
        if("104064".equals(apiName)){
            B_SignIn bllSignIn = (B_SignIn) data.record;
            // Ignores a reply that arrives after the page was detached or while the activity is
            // closing.
            if(bllSignIn!=null&&getActivity()!= null&&!getActivity().isFinishing()){
                if(bllSignIn.Right == 0){
                    //没有团队考勤权限，只有我的考勤权限
                    try {
                        // Without team rights the tab row is hidden, the personal tab is checked and
                        // the personal page is shown directly, whatever the listener switched to.
                        lnlMain.setVisibility(View.GONE);
                        rbMyRecord.setChecked(true);
                        fragmentHelper.changeFragment(1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child gets every result whatever its request code, so each child has to check the
        // code itself.
        for(Fragment fragment:lstFragment)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
