/*
 * Browses material categories as a tappable breadcrumb trail above one list that shows the current
 * level's subcategories followed by its goods, and records the goods picked into the host
 * activity. Tapping a category row or a breadcrumb sends one or two requests through mHttpTask.
 * onHttpSuccess then tells the replies apart by request code and replaces either the category list
 * or the goods list held by the adapter. The breadcrumb views and their category IDs are kept in
 * two parallel lists, so both must be pushed and popped together. Goods taps toggle or replace
 * entries in the activity's IDs and rewrite its summary text.
 */
package com.brirador.wygljava.fragment.Warehouse;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.adapter.WareHouseGoodsListSearchAdapter;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.MaterialTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

// -- 仓库选择-商品查看
public class WarehouseSelectGoodsSearchFragment extends BaseFragment
{
    /**
     * Breadcrumb views in display order; entry i pairs with lstTopIDs entry i.
     */
    private List<TextView> lstStructure = new ArrayList<TextView>();
    private HorizontalScrollView navigationScroll;
    private LinearLayout structure_lay;
    /**
     * Category ID for each breadcrumb, with 0 for the root pushed by initView.
     */
    private List<Integer> lstTopIDs = new ArrayList<Integer>();
    /**
     * Name of the category row tapped last, used as the label of the next breadcrumb that bindList
     * creates.
     */
    private String ClassName= "";

    /**
     * Kept across responses, so a reply matching none of the branches in onHttpSuccess is judged
     * by the previous reply's code.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private Handler handler = new Handler();

    private List<MaterialTypeE> materialTypeEs = new ArrayList<>();
    public List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<>();
    private WarehouseSelectGoodsMainActivity activity;
    private int ID = 0;

    public WareHouseGoodsListSearchAdapter adapter;
    private PullToRefreshListView lv_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warehouse_goods_search, container, false);
        initView(view);
        // The host must be WarehouseSelectGoodsMainActivity or this cast throws; the requests sent
        // from initView do not read this field.
        activity = (WarehouseSelectGoodsMainActivity)getActivity();
        return view;
    }

    private void initView(View view) {
        navigationScroll = (HorizontalScrollView)view.findViewById(R.id.navigationScroll);
        structure_lay= (LinearLayout) view.findViewById(R.id.structure_lay);
        lv_data = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        // The adapter is given both lists and renders categories first, then goods; the click
        // handler's index arithmetic relies on that order.
        adapter = new WareHouseGoodsListSearchAdapter(getContext(), materialTypeEs, warehouseGoodsEs);
        lv_data.setAdapter(adapter);
        runGetMaterialTypeWithoutPickMaterial(ID);
        bindList(0);
    }

    /**
     * Pushes a breadcrumb for the category ID: the first one is labelled "分类" with no arrow, and
     * later ones take ClassName and show the arrow icon. The previous crumb is recoloured blue and
     * the newest stays grey.
     */
    private void bindList(int ID){
        lstTopIDs.add(ID);
        final TextView structureView = new TextView(getActivity());
        lstStructure.add(structureView);
        if (lstStructure.size() >= 2) {
            lstStructure.get(lstStructure.size() - 2).setTextColor(Color.parseColor("#0284C3"));
        }
        if (lstStructure.size() == 1) {
            structureView.setText("分类");
        } else {
            structureView.setText(ClassName);
        }
        structureView.setTextColor(Color.parseColor("#CCCCCC"));
        structureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        structureView.setGravity(Gravity.CENTER_VERTICAL);
        if (lstStructure.size() > 1) {
            structureView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.equip_arrow, 0, 0, 0);
        }
        structureView.setCompoundDrawablePadding(Utils.dp2px(getActivity(), 10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(Utils.dp2px(getActivity(), 10), 0, 0, 0);
        structureView.setLayoutParams(params);
        // The tag is the crumb's own index, so a click knows how many crumbs follow it.
        structureView.setTag(lstStructure.size() - 1);
        structureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps crumbs 0..tag and pops everything after them from the layout and both
                // lists. Example with crumbs [分类, A, B] and A tapped: tag 1 gives index 2 and temp
                // 1, so B is removed once.
                int index = (Integer) structureView.getTag() + 1;
                int temp = lstStructure.size() - index;
                for (int i = temp; i > 0; i--) {
                    structure_lay.removeViewAt(index);
                    lstStructure.remove(index);
                    lstTopIDs.remove(index);
                }

                showLoadingMessage();
                // A non-root crumb reloads the goods of its category. The root has none, so the
                // goods list is just emptied. Both cases then reload the subcategories of the
                // crumb's ID.
                if (index > 1) {
                    runGetMaterialTypeWithPickMaterial(lstTopIDs.get(index - 1));
                } else {
                    warehouseGoodsEs.clear();
                    adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);
                }

                runGetMaterialTypeWithoutPickMaterial(lstTopIDs.get(index - 1));
            }
        });
        structure_lay.addView(structureView);
        // Delayed so the new crumb is laid out before scrolling the bar to its right end.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 200);
    }


    private void runGetMaterialTypeWithoutPickMaterial(int ID) {
        BaseRequestBean item = new BaseRequestBean();
        BWarehouseAbout mucs = new BWarehouseAbout();
        item.t = mucs;
        item.Data = mucs.getMaterialTypeWithoutPickMaterial(ID);
        mHttpTask.doRequest(item);
    }

    private void runGetMaterialTypeWithPickMaterial(int ID) {
        BaseRequestBean item = new BaseRequestBean();
        BWarehouseAbout mucs = new BWarehouseAbout();
        item.t = mucs;
        item.Data = mucs.getMaterialTypeWithPickMaterial(ID);
        mHttpTask.doRequest(item);
    }


    @Override
    public void onResume() {
        super.onResume();

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("-------->"+position);
                // Positions arrive one higher than data indexes, so position 1 is the first
                // category. Indexes below the category count are categories, and the rest are
                // goods at index minus that count.
                int index = position - 1 ;
                if(index<materialTypeEs.size()){
                    showLoadingMessage();
                    ClassName = materialTypeEs.get(index).ClassName;
                    bindList(materialTypeEs.get(index).ID);
                    // A category with children loads both its subcategories and its goods. A leaf
                    // loads goods only and empties the local category list, so every later row
                    // index falls into the goods branch.
                    if(materialTypeEs.get(index).IsHaveChild == 1){
                        runGetMaterialTypeWithPickMaterial(materialTypeEs.get(index).ID);
                        runGetMaterialTypeWithoutPickMaterial(materialTypeEs.get(index).ID);
                    }else{
                        runGetMaterialTypeWithPickMaterial(materialTypeEs.get(index).ID);
                        materialTypeEs.clear();
                    }
                }else{
                    // SelectType 0 toggles the tapped item in or out of activity.IDs. Any other
                    // value clears every flag and leaves only the tapped item selected.
                    if(activity.SelectType ==0){ //多选
                        warehouseGoodsEs.get(index-materialTypeEs.size()).isSelect = !warehouseGoodsEs.get(index-materialTypeEs.size()).isSelect;
                        if(warehouseGoodsEs.get(index-materialTypeEs.size()).isSelect){
                            activity.IDs.add(warehouseGoodsEs.get(index-materialTypeEs.size()));
                        }else{
                            activity.IDs.remove(warehouseGoodsEs.get(index-materialTypeEs.size()));
                        }
                    }else{ //单选
                        for(int i = 0 ;i<warehouseGoodsEs.size() ;i++){
                            warehouseGoodsEs.get(i).isSelect =false;
                        }
                        warehouseGoodsEs.get(index-materialTypeEs.size()).isSelect = true;
                        activity.IDs.clear();
                        activity.IDs.add(warehouseGoodsEs.get(index-materialTypeEs.size()));
                    }

                    adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);
                    // The summary names the first selected item. In multi-select, with IDs [bolt,
                    // nut], it reads "bolt等2件商品". An empty selection clears the text.
                    if(activity.IDs.size()>0){
                        activity.tv_all.setText(activity.SelectType ==0 ? activity.IDs.get(0).MaterialName+"等"+activity.IDs.size()+"件商品" :"已选择"+activity.IDs.get(0).MaterialName);
                    }else{
                        activity.tv_all.setText("");
                    }
                }
            }
        });

    }


    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode) {
        super.onHttpSuccess(result, requestCode);
        // "-999" is mapped to an error with the server message, and "0000" to success. Any other
        // code with a null records field becomes -998 "没有记录".
        if (result.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = result.NWErrMsg;
        }else if(result.NWRespCode.equals("0000")){
            rc.Code = 1;
            rc.Summary = result.NWErrMsg;
        }else if (result.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        // Any non-positive code shows the summary, closes the loading dialog and skips list
        // updates.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // 6000102 物料分类
        if (requestCode.equals("6000102")) {
            // An empty or missing Record clears the categories. Otherwise the field is replaced
            // with a freshly parsed list, which is handed to the adapter.
            List objs = result.Record;
            if (objs == null || objs.isEmpty()) {
                materialTypeEs.clear();
            } else {
                materialTypeEs =JSON.parseArray(objs.toString(), MaterialTypeE.class);
            }
            adapter.updateMaterialTypeEs(materialTypeEs);
        }
        //6000103 货物列表
        if (requestCode.equals("6000103")) {
            List objs = result.Record;
            if (objs == null || objs.isEmpty()) {
                warehouseGoodsEs.clear();
            } else {
                // The field is reassigned to a new list, and the next line hands it to the adapter
                // so clicks and rendering read the same goods.
                warehouseGoodsEs =JSON.parseArray(objs.toString(), WarehouseGoodsE.class);
            }
            adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);
        }


    }
}
