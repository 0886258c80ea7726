/*
 * Runs the attendance home screen: it reads the user identity, builds the check-in, record and
 * settings fragments, and asks the server for the user's team permission. initView must run before
 * initData and before EventBus registration, because both the fragment host and the sticky event
 * handler use the views it looks up. The bottom bar starts hidden with one tab. The sticky
 * WorkMenuE handler and the add/remove settings methods then insert or drop tabs according to app
 * setting 23 and the current tab count. The click listener set in onResume maps each tab position
 * to a fragment index, and it can open a Weex page instead when the stored permission record has
 * Right == 0.
 */
package com.brirador.wygljava.activity.signIn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.signIn.SignInFragment;
import com.brirador.wygljava.fragment.signIn.SignRecordMainFragment;
import com.brirador.wygljava.fragment.signIn.SignSettingFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NavigationBottomBar;
import com.brirador.wygljava.weex.Weex;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础对象：考勤主页面
 *
 */
public class SignMainActivity extends BaseActionBarActivity
{
    public static final String EXTRA_USER_ID = "extra_user_id";
	public static final String EXTRA_SING_NAME = "extra_user_name";
	public static final String EXTRA_USER_DEPARTMENT_NAME = "extra_user_department_name";
	public static final String EXTRA_USER_PHOTO_URL = "extra_user_photo_url";
	public static final String EXTRA_USER_ACCOUNT = "extra_user_account";

	public HomeTitleBar titleBar;
	private FrameLayout content;
	private NavigationBottomBar bottomBar;
	private FragmentHelper fragmentHelper;
	public String userId = "";
	public String signName = "";
	public String DepartmentName = "";
	public String PhotoUrl = "";
	public String Account = "";
	/**
	 * Filled only by onHttpSuccess from the "104064" response; until that arrives it stays null,
	 * and the tab-1 redirect in onResume is skipped.
	 */
	private B_SignIn b_signIn;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_work_sign);

		initView();
        initData();
		//注册EventBus
		EventBus.getDefault().register(this);
    }

	@Override
	protected void onDestroy() {
		//解除EventBus注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		content = (FrameLayout) findViewById(R.id.content);
		bottomBar = (NavigationBottomBar) findViewById(R.id.bottomBar);
		String titles[] = { "打卡" };
		int normalIcons[] = { R.drawable.signin_check_1 };
		int selectedIcons[] = { R.drawable.signin_check_2 };
		// Kept hidden while only the single check-in tab exists; tabs added later make the bar
		// visible again.
		bottomBar.setVisibility(View.GONE);
		bottomBar.setItems(this, titles, "#999999", "#008bec", normalIcons, selectedIcons);
	}

	private void initData() {
		// If either the id or the name extra is present, all five fields come from the intent, and
		// any extra that is absent becomes null. Otherwise only userId and Account are taken from
		// the local store and the other three stay empty.
		if (this.getIntent().hasExtra(EXTRA_USER_ID) || this.getIntent().hasExtra(EXTRA_SING_NAME)) {

			userId = this.getIntent().getStringExtra(EXTRA_USER_ID);
			signName = this.getIntent().getStringExtra(EXTRA_SING_NAME);
			DepartmentName = this.getIntent().getStringExtra(EXTRA_USER_DEPARTMENT_NAME);
			PhotoUrl = this.getIntent().getStringExtra(EXTRA_USER_PHOTO_URL);
			Account = this.getIntent().getStringExtra(EXTRA_USER_ACCOUNT);
		} else {
			userId += LocalStoreSingleton.getInstance().getUserId();
			Account += LocalStoreSingleton.getInstance().getUserAccount();
		}
		List<Fragment> list = new ArrayList<>();
		SignInFragment fragment1 = new SignInFragment();
		SignRecordMainFragment fragment2 = new SignRecordMainFragment();
		SignSettingFragment fragment3 = new SignSettingFragment();
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);
		// Fragment indices are fixed at 0 = check-in, 1 = record, 2 = settings, with index 0 shown
		// first; tab positions are translated to these indices in onResume.
		fragmentHelper = new FragmentHelper(this, content, list, 0);
		// Uses userId, so it must come after the identity has been resolved above.
		runRunnableGetTeamPermission();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onReceiveCheckEvent(WorkMenuE menuE){
		// Only this menu id matters, and the record tab is added only when setting 23 is 0, so
		// with setting 23 at 1 the bar never gets a tab at position 1 from here.
		if (menuE.MenuID.equals("7706B")){
			if (LocalStoreSingleton.getInstance().getAppSettingByIndex(23) == 0) {
				bottomBar.addItem(1, "统计", R.drawable.signin_record_1, R.drawable.signin_record_2);
				bottomBar.setVisibility(View.VISIBLE);
			}
		}
	}

	public void removeSignInfoFragment(){
	}

	//添加考勤设置页面
	public void addSignSettingFragment(){
		// 班组开关
		if(LocalStoreSingleton.getInstance().getAppSettingByIndex(23) == 1){
			// 如果只选中了班组统计，则需要判断是否为第一次添加考勤设置
			if(getBottomBarCount() == 1){
				bottomBar.addItem(1, "设置", R.drawable.signin_setting_1, R.drawable.signin_setting_2);
				bottomBar.setVisibility(View.VISIBLE);
			}
		}else {
			// 如果未选中班组统计，则需要判断是否为第一次添加考勤设置
			if(getBottomBarCount() == 2){
				bottomBar.addItem(2, "设置", R.drawable.signin_setting_1, R.drawable.signin_setting_2);
			}
		}
	}

	public void removeSignSettingFragment(){
		// Mirrors addSignSettingFragment: settings is removed only when the count shows it is
		// present. With setting 23 at 1, removing it leaves a single tab, so the bar is hidden
		// again.
		if(LocalStoreSingleton.getInstance().getAppSettingByIndex(23) == 1){
			// 如果选中了班组统计，则需要判断是否为需要移除考勤设置
			if(getBottomBarCount() == 2){
				bottomBar.removeItem(1);
				bottomBar.setVisibility(View.GONE);
			}
		}else {
			// 如果未选中班组统计，则需要判断是否为需要移除考勤设置
			if(getBottomBarCount() == 3){
				bottomBar.removeItem(2);
			}
		}
	}

	public int getBottomBarCount(){
		return bottomBar.getCount();
	}

	private void runRunnableGetTeamPermission() {
		showLoadingMessage();

		BaseRequestBean bean = new BaseRequestBean();
		B_SignIn b_signIn = new B_SignIn();
		bean.t = b_signIn;
		bean.Data = b_signIn.getTeamPermission(userId);
		mHttpTask.doRequest(bean);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are set on every resume, and each call replaces the previous one.
		titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {
			@Override
			public void onAction() {
				finish();
			}

		});

		bottomBar.setOnItemClickListener(new NavigationBottomBar.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// With setting 23 at 1 the bar has no record tab, so tab 1 is settings and must
				// open fragment 2; for example, tabs [check-in, settings] with tab 1 clicked gives
				// changeFragment(2).
				if (LocalStoreSingleton.getInstance().getAppSettingByIndex(23) == 1) {
					// 班组开，则考勤设置下标应该设置为2
					if (position == 1) {
						position = 2;
					}
					fragmentHelper.changeFragment(position);
					return;
				}

				if (position == 1) {
					// The tab selection is pushed back to 0 and a Weex page is opened instead of
					// the record fragment; setting 9 chooses which page path is used.
					if (GlobalApplication.getInstance().isPackageMD(mContext) && null!= b_signIn && b_signIn.Right == 0) {
						bottomBar.setChecked(0);

						if (LocalStoreSingleton.getInstance().getAppSettingByIndex(9) == 1) {
							Weex.startActivity(mContext, Weex.getPath(3), true);
						}else {
							Weex.startActivity(mContext, Weex.getPath(21), true);
						}

						return;
					}
				}

				fragmentHelper.changeFragment(position);
			}
		});
	}

	@Override
	public void onHttpSuccess(BaseResponseData responseData, String apiId) {
		super.onHttpSuccess(responseData, apiId);
		// Only the team-permission reply is kept; other api ids pass through to the base handler
		// alone.
		if ("104064".equals(apiId)) {
			b_signIn = (B_SignIn) responseData.record;
		}
	}
}
