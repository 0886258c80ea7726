/*
 * Shows a list of ListTitleDetail45dpObject rows under a title bar titled from the title extra.
 * The rows come through the static menuListItems rather than the Intent. Callers must call
 * setMenuListItems before starting it; with a null or empty list it finishes at once. finish
 * clears the static list and plays the exitAnim extra as the closing transition.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.ListTitleDetail45dpAdapter;
import com.brirador.wygljava.agent.domain.ListTitleDetail45dpObject;

import java.util.List;

public class ParamTypeListActivity extends BaseActivity {
	private Intent intent = null;
	private String TAG = "ParamTypeActivity";
	private int exitAnim = 0;
	private String title = "";
	private String oldDetail ="";
	private ListTitleDetail45dpAdapter  menuListAdapter;
	/**
	 * Shared by all instances and cleared in finish, so a list serves one launch only.
	 */
	public static List<ListTitleDetail45dpObject> menuListItems ;
	
	public static void setMenuListItems(List<ListTitleDetail45dpObject> menuListItems) {
		ParamTypeListActivity.menuListItems = menuListItems;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_param_type);
		
		intent = getIntent();
		// 0 means no custom exit transition in finish.
		if (intent.hasExtra("exitAnim")) {
			exitAnim = intent.getIntExtra("exitAnim", 0);
		}
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		}
		if (intent.hasExtra("oldDetail")) {
			oldDetail = intent.getStringExtra("oldDetail");
		}
		mTitleBar = (HomeTitleBar) findViewById(R.id.param_type_selelctor_title);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle(title);
		mTitleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH(){

			@Override
			public void onAction() {
				finish();
			}});
		ListView paramList = (ListView)findViewById(R.id.param_type_selector_list);
		
		//创建并显示menu
		if (menuListItems!= null && menuListItems.size() > 0) {
			menuListAdapter = new ListTitleDetail45dpAdapter(this, menuListItems, null);
			menuListAdapter.arrowNeedShow = false;
			paramList.setAdapter(menuListAdapter);
			menuListAdapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void finish() {
		menuListItems = null;
		super.finish();
		if (exitAnim != 0) {
			// Called right after super.finish with 0 as the enter animation, so only the exit
			// animation plays.
			this.overridePendingTransition(0, exitAnim);
		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reports as consumed every touch that no child view handled.
		return true;
	}

}
