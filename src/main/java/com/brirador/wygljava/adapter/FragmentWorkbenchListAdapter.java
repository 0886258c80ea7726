/*
 * Shows one row per SuperWorkMenuE section, with a title, an edit link only for one fixed module
 * name, and a nested full-size grid. Each grid gets a new FragmentWorkbenchGridMenuAdapter that
 * receives this adapter's listener, edit flag and type. The outer list is copied, but the sections
 * and their inner lists are shared with the caller, so removals here change the caller's data.
 * notifyDataSetChanged takes menus with IDs "7710E" (any case) and "7706B" out of every section
 * and posts them as sticky EventBus events before refreshing. update first posts empty sticky
 * values, so these are what remain if the new data holds no such menus.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.delegate.bean.EventBean;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseMainActivity;
import com.brirador.wygljava.activity.userInfo.SaveCustomWorkMenusActivity;
import com.brirador.wygljava.agent.data.entity.work.SuperWorkMenuE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.views.basic_views.FullSizeGridView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentWorkbenchListAdapter extends BaseAdapter {
    /**
     * isEdit and Type are handed unchanged to every nested grid adapter; the constructors differ
     * only in which of them they set, with defaults false and 0.
     */
    private boolean isEdit=false;
    private int Type = 0;
    private Context context;
    private FragmentWorkbenchGridMenuAdapter.OnGridListener gridListener;
    private List<SuperWorkMenuE> mMenuList;
    private LayoutInflater inflater;

    public FragmentWorkbenchListAdapter(Context context, List<SuperWorkMenuE> list,FragmentWorkbenchGridMenuAdapter.OnGridListener gridListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Only the outer list is copied, and its SuperWorkMenuE objects are the caller's own.
        mMenuList = new ArrayList<SuperWorkMenuE>();
        mMenuList.addAll(list);
        this.gridListener = gridListener;
    }
    public FragmentWorkbenchListAdapter(Context context, List<SuperWorkMenuE> list,FragmentWorkbenchGridMenuAdapter.OnGridListener gridListener,boolean mIsEdit) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        mMenuList = new ArrayList<SuperWorkMenuE>();
        mMenuList.addAll(list);
        this.isEdit=mIsEdit;
        this.gridListener = gridListener;
    }

    public FragmentWorkbenchListAdapter(Context context, List<SuperWorkMenuE> list, FragmentWorkbenchGridMenuAdapter.OnGridListener gridListener, boolean mIsEdit, int type) {
        inflater = LayoutInflater.from(context);
        this.Type = type;
        this.context = context;
        mMenuList = new ArrayList<SuperWorkMenuE>();
        mMenuList.addAll(list);
        this.isEdit=mIsEdit;
        this.gridListener = gridListener;
    }

    public int getCount() {
        return mMenuList.size();
    }

    public Object getItem(int position) {
        return mMenuList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.a_workbench_list_item, null);
            holder.tv_titleName = (TextView) convertView.findViewById(R.id.tv_titleName);
            holder.grid_work=(FullSizeGridView) convertView.findViewById(R.id.grid_work);
            holder.llEdit=convertView.findViewById(R.id.ll_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The literal is the receiver of equals, so a null ModuleName hides the edit link instead
        // of throwing.
        if(!"常用应用".equals(mMenuList.get(position).ModuleName)){
            holder.llEdit.setVisibility(View.GONE);
        }else{
            holder.llEdit.setVisibility(View.VISIBLE);
        }
        holder.tv_titleName.setText(mMenuList.get(position).ModuleName);

        holder.tv_titleName.setTextColor(context.getResources().getColor(R.color.black90));

        if(mMenuList.get(position).list!=null){
            // The loop runs backward so that removing index i does not shift entries that are
            // still to be checked. It runs on every bind and prunes warehouse menus from the
            // shared inner list before the grid is built from it.
            for(int i=mMenuList.get(position).list.size()-1;i>=0;i--){
                if(AssetsWarehouseMainActivity.WarehouseMenu.containsMenu(mMenuList.get(position).list.get(i).MenuID)){
                    mMenuList.get(position).list.remove(i);
                }
            }
        }
        //***********************************订制编辑点击**************************************
        holder.llEdit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                context.startActivity(new Intent(context, SaveCustomWorkMenusActivity.class));
            }
        });
        // A new grid adapter is built on each bind over the section's own list, so the grid shows
        // the pruned entries.
        FragmentWorkbenchGridMenuAdapter adapter = new FragmentWorkbenchGridMenuAdapter(context, mMenuList.get(position).list,gridListener,isEdit,Type);
        holder.grid_work.setAdapter(adapter);

        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {
        for (SuperWorkMenuE menuE:mMenuList
             ) {
            // The loop condition re-reads size on each pass, because entries are removed during
            // the scan.
            for(int i=0;menuE.list!=null && i<menuE.list.size();i++){
                WorkMenuE newMenuE = menuE.list.get(i);
                // The comparison ignores case but requires a non-null MenuID.
                if(newMenuE.MenuID.toLowerCase().equals("7710e") ){
                    // The event is sticky, so subscribers that register later still receive the
                    // last menu posted.
                    EventBus.getDefault().postSticky(new EventBean<WorkMenuE>(EventBean.TYPE_MENU_7710E,newMenuE));
                    // i-- steps back so the element that shifts into slot i is checked next. For
                    // example, in [A, 7710E, B], 7710E at i=1 is removed, i returns to 1 after ++,
                    // and B is examined.
                    menuE.list.remove(i--);
                }
                if("7706B".equals(newMenuE.MenuID)){
                    // The bare WorkMenuE is posted, so subscribers receive it by its class.
                    EventBus.getDefault().postSticky(newMenuE);
                    menuE.list.remove(i--);
                }
            }
        }
        // The base call comes after the stripping, so rebound rows only see the reduced lists.
        super.notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView tv_titleName;
        FullSizeGridView grid_work;
        LinearLayout llEdit;
    }

    public void update(List<SuperWorkMenuE> list) {
        // The empty payloads replace any earlier sticky values. If the new list holds those menus,
        // the notifyDataSetChanged below posts them again and overrides these.
        EventBus.getDefault().postSticky(new EventBean<WorkMenuE>(EventBean.TYPE_MENU_7710E,null));
        EventBus.getDefault().postSticky(new WorkMenuE());
        this.mMenuList.clear();
        this.mMenuList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setIsEdit(boolean mIsEdit) {
        // A rebind creates new grid adapters, which is how the new edit flag reaches the cells.
        this.isEdit = mIsEdit;
        this.notifyDataSetChanged();
    }
}
