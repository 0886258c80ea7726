/*
 * Supplies the four pages of the main pager and chooses, for each position, which fragment class
 * to create from the current configuration. getItem checks, in order, whether
 * LocalStoreSingleton.V10_SERVER_URL is non-empty, whether isPackagePH(context) is true, and then
 * the app setting at index 25. isCompanyGuoXin and isPackageLvCheng refine some pages.
 * FragmentStatePagerAdapter calls getItem whenever a page's fragment must be created and may
 * destroy and later recreate off-screen pages, so a configuration change can give a page a
 * different fragment class when it is rebuilt.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.brirador.wygljava.V10.ui.V10MainFragment;
import com.brirador.wygljava.V10.ui.V10ToDoFragment;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.ColleagueFragment;
import com.brirador.wygljava.fragment.MatterFragment;
import com.brirador.wygljava.fragment.MyFragment;
import com.brirador.wygljava.fragment.MyOldFragment;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoGXFragment;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoNewFragment;
import com.brirador.wygljava.fragment.NewUI201801.WorkbenchFragment;
import com.brirador.wygljava.fragment.PHPT.PHChartsFragment;
import com.brirador.wygljava.fragment.PHPT.PHMyFragment;
import com.brirador.wygljava.fragment.PHPT.PHNurWokersFragment;
import com.brirador.wygljava.fragment.PHPT.PHOrderFragment;
import com.brirador.wygljava.fragment.UserFragment;
import com.brirador.wygljava.fragment.WorkFragment;

public class MainActivityOfStateAdapter extends FragmentStatePagerAdapter {
	FragmentManager fragmentManager;
	private final String TAG = "MainAOfStateAdapter";
	private Context context;

	/**
	 * The context is used only for the isPackagePH and isPackageLvCheng checks in getItem.
	 */
	public MainActivityOfStateAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.fragmentManager = fm;
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int i) {
		Log.i(TAG, "getItem i==" + i);

		// Position 0 and any unlisted position go to default, which always returns. Positions 1
		// and 2 can break out to the fallback after the switch.
		switch (i) {

		case 1: {
			// V10版本
			if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
				return new V10ToDoFragment();
			}
			// PH包
			else if (GlobalApplication.getInstance().isPackagePH(context)) {
				return new PHChartsFragment();
			}
			// 界面设置为0或1
			else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 0 || LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 1) {
				return new WorkFragment();
			}else if (GlobalApplication.getInstance().isCompanyGuoXin()) {
				// Setting 0 or 1 is tested before isCompanyGuoXin, so that check only decides page
				// 1 for other setting values; for example, setting 2 with isCompanyGuoXin true
				// gives NeedToDoGXFragment.
				return new NeedToDoGXFragment();
			}
			// 界面设置为2
			else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 2) {
				return new NeedToDoNewFragment();
			}
		}
			// Reached when none of the checks above match, for example setting 3 with no V10 URL,
			// no PH package and isCompanyGuoXin false. The code after the switch then yields
			// ColleagueFragment, since isPackagePH is false.
			break;

		case 2:
			// Page 2 always takes the fallback after the switch.
			break;

		case 3: {
			// V10版本
			if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
				return new MyFragment();
			}
			// PH包
			else if (GlobalApplication.getInstance().isPackagePH(context)) {
				return new PHMyFragment();
			}
			// 界面设置为2
			else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 2) {
				// isPackageLvCheng takes priority over the setting on page 3, giving UserFragment
				// for setting 0, 1 or 2.
				if (GlobalApplication.getInstance().isPackageLvCheng(context)) {
					return new UserFragment();
				}
				return new MyFragment();
			}

			// 界面设置为0或1
			else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 0 || LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 1) {
				if (GlobalApplication.getInstance().isPackageLvCheng(context)) {
					return new UserFragment();
				}
				return new MyOldFragment();
			}
		}
			// 其余设置按默认页处理

		default: {

			// V10版本
			if (!LocalStoreSingleton.V10_SERVER_URL.isEmpty()) {
				// Page 3 has no break, so when none of its checks match it falls into this block;
				// with V10 and PH already ruled out, it ends at the final MatterFragment.
				return new V10MainFragment();
			}
			// PH包
			else if (GlobalApplication.getInstance().isPackagePH(context)) {
				return new PHOrderFragment();
			}
			// 界面设置为0或1
			else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 0 || LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 1) {
				return new MatterFragment();
			}
			// 界面设置为2
			else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 2) {
				return new WorkbenchFragment();
			}
			// Any other setting value also gets MatterFragment, so default never returns null.
			return new MatterFragment();
		}
		}
		// PH包
		if (GlobalApplication.getInstance().isPackagePH(context)) {
			// Only pages 1 and 2 reach this point.
			return new PHNurWokersFragment();
		}
		return new ColleagueFragment();

	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	@Override
	public int getItemPosition(Object object) {
		// The inherited result treats every existing fragment as unchanged, so
		// notifyDataSetChanged does not replace pages that were already created.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		// Fixed at four, matching positions 0 to 3 in getItem; any higher position would also be
		// served by default.
		return 4;
	}

}
