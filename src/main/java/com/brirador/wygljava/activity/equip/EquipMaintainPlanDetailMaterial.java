/*
 * Lets the user pick a material by drilling down through material classes, one level per page of a
 * non-swipeable pager. Each level is fetched by runRunnable, and the response comes back through
 * onHttpSuccess. bindList then appends a page, a list view and a breadcrumb TextView, so viewList,
 * listViewList and lstStructure grow in step, and currentPageIndex points at the last page. onBack
 * pops one level from all three. Picking a leaf row finishes with RESULT_OK and the MaterialID and
 * MaterialName extras. Backing out past the first level, or tapping structure0, finishes with
 * RESULT_CANCELED.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaterialClassE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.UnScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EquipMaintainPlanDetailMaterial extends BaseActivity {


    private LinearLayout lnlTopBack, lnlTopOp;
    private TextView txvTopTitle;

    private HorizontalScrollView navigationScroll;
    private UnScrollViewPager viewPager;

    LayoutInflater inflater;
    List<View> viewList;
    List<ListView> listViewList;
    ServicePagerAdapter servicePagerAdapter;
    /**
     * Index of the visible page: -1 before the first level loads, then the page count minus one.
     */
    int currentPageIndex;
    private TextView structure0;
    private LinearLayout structure_lay;
    /**
     * Breadcrumb views, one per loaded level, in the same order as viewList.
     */
    private List<TextView> lstStructure = new ArrayList<>();
    /**
     * Name of the class row last tapped; bindList uses it as the label of the next breadcrumb.
     */
    private String ClassName = "";
    /**
     * Outcome of the last response: Code <= 0 is an error whose Summary is toasted, and 1 is
     * success.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_maintain_detail_material);

        initView();

        initData();
    }

    private void initView() {
        lnlTopBack = findViewById(R.id.lnlTopBack);
        lnlTopOp = findViewById(R.id.lnlTopOp);
        lnlTopOp.setVisibility(View.INVISIBLE);
        txvTopTitle = findViewById(R.id.txvTopTitle);
        viewPager = findViewById(R.id.viewPager);
        txvTopTitle.setText("物料分类");

        currentPageIndex = -1;
        inflater = getLayoutInflater();
        viewList = new ArrayList<>();
        listViewList = new ArrayList<>();

        // The adapter keeps a reference to viewList itself, so pages added or removed later show
        // up after notifyDataSetChanged.
        servicePagerAdapter = new ServicePagerAdapter(viewList);
        viewPager.setAdapter(servicePagerAdapter);

        structure0 = findViewById(R.id.structure0);
        structure_lay = findViewById(R.id.structure_lay);
        navigationScroll =  findViewById(R.id.navigationScroll);
    }

    private void initData() {
        // Class ID 0 requests the top level of the hierarchy.
        runRunnable(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set on each resume; each call replaces the previous listener on the same
        // view.
        lnlTopBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        structure0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first breadcrumb abandons the whole picker instead of navigating to a level.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // Pops one level. For example, with pages 0..2 shown, the index drops to 1, the pager
        // moves to page 1, and page 2 plus its breadcrumb are removed.
        currentPageIndex--;

        // At the first level there is nothing to pop, so the activity closes and the breadcrumb
        // list is left as it is.
        if (currentPageIndex < 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else {
            viewPager.setCurrentItem(currentPageIndex);
            final View oldView = viewList.get(currentPageIndex + 1);
            final ListView oldListView = listViewList.get(currentPageIndex + 1);
            // The outgoing page stays in the adapter for 500 ms after the pager moves back, and
            // only then is it removed. The objects are removed by identity, so any index shift in
            // the list does not matter.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listViewList.remove(oldListView);
                    viewList.remove(oldView);
                    servicePagerAdapter.notifyDataSetChanged();
                }
            }, 500);
        }

        structure_lay.removeView(lstStructure.get(lstStructure.size() - 1));

        lstStructure.remove(lstStructure.size() - 1);

        // The new last crumb goes back to the gray that marks the current level; bindList colors
        // earlier levels blue.
        if (lstStructure.size() >= 1) {
            lstStructure.get(lstStructure.size() - 1)
                    .setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * 获取物料分类数据
     */
    private void runRunnable(long MaterialClassID) {
        // Shows the loading message and sends a request for the child entries of the given class.
        // The result is handled in onHttpSuccess.
        showLoadingMessage();

        BaseRequestBean mBaseRequestBean = new BaseRequestBean();
        B_MaintainPlan mB_MaintainPlan = new B_MaintainPlan();
        mBaseRequestBean.t = mB_MaintainPlan;
        mBaseRequestBean.Data = mB_MaintainPlan.getMaterial(MaterialClassID);
        mHttpTask.doRequest(mBaseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String requestCode) {
        super.onHttpSuccess(baseResponseData, requestCode);
        // Sorts the response: "-999" and any unrecognised code are errors, "0000" is success, and
        // a null records field (with another code) means no records.
        if (baseResponseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        } else if (baseResponseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        } else {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        }
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        switch (requestCode) {
            case "203013":
                // Rows are read from the Record field, not from the records field checked above.
                // If Record is null, the user only sees a toast and no page is added.
                List array = baseResponseData.Record;
                if (array == null) {
                    toastShow("没有记录", Toast.LENGTH_SHORT);
                    return;
                }

                List<MaterialClassE> lstObj = new ArrayList<MaterialClassE>();
                MaterialClassE obj;
                // Each element must be a JSONObject; it is serialised back to a string and parsed
                // into a MaterialClassE.
                for (int i = 0; i < array.size(); i++) {
                    JSONObject job = (JSONObject) array.get(i);
                    obj = JSON.parseObject(job.toJSONString(),
                            MaterialClassE.class);
                    lstObj.add(obj);
                }
                bindList(lstObj);
                break;
        }
    }

    /**
     * 绘制界面
     */
    private void bindList(List<MaterialClassE> lstObj) {
        // Adds one level: the index is advanced first so that setCurrentItem targets the page
        // appended just below.
        currentPageIndex++;
        //加载类别
        View view = inflater.inflate(R.layout.basic_viewpager_service_get_type, null);
        viewList.add(view);
        ListView listView = (ListView) view.findViewById(R.id.lsvType);
        listViewList.add(listView);
        servicePagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPageIndex);
        MaterialAdapter mMaterialAdapter = new MaterialAdapter(this, lstObj);
        // The last list view is the one added a few lines above, so the new data lands on the new
        // page.
        listViewList.get(listViewList.size() - 1).setAdapter(mMaterialAdapter);
        final TextView structureX = new TextView(this);
        lstStructure.add(structureX);
        // The previous current level turns blue, marking it as a tappable ancestor, while the new
        // crumb takes the gray current-level color.
        if (lstStructure.size() >= 2) {
            lstStructure.get(lstStructure.size() - 2)
                    .setTextColor(Color.parseColor("#0284C3"));
        }
        // The first crumb is always labelled "物料". Deeper crumbs use the class name tapped to
        // reach them.
        structureX.setText(lstStructure.size() == 1 ? "物料" : ClassName);
        structureX.setTextColor(Color.parseColor("#CCCCCC"));
        structureX.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        structureX.setGravity(Gravity.CENTER_VERTICAL);
        structureX.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.equip_arrow, 0, 0, 0);
        structureX.setCompoundDrawablePadding(Utils.dp2px(this, 10f));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llp.setMargins(Utils.dp2px(this, 10f), 0, 0, 0);
        structureX.setLayoutParams(llp);
        // The tag holds this crumb's position in lstStructure, which equals its page index.
        structureX.setTag(lstStructure.size() - 1);
        structureX.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) structureX.getTag();
                // Number of levels above this crumb. For example, with 4 crumbs, tapping the one
                // tagged 1 calls onBack twice and lands on page 1. Tapping the last crumb pops
                // nothing.
                int listSize = lstStructure.size() - position - 1;
                for (int i = 0; i < listSize; i++) {
                    onBack();
                }
            }
        });
        structure_lay.addView(structureX);
        // Scrolls the breadcrumb strip to its right end 200 ms later, bringing the newest crumb
        // into view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 200);
    }

    /**
     * Pager adapter over a shared list of prebuilt page views. Each view doubles as its own page
     * key.
     */
    public class ServicePagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public ServicePagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the key, which isViewFromObject matches by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so pages
            // dropped from the list also leave the pager.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Renders one level's entries. A row with ID 0 is a class that drills down, and any other ID
     * is a selectable material.
     */
    private class MaterialAdapter extends ArrayAdapter<MaterialClassE> {
        private LayoutInflater INFLATER;
        final Context context;
        List<MaterialClassE> lst;

        public MaterialAdapter(Context context, List<MaterialClassE> lst) {
            super(context, 0, lst);
            INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.lst = lst;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            final MaterialClassE item = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = INFLATER.inflate(
                        R.layout.basic_list_item_service_type, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout id as the tag key, and the same key is
                // used to read it back on reuse.
                convertView.setTag(R.layout.basic_list_item_service_type, holder);
                holder.txvFatherTpye = (TextView) convertView
                        .findViewById(R.id.txvFatherTpye);
                holder.lnlLeafTpye = (LinearLayout) convertView
                        .findViewById(R.id.lnlLeafTpye);
                holder.ckbSel = (CheckBox) convertView.findViewById(R.id.ckbSel);
                holder.txvLeafTpye = (TextView) convertView
                        .findViewById(R.id.txvLeafTpye);
            } else {
                holder = (ViewHolder) convertView
                        .getTag(R.layout.basic_list_item_service_type);
            }
            // Class rows show only ClassName; material rows show MaterialName with a checkbox.
            if (item.ID == 0) {
                holder.txvFatherTpye.setVisibility(View.VISIBLE);
                holder.lnlLeafTpye.setVisibility(View.GONE);
                holder.txvFatherTpye.setText(item.ClassName);
            } else {
                holder.txvFatherTpye.setVisibility(View.GONE);
                holder.lnlLeafTpye.setVisibility(View.VISIBLE);
                holder.txvLeafTpye.setText(item.MaterialName);
            }
            // Listeners are reattached on every getView, so a recycled row always acts on its
            // current item. Tapping a class row loads that class's children as a new level.
            holder.txvFatherTpye.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    runRunnable(item.MaterialClassID);
                    ClassName = item.ClassName;
                }
            });
            final ViewHolder holderD = holder;
            // Tapping a material's name acts as ticking its checkbox.
            holder.txvLeafTpye.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    holderD.ckbSel.setChecked(true);
                }
            });
            holder.ckbSel
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // Only checking returns a result: the activity ends with this
                            // material's ID and name. Unchecking does nothing.
                            if (isChecked) {
                                Intent intent = new Intent();
                                intent.putExtra("MaterialID", item.ID);
                                intent.putExtra("MaterialName", item.MaterialName);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
            return convertView;
        }

        private class ViewHolder {
            public TextView txvFatherTpye;
            public CheckBox ckbSel;
            public TextView txvLeafTpye;
            public LinearLayout lnlLeafTpye;
        }
    }
}
