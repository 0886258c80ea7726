/*
 * Shows one category of an owner's service records (repair, complaint or consult, chosen by the
 * "Type" extra) split across four status tabs. It runs in a set order: onCreate calls initView to
 * bind the views and create the four empty lists, then setData to read the Intent, fill the lists
 * and show the counts. onClick swaps the shared adapter's data to the list for the tapped tab. The
 * item listener added in onResume opens the tapped record's detail page in WebViewActivity, but
 * only for a logged-in user.
 */
package com.brirador.wygljava.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WorkOwnerMessageDetileListAdapter;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.agent.data.entity.work.OwnerServerListE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询业主信息界面tab点击跳转详细信息界面
 */

public class OwnerInfoMesssageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the Intent with -1 as the fallback; any value other than 3, 4 or 5 hits the
     * default branch, so every list stays empty.
     */
    private Integer Type;//3维修信息；4投诉信息；5咨询信息
    /**
     * Passed in as a Serializable extra; setData reads its ServiceList and the summary counts from
     * it without a null check, so the caller must supply it.
     */
    private BOwnerInfoOtherQuery ownerInfoOtherQuery;
    private TextView tab_all;//全部
    private TextView tab_needtodo;//待办理
    private TextView tab_doing;//办理中
    private TextView tab_complete;//已处理

    /**
     * Badge views for the four tabs; setData sets them visible only when their count is above
     * zero.
     */
    private TextView tab_all_count;
    private TextView tab_needtodo_count;
    private TextView tab_doing_count;
    private TextView tab_complete_count;

    /**
     * The all count comes from the query's per-type summary field, while the other three are
     * tallied from ServiceList, so the all badge can differ from alllist.size().
     */
    private Integer tab_all_countNum = 0;
    private Integer tab_needtodo_countNum = 0;
    private Integer tab_doing_countNum = 0;
    private Integer tab_complete_countNum = 0;

    private ListView list;
    private WorkOwnerMessageDetileListAdapter aadapter;

    private TextView empty_txt;
    /**
     * Stays empty when Type matches no case, so the empty view then shows blank text.
     */
    private String empty_message = "";

    /**
     * Each list holds references to the same objects from ServiceList; a record in needtodolist is
     * also in alllist.
     */
    private List<OwnerServerListE> alllist;
    private List<OwnerServerListE> needtodolist;
    private List<OwnerServerListE> doinglist;
    private List<OwnerServerListE> completelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_work_owner_info_message);
        initView();
        setData();
    }

    /**
     * Must run before setData, which writes into these lists and views.
     */
    void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.owner_info_message_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        tab_all = (TextView) findViewById(R.id.tab_all);
        tab_needtodo = (TextView) findViewById(R.id.tab_needtodo);
        tab_doing = (TextView) findViewById(R.id.tab_doing);
        tab_complete = (TextView) findViewById(R.id.tab_complete);
        empty_txt = (TextView) findViewById(R.id.empty_txt);
        list = (ListView) findViewById(R.id.owner_info_message_list);
        tab_all.setOnClickListener(this);
        tab_needtodo.setOnClickListener(this);
        tab_doing.setOnClickListener(this);
        tab_complete.setOnClickListener(this);

        tab_all_count = (TextView) findViewById(R.id.tab_all_count);
        tab_needtodo_count = (TextView) findViewById(R.id.tab_needtodo_count);
        tab_doing_count = (TextView) findViewById(R.id.tab_doing_count);
        tab_complete_count = (TextView) findViewById(R.id.tab_complete_count);

        // The all tab starts selected to match the adapter, which setData creates with alllist.
        tab_all.setSelected(true);
        tab_needtodo.setSelected(false);
        tab_doing.setSelected(false);
        tab_complete.setSelected(false);

        alllist = new ArrayList<>();
        needtodolist = new ArrayList<>();
        doinglist = new ArrayList<>();
        completelist = new ArrayList<>();
    }

    /**
     * The three cases differ only in title, empty message, summary count field and the
     * StyleCatalog code they keep ("W" for 3, "8" for 4, "K" for 5).
     */
    void setData() {
        Intent intent = getIntent();
        Type = intent.getIntExtra("Type", -1);
        ownerInfoOtherQuery = (BOwnerInfoOtherQuery) intent.getSerializableExtra("BOwnerInfoOtherQuery");
        switch (Type) {
            case 3:
                mTitleBar.setCenterTitle("\u7ef4\u4fee\u4fe1\u606f");
                tab_all_countNum = ownerInfoOtherQuery.ServiceRepaireCount;
                empty_message = "\u6ca1\u6709\u7ef4\u4fee\u8bb0\u5f55";
                for (int i = 0; i < ownerInfoOtherQuery.ServiceList.size(); i++) {
                    // The new object is replaced at once by the list element, so o refers to the
                    // record itself.
                    OwnerServerListE o = new OwnerServerListE();
                    o = ownerInfoOtherQuery.ServiceList.get(i);
                    // The null check comes first so equals is never called on a missing catalog;
                    // records without a catalog are skipped.
                    if (ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog != null
                            && ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog.equals("W")) {
                        alllist.add(o);
                        // Only states 1, 2 and 3 map to a status tab; a record with any other
                        // state appears only under the all tab. Example with Type 3: records W/1,
                        // W/3, W/5, K/2 give all=3, needtodo=1, doing=0, complete=1.
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 1) {
                            tab_needtodo_countNum++;
                            needtodolist.add(o);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 2) {
                            tab_doing_countNum++;
                            doinglist.add(o);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 3) {
                            tab_complete_countNum++;
                            completelist.add(o);
                        }
                    }
                }
                break;
            case 4:
                mTitleBar.setCenterTitle("\u6295\u8bc9\u4fe1\u606f");
                empty_message = "\u6ca1\u6709\u6295\u8bc9\u8bb0\u5f55";
                tab_all_countNum = ownerInfoOtherQuery.ServiceComplaintCount;
                // Same filtering as the repair case, but only records whose catalog is "8" are
                // kept.
                for (int i = 0; i < ownerInfoOtherQuery.ServiceList.size(); i++) {
                    OwnerServerListE o = new OwnerServerListE();
                    o = ownerInfoOtherQuery.ServiceList.get(i);
                    if (ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog != null
                            && ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog.equals("8")) {
                        alllist.add(o);
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 1) {
                            tab_needtodo_countNum++;
                            needtodolist.add(o);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 2) {
                            tab_doing_countNum++;
                            doinglist.add(o);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 3) {
                            tab_complete_countNum++;
                            completelist.add(o);
                        }
                    }
                }
                break;
            case 5:
                mTitleBar.setCenterTitle("\u54a8\u8be2\u4fe1\u606f");
                empty_message = "\u6ca1\u6709\u54a8\u8be2\u8bb0\u5f55";
                tab_all_countNum = ownerInfoOtherQuery.ServiceConsultCount;
                // Same filtering again, keeping only records whose catalog is "K".
                for (int i = 0; i < ownerInfoOtherQuery.ServiceList.size(); i++) {
                    OwnerServerListE o = new OwnerServerListE();
                    o = ownerInfoOtherQuery.ServiceList.get(i);
                    if (ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog != null
                            && ownerInfoOtherQuery.ServiceList.get(i).StyleCatalog.equals("K")) {
                        alllist.add(o);
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 1) {
                            tab_needtodo_countNum++;
                            needtodolist.add(o);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 2) {
                            tab_doing_countNum++;
                            doinglist.add(o);
                        }
                        if (ownerInfoOtherQuery.ServiceList.get(i).ServiceState == 3) {
                            tab_complete_countNum++;
                            completelist.add(o);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // A zero count leaves the badge as the layout set it; these lines only ever make a badge
        // visible.
        if (tab_needtodo_countNum > 0) {
            tab_needtodo_count.setVisibility(View.VISIBLE);
            tab_needtodo_count.setText(tab_needtodo_countNum + "");
        }
        if (tab_doing_countNum > 0) {
            tab_doing_count.setVisibility(View.VISIBLE);
            tab_doing_count.setText(tab_doing_countNum + "");
        }
        if (tab_complete_countNum > 0) {
            tab_complete_count.setVisibility(View.VISIBLE);
            tab_complete_count.setText(tab_complete_countNum + "");
        }
        if (tab_all_countNum > 0) {
            tab_all_count.setVisibility(View.VISIBLE);
            tab_all_count.setText(tab_all_countNum + "");
        }

        // Sets the first view state for the all tab, which is selected at start.
        if (alllist.size() == 0) {
            list.setVisibility(View.GONE);
            empty_txt.setVisibility(View.VISIBLE);
            empty_txt.setText(empty_message);
        } else {
            list.setVisibility(View.VISIBLE);
            empty_txt.setVisibility(View.GONE);
        }

        // The adapter also gets Type, so it can tell the categories apart when drawing rows.
        aadapter = new WorkOwnerMessageDetileListAdapter(this, alllist, Type);
        list.setAdapter(aadapter);
    }

    /**
     * Each branch marks exactly one tab as selected, hands the matching list to the same adapter
     * and toggles between the list and the empty text. The empty text is the same for every tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_all:
                tab_all.setSelected(true);
                tab_needtodo.setSelected(false);
                tab_doing.setSelected(false);
                tab_complete.setSelected(false);
                // update replaces the adapter's data with this list; later item clicks then
                // resolve positions against it.
                aadapter.update(alllist);
                if (alllist.size() == 0) {
                    list.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.VISIBLE);
                    empty_txt.setText(empty_message);
                } else {
                    list.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.GONE);
                }
                break;
            case R.id.tab_needtodo:
                tab_all.setSelected(false);
                tab_needtodo.setSelected(true);
                tab_doing.setSelected(false);
                tab_complete.setSelected(false);
                aadapter.update(needtodolist);
                if (needtodolist.size() == 0) {
                    list.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.VISIBLE);
                    empty_txt.setText(empty_message);
                } else {
                    list.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.GONE);
                }
                break;
            case R.id.tab_doing:
                tab_all.setSelected(false);
                tab_needtodo.setSelected(false);
                tab_doing.setSelected(true);
                tab_complete.setSelected(false);
                aadapter.update(doinglist);
                if (doinglist.size() == 0) {
                    list.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.VISIBLE);
                    empty_txt.setText(empty_message);
                } else {
                    list.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.GONE);
                }
                break;
            case R.id.tab_complete:
                tab_all.setSelected(false);
                tab_needtodo.setSelected(false);
                tab_doing.setSelected(false);
                tab_complete.setSelected(true);
                aadapter.update(completelist);
                if (completelist.size() == 0) {
                    list.setVisibility(View.GONE);
                    empty_txt.setVisibility(View.VISIBLE);
                    empty_txt.setText(empty_message);
                } else {
                    list.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The item listener is set again on each resume, replacing the earlier one, and the adapter
     * exists by then because setData ran in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is looked up through the adapter, so it refers to the list of
                // whichever tab is currently shown.
                OwnerServerListE o = (OwnerServerListE) aadapter.getItem(i);
                // A tap from a user who is not logged in does nothing.
                if (LocalStoreSingleton.getInstance().isLogin()) {
                    // Builds a read-mode detail page path for the record's ID;
                    // MenuUtils.GetAccessUrl turns the relative path into the URL that
                    // WebViewActivity loads.
                    String accessPath = "/Mobile/CrmManagement/ServiceManagement/ServiceView.aspx?NoTopBar=1&mode=read&ID=" + o.ID;
                    String accessUrl = MenuUtils.GetAccessUrl(accessPath);
                    Intent todo = new Intent(OwnerInfoMesssageActivity.this, WebViewActivity.class);
                    // WebViewActivity reads the page address from the "matterUrl" extra and its
                    // title from "matterTitle".
                    todo.putExtra("matterUrl", accessUrl);
                    todo.putExtra("matterTitle", "\u4e8b\u52a1\u5355\u8be6\u60c5");
                    startActivity(todo);
                }
            }
        });
    }
}
