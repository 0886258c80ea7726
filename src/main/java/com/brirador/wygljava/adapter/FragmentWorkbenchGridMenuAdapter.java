/*
 * Binds one grid cell per WorkMenuE, showing an icon, a count badge for one menu ID, the menu name
 * and, in edit mode, an add/exists flag. The icon comes from the server root plus IconUrl when
 * that is non-empty; otherwise a drawable is looked up by a name built from IconIndex or MenuID,
 * with a suffix chosen by Type. A click goes to OnGridListener with a result code: 0 outside edit
 * mode, 1 after the item joins the static LocalStoreSingleton.lstCustomMenu, and 2 when that list
 * already holds 8 or more. The edit flag and type are fixed when the adapter is built.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.image.ImageLoader;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

public class FragmentWorkbenchGridMenuAdapter extends ArrayAdapter<WorkMenuE> {
	private LayoutInflater INFLATER;
	private OnGridListener  onGridListener;
	private Context context;
	private boolean isEdit;
	/**
	 * 1 selects the "_2" icon suffix and the edit-dependent cell background; any other value uses
	 * the "_2018_1" or "menu_" names. Either way it applies only when IconUrl is empty.
	 */
	private int Type = 0;
	public interface OnGridListener{
		/**
		 * result is 0 for a plain click, 1 when the item was just added to the custom list, and 2
		 * when the list was already full.
		 */
		void onGridAction(WorkMenuE menuE,int result);
	}
	public FragmentWorkbenchGridMenuAdapter(Context context,
											List<WorkMenuE> list,OnGridListener onGridListener,boolean mIsEdit,int type) {
		super(context, 0, list);
		this.context = context;
		this.Type = type;
		this.onGridListener = onGridListener;
		this.isEdit=mIsEdit;
		INFLATER = LayoutInflater.from(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WorkMenuE item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = INFLATER.inflate(R.layout.basic_grid_item_work, parent, false);
			holder = new ViewHolder();
			// The holder is stored under the layout id as tag key, so the recycled branch must
			// read it back with that same key.
			convertView.setTag(R.layout.basic_grid_item_work, holder);
			holder.workImg = (ImageView) convertView.findViewById(R.id.workImg);
			holder.workNum = (TextView) convertView.findViewById(R.id.work_num);
			holder.workTxt = (TextView) convertView.findViewById(R.id.workTxt);
			holder.rllBack = (RelativeLayout) convertView.findViewById(R.id.rllBack);
			holder.flagImg = (ImageView) convertView.findViewById(R.id.flagImg);
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.basic_grid_item_work);
		}
		if(item.IconUrl!=null&&!item.IconUrl.equals("")){
			LogUtil.d("----->"+ LocalStoreSingleton.getInstance().getServer_ROOT()+item.IconUrl);
			// A remote icon is cached on disk, and this branch leaves the cell background
			// unchanged.
			ImageLoader.with(context).load(LocalStoreSingleton.getInstance().getServer_ROOT()+item.IconUrl).diskCache().into(holder.workImg).request();
		}else if(Type==1){
			// For example, IconIndex "Repair" resolves the drawable named "repair_2".
			holder.workImg.setImageResource(Utils.getResIdByName(context,item.IconIndex.toLowerCase()+"_2"));
			holder.rllBack.setBackgroundResource(isEdit ?R.drawable.work_menu_edit_boder:
					R.drawable.all_click_selector );
		}else{
			// IconIndex "Repair" gives "repair_2018_1"; an empty IconIndex with MenuID "AB1" gives
			// "menu_ab1".
			int mImgId=0;
			if(!TextUtils.isEmpty(item.IconIndex))
				mImgId =  Utils.getResIdByName(context,item.IconIndex.toLowerCase()+"_2018_1");
			else
				mImgId =  Utils.getResIdByName(context,"menu_"+item.MenuID.toLowerCase());
				holder.workImg.setImageResource(mImgId);

		}
		// The badge is hidden in every other case so a reused cell does not keep a count from an
		// earlier item.
		if("7710F".equals(item.MenuID)&&item.num>0){
			holder.workNum.setText(""+item.num);
			holder.workNum.setVisibility(View.VISIBLE);
		}else{
			holder.workNum.setVisibility(View.GONE);
		}
		holder.workTxt.setText(item.MenuName);
		holder.workTxt.setTextColor(context.getResources().getColor(R.color.text_common_common_color));

		holder.flagImg.setVisibility(isEdit?View.VISIBLE:View.GONE);
		final ViewHolder finalHolder = holder;
		// The listener is set again on each bind so it captures this position's item and holder;
		// in edit mode, clicking an item already marked as added does nothing.
		holder.rllBack.setOnClickListener(v->{
			if(isEdit){//编辑模式下，点击添加为订制

				if(item.IsAddToTopWork==0){
					// The limit is checked against the shared static list, so items added from any
					// grid count toward the same 8.
					if(LocalStoreSingleton.lstCustomMenu.size()>=8){//判断是否超过8个最大订制菜单
						onGridListener.onGridAction(item,2);
					}else{
						// The item is marked and added before the listener runs, so the listener
						// sees the updated list, and the flag icon changes at once without a
						// rebind.
						item.IsAddToTopWork=1;
						LocalStoreSingleton.lstCustomMenu.add(item);
						onGridListener.onGridAction(item,1);
						setIsAddFlag(finalHolder,item.IsAddToTopWork);
					}
				}
			}else{
				onGridListener.onGridAction(item,0);
			}
		});

		// This is refreshed on every bind because a reused cell may hold another item's flag.
		setIsAddFlag(holder,item.IsAddToTopWork);
		return convertView;
	}
	/**
	 * 1 shows the exists drawable; any other value shows the add drawable.
	 */
	private void setIsAddFlag(ViewHolder holder,int isAddToTopWork){
		if(isAddToTopWork==1)
			holder.flagImg.setImageResource(R.drawable.work_custom_flag_exist);
		else
			holder.flagImg.setImageResource(R.drawable.work_custom_flag_add);
	}

	private class ViewHolder {
		public ImageView workImg;
		public TextView workTxt;
		public TextView workNum;
		public ImageView flagImg;
		public RelativeLayout rllBack;


	}
}
