/*
 * Lets the user drill down through material categories and pick goods from a single list that
 * shows the current level's categories first, followed by its goods. Tapping a category adds a
 * breadcrumb through bindList and sends two requests for that category's ID. Tapping a breadcrumb
 * trims the trail back to it and requests that level again. Responses arrive in onHttpSuccess,
 * which replaces materialTypeEs or warehouseGoodsEs and passes them to the shared adapter. Goods
 * selections are written into the host activity's IDs list and summarised in its tv_all label.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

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

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseSelectGoodsMainActivity;
import com.brirador.wygljava.adapter.WareHouseGoodsListSearchAdapter;
import com.brirador.wygljava.agent.data.bean.assetsWarehouse.BAssetsWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.warehouse.MaterialTypeE;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AssetsWarehouseSelectGoodsSearchFragment extends BaseFragment {

    private AssetsWarehouseSelectGoodsMainActivity activity;



    private HorizontalScrollView navigationScroll;
    private LinearLayout structure_lay;
    private PullToRefreshListView lv_data;


    /**
     * Parallel to lstTopIDs: index k in both lists describes the same breadcrumb, so every add or
     * remove must touch both at the same index.
     */
    private List<TextView> lstStructure = new ArrayList<>();
    private List<Integer> lstTopIDs = new ArrayList<>();
    /**
     * Label for the next breadcrumb; the item click handler sets it just before calling bindList.
     */
    private String ClassName = "";




    /**
     * Kept as a field, so when no branch in onHttpSuccess matches, Code keeps the value from the
     * previous response.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private Handler handler = new Handler();


    private List<MaterialTypeE> materialTypeEs = new ArrayList<>();


    /**
     * The adapter also receives this list, and after a response assigns a new list here, it is
     * passed to the adapter again.
     */
    public  List<WarehouseGoodsE> warehouseGoodsEs = new ArrayList<>();


    public WareHouseGoodsListSearchAdapter adapter;



    /**
     * Root category ID, used for the first requests and the first breadcrumb.
     */
    private int  ID = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assetswarehouse_goods_search, container, false);
        // Requires the host to be AssetsWarehouseSelectGoodsMainActivity; any other activity makes
        // this cast throw ClassCastException.
        activity = (AssetsWarehouseSelectGoodsMainActivity)getActivity();
        initView(view);
        return view;
    }


    private void initView(View view) {
        navigationScroll = (HorizontalScrollView)view.findViewById(R.id.navigationScroll);
        structure_lay = (LinearLayout)view.findViewById(R.id.structure_lay);
        lv_data = (PullToRefreshListView)view.findViewById(R.id.lv_data);
        adapter = new WareHouseGoodsListSearchAdapter(getContext(),materialTypeEs,warehouseGoodsEs,true);
        lv_data.setAdapter(adapter);
        // Loads the root level and creates the root breadcrumb, whose stored ID is 0.
        runGetMaterialTypeWithoutPickMaterial(ID);
        bindList(0);


    }

    private void bindList(int ID)
    {


        lstTopIDs.add(ID);


        final TextView structureX = new TextView(getActivity());
        lstStructure.add(structureX);
        // Turns the previous breadcrumb blue and the new, current one grey.
        if (lstStructure.size() >= 2)
            lstStructure.get(lstStructure.size() - 2).setTextColor(Color.parseColor("#0284C3"));
        // Only the first breadcrumb gets the fixed label; later ones use ClassName and are the
        // only ones that get the arrow icon.
        structureX.setText(lstStructure.size() == 1 ? "分类" : ClassName);
        structureX.setTextColor(Color.parseColor("#CCCCCC"));
        structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        structureX.setGravity(Gravity.CENTER_VERTICAL);
        if (lstStructure.size() > 1)
        {
            structureX.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
        }
        structureX.setCompoundDrawablePadding(Utils.dp2px(getActivity(), 10));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(Utils.dp2px(getActivity(), 10), 0,0,0);
        structureX.setLayoutParams(param);
        // The tag holds this breadcrumb's index, which the click handler uses to find how much of
        // the trail to drop.
        structureX.setTag(lstStructure.size() - 1);
        structureX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Trims every breadcrumb after the clicked one by repeatedly removing index
                // postition. Example: with three crumbs, clicking tag 0 gives postition 1, the
                // loop runs twice, and only the root remains. The requests use the clicked crumb's
                // stored ID.
                int postition = (int)structureX.getTag()+1;
                for (int j = lstStructure.size() - (postition); j > 0; j--)
                {
                    warehouseGoodsEs.clear();
                    showLoadingMessage();
                    runGetMaterialTypeWithPickMaterial(lstTopIDs.get(postition-1));
                    runGetMaterialTypeWithoutPickMaterial(lstTopIDs.get(postition-1));
                    structure_lay.removeViewAt(postition);
                    lstStructure.remove(postition);
                    lstTopIDs.remove(postition);
                }
            }
        });
        structure_lay.addView(structureX);
        // The delay lets the new view be laid out before scrolling, so the newest breadcrumb is
        // visible at the right edge.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 200);

    }

    /**
     * Despite its name, this method builds its request with getMaterialTypeWithPickMaterial.
     */
    private void runGetMaterialTypeWithoutPickMaterial(int StorehouseID) {
        BaseRequestBean taskArg = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        taskArg.t = bAssetsWarehouseAbout;
        taskArg.Data = bAssetsWarehouseAbout.getMaterialTypeWithPickMaterial(StorehouseID);
        this.mHttpTask.doRequest(taskArg);
    }

    /**
     * Despite its name, this method builds its request with getMaterialTypeWithoutPickMaterial.
     */
    private void runGetMaterialTypeWithPickMaterial(int StorehouseID) {
        BaseRequestBean taskArg = new BaseRequestBean();
        BAssetsWarehouseAbout bAssetsWarehouseAbout = new BAssetsWarehouseAbout();
        taskArg.t = bAssetsWarehouseAbout;
        taskArg.Data = bAssetsWarehouseAbout.getMaterialTypeWithoutPickMaterial(StorehouseID);
        this.mHttpTask.doRequest(taskArg);
    }


    @Override
    public void onResume() {
        super.onResume();
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are shifted down by one, so the first row is treated as not belonging
                // to the data.
                int Position = i-1;
                // Rows below materialTypeEs.size() are categories; the rest are goods.
                if(Position < materialTypeEs.size())
                {
                    showLoadingMessage();
                    ClassName = materialTypeEs.get(Position).ClassName;
                    bindList(materialTypeEs.get(Position).ID);

                    // A category without children gets only one request, and its category list is
                    // cleared so that only goods are shown.
                    if(materialTypeEs.get(Position).HasChild == 1)
                    {
                        runGetMaterialTypeWithPickMaterial(materialTypeEs.get(Position).ID);
                        runGetMaterialTypeWithoutPickMaterial(materialTypeEs.get(Position).ID);
                    }else{
                        runGetMaterialTypeWithPickMaterial(materialTypeEs.get(Position).ID);
                        materialTypeEs.clear();
                    }

                }else{
                    // Goods are indexed after the categories. Example: with 3 categories, tapping
                    // i=5 gives Position 4 and Index 1, which is the second goods item.
                    int Index = Position - materialTypeEs.size();
                    // SelectType 0 toggles the item in and out of activity.IDs. Any other value
                    // makes the tapped item the only selected one.
                    if (activity.SelectType == 0)
                    {
                        warehouseGoodsEs.get(Index).isSelect = !warehouseGoodsEs.get(Index).isSelect;

                        if (warehouseGoodsEs.get(Index).isSelect)
                            activity.IDs.add(warehouseGoodsEs.get(Index));
                        else
                            activity.IDs.remove(warehouseGoodsEs.get(Index));
                    }
                    else
                    {
                        for (int j = 0; j < warehouseGoodsEs.size(); j++)
                            warehouseGoodsEs.get(j).isSelect = false;

                        warehouseGoodsEs.get(Index).isSelect = true;
                        activity.IDs.clear();
                        activity.IDs.add(warehouseGoodsEs.get(Index));
                    }
                    adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);
                    if (activity.IDs.size() > 0)
                    {
                        // In multi-select mode the label shows the first selected name plus the
                        // count; otherwise it shows the single selected name.
                        activity.tv_all.setText(activity.SelectType== 0 ? activity.IDs.get(0).MaterialName + "等" + activity.IDs.size()+"件商品" : "已选择" + activity.IDs.get(0).MaterialName) ;
                    }
                    else
                    {
                        activity.tv_all.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String RequestCode) {
        super.onHttpSuccess(responseData, RequestCode);
        // "-999" and "0000" codes are copied into rc; if records is null, the code is -998. A code
        // of zero or below shows the summary as a toast, closes the loading dialog and stops here.
        if (responseData.NWRespCode.equals("-999")) {
            this.rc.Code = -999;
            this.rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            this.rc.Code = 1;
            this.rc.Summary = responseData.NWErrMsg;
        } else if (responseData.records == null) {
            this.rc.Code = -998;
            this.rc.Summary = "没有记录";
        }
        if (this.rc.Code <= 0) {
            toastShow(this.rc.Summary, 0);
            dialogDismiss();
            return;
        }
        // Each response fills one list: code 3050003 fills the categories and 3050004 fills the
        // goods. An empty or null record list clears that list instead.
        if (RequestCode.equals("3050003")) {
            List<?> list = responseData.Record;
            if (list == null || list.isEmpty())
            {
                materialTypeEs.clear();
            }else{
                // Parses the record list's string form as a JSON array, which replaces the field's
                // list object. That is why the adapter is updated afterwards.
                materialTypeEs = JSON.parseArray(list.toString(), MaterialTypeE.class);
            }
            adapter.updateMaterialTypeEs(materialTypeEs);
        }
        if (RequestCode.equals("3050004")) {
            List<?> list = responseData.Record;
            if (list == null || list.isEmpty())
            {
                warehouseGoodsEs.clear();
            }else{
                warehouseGoodsEs = JSON.parseArray(list.toString(), WarehouseGoodsE.class);
            }
            adapter.updatewWrehouseGoodsEs(warehouseGoodsEs);
        }
    }
}
