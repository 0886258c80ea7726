/*
 * Lets the user pick one material by drilling down through material classes, and returns
 * MaterialID and MaterialName with RESULT_OK. Each level is fetched by runRunnable for a class id,
 * starting at 0. onHttpSuccess turns the records into MaterialClassE items, and bindList pushes
 * them as a new ViewPager page plus a breadcrumb TextView. currentPageIndex, viewList,
 * listViewList and lstStructure change together, with one page, one list view and one breadcrumb
 * per level. onBack pops one level, popping past the first level cancels the activity, and tapping
 * a breadcrumb pops back to that level.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class EquipBuildMaintainPlanDetailMaterial extends BaseActivity
{
    private LinearLayout lnlTopBack;
    private LinearLayout lnlTopOp;
    private TextView txvTopTitle;
    private UnScrollViewPager viewPager;

    private TextView structure0;
    private HorizontalScrollView navigationScroll;
    private LinearLayout structure_lay;
    /**
     * Breadcrumbs, one per level, in the same order as viewList; the last one is the level being
     * shown.
     */
    private List<TextView> lstStructure = new ArrayList<>();

    List<ListView> listViewList;
    LayoutInflater inflater;
    List<View> viewList;

    ServicePagerAdapter servicePagerAdapter;
    /**
     * Index of the level being shown; -1 means no level is loaded yet.
     */
    int currentPageIndex;

    /**
     * Class name of the last tapped class row, used as the label of the next breadcrumb that
     * bindList creates.
     */
    private String ClassName = "";

    /**
     * Reused for every response; onHttpSuccess overwrites both Code and Summary each time.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_equip_build_maintain_detail_material);

        initView();
        initData();
    }

    private void initView()
    {
        lnlTopBack = (LinearLayout)findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout)findViewById(R.id.lnlTopOp);
        lnlTopOp.setVisibility(View.INVISIBLE);//隐藏标题右侧图标
        txvTopTitle = (TextView)findViewById(R.id.txvTopTitle);
        viewPager = (UnScrollViewPager)findViewById(R.id.viewPager);

        txvTopTitle.setText("物料分类");

        // Starts at -1 so the first bindList raises it to 0 for the root page.
        currentPageIndex = -1;
        inflater = getLayoutInflater();
        viewList = new ArrayList<View>();
        listViewList = new ArrayList<ListView>();
        // The adapter keeps viewList by reference, so pages added to or removed from viewList show
        // up after notifyDataSetChanged.
        servicePagerAdapter = new ServicePagerAdapter(viewList);
        viewPager.setAdapter(servicePagerAdapter);

        structure0 = (TextView)findViewById(R.id.structure0);
        structure_lay = (LinearLayout)findViewById(R.id.structure_lay);
        navigationScroll = (HorizontalScrollView)findViewById(R.id.navigationScroll);

    }

    private void initData()
    {
        // Loads the root level with class id 0.
        runRunnable(0L);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        lnlTopBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBack();
            }
        });

        structure0.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Cancels the whole picker from any depth, unlike the back button, which pops one
                // level.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        onBack();
    }

    private void onBack()
    {
        // Example: with three levels loaded (index 2), back shows index 1; from index 0 the index
        // drops to -1 and the activity ends cancelled.
        currentPageIndex--;
        if(currentPageIndex < 0){
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        viewPager.setCurrentItem(currentPageIndex);
        // Removing the deeper pages is delayed 500 ms, so the pager first moves to the previous
        // page while that page still exists; the loop keeps currentPageIndex + 1 pages.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                while (viewList.size() > currentPageIndex + 1)
                {
                    listViewList.remove(listViewList.size() - 1);
                    viewList.remove(viewList.size() - 1);
                }
                servicePagerAdapter.notifyDataSetChanged();
            }
        },500);

        // Breadcrumbs are removed at once, not after the delay, so their count matches
        // currentPageIndex + 1 right after this call.
        structure_lay.removeView(lstStructure.get(lstStructure.size() - 1));
        lstStructure.remove(lstStructure.size() - 1);
        if (lstStructure.size() >= 1)
        {
            // The new last breadcrumb gets the colour that bindList gives the current level.
            lstStructure.get(lstStructure.size() - 1).setTextColor(Color.parseColor("#CCCCCC"));
        }

    }

    private void runRunnable(long classID)
    {
        // The loading message is dismissed on the error path of onHttpSuccess.
        showLoadingMessage();

        BaseRequestBean mRequestBean = new BaseRequestBean();
        B_MaintainPlan b = new B_MaintainPlan();
        mRequestBean.t = b;
        // B_MaintainPlan builds the request body for the given class id, and mHttpTask reports
        // back through onHttpSuccess.
        mRequestBean.Data = b.getMaterial(classID);


        mHttpTask.doRequest(mRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String requestName)
    {
        super.onHttpSuccess(responseData, requestName);

        // "-999" is an error and "0000" a success. Another code with non-null records is an error
        // with the server's message. Anything else counts as "no records".
        if (responseData.NWRespCode.equals("-999"))
        {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000"))
        {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.records != null)
        {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else
        {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        if (rc.Code <= 0)
        {
            toastShow(rc.Summary, 0);
            dialogDismiss();
        } else
        {
            // Only responses named Build203013 are turned into a page; other request names are
            // ignored.
            if (requestName.equals("Build203013"))
            {
                List<JSONObject> jList = responseData.Record;

                if (jList == null)
                {
                    toastShow("没有记录", 0);
                    return;
                }

                List<MaterialClassE> lst = new ArrayList<>();
                for (int i = 0; i < jList.size(); i++)
                {
                    // Each record is written back to JSON text and parsed again into a
                    // MaterialClassE.
                    MaterialClassE m = JSON.parseObject(jList.get(i).toJSONString(), MaterialClassE.class);
                    lst.add(m);
                }

                bindList(lst);

            }
        }


    }

    private void bindList(List<MaterialClassE> lst)
    {

        // Drops any page at or past the new index that a pending onBack trim has not removed yet.
        // Example: at index 1 with three pages, the index becomes 2, one page is removed, and the
        // new page makes three again.
        currentPageIndex = currentPageIndex + 1;
        while (viewList.size() > currentPageIndex)
        {
            listViewList.remove(listViewList.size() - 1);
            viewList.remove(viewList.size() - 1);
        }


        View view = inflater.inflate(R.layout.basic_viewpager_service_get_type, null);
        viewList.add(view);
        ListView lsv = (ListView)view.findViewById(R.id.lsvType);

        listViewList.add(lsv);
        servicePagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(currentPageIndex);


        MaterialAdapter serviceTypeAdapter = new MaterialAdapter(this, lst);
        // The list view just appended belongs to the new page, so it gets this level's items.
        listViewList.get(listViewList.size() - 1).setAdapter(serviceTypeAdapter);//点进new出一个

        /*Add Navigation Textview*/

        final TextView structureText = new TextView(this);

        lstStructure.add(structureText);
        if (lstStructure.size() >= 2)
        {
            // The previous breadcrumb is recoloured to the colour for earlier levels; the new one
            // takes the current-level colour below.
            lstStructure.get(lstStructure.size() - 2).setTextColor(Color.parseColor("#0284C3"));
        }
        // The first breadcrumb is always 物料; deeper ones use the class name saved when its row was
        // tapped.
        structureText.setText(lstStructure.size() == 1 ? "物料" : ClassName);
        structureText.setTextColor(Color.parseColor("#CCCCCC"));
        structureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        structureText.setGravity(Gravity.CENTER_VERTICAL);
        structureText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.equip_arrow, 0, 0, 0);
        structureText.setCompoundDrawablePadding(Utils.dp2px(this, 10));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(Utils.dp2px(this, 10), 0, 0, 0);
        structureText.setLayoutParams(lp);

        // The tag stores this breadcrumb's level index for the click handler.
        structureText.setTag(lstStructure.size() - 1);
        structureText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int index = (int)structureText.getTag();
                // Pops every level above this one. Example: with four breadcrumbs, tapping index 1
                // gives 4 - 1 - 1 = 2 onBack calls, leaving level 1 shown.
                int backCount = lstStructure.size() - index - 1;
                for (int i = 0; i < backCount; i++)
                {
                    onBack();
                }
            }
        });
        structure_lay.addView(structureText);

        // Scrolls after 200 ms so that the scroll includes the breadcrumb just added and it stays
        // in view.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                navigationScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 200);


    }

    public class ServicePagerAdapter extends PagerAdapter
    {
        private List<View> mListViews;

        public ServicePagerAdapter(List<View> mListViews)
        {
            this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The page view is added at child index 0; isViewFromObject matches the returned view
            // itself.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;// 由于我们在更新PaperAdapter的时候，调用了OnDataSetChanged。所以系统会通过该方法的返回值来判断，当前window的Content的改变情况。如果为POSITION_NONE则会重新创建，否则不重新创建。
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;// 固定用法
        }
    }

    private class MaterialAdapter extends ArrayAdapter<MaterialClassE>
    {
        final Context context;
        List<MaterialClassE> lst;

        private LayoutInflater INFLATER = null;

        /**
         *
         * @param context
         * @param lst     数据
         */
        public MaterialAdapter(Context context, List<MaterialClassE> lst)
        {
            // Passes resource 0 because getView inflates its own row layout.
            super(context, 0, lst);
            INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.lst = lst;

        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {

            final MaterialClassE item = getItem(position);

            final ViewHolder holder;
            if (view == null)
            {
                view = INFLATER.inflate(R.layout.basic_list_item_service_type,
                        parent, false);

                holder = new ViewHolder();
                // The holder is stored under a tag key rather than the plain tag.
                view.setTag(R.layout.basic_list_item_service_type, holder);

                holder.txvFatherTpye = (TextView)view.findViewById(R.id.txvFatherTpye);
                holder.lnlLeafTpye = (LinearLayout)view.findViewById(R.id.lnlLeafTpye);
                holder.ckbSel = (CheckBox)view.findViewById(R.id.ckbSel);
                holder.txvLeafTpye = (TextView)view.findViewById(R.id.txvLeafTpye);

            } else
            {
                holder = (ViewHolder)view.getTag(R.layout.basic_list_item_service_type);
            }

            // A row with ID 0 is a class and shows only its class name; any other row is a
            // material with a checkbox.
            if (item.ID == 0)
            {
                holder.txvFatherTpye.setVisibility(View.VISIBLE);
                holder.lnlLeafTpye.setVisibility(View.GONE);

                holder.txvFatherTpye.setText(item.ClassName);
            } else
            {
                holder.txvFatherTpye.setVisibility(View.GONE);
                holder.lnlLeafTpye.setVisibility(View.VISIBLE);

                holder.txvLeafTpye.setText(item.MaterialName);
            }

            // Listeners are set again on every bind because a reused row view may belong to a
            // different item.
            holder.txvFatherTpye.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Loads this class's children as a new level; ClassName then supplies the new
                    // breadcrumb's label.
                    runRunnable(item.MaterialClassID);
                    ClassName = item.ClassName;
                }
            });
            holder.txvLeafTpye.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Checking the box fires the checked-change listener below, which returns this
                    // material.
                    holder.ckbSel.setChecked(true);
                }
            });
            holder.ckbSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    // Only checking returns a result; unchecking does nothing.
                    if (b)//选中
                    {
                        Intent intent = new Intent();
                        intent.putExtra("MaterialID", item.ID);
                        intent.putExtra("MaterialName", item.MaterialName);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });

            return view;

        }
        private class ViewHolder
        {
            public TextView txvFatherTpye;
            public LinearLayout lnlLeafTpye;
            public CheckBox ckbSel;
            public TextView txvLeafTpye;

        }

    }
}
