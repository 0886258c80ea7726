/*
 * Shows a popup menu of the items placed in the static menuListItems, positions it from Intent
 * extras, and returns the tapped row to the caller. The caller sets the list through
 * setMenuListItems and then starts the activity; any extras it passes override the constructor
 * defaults. onCreate picks a layout by trianglePosition, offsets the window, binds the adapter and
 * moves the triangle. A row tap returns result 1000, a null or empty list returns result 0 at
 * once, and a touch that no view consumes just finishes. finish nulls the static list, so it must
 * be set again before every launch.
 */
package com.brirador.wygljava.views.basic_views.cornersMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brirador.wygljava.R;

import java.util.List;

public class CornersMenuDialog extends Activity {

	private String TAG = "CornersMenuDialog";
	
	/**
	 * Shared by all launches; read once in onCreate and reset to null in finish.
	 */
	public static List<CornersMenuObejct> menuListItems ;
	
	private Intent intent;
	
	private boolean isShowSplitLine;
	private boolean isClearRightSpace;
	private boolean isClearLeftSpace;
	
	private int trianglePosition;
	private int triangleMarginLeftOrRight;
	private int exitAnim;
	private boolean isRadio;
	private int triangleMarginTop;
	
	private CornersMenuDialogListAdapter menuListAdapter;
	
	public static void setMenuListItems(List<CornersMenuObejct> menuListItems) {
		CornersMenuDialog.menuListItems = menuListItems;
	}

	public CornersMenuDialog() {
		
		TAG = "CornersMenuDialog";
		
		isShowSplitLine = true;
		isClearRightSpace = true;
		isClearLeftSpace = false;
		
		// 1 picks the top-right layout and its right margin, -1 the bottom-left layout and its
		// left margin, 0 the top-center layout with no side margin; any other value falls back to
		// top-right.
		trianglePosition = 1;
		triangleMarginLeftOrRight = 0;
		
		exitAnim = 0;
		
		isRadio = true;
		
		// -999 is a sentinel meaning keep the layout's own top margin; onCreate only applies
		// triangleMarginTop when it differs.
		triangleMarginTop = -999;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent = getIntent();
		
		// Each field changes only when its extra is present, so the default arguments passed to
		// the getters are never used.
		if(intent.hasExtra("isShowSplitLine")) this.isShowSplitLine = intent.getBooleanExtra("isShowSplitLine", false);
		if(intent.hasExtra("isClearRightSpace")) this.isClearRightSpace = intent.getBooleanExtra("isClearRightSpace", false);
		if(intent.hasExtra("isClearLeftSpace")) this.isClearLeftSpace = intent.getBooleanExtra("isClearLeftSpace", false);
		if(intent.hasExtra("trianglePosition")) this.trianglePosition = intent.getIntExtra("trianglePosition", 1);
		if(intent.hasExtra("triangleMarginLeftOrRight")) this.triangleMarginLeftOrRight = intent.getIntExtra("triangleMarginLeftOrRight", 0);
		if(intent.hasExtra("exitAnim")) this.exitAnim = intent.getIntExtra("exitAnim", 0);
		if(intent.hasExtra("isRadio")) this.isRadio = intent.getBooleanExtra("isRadio", true);
		if(intent.hasExtra("triangleMarginTop")) this.triangleMarginTop = intent.getIntExtra("triangleMarginTop", -999);
		
		if(trianglePosition == -1){
			setContentView(R.layout.basic_corners_menu_bottom_left);
		}else if(trianglePosition == 0){
			setContentView(R.layout.basic_corners_menu_top_center);
		}else if(trianglePosition == 1){
			setContentView(R.layout.basic_corners_menu_top_right);
		}else{
			setContentView(R.layout.basic_corners_menu_top_right);
		}
		
		ListView listView = (ListView) this.findViewById(R.id.corners_menu_type_list);
		RelativeLayout triangleLayout = (RelativeLayout) this.findViewById(R.id.corners_menu_type_triangle);
		RelativeLayout corners_menu_type_list_lay_lay = (RelativeLayout) this.findViewById(R.id.corners_menu_type_list_lay_lay);
		
		//控制弹出框的位置，x为横坐标，y为纵坐标
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// isClearRightSpace wins when both flags are true; the defaults (true, false) give x=80,
		// y=60.
		if (isClearRightSpace) {
			lp.x = 80;
			lp.y = 60;
		}else if(isClearLeftSpace){
			lp.x = -80;
			lp.y = -60;
		}else{
			lp.x = 0;
			lp.y = 0;
		}
		win.setAttributes(lp);
		
		// Runs after setContentView and the window setup, and closes with result 0 and the
		// unchanged intent.
		if(menuListItems == null || menuListItems.size() <= 0){
			setResult(0, intent);
			finish();
			return;
		}
		
		menuListAdapter = new CornersMenuDialogListAdapter(CornersMenuDialog.this, menuListItems, isShowSplitLine,isRadio);
		listView.setAdapter(menuListAdapter);
		
		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) triangleLayout.getLayoutParams();
		// For position 0 or an unknown value neither side margin changes; only the top margin may.
		if(this.trianglePosition == 1) rParams.rightMargin = triangleMarginLeftOrRight;
		else if(this.trianglePosition == -1) rParams.leftMargin = triangleMarginLeftOrRight;
		
		if(triangleMarginTop != -999) rParams.topMargin = triangleMarginTop;
		
		triangleLayout.setLayoutParams(rParams);
		
		RelativeLayout.LayoutParams rParams2 = (RelativeLayout.LayoutParams) corners_menu_type_list_lay_lay.getLayoutParams();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int clickPostion, long id) {
				
				// Callers must read this exact key spelling; the value is the row index into
				// menuListItems.
				intent.putExtra("clickPostion", clickPostion);
				
				setResult(1000, intent);
				finish();
			}
		});
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Touches consumed by the list never reach here, so only touches elsewhere close the menu,
		// without setting a result.
		finish();
		return true;
	}
	
	@Override
	public void finish() 
	{
		// Nulled before super.finish; the next launch closes at once unless setMenuListItems is
		// called again.
		menuListItems = null;
	    super.finish();

	    if (exitAnim!=0) {
	    	// Must follow super.finish to replace the default exit transition; 0 keeps the enter
	    	// side unchanged.
	    	overridePendingTransition(0, exitAnim);
		}
	}
	
}
