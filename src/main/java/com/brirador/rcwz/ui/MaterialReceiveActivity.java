/*
 * Lists material requisition forms, with one pager tab per MaterialStatus value, titled and typed
 * by the menu id passed in the intent. initView resolves the menu and sets the title and a
 * storehouse type ("3" for the benefit-project menu, empty otherwise). It then builds the search
 * box, the indicator and the pager in that order, because the pager reads the indicator's items.
 * Search, clearing the box and a successful add from AddMaterialReceiveActivity all call
 * notifyFragment, which refreshes every attached page. Pages report their counts back through
 * notifyTabCount.
 */
package com.brirador.rcwz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.base.BaseFragment;
import com.brirador.rcwz.bean.MaterialStatus;
import com.brirador.rcwz.bean.MenuType;
import com.brirador.rcwz.ui.fragment.MaterialReceiveFragment;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.delegate.widget.indicator.IndicatorAdapter;
import com.brirador.rcwz.widget.indicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明:物料申领单列表
 *
 */

public class MaterialReceiveActivity extends BaseActivity {

	public static final String EXTRA_MENU_ID = "extra_menu_id";
	/**
	 * Request code for the add screen; onActivityResult refreshes the pages only when that screen
	 * returns RESULT_OK.
	 */
	private static final int RESULT_ADD_MATERIAL_SUCCESS = 100;

	@BindView(R.id.title_view)
	CommonTitleView titleView;
	@BindView(R.id.et_search)
	EditText etSearch;
	@BindView(R.id.vp_indicator)
	ViewPagerIndicator vpIndicator;
	@BindView(R.id.view_pager)
	ViewPager viewPager;

	private IndicatorAdapter<MaterialStatus> mIndicatorAdapter;
	private List<BaseFragment> mFragments;
	/**
	 * Passed both to the add screen and to the arguments of every page.
	 */
	private String StoreHouseType = "";//新增时的仓库类型
	private String mMenuId;

	@Override
	protected int getLayoutId() {
		return R.layout.wz_activity_material_receive;
	}

	@Override
	protected void initView() {
		if (getIntent().hasExtra(EXTRA_MENU_ID)) {
			mMenuId = getIntent().getStringExtra(EXTRA_MENU_ID);
		}

		MenuType menuType = MenuType.parseMenuType(mMenuId);
		// A missing or unknown menu id returns here, so no title, button, search box, indicator or
		// pager is set up.
		if (menuType == null) {
			return;
		}

		switch (menuType) {
			case MENU_MATERIAL_RECEIVE:
				// 物料申领
				titleView.setTitle("物料申领单列表");
				break;
			case MENU_BENEFIT_MATERIAL_RECEIVE:
				// 受益项目物料申领
				titleView.setTitle("受益项目物料申领单列表");
				StoreHouseType = "3";
				break;
			default:
				break;

		}

		titleView.setTitleColor(R.color.wz_color_66645D)
				.setTitleSize(15)
				.setRightText("新增")
				.setRightTextClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AddMaterialReceiveActivity.class);
						intent.putExtra("extra_store_house_type", StoreHouseType);
						startActivityForResult(intent, RESULT_ADD_MATERIAL_SUCCESS);
					}
				});

		initSearch();
		initIndicator();
		initViewPager();
	}

	private void initViewPager() {
		mFragments = new ArrayList<>();
		for (int index = 0; index < mIndicatorAdapter.getCount(); index++) {
			MaterialStatus status = mIndicatorAdapter.getItem(index);
			// Counts are kept on the shared status values, so each one is reset to 0 before the
			// pages are built, clearing any number left over from an earlier use.
			status.setCount(0);
			MaterialReceiveFragment fragment = new MaterialReceiveFragment();

			Bundle bundle = new Bundle();
			bundle.putSerializable("extra_status", status);
			bundle.putString("extra_store_house_type", StoreHouseType);
			fragment.setArguments(bundle);

			mFragments.add(fragment);
		}

		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object fragment = super.instantiateItem(container, position);
				// Replaces the entry with the fragment the FragmentManager restored, so
				// notifyFragment reaches the attached instances.
				mFragments.set(position, (BaseFragment) fragment);
				return fragment;
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		});
		// Item count minus one keeps every page attached, so all of them can be refreshed
		// together.
		viewPager.setOffscreenPageLimit(mIndicatorAdapter.getCount() - 1);
		vpIndicator.bindViewPager(viewPager);
	}

	private void initIndicator() {
		vpIndicator.setAdapter(mIndicatorAdapter = new IndicatorAdapter<MaterialStatus>(MaterialStatus.values()) {

			@Override
			public String getIndicator(MaterialStatus item, int position) {
				return item.getCount() > 0 ? (item.mName + "(" + item.getCount() + ")") : item.mName;
			}
		});
	}

	private void initSearch() {
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only when the key is released, so one press gives one refresh; returning
				// false still lets the field handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					notifyFragment();
				}
				return false;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box refreshes all pages at once, the same way the enter key does.
				if (TextUtils.isEmpty(s)) {
					notifyFragment();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void notifyFragment() {
		for (BaseFragment fragment : mFragments) {
			// Every tab is refreshed, not only the visible one. A recreated screen restores its
			// search box before the pager hands back its restored pages: those load themselves.
			if (fragment.isAdded()) {
				fragment.notifyData(null);
			}
		}
	}

	public String getKeyword() {
		return etSearch.getText().toString().trim();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_ADD_MATERIAL_SUCCESS && resultCode == RESULT_OK) {
			notifyFragment();
		}
	}

	/**
	 * A null status is ignored; otherwise the count is stored on that value and the labels redraw,
	 * so a count of 3 shows as name(3).
	 */
	public void notifyTabCount(MaterialStatus status, int count) {
		if (status == null) {
			return;
		}
		status.setCount(count);
		mIndicatorAdapter.notifyDataSetChanged();
	}

}
