/*
 * Small activity that asks for the name of a new check point and returns it to its caller. On
 * create it loads the existing points for the task and item it was given. When save is tapped, a
 * non-blank name that matches no loaded point is returned with RESULT_OK under the key pointName.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;

import java.util.ArrayList;

public class HxAddPointDialog extends BaseActivity {
	
	private EditText edtContent;
	private Button btnSave;
	private TextWatcher lengthWatcher;
	
	private int ItemID = -99;
	private int TaskID = -99;
	
	private ArrayList<HxCheckPoint> allPoints;
	private Hx_B_QualityPlan_Sql bSql;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hx_addpoint_dialog);

		edtContent = (EditText)findViewById(R.id.edtContent);
		btnSave = (Button)findViewById(R.id.btnSave);

		initData();
	}

	private void initData() {
		// -99 is the value used when the caller left an extra out; it goes to the query unchanged.
		ItemID = getIntent().getIntExtra("ItemID",-99);
		TaskID = getIntent().getIntExtra("TaskID",-99);
		bSql = Hx_B_QualityPlan_Sql.getInstance(this);
		// The list is loaded once here and is what the save button checks for duplicate names.
		allPoints = bSql.getPointListByType("",0,TaskID,ItemID,"",new ReturnCodeE());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// The null check keeps the watcher from being added again on every resume, because text
		// listeners accumulate. The click listener below needs no such check, since setting it
		// replaces the previous one.
		if (lengthWatcher == null) edtContent.addTextChangedListener(lengthWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// This only shows a hint once the text already has 15 or more characters; the edit
				// itself goes through.
				if(s.length()>=15){
					toastShow("检查点过长",Toast.LENGTH_SHORT);
					return;
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pointName = edtContent.getText().toString().trim();
				if (pointName.equals("")) {
					toastShow("请输入检查点名称",Toast.LENGTH_SHORT);
					return;
				}
				for(HxCheckPoint p : allPoints){
					// The comparison is exact on the trimmed name, so "A1" and "a1" count as
					// different points.
					if(p.CheckPointName.equals(pointName)){
						toastShow("该检查点已存在",Toast.LENGTH_SHORT);
						return;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("pointName", pointName);
				HxAddPointDialog.this.setResult(RESULT_OK, intent);	
				finish();
				overridePendingTransition(0, R.anim.basic_push_bottom_out);
			}
		});
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		super.finish();
		overridePendingTransition(0, R.anim.basic_push_bottom_out);
		return true;
	}
	
}
