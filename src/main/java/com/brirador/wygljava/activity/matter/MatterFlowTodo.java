/*
 * Shows the user's pending workflow approvals and, on a second tab, shared workflows the user can
 * claim. Setup binds the views and sends three requests: a parameter lookup, the pending list and
 * the category list. Every reply arrives in onHttpSuccess, which dispatches on the transaction
 * code, refills the lists that the two adapters hold and redraws. One ListView swaps between
 * FlowTodoAdapter and FlowSharedAdapter as tabs change, and several handlers tell which tab is
 * active by comparing the title text. Selection mode, the category filter and keyword search feed
 * the request parameters, and returning from a detail page triggers a reload in onActivityResult.
 */
package com.brirador.wygljava.activity.matter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.matter.B_Matter_OA;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowSharedE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoE;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoTypeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.views.basic_views.FilterSliderView.MatterFlowTodoFilterSliderView;
import com.brirador.wygljava.views.basic_views.PopFilterView.FiltrateBean;
import com.brirador.wygljava.views.basic_views.PopFilterView.FlowPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 待办流程
 * */
public class MatterFlowTodo extends BaseActivity
{
    private DrawerLayout drawerLayout;
    private MatterFlowTodoFilterSliderView filterSliderView;

    private LinearLayout lnlTopBack;
    private LinearLayout lnlTopOp;
    private LinearLayout lnlNoFlowTodo;
    private LinearLayout lnlBottom, lnlAgree;
    private RelativeLayout rllAll;
    private TextView txvTopTitle;
    private TextView txvTopOp;
    private TextView empty_text;
    private PullToRefreshListView lsvFlowTodo;
    private EditText search_content;
    private Button btnAgreeAll, btnAgreeSome, btnGet;
    private CheckBox cbAll;
    private TabLayout tl_tab;
    private FlowPopWindow flowPopWindow;
    private LinearLayout ll_type;//弹框流程类别

    private FlowTodoAdapter mFlowTodoAdapter;
    private FlowSharedAdapter mFlowSharedAdapter;

    /**
     * Request code for detail pages whose return reloads whichever tab is active;
     * GOTO_DETAIL_OTHER below always reloads the pending list.
     */
    private final int GOTO_DETAIL = 100;
    private final int GOTO_DETAIL_OTHER = 101;

    /**
     * Status of the last response. onHttpSuccess updates it only for the codes "-999" and "0000";
     * for any other code it keeps the value from the previous response.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    /**
     * The same list instance is handed to FlowTodoAdapter, so clearing or adding here changes what
     * the adapter shows once notifyDataSetChanged runs.
     */
    private List<OAFlowTodoE> lstFlowTodo = new ArrayList<>();
    /**
     * Replaced as a whole by the category reply. It is not held by an adapter and is read only by
     * getFilter.
     */
    private List<OAFlowTodoTypeE> lstFlowTodoType = new ArrayList<>();
    /**
     * The same list instance is handed to FlowSharedAdapter and is refilled in place by the
     * shared-list reply.
     */
    private List<OAFlowSharedE> lstFlowShared = new ArrayList<>();
    /**
     * Built by getFilter from the category list, passed to the popup, and read back by
     * selectFilter to find the chosen category.
     */
    private List<FiltrateBean> lstFilter;

    /**
     * Null until the user confirms the filter popup; after that, every pending-list request sends
     * it.
     */
    private MatterFlowBean mMatterFlowBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_matter_flow_todo);

        // initView must run first because initData uses the views it looks up.
        initView();

        initData();
    }

    /**
     * Null until selectFilter first runs; after that it holds the chosen category or "". It is
     * sent with every pending-list request.
     */
    private String ProcessName;
    /**
     * Four tabs, of which only positions 0 and 1 have handlers; initData makes the two blank ones
     * unclickable.
     */
    private String[] mTitles = new String[]{"我的待办", "共享流程", "", ""};

    private void initView()
    {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        rllAll = (RelativeLayout) findViewById(R.id.rllAll);

        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);

        lsvFlowTodo = (PullToRefreshListView) findViewById(R.id.lsvFlowTodo);
        lnlNoFlowTodo = (LinearLayout) findViewById(R.id.lnlNoFlowTodo);
        search_content = (EditText) findViewById(R.id.search_content);
        empty_text = (TextView) findViewById(R.id.empty_text);

        lnlAgree = (LinearLayout) findViewById(R.id.lnlAgree);
        lnlBottom = (LinearLayout) findViewById(R.id.lnlBottom);

        btnAgreeAll = (Button) findViewById(R.id.btnAgreeAll);
        btnAgreeSome = (Button) findViewById(R.id.btnAgreeSome);
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);

        cbAll = (CheckBox) findViewById(R.id.cbAll);
        btnGet = (Button) findViewById(R.id.btnGet);

        // The agree bar stays hidden until setBtnAgreeViewEnable finds the pending adapter in
        // selection mode.
        lnlAgree.setVisibility(View.GONE);
        txvTopTitle.setText("待办流程");
        txvTopOp.setText("操作");

    }

    private void initData()
    {
        // Resets the push counter at the index carried by the launching intent; the default 0 is
        // never used because hasExtra is checked first.
        if (getIntent().hasExtra("BusinessKind"))
        {
            int BusinessKind = getIntent().getIntExtra("BusinessKind", 0);
            BriradorNotify.MsgPushCount[BusinessKind] = 0;
        }

        // When app setting 17 equals 0, the top operation button is shown; any other value hides
        // it, so selection mode cannot be entered.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(17) == 0)
        {
            lnlTopOp.setVisibility(View.VISIBLE);
        }
        else
        {
            lnlTopOp.setVisibility(View.GONE);
        }

        mFlowTodoAdapter = new FlowTodoAdapter(this, lstFlowTodo);
        mFlowSharedAdapter = new FlowSharedAdapter(this, lstFlowShared);
        lsvFlowTodo.setAdapter(mFlowTodoAdapter);
        // No tab listener is attached yet (onResume adds it), so selecting the first tab as tabs
        // are added loads nothing; the pending list is requested explicitly below.
        for (int i = 0; i < mTitles.length; i++)
        {
            tl_tab.addTab(tl_tab.newTab().setText(mTitles[i]));
        }
        // The TabLayout's first child holds the tab views in order, so children 2 and 3 are the
        // blank tabs, which stop responding to taps here.
        LinearLayout linearLayout = (LinearLayout) tl_tab.getChildAt(0);
        linearLayout.getChildAt(2).setClickable(false);
        linearLayout.getChildAt(3).setClickable(false);

        // These three requests run one after another without waiting; onHttpSuccess matches each
        // reply by transaction code (9904, 2501, 250101).
        getTypeData();//获取消息推送的 总开关
        runRunnableGetFlowTodoList();
        runRunnableGetFlowTodoTypeList();
    }

    /**
     * 筛选弹窗
     * */
    private void initPopView()
    {

        // Needs lstFlowTodoType already filled, so it runs from the category reply. Each run
        // builds a new popup and replaces the ll_type click listener.
        getFilter();
        flowPopWindow = new FlowPopWindow(MatterFlowTodo.this, lstFilter, GlobalApplication.getInstance().isPackageYaZhuShou(mContext), "待办流程");

        ll_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                flowPopWindow.showAsDropDown(ll_type);

                // The confirm listener is attached again on every open, and each time it replaces
                // the previous one.
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener()
                {
                    @Override
                    public void onConfirmClick(List<FiltrateBean> lst, List<Object> typeLst, MatterFlowBean mMatterFlowBean)
                    {
                        // Keeps the popup's filter bean so the next pending-list request includes
                        // it.
                        MatterFlowTodo.this.mMatterFlowBean = mMatterFlowBean;

                        // Recomputes ProcessName from lstFilter and reloads the pending list.
                        selectFilter(lstFilter, false, true);

                    }
                });

            }
        });
    }

    /**
     * Walks every group and child and keeps the value of the last selected child. With no
     * selection ProcessName becomes "". For example, children "A" (unselected) and "B" (selected)
     * give "B". The reload happens only when isRefresh is true.
     */
    private void selectFilter(List<FiltrateBean> lst, boolean initTypeList, boolean isRefresh)
    {
        ProcessName = "";
        for (FiltrateBean f : lst)
        {
            for (FiltrateBean.Children children : f.getChildren())
            {
                if (children.isSelected)
                {
                    ProcessName = children.value;
                }
            }
        }

        if (isRefresh)
        {
            refreshData();
        }

    }

    private void refreshData()
    {

        // Clears and redraws first so old rows disappear while the request runs; the 2501 reply
        // fills the list again.
        lstFlowTodo.clear();
        mFlowTodoAdapter.notifyDataSetChanged();
        runRunnableGetFlowTodoList();
    }

    /**
     * 获取筛选条件
     */
    private void getFilter()
    {

        // Builds a single group with one child per category, in server order, each valued by its
        // ProcessName; an empty category list gives a group with no children.
        lstFilter = new ArrayList<>();

        FiltrateBean f = new FiltrateBean();
        f.setTypeName("流程类别");
        FiltrateBean.Children children;
        List<FiltrateBean.Children> lstChildren = new ArrayList<>();
        for (int i = 0; i < lstFlowTodoType.size(); i++)
        {
            children = new FiltrateBean.Children();
            children.setValue(lstFlowTodoType.get(i).ProcessName);
            lstChildren.add(children);
        }
        f.setChildren(lstChildren);
        lstFilter.add(f);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Listeners are set again on every resume; each setter replaces the previous listener, so
        // repeats do not stack.
        rllAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Toggles between all shared rows selected and none; the adapter's listener then
                // updates the checkbox and the claim button.
                mFlowSharedAdapter.selectAll();
            }
        });

        lnlTopBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        lnlTopOp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The title text tells which tab is active, so it must match the strings the tab
                // listener sets.
                if (txvTopTitle.getText().toString().trim().equals("待办流程"))
                {
                    // changeSelectEnable inverts its argument, so passing the current state
                    // toggles selection mode; leaving the mode clears the checks.
                    mFlowTodoAdapter.changeSelectEnable(mFlowTodoAdapter.getIsSelect());
                }
                else
                {
                    mFlowSharedAdapter.changeSelectEnable(mFlowSharedAdapter.getIsSelect());
                }
                setBtnAgreeViewEnable();
            }
        });

        lsvFlowTodo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-to-refresh reloads whichever tab the title says is active.
                if (txvTopTitle.getText().toString().trim().equals("待办流程"))
                {
                    runRunnableGetFlowTodoList();
                }
                else
                {
                    runRunnableGetSharedFlowList();
                }
            }
        });

        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // A blank keyword only shows a toast. Otherwise the pending list is reloaded (on
                // either tab), and runRunnableGetFlowTodoList reads the keyword itself. Returning
                // true consumes the editor action.
                if (search_content.getText().toString().trim().isEmpty())
                {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                }
                else
                {
                    runRunnableGetFlowTodoList();
                }

                return true;
            }
        });

        lsvFlowTodo.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The pull-to-refresh list counts its header as position 0, so positions shift
                // down by one. The bounds check then drops the header and any position past the
                // rows.
                i = i - 1;
                if (i < 0 || i >= lstFlowTodo.size())
                {
                    return;
                }

                // In selection mode a tap toggles the row's checkbox instead of opening the item.
                if (mFlowTodoAdapter.getIsSelect())
                {
                    mFlowTodoAdapter.changeCheckBox(view, i);
                    setBtnAgreeViewEnable();
                }
                else
                {
                    OAFlowTodoE flowTodoE = lstFlowTodo.get(i);

                    // Menu 20 supplies the base web address for items that carry no URL of their
                    // own.
                    MenuE menu = MenuUtils.GetOAMenuUrl(20);
                    // With no URL, a new-mobile item gets an address built from NewMobileUrl, the
                    // session token, ID and Flag; any other item gets tid and pid appended to the
                    // menu address. For example, ID 5 and Flag 9 append "&tid=5&pid=9".
                    if (TextUtils.isEmpty(flowTodoE.URL))
                    {
                        if (flowTodoE.IsNewMobile == 1)
                        {
                            menu.WebURL = flowTodoE.NewMobileUrl + "/otherApp.aspx?session=" + LocalStoreSingleton.getInstance().getUserToken() + "&app=process&tid=" + flowTodoE.ID + "&pid=" + flowTodoE.Flag;

                        }
                        else
                        {
                            menu.WebURL += "&tid=" + flowTodoE.ID + "&pid=" + flowTodoE.Flag;
                        }
                        Intent intent = MenuUtils.GetWebviewIntent(MatterFlowTodo.this, menu);
                        startActivityForResult(intent, GOTO_DETAIL);
                    }
                    else
                    {
                        // Items with their own URL go through MenuUtils.getUrl and get the session
                        // token and ExtID appended. They open with a close button, and their
                        // return always reloads the pending list.
                        menu.WebURL = MenuUtils.getUrl(flowTodoE.URL) + "&session=" + LocalStoreSingleton.getInstance().getUserToken() + "&NWExID=" + LocalStoreSingleton.getInstance().getExtID();

                        Intent intent = MenuUtils.GetWebviewIntent(MatterFlowTodo.this, menu);
                        intent.putExtra("isShowClose", true);
                        startActivityForResult(intent, GOTO_DETAIL_OTHER);
                    }
                    // Called with the row's Flag as masterID; nothing is sent unless both Flag and
                    // ID are positive.
                    runRunnableSetFlowTodoIsReadInMessageCenter(flowTodoE.Flag, flowTodoE.ID);
                }
            }
        });

        mFlowSharedAdapter.setOnSelectListener(new FlowSharedAdapter.OnSelectListener()
        {
            @Override
            public void onChanged(List<OAFlowSharedE> lstIdx)
            {
                // Keeps the select-all checkbox and the claim button in line with the current
                // selection. For example, three selected rows enable the button and label it
                // "获取(3)"; zero disables it and turns it gray.
                cbAll.setChecked(mFlowSharedAdapter.isSelectAll());
                int count = lstIdx.size();
                btnGet.setEnabled(count > 0);
                btnGet.setBackgroundResource(count > 0 ? R.drawable.matter_owner_pay_button_main_bg : R.drawable.matter_owner_pay_button_gray_bg);
                btnGet.setText(String.format("获取(%d)", count));
            }

            @Override
            public void onItemClickListener(int position, OAFlowSharedE oaFlowSharedE)
            {
                // Menu 23 supplies the base address. New-mobile items use the openTask app; other
                // items get only tid appended, without pid.
                MenuE menu = MenuUtils.GetOAMenuUrl(23);

                if (oaFlowSharedE.IsNewMobile == 1)
                {
                    menu.WebURL = oaFlowSharedE.NewMobileUrl + "/otherApp.aspx?session=" + LocalStoreSingleton.getInstance().getUserToken() + "&app=openTask&tid=" + oaFlowSharedE.ID + "&pid=" + oaFlowSharedE.Flag;
                }
                else
                {
                    menu.WebURL += "&tid=" + oaFlowSharedE.ID;
                }

                Intent intent = MenuUtils.GetWebviewIntent(MatterFlowTodo.this, menu);
                startActivityForResult(intent, GOTO_DETAIL);
                runRunnableSetFlowTodoIsReadInMessageCenter(oaFlowSharedE.Flag, oaFlowSharedE.ID);
            }
        });

        btnGet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sends the comma-joined Flags of the selected shared rows; the 2547 reply reloads
                // the shared list.
                runRunnableGetSharedFlow(mFlowSharedAdapter.getSelectIDs());
            }
        });

        btnAgreeAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Collects the Flag of every row whose ID is not 0, comma-joined with the last
                // comma removed. Rows (ID 3, Flag 11), (ID 0, Flag 12) and (ID 7, Flag 13) give
                // "11,13". If every ID is 0, a toast is shown and nothing is sent.
                if (lstFlowTodo.isEmpty())
                {
                    toastShow("无可操作记录！", Toast.LENGTH_SHORT);
                    return;
                }

                String selectedFlag = "";
                for (OAFlowTodoE entity : lstFlowTodo)
                {
                    if (entity.ID != 0)
                    {
                        selectedFlag += entity.Flag + ",";
                    }
                }
                if (selectedFlag.isEmpty())
                {
                    toastShow("没有可同意的选项", Toast.LENGTH_SHORT);
                    return;
                }
                selectedFlag = selectedFlag.substring(0, selectedFlag.length() - 1);

                runRunnableAgreeFlowTodoSteps(selectedFlag);
            }
        });


        btnAgreeSome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button is enabled only when at least one row is checked, because
                // setBtnAgreeViewEnable disables it for an empty selection.
                runRunnableAgreeFlowTodoSteps(mFlowTodoAdapter.getSelectedFlag());
            }
        });

        tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Each case first turns off selection mode on the other adapter so its checks are
                // cleared, then swaps the adapter, sets the title that other handlers compare, and
                // reloads. The reload's call to setBtnAgreeViewEnable resets the bottom bars for
                // the new tab.
                switch (tab.getPosition())
                {
                    case 0:
                        if (mFlowSharedAdapter.getIsSelect())
                        {
                            mFlowSharedAdapter.changeSelectEnable(mFlowSharedAdapter.getIsSelect());
                        }
                        lsvFlowTodo.setAdapter(mFlowTodoAdapter);
                        txvTopTitle.setText("待办流程");
                        ll_type.setVisibility(View.VISIBLE);
                        lnlNoFlowTodo.setVisibility(View.GONE);
                        runRunnableGetFlowTodoList();
                        break;
                    case 1:
                        if (mFlowTodoAdapter.getIsSelect())
                        {
                            mFlowTodoAdapter.changeSelectEnable(mFlowTodoAdapter.getIsSelect());
                        }
                        lsvFlowTodo.setAdapter(mFlowSharedAdapter);
                        txvTopTitle.setText("共享流程");
                        // INVISIBLE hides the category selector but keeps its space in the layout.
                        ll_type.setVisibility(View.INVISIBLE);
                        lnlNoFlowTodo.setVisibility(View.GONE);
                        runRunnableGetSharedFlowList();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
    }

    private void setBtnAgreeViewEnable()
    {
        // True on the shared tab. The shared tab shows only the claim bar in selection mode; the
        // pending tab shows only the agree bar in selection mode and disables the agree-selected
        // button while nothing is checked.
        boolean isTodo = txvTopTitle.getText().toString().trim().equals("共享流程");
        if (isTodo)
        {
            lnlBottom.setVisibility(mFlowSharedAdapter.getIsSelect() ? View.VISIBLE : View.GONE);
            lnlAgree.setVisibility(View.GONE);
            txvTopOp.setText(mFlowSharedAdapter.getIsSelect() ? "取消" : "操作");
        }
        else
        {
            txvTopOp.setText(mFlowTodoAdapter.getIsSelect() ? "取消" : "操作");
            lnlAgree.setVisibility(mFlowTodoAdapter.getIsSelect() ? View.VISIBLE : View.GONE);
            lnlBottom.setVisibility(View.GONE);
            if (mFlowTodoAdapter.getSelectedFlag().isEmpty())
            {
                btnAgreeSome.setTextColor(Color.parseColor("#999999"));
                btnAgreeSome.setEnabled(false);
            }
            else
            {
                btnAgreeSome.setTextColor(getResources().getColor(R.color.bg_common_top_bar_color));
                btnAgreeSome.setEnabled(true);
            }
        }
    }

    private void runRunnableGetFlowTodoList()
    {
        // Checks are cleared before reloading because lstChecked stores row positions, which would
        // point at different rows once the list is refilled.
        showLoadingMessage();

        mFlowTodoAdapter.clearChecked();
        setBtnAgreeViewEnable();

        BaseRequestBean rb = new BaseRequestBean();
        B_Matter_OA b = new B_Matter_OA();
        rb.t = b;
        // Sends the trimmed keyword, the chosen category and the popup's filter bean; the reply
        // comes back under 2501.
        rb.Data = b.getFlowTodo(search_content.getText().toString().trim(), ProcessName, mMatterFlowBean);
        mHttpTask.doRequest(rb);
    }

    private void runRunnableGetFlowTodoTypeList()
    {
        showLoadingMessage();

        BaseRequestBean rb = new BaseRequestBean();
        B_Matter_OA b = new B_Matter_OA();
        rb.t = b;
        // The reply, under 250101, is what builds the filter popup.
        rb.Data = b.getFlowTodoTypeList();
        mHttpTask.doRequest(rb);
    }

    private void runRunnableAgreeFlowTodoSteps(String flag)
    {
        // The argument is computed before this call, so the selected Flags are captured before the
        // toggle below clears the checks. The agree bar is shown only in selection mode, so the
        // toggle turns that mode off. The 2538 reply shows the outcome and reloads.
        showLoadingMessage();

        //取消多选模式
        mFlowTodoAdapter.changeSelectEnable(mFlowTodoAdapter.getIsSelect());

        setBtnAgreeViewEnable();

        BaseRequestBean rb = new BaseRequestBean();
        B_Matter_OA b = new B_Matter_OA();
        rb.t = b;
        rb.Data = b.setAgreeSteps(flag);
        mHttpTask.doRequest(rb);
    }

    private void runRunnableSetFlowTodoIsReadInMessageCenter(long masterID, long ID)
    {
        // Needs both values positive; otherwise no request is sent.
        if (masterID > 0 && ID > 0)
        {
            BaseRequestBean rb = new BaseRequestBean();
            B_Matter_OA b = new B_Matter_OA();
            rb.t = b;
            rb.Data = b.setFlowTodoIsReadInMessageCenter(2, masterID, ID);
            mHttpTask.doRequest(rb, false);
        }
    }

    private void runRunnableGetSharedFlowList()
    {
        showLoadingMessage();
        // Clearing the selection also fires onChanged, which resets the claim button to zero
        // before the new list arrives.
        mFlowSharedAdapter.clearSelected();
        setBtnAgreeViewEnable();

        BaseRequestBean rb = new BaseRequestBean();
        B_Matter_OA b = new B_Matter_OA();
        rb.t = b;
        rb.Data = b.getSharedFlowList("");
        mHttpTask.doRequest(rb);
    }

    private void runRunnableGetSharedFlow(String flag)
    {
        showLoadingMessage();
        // Refreshes the bars; the 2547 reply then reloads the shared list.
        setBtnAgreeViewEnable();

        BaseRequestBean rb = new BaseRequestBean();
        B_Matter_OA b = new B_Matter_OA();
        rb.t = b;
        rb.Data = b.getSharedFlow(flag);
        mHttpTask.doRequest(rb);
    }

    /**
     * 是否显示未读（消息推送）
     */
    private String ParamValue = "0";

    private void getTypeData()
    {
        BaseRequestBean rb = new BaseRequestBean();
        B_ParamType b = new B_ParamType();
        rb.t = b;
        // The reply is handled under transaction code 9904.
        rb.Data = b.getReqDataV8("9904", "100801");
        mHttpTask.doRequest(rb);
    }

    @Override
    public void onHttpSuccess(BaseResponseData baseResponseData, String tranCode)
    {
        super.onHttpSuccess(baseResponseData, tranCode);
        if (baseResponseData.NWRespCode.equals("-999"))
        {
            rc.Code = -999;
            rc.Summary = baseResponseData.NWErrMsg;
        }
        else if (baseResponseData.NWRespCode.equals("0000"))
        {
            rc.Code = 1;
            rc.Summary = baseResponseData.NWErrMsg;
        }

        // Any failure code, or an unrecognised code following a failed response, stops here with
        // the server's message.
        if (rc.Code <= 0)
        {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }
        List<JSONObject> lstReturn = baseResponseData.Record;
        JSONArray ja;

        // The pending rows sit in the RecordList array of the first record. The list is cleared
        // before parsing, so an empty or missing array leaves it empty and bindData shows the
        // empty view.
        if (tranCode.equals("2501"))
        {
            lstFlowTodo.clear();
            ja = null;
            if (lstReturn != null && !lstReturn.isEmpty())
            {
                ja = lstReturn.get(0).getJSONArray("RecordList");
            }

            if (ja != null && !ja.isEmpty())
            {
                for (Object obj : ja)
                {
                    // Each element is turned back into JSON text and parsed into OAFlowTodoE.
                    JSONObject jo = (JSONObject) obj;
                    String json = jo.toJSONString();
                    OAFlowTodoE entity = JSON.parseObject(json, OAFlowTodoE.class);
                    lstFlowTodo.add(entity);
                }
            }

            bindData();
        }
        else if (tranCode.equals("250101"))//获取流程类别

        {
            if (lstReturn != null && !lstReturn.isEmpty())
            {

                // Here the whole Record list is the category list. With no records no popup is
                // built, and ll_type keeps no click listener.
                lstFlowTodoType = JSON.parseArray(lstReturn.toString(), OAFlowTodoTypeE.class);

                initPopView();

            }

        }
        else if (tranCode.equals("2538"))
        {
            if (lstReturn != null && !lstReturn.isEmpty())
            {
                // A Code of 0 or more shows a success toast; a negative one shows the server's
                // Summary. In both cases the pending list reloads, because agreed steps leave it.
                int Code = lstReturn.get(0).getInteger("Code");
                String Summary = lstReturn.get(0).getString("Summary");

                toastShow(Code >= 0 ? "处理成功" : Summary, Toast.LENGTH_SHORT);
                runRunnableGetFlowTodoList();
            }
            else
            {
                toastShow("处理失败！", Toast.LENGTH_SHORT);
            }
        }
        else if (tranCode.equals("2546"))
        {

            // Parsed the same way as the pending list, but with parseArray on the whole
            // RecordList; an empty reply clears the list and shows the empty view.
            lstReturn = baseResponseData.Record;
            lstFlowShared.clear();
            if (lstReturn != null && !lstReturn.isEmpty())
            {
                JSONArray jsonArray = lstReturn.get(0).getJSONArray("RecordList");
                if (jsonArray != null && !jsonArray.isEmpty())
                {
                    List<OAFlowSharedE> tmp = JSON.parseArray(jsonArray.toString(), OAFlowSharedE.class);
                    lstFlowShared.addAll(tmp);
                }
            }
            bindDataShared();
        }
        else if (tranCode.equals("2547"))
        {
            // Claimed flows leave the shared list, so it is reloaded right away.
            runRunnableGetSharedFlowList();
            toastShow("获取成功", Toast.LENGTH_SHORT);
        }
        else if (tranCode.equals("9904"))
        {
            if (lstReturn != null && !lstReturn.isEmpty())
            {
                // Only the parameter with ID "16" is used; if several match, the last one wins.
                List<B_ParamType> itemList = JSON.parseArray(lstReturn.toString(), B_ParamType.class);
                for (B_ParamType item : itemList)
                {
                    if ("16".equals(item.ParamValueID))
                    {
                        ParamValue = item.ParamValue;
                    }
                }
            }
        }
    }

    @Override
    public void onHttpFinish()
    {
        // Waits 500 ms before hiding the loading dialog and ending the pull-to-refresh animation.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                dialogDismiss();
                lsvFlowTodo.onRefreshComplete();
            }
        }, 500);
    }

    /** Shows the creator's name in a row, shortened as both lists show it. */
    private static void setShortUserName(TextView txvUser, String name)
    {
        // With a Chinese character the last two characters are kept, otherwise the last five. A
        // shorter name makes substring throw, and the whole name is shown. "Alexander" becomes
        // "ander", and "Bo" stays "Bo".
        if (name == null)
        {
            txvUser.setText("");
        }
        else
        {
            try
            {
                if (Utils.hasChineseChar(name))
                {
                    txvUser.setText(name.substring(name.length() - 2, name.length()));
                }
                else
                {
                    txvUser.setText(name.substring(name.length() - 5, name.length()));
                }
            }
            catch (StringIndexOutOfBoundsException s)
            {
                txvUser.setText(name);
            }
        }
    }

    private void bindData()
    {
        // This shows the empty view when there are no rows and hides it otherwise.
        if (lstFlowTodo.isEmpty())
        {
            empty_text.setText("没有需要您审批的流程");
            lnlNoFlowTodo.setVisibility(View.VISIBLE);
        }
        else
        {
            lnlNoFlowTodo.setVisibility(View.GONE);
        }

        // Redraws after the list has been refilled in place.
        mFlowTodoAdapter.notifyDataSetChanged();
    }

    private void bindDataShared()
    {
        // Same empty-view rule as bindData, with the shared-list message.
        if (lstFlowShared.isEmpty())
        {
            lnlNoFlowTodo.setVisibility(View.VISIBLE);
            empty_text.setText("当前没有需要获取的共享流程");
        }
        else
        {
            lnlNoFlowTodo.setVisibility(View.GONE);
        }
        mFlowSharedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs whatever resultCode the detail page returned, reloading whichever tab the title
        // marks as active.
        if (requestCode == GOTO_DETAIL)
        {
            //刷新
            if (txvTopTitle.getText().toString().trim().equals("共享流程"))
            {
                runRunnableGetSharedFlowList();
            }
            else
            {
                runRunnableGetFlowTodoList();
            }
        }

        // Pages opened from an item's own URL always reload the pending list, even when the shared
        // tab is shown.
        if (requestCode == GOTO_DETAIL_OTHER)
        {
            runRunnableGetFlowTodoList();
        }
    }

    /**
     * Adapter over lstFlowTodo. It keeps a selection mode flag and a set of checked row positions,
     * and gives each creator name an icon from a rotating set.
     */
    public class FlowTodoAdapter extends ArrayAdapter<OAFlowTodoE>
    {
        private List<OAFlowTodoE> mFlowList;
        /**
         * Checked rows are stored as position strings, so remove("" + position) removes the
         * matching value instead of the entry at that index.
         */
        private List<String> lstChecked = new ArrayList<>();
        private LayoutInflater INFLATER;

        private boolean isSelect = false;
        private int[] userIconArr = new int[]{
                R.drawable.user_icon_0,
                R.drawable.user_icon_1,
                R.drawable.user_icon_2,
                R.drawable.user_icon_3,
                R.drawable.user_icon_4,
                R.drawable.user_icon_5,
                R.drawable.user_icon_6,
                R.drawable.user_icon_7,
                R.drawable.user_icon_8,
                R.drawable.user_icon_9,
        };
        /**
         * Together with userImg, gives each new creator name the next icon and reuses it for that
         * name while the adapter lives. Names A, B, A get icons 0, 1, 0, and the eleventh distinct
         * name wraps back to icon 0.
         */
        private int iconIndex = 0;
        private HashMap<String, Integer> userImg = new HashMap<>();

        public FlowTodoAdapter(Context ctx, List<OAFlowTodoE> flowList)
        {
            super(ctx, 0, flowList);
            mFlowList = flowList;
            INFLATER = LayoutInflater.from(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            OAFlowTodoE bean = getItem(position);
            // Inflates a new row on every call without reusing convertView, so each row starts
            // from the layout's defaults.
            convertView = INFLATER.inflate(R.layout.basic_list_item_matter_oa_flow_todo, parent, false);

            ViewHolder holder = new ViewHolder();
            convertView.setTag(R.layout.basic_list_item_matter_oa_flow_todo, holder);

            holder.ckbSel = (CheckBox) convertView.findViewById(R.id.ckbSel);
            holder.txvUser = (TextView) convertView.findViewById(R.id.txvUser);
            holder.imvUser = (ImageView) convertView.findViewById(R.id.imvUser);
            holder.tvUnRead = (TextView) convertView.findViewById(R.id.tv_un_read);//消息推送未读
            holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
            holder.tv_dep_date_serial = (TextView) convertView.findViewById(R.id.tv_dep_date_serial);
            holder.tv_isurgent = (TextView) convertView.findViewById(R.id.tv_isurgent);//是否紧急
            holder.txvContent = (TextView) convertView.findViewById(R.id.txvContent);
            holder.tvTimeout = (TextView) convertView.findViewById(R.id.tv_time_out);

            if (bean.UrgentLevel == 2 || bean.UrgentLevel == 1)
            { //1:紧急 2:加急
                holder.tv_isurgent.setVisibility(View.VISIBLE);
                holder.tv_isurgent.setText(bean.UrgentLevel == 2 ? "加急" : "紧急");
            }
            else
            {
                holder.tv_isurgent.setVisibility(View.GONE);
            }

            setShortUserName(holder.txvUser, bean.CreateUserName);

            if (userImg.containsKey(bean.CreateUserName))
            {
                holder.imvUser.setImageResource(userIconArr[userImg.get(bean.CreateUserName) % userIconArr.length]);
            }
            else
            {
                holder.imvUser.setImageResource(userIconArr[iconIndex % userIconArr.length]);
                userImg.put(bean.CreateUserName, iconIndex);
                iconIndex++;
            }

            // Unread badges apply only when ParamValue is "1"; a row then shows the badge when
            // HandlerRead is 0.
            if (ParamValue.equals("1"))
            {
                //未读
                if (bean.HandlerRead == 0)
                {
                    holder.tvUnRead.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.tvUnRead.setVisibility(View.GONE);
                }
            }

            holder.txvTitle.setText(bean.Title);
            holder.txvContent.setText(bean.Content);

            // A null department is left out, and date and serial number are shown alone.
            if (bean.CreateDepartment != null)
            {
                holder.tv_dep_date_serial.setText(bean.CreateDepartment + "   " + bean.CreateDateTimeDisplayStr + "   " + bean.SerialNum);
            }
            else
            {
                holder.tv_dep_date_serial.setText(bean.CreateDateTimeDisplayStr + "   " + bean.SerialNum);
            }

            holder.ckbSel.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            // Rows with ID 0 get a gray checkbox; changeCheckBox will not check them, and
            // agree-all skips them.
            if (bean.ID == 0)
            {
                holder.ckbSel.setBackgroundResource(R.drawable.service_chooseuser_checkbox_on_gray);
            }
            // The checked state is restored from lstChecked by position, so it survives a redraw.
            holder.ckbSel.setChecked(lstChecked.contains("" + position));

            // The timeout marker appears only when TimeOutHours is positive.
            holder.tvTimeout.setVisibility(bean.TimeOutHours > 0 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        public boolean getIsSelect()
        {
            return isSelect;
        }

        /**
         * Callers pass the current state, so this toggles. isSelect false with false passed
         * becomes true; turning the mode off clears every check.
         */
        public void changeSelectEnable(boolean checked)
        {
            isSelect = !checked;
            if (!isSelect)
            {
                lstChecked.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Flips the checkbox in the tapped row view and records or removes its position; rows with
         * ID 0 are ignored.
         */
        public void changeCheckBox(View view, int position)
        {
            CheckBox check = (CheckBox) view.findViewById(R.id.ckbSel);
            if (mFlowList.get(position).ID != 0)
            {
                check.setChecked(!check.isChecked());
                if (check.isChecked())
                {
                    lstChecked.add("" + position);
                }
                else
                {
                    lstChecked.remove("" + position);
                }
            }
        }

        public void clearChecked()
        {
            lstChecked.clear();
        }

        /**
         * Joins the Flags of the checked positions with commas, in the order they were checked,
         * and removes the last comma. Positions "2" and "0" give "Flag2,Flag0"; no checks give "".
         */
        public String getSelectedFlag()
        {
            String flag = "";
            for (String strIdx : lstChecked)
            {
                try
                {
                    int index = Integer.valueOf(strIdx);
                    flag += mFlowList.get(index).Flag + ",";
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            //以","连接
            if (!flag.isEmpty())
            {
                flag = flag.substring(0, flag.length() - 1);
            }
            return flag;
        }

        private class ViewHolder
        {
            public CheckBox ckbSel;
            public ImageView imvUser;
            public TextView txvUser;
            public TextView tvUnRead;//未读
            public TextView tv_isurgent;//是否紧急
            public TextView tv_dep_date_serial;

            public TextView txvTitle;
            public TextView txvContent;
            public TextView tvTimeout;
        }
    }

    /**
     * Adapter over lstFlowShared that tracks selected rows as entity objects and reports every
     * selection change and row open through OnSelectListener.
     */
    public static class FlowSharedAdapter extends ArrayAdapter<OAFlowSharedE>
    {
        private List<OAFlowSharedE> mFlowList;
        /**
         * Holds the selected entities themselves, compared with contains, and is passed live to
         * onChanged.
         */
        private List<OAFlowSharedE> lstSelect = new ArrayList<>();
        private LayoutInflater INFLATER;

        private boolean isSelect = false;
        private int[] userIconArr = new int[]{
                R.drawable.user_icon_0,
                R.drawable.user_icon_1,
                R.drawable.user_icon_2,
                R.drawable.user_icon_3,
                R.drawable.user_icon_4,
                R.drawable.user_icon_5,
                R.drawable.user_icon_6,
                R.drawable.user_icon_7,
                R.drawable.user_icon_8,
                R.drawable.user_icon_9,
        };
        private int iconIndex = 0;
        private HashMap<String, Integer> userImg = new HashMap<>();

        private OnSelectListener listener;
        private Context context;

        public FlowSharedAdapter(Context ctx, List<OAFlowSharedE> flowList)
        {
            super(ctx, 0, flowList);
            INFLATER = LayoutInflater.from(ctx);
            this.context = ctx;
            mFlowList = flowList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final OAFlowSharedE bean = mFlowList.get(position);
            final ViewHolder holder;
            // Reuses convertView and its holder, which is tagged under the layout id.
            if (convertView == null)
            {
                convertView = INFLATER.inflate(R.layout.basic_list_item_matter_oa_flow_shared, parent, false);

                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_list_item_matter_oa_flow_shared, holder);

                holder.lnlAll = (LinearLayout) convertView.findViewById(R.id.lnlAll);
                holder.ckbSel = (CheckBox) convertView.findViewById(R.id.ckbSel);
                holder.txvUser = (TextView) convertView.findViewById(R.id.txvUser);
                holder.imvUser = (ImageView) convertView.findViewById(R.id.imvUser);
                holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
                holder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
                holder.txvContent = (TextView) convertView.findViewById(R.id.txvContent);
                holder.tv_dep_date_serial = (TextView) convertView.findViewById(R.id.tv_dep_date_serial);

            }
            else
            {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_matter_oa_flow_shared);
            }

            setShortUserName(holder.txvUser, bean.CreateUserName);

            if (userImg.containsKey(bean.CreateUserName))
            {
                holder.imvUser.setImageResource(userIconArr[userImg.get(bean.CreateUserName) % userIconArr.length]);
            }
            else
            {
                holder.imvUser.setImageResource(userIconArr[iconIndex % userIconArr.length]);
                userImg.put(bean.CreateUserName, iconIndex);
                iconIndex++;
            }

            //点击整行也能选择
            holder.lnlAll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (isSelect)
                    {
                        select(bean, holder.ckbSel);
                    }
                    else
                    {
                        if (listener != null && GlobalApplication.getInstance().isPackageYaZhuShou(context))
                        {
                            listener.onItemClickListener(position, bean);
                        }
                        else
                        {
                            select(bean, holder.ckbSel);
                        }
                    }
                }
            });

            holder.ckbSel.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            // The checkbox reflects whether the bean is in lstSelect, so recycled rows show the
            // right state.
            holder.ckbSel.setChecked(lstSelect.contains(bean));
            holder.txvTitle.setText(bean.Title);
            holder.txvDate.setText(bean.CreateDateTimeDisplayStr);

            holder.txvContent.setText(bean.Content);
            if (bean.CreateDepartment != null)
            {
                holder.tv_dep_date_serial.setText(bean.CreateDepartment + "   " + bean.CreateDateTimeDisplayStr + "   " + bean.SerialNum);
            }
            else
            {
                holder.tv_dep_date_serial.setText(bean.CreateDateTimeDisplayStr + "   " + bean.SerialNum);
            }
            return convertView;
        }

        public boolean getIsSelect()
        {
            return isSelect;
        }

        public void changeSelectEnable(boolean checked)
        {
            // Toggles like FlowTodoAdapter.changeSelectEnable: callers pass the current state, and
            // leaving the mode clears the selection.
            isSelect = !checked;
            if (!isSelect)
            {
                lstSelect.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Adds or removes the item, sets the visible checkbox directly without a redraw, then
         * reports the new selection.
         */
        private void select(OAFlowSharedE item, CheckBox checkBox)
        {
            if (lstSelect.contains(item))
            {
                lstSelect.remove(item);
                checkBox.setChecked(false);
            }
            else
            {
                lstSelect.add(item);
                checkBox.setChecked(true);
            }
            if (listener != null)
            {
                listener.onChanged(lstSelect);
            }
        }

        /**
         * If everything is already selected this clears the selection; otherwise it replaces the
         * selection with every row. Then it redraws and reports.
         */
        public void selectAll()
        {
            if (isSelectAll())
            {
                lstSelect.clear();
            }
            else
            {
                lstSelect.clear();
                lstSelect.addAll(mFlowList);
            }
            notifyDataSetChanged();
            if (listener != null)
            {
                listener.onChanged(lstSelect);
            }
        }

        /**
         * Empties the selection, redraws and reports the empty list, which resets the claim
         * button.
         */
        public void clearSelected()
        {
            lstSelect.clear();
            notifyDataSetChanged();
            if (listener != null)
            {
                listener.onChanged(lstSelect);
            }
        }

        public boolean isSelectAll()
        {
            // An empty list is never "all selected", so the select-all checkbox stays off when
            // there are no rows.
            if (mFlowList.isEmpty())
            {
                return false;
            }

            // Compares counts only: three selected out of three rows gives true.
            return lstSelect.size() >= mFlowList.size();
        }

        public String getSelectIDs()
        {
            // Joins the selected Flags with commas, with no trailing comma. Flags 4 and 8 give
            // "4,8"; an empty selection gives "".
            String ids = "";
            for (OAFlowSharedE entity : lstSelect)
            {
                ids += ids.isEmpty() ? entity.Flag : ("," + entity.Flag);
            }
            return ids;
        }

        public void setOnSelectListener(OnSelectListener onSelectListener)
        {
            listener = onSelectListener;
        }

        /**
         * onChanged receives the live selection list after each change; onItemClickListener is
         * called when a row is opened instead of selected.
         */
        public interface OnSelectListener
        {
            void onChanged(List<OAFlowSharedE> lstIdx);

            void onItemClickListener(int position, OAFlowSharedE bean);
        }

        private class ViewHolder
        {
            public LinearLayout lnlAll;

            public CheckBox ckbSel;
            public ImageView imvUser;

            public TextView tv_dep_date_serial;
            public TextView txvUser;
            public TextView txvTitle;
            public TextView txvDate;
            public TextView txvContent;
        }
    }

}
