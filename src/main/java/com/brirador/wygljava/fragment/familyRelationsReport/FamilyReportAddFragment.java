/*
 * Edits one of five lists in a family-relations declaration and hands the whole FamilyDetailAll
 * back to the hosting activity. TYPE picks the list. setData and setEnable have to be called
 * before the view is created, because initView and initData read their fields only once. initData
 * copies the chosen list out of familyDetailAll and binds an adapter to it. The add text then puts
 * blank rows at the top, and three of the adapters call back into getData to open the relation,
 * relation-detail or user pickers. onActivityResult and onHttpSuccess write the picked values into
 * the row at index select. The title bar's save button checks the active list, stores it back into
 * familyDetailAll, sets it as the result and finishes the activity.
 */
package com.brirador.wygljava.fragment.familyRelationsReport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.FamilyReportInvestmentFamilyAdapter;
import com.brirador.wygljava.adapter.FamilyReportInvestmentMeAdapter;
import com.brirador.wygljava.adapter.FamilyReportJobCompeteAdapter;
import com.brirador.wygljava.adapter.FamilyReportJobFamilyAdapter;
import com.brirador.wygljava.adapter.FamilyReportJobMeAdapter;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountInfo;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentFamilyE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentMeE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobCompeteE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobFamilyE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobMeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ParamTypeSelActivity;

import java.util.ArrayList;

public class FamilyReportAddFragment extends BaseFragment implements FamilyReportAbout.DataListener {
    private HomeTitleBar titleBar;
    private FullSizeListView lv_data;
    private TextView tv_add;                            //增加
    private LinearLayout lnlRootView;
    /**
     * Picker request code for the relation. It must differ from the two codes below, because
     * onActivityResult tells the returning pickers apart only by requestCode.
     */
    private final int REQUEST_CODE = 1;                 //亲属关系
    /**
     * Picker request code for the relation detail. That list depends on the relation already
     * chosen for the row.
     */
    private final int PICK_REQUEST_CODE = 2;            //亲属明细
    /**
     * Request code for the user selector. Only the in-group office list (wAdapter 2) opens it, and
     * its result then triggers a lookup of that user's account.
     */
    private final int SELECT_USER = 11;                 //选择人员反馈标示	
    /**
     * Each list starts empty and is kept when familyDetailAll has no rows for it. Otherwise it is
     * replaced by the reference from familyDetailAll, so rows added later go into that same list
     * object.
     */
    private ArrayList<FamilyDetailInvestmentMeE> investmentMeEs = new ArrayList<>();                //本人投资公司1
    private ArrayList<FamilyDetailInvestmentFamilyE> investmentFamilyEs = new ArrayList<>();    //亲属公司2
    private ArrayList<FamilyDetailJobMeE> jobMeEs = new ArrayList<>();                              //集团外任职-本人3
    private ArrayList<FamilyDetailJobFamilyE> jobFamilyEs = new ArrayList<>();       //集团内任职任职-亲属4
    private ArrayList<FamilyDetailJobCompeteE> jobCompeteEs = new ArrayList<>();     //集团外任职-亲属5

    /**
     * A default empty instance, used when setData is never called. With it, initData finds every
     * list null and shows the no-data toast unless isPreview is set.
     */
    private FamilyDetailAll familyDetailAll = new FamilyDetailAll();
    private FamilyReportInvestmentMeAdapter familyReportInvestmentMeAdapter;                        //本人投资公司1
    private FamilyReportInvestmentFamilyAdapter familyReportInvestmentFamilyAdapter;                //亲属公司申报2
    private FamilyReportJobMeAdapter familyReportJobMeAdapter;                                      //集团外任职-本人3
    private FamilyReportJobFamilyAdapter familyReportJobFamilyAdapter;                               //集团内任任职-亲属4
    private FamilyReportJobCompeteAdapter familyReportJobCompeteAdapter;              //集团外任职-亲属5

    /**
     * 1 shows both the save button and the add text. Any other value hides both, which leaves the
     * screen read-only apart from the rows themselves.
     */
    private int ISNEEDSAVE = 1;         //是否需要保存
    /**
     * Values 1 to 5 pick the list, its adapter and the checks run on save. Any other value binds
     * no adapter, and on save it returns familyDetailAll without changes.
     */
    private int TYPE = 1;          //哪个适配器的
    /**
     * Read only in initView, so changing it after onCreateView has no effect on the current view.
     */
    private boolean isEnable = true;

    /**
     * Row index from the last getData call. Picker results and the account response are written to
     * this row, so it must still point at the same row when they arrive.
     */
    private int select = 0;
    /**
     * Which list the pending picker result belongs to: 1 is the family investment list, 2 the
     * in-group office list and 3 the out-of-group office list. It is set in getData and read in
     * onActivityResult.
     */
    private int wAdapter = 1;          //1 亲属投资 2 集团内任职-亲属 3 集团外任职-亲属
    /**
     * Passed to every adapter. It also stops the no-data toast, so an empty list is shown without
     * a message.
     */
    private boolean isPreview;

    /**
     * Must run before the fragment's view is created, because initData reads all four values once
     * to choose the list, the adapter and whether saving is shown.
     */
    public void setData(int ISNEEDSAVE, int TYPE, FamilyDetailAll familyDetailAll, boolean isPreview) {
        this.ISNEEDSAVE = ISNEEDSAVE;
        this.TYPE = TYPE;
        this.familyDetailAll = familyDetailAll;
        this.isPreview = isPreview;
    }

    /**
     * Takes effect only when called before onCreateView, since initView checks isEnable just once.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }   //设置页面可编辑性

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_familyreport_add, container, false);
        // initView must run first, because initData uses tv_add and lv_data, which it looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // The title bar is found in the activity's layout, not in this fragment's view, so it can
        // be null. initData checks for null before each use.
        titleBar = (HomeTitleBar) getActivity().findViewById(R.id.hometitle);

        lv_data = (FullSizeListView) view.findViewById(R.id.lv_data);
        tv_add = (TextView) view.findViewById(R.id.tv_add);

        //子节点的动画序列
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_animation);
        // A delay of 0.5 means each list row starts its animation half an animation duration after
        // the row before it.
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        lv_data.setLayoutAnimation(controller);

        lnlRootView = (LinearLayout) view.findViewById(R.id.lnlRootView);
        // When editing is off, the root gets a listener that does nothing. Clicks on the root
        // itself are then consumed and go no further.
        if (!isEnable) {
            lnlRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    private void initData() {
        if (titleBar != null) {
            titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        }
        // Only the value 1 counts as editable here. With any other value the save listener is
        // still registered, but its button is set to GONE.
        if (ISNEEDSAVE == 1) {
            if (titleBar != null) {
                titleBar.setRightBtnVisibleBC(View.VISIBLE);
            }
            tv_add.setVisibility(View.VISIBLE);
        } else {
            if (titleBar != null) {
                titleBar.setRightBtnVisibleBC(View.GONE);
            }
            tv_add.setVisibility(View.GONE);
        }


        if (titleBar != null) {
            // This listener is registered before the switch below, but it only runs on a later
            // click. By then the adapter for TYPE has been created, so getList can be called on
            // it.
            titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
                @Override
                public void onAction() {
                    //总的返回
                    if (TYPE == 1) {
                        investmentMeEs = familyReportInvestmentMeAdapter.getList();
                        for (int i = 0; i < investmentMeEs.size(); i++) {
                            FamilyDetailInvestmentMeE familyDetailInvestmentMeE = investmentMeEs.get(i);
                            // Rows whose flag is not 1 skip every check and are saved as they are.
                            if (familyDetailInvestmentMeE.IsOutInvest == 1) {
                                if (familyDetailInvestmentMeE.InvestCompanyName == null || familyDetailInvestmentMeE.InvestCompanyName.equals("")) {
                                    toastShow("请填写本人投资申报第" + (i + 1) + "项中的投资公司名称", Toast.LENGTH_LONG);
                                    return;
                                }
                            }
                        }
                        // A list is stored into familyDetailAll only after every row passes, so an
                        // early return leaves the previous list there.
                        familyDetailAll.personalInvestList = investmentMeEs;
                    }

                    if (TYPE == 2) {
                        investmentFamilyEs = familyReportInvestmentFamilyAdapter.getList();
                        for (int i = 0; i < investmentFamilyEs.size(); i++) {
                            FamilyDetailInvestmentFamilyE familyDetailInvestmentFamilyE = investmentFamilyEs.get(i);
                            if (familyDetailInvestmentFamilyE.FamilyIsOutInvest == 1) {
                                if (familyDetailInvestmentFamilyE.FamilyInvestCompanyName == null || familyDetailInvestmentFamilyE.FamilyInvestCompanyName.equals("")) {
                                    toastShow("请填写亲属投资申报第" + (i + 1) + "项中的投资公司名称", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentFamilyE.FamilyName == null || familyDetailInvestmentFamilyE.FamilyName.equals("")) {
                                    toastShow("请填写亲属投资申报第" + (i + 1) + "项中的亲属姓名", Toast.LENGTH_LONG);
                                    return;
                                }
                                // -1 marks a relation or detail that has not been picked.
                                // onActivityResult resets the detail to -1 whenever a new relation
                                // is chosen, so changing the relation forces the detail to be
                                // picked again before saving.
                                if (familyDetailInvestmentFamilyE.FamilyRelations == -1) {
                                    toastShow("请选择亲属投资申报第" + (i + 1) + "项中的亲属关系", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentFamilyE.FamilyRelationDetails == -1) {
                                    toastShow("请选择亲属投资申报第" + (i + 1) + "项中的关系细项", Toast.LENGTH_LONG);
                                    return;
                                }
                            }
                        }
                        familyDetailAll.familyInvestList = investmentFamilyEs;
                    }

                    // The variable below reuses an investment-style name, but it holds an
                    // out-of-group office row for the user.
                    if (TYPE == 3) {
                        jobMeEs = familyReportJobMeAdapter.getList();
                        for (int i = 0; i < jobMeEs.size(); i++) {
                            FamilyDetailJobMeE familyDetailInvestmentMeE = jobMeEs.get(i);
                            if (familyDetailInvestmentMeE.IsOutOffice == 1) {
                                if (familyDetailInvestmentMeE.PersonalOutCompanyName == null || familyDetailInvestmentMeE.PersonalOutCompanyName.equals("")) {
                                    toastShow("请填写集团外任职情况申报 (本人)第" + (i + 1) + "项中的本人在外任职公司名称", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentMeE.PersonalOutDepartmentName == null || familyDetailInvestmentMeE.PersonalOutDepartmentName.equals("")) {
                                    toastShow("请填写集团外任职情况申报 (本人)第" + (i + 1) + "项中的本人在外任职部门名称", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentMeE.PersonalOutPostName == null || familyDetailInvestmentMeE.PersonalOutPostName.equals("")) {
                                    toastShow("请填写集团外任职情况申报 (本人)第" + (i + 1) + "项中的本人在外任职职务名称", Toast.LENGTH_LONG);
                                    return;
                                }
                            }

                        }
                        familyDetailAll.personalOutOfficeList = jobMeEs;
                    }

                    if (TYPE == 4) {
                        jobFamilyEs = familyReportJobFamilyAdapter.getList();
                        for (int i = 0; i < jobFamilyEs.size(); i++) {
                            FamilyDetailJobFamilyE familyDetailInvestmentFamilyE = jobFamilyEs.get(i);
                            // The name and a non-zero FamilyUserID are checked together.
                            // onActivityResult sets FamilyUserID from the user selector, so a name
                            // entered any other way with an ID of 0 fails here.
                            if (familyDetailInvestmentFamilyE.FamilyIsInOffice == 1) {
                                if (familyDetailInvestmentFamilyE.FamilyName == null || familyDetailInvestmentFamilyE.FamilyName.equals("")
                                        || familyDetailInvestmentFamilyE.FamilyUserID == 0) {
                                    toastShow("请选择集团内任职情况申报 (亲属)第" + (i + 1) + "项中的亲属姓名", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentFamilyE.FamilyInOfficeCompany == null || familyDetailInvestmentFamilyE.FamilyInOfficeCompany.equals("")) {
                                    toastShow("请选择集团内任职情况申报 (亲属)第" + (i + 1) + "项中的亲属集团内公司", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentFamilyE.FamilyInOfficeDepartment == null || familyDetailInvestmentFamilyE.FamilyInOfficeDepartment.equals("")) {
                                    toastShow("请选择集团内任职情况申报 (亲属)第" + (i + 1) + "项中的亲属集团内部门", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentFamilyE.FamilyInOfficePost == null || familyDetailInvestmentFamilyE.FamilyInOfficePost.equals("")) {
                                    toastShow("请选择集团内任职情况申报 (亲属)第" + (i + 1) + "项中的亲属集团内职位", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentFamilyE.FamilyInOfficeLeve == null || familyDetailInvestmentFamilyE.FamilyInOfficeLeve.equals("")) {
                                    toastShow("请选择集团内任职情况申报 (亲属)第" + (i + 1) + "项中的亲属集团内级别", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentFamilyE.FamilyRelations == -1) {
                                    toastShow("请选择集团内任职情况申报 (亲属)第" + (i + 1) + "项中的亲属关系", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentFamilyE.FamilyRelationDetails == -1) {
                                    toastShow("请选择集团内任职情况申报 (亲属)第" + (i + 1) + "项中的关系细项", Toast.LENGTH_LONG);
                                    return;
                                }
                            }
                        }
                        familyDetailAll.familyInOfficeList = jobFamilyEs;
                    }

                    if (TYPE == 5) {
                        jobCompeteEs = familyReportJobCompeteAdapter.getList();
                        for (int i = 0; i < jobCompeteEs.size(); i++) {
                            FamilyDetailJobCompeteE familyDetailInvestmentCompeteE = jobCompeteEs.get(i);
                            // This list's flag field starts with a lowercase letter, unlike the
                            // other four lists.
                            if (familyDetailInvestmentCompeteE.familyIsOutOffice == 1) {
                                if (familyDetailInvestmentCompeteE.FamilyOutOfficeCompanyName == null || familyDetailInvestmentCompeteE.FamilyOutOfficeCompanyName.equals("")) {
                                    toastShow("请填写集团外任职情况申报 (亲属)第" + (i + 1) + "项中的亲属集团外公司", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentCompeteE.FamilyOutOfficeDepartmentName == null || familyDetailInvestmentCompeteE.FamilyOutOfficeDepartmentName.equals("")) {
                                    toastShow("请填写集团外任职情况申报 (亲属)第" + (i + 1) + "项中的亲属集团外部门", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentCompeteE.FamilyOutOfficePostName == null || familyDetailInvestmentCompeteE.FamilyOutOfficePostName.equals("")) {
                                    toastShow("请填写集团外任职情况申报 (亲属)第" + (i + 1) + "项中的亲属集团外职位", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentCompeteE.FamilyOutOfficeLeveName == null || familyDetailInvestmentCompeteE.FamilyOutOfficeLeveName.equals("")) {
                                    toastShow("请填写集团外任职情况申报 (亲属)第" + (i + 1) + "项中的亲属集团外级别", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentCompeteE.FamilyName == null || familyDetailInvestmentCompeteE.FamilyName.equals("")) {
                                    toastShow("请填写集团外任职情况申报 (亲属)第" + (i + 1) + "项中的亲属姓名", Toast.LENGTH_LONG);
                                    return;
                                }

                                if (familyDetailInvestmentCompeteE.FamilyRelations == -1) {
                                    toastShow("请选择集团外任职情况申报 (亲属)第" + (i + 1) + "项中的亲属关系", Toast.LENGTH_LONG);
                                    return;
                                }
                                if (familyDetailInvestmentCompeteE.FamilyRelationDetails == -1) {
                                    toastShow("请选择集团外任职情况申报 (亲属)第" + (i + 1) + "项中的关系细项", Toast.LENGTH_LONG);
                                    return;
                                }
                            }
                        }
                        familyDetailAll.familyOutOfficeList = jobCompeteEs;
                    }
                    // The whole FamilyDetailAll goes back under the DATA key, not only the edited
                    // list, so the caller gets the untouched lists as well.
                    Intent intent = new Intent();
                    intent.putExtra("DATA", familyDetailAll);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    // Finishing the activity closes this screen right after the result is set.
                    // Nothing that follows in the listener could still update the UI.
                    getActivity().finish();

                }
            });
        }


        // The list from familyDetailAll is used only when it is non-null and non-empty. Otherwise
        // the fragment's own empty list stays, and new rows go into that list, not into
        // familyDetailAll, until save writes it back. Either way, an adapter is always built for
        // the chosen TYPE.
        switch (TYPE) {
            case 1:
                //本人投资公司申报的适配器
                if (familyDetailAll.personalInvestList != null && !familyDetailAll.personalInvestList.isEmpty()) {
                    investmentMeEs = familyDetailAll.personalInvestList;

                } else {
                    if (!isPreview) {
                        toastShow("没有相关数据", Toast.LENGTH_LONG);
                    }
                }

                familyReportInvestmentMeAdapter = new FamilyReportInvestmentMeAdapter(getActivity(), investmentMeEs, isPreview);
                lv_data.setAdapter(familyReportInvestmentMeAdapter);
                break;
            case 2:
                //亲属投资公司申报的适配器

                if (familyDetailAll.familyInvestList != null && !familyDetailAll.familyInvestList.isEmpty()) {
                    investmentFamilyEs = familyDetailAll.familyInvestList;
                } else {
                    if (!isPreview) {
                        toastShow("没有相关数据", Toast.LENGTH_LONG);
                    }
                }

                // Cases 2, 4 and 5 pass this fragment as the DataListener, so their rows can call
                // getData. Cases 1 and 3 pass none, and their rows never open the pickers.
                familyReportInvestmentFamilyAdapter = new FamilyReportInvestmentFamilyAdapter(getActivity(), investmentFamilyEs, this, isPreview);
                lv_data.setAdapter(familyReportInvestmentFamilyAdapter);
                break;
            case 3:
                //集团外任职申报-本人的适配器
                if (familyDetailAll.personalOutOfficeList != null && !familyDetailAll.personalOutOfficeList.isEmpty()) {
                    jobMeEs = familyDetailAll.personalOutOfficeList;

                } else {
                    if (!isPreview) {
                        toastShow("没有相关数据", Toast.LENGTH_LONG);
                    }
                }
                familyReportJobMeAdapter = new FamilyReportJobMeAdapter(getActivity(), jobMeEs, isPreview);
                lv_data.setAdapter(familyReportJobMeAdapter);
                break;
            case 4:
                //集团内任职任职-亲属的适配器
                if (familyDetailAll.familyInOfficeList != null && !familyDetailAll.familyInOfficeList.isEmpty()) {
                    jobFamilyEs = familyDetailAll.familyInOfficeList;
                } else {
                    if (!isPreview) {
                        toastShow("没有相关数据", Toast.LENGTH_LONG);
                    }
                }
                familyReportJobFamilyAdapter = new FamilyReportJobFamilyAdapter(getActivity(), jobFamilyEs, this, isPreview);
                lv_data.setAdapter(familyReportJobFamilyAdapter);
                break;
            case 5:
                //集团外任职-亲属的适配器
                if (familyDetailAll.familyOutOfficeList != null && !familyDetailAll.familyOutOfficeList.isEmpty()) {
                    jobCompeteEs = familyDetailAll.familyOutOfficeList;
                } else {
                    if (!isPreview) {
                        toastShow("没有相关数据", Toast.LENGTH_LONG);
                    }
                }
                // For this list, getData is called with wAdapter 3, as the mapping on wAdapter
                // shows.
                familyReportJobCompeteAdapter = new FamilyReportJobCompeteAdapter(getActivity(), jobCompeteEs, this, isPreview);
                lv_data.setAdapter(familyReportJobCompeteAdapter);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        // The add listener is set again on each resume. A later setOnClickListener replaces the
        // earlier one, so only one handler is ever active.
        super.onResume();

        //增加一行点击事件
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (TYPE) {
                    //如果为1 点击文字添加一个item
                    case 1:
                        // New rows go in at index 0 so they show at the top. Every existing row
                        // shifts down by one, and so does any stored select index.
                        investmentMeEs.add(0, new FamilyDetailInvestmentMeE());
                        // Only this case hands the list to the adapter through update. The other
                        // cases just tell their adapter that the data changed.
                        familyReportInvestmentMeAdapter.update(investmentMeEs);
                        break;

                    // If ISNEEDSAVE is not 1, tv_add is GONE and cannot be clicked, so these
                    // branches only run on editable screens.
                    case 2:
                        investmentFamilyEs.add(0, new FamilyDetailInvestmentFamilyE());
                        familyReportInvestmentFamilyAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        jobMeEs.add(0, new FamilyDetailJobMeE());
                        familyReportJobMeAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        jobFamilyEs.add(0, new FamilyDetailJobFamilyE());
                        familyReportJobFamilyAdapter.notifyDataSetChanged();
                        break;

                    case 5:
                        jobCompeteEs.add(0, new FamilyDetailJobCompeteE());
                        familyReportJobCompeteAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void getData(int i, int whichOne, int wAdapter) {
        this.select = i;
        this.wAdapter = wAdapter;
        String oldDetail = null;
        // Default ID, used for the relation picker. It is also sent for the detail picker when the
        // row's relation name matches none of the five cases below.
        String ParamTypeID = "10110001";
        String addDetail = null;
        if (wAdapter == 1) {
            investmentFamilyEs = familyReportInvestmentFamilyAdapter.getList();
            // The row's relation name, read whatever whichOne is. It is only used to choose the
            // detail list and to block a detail pick before a relation is set.
            addDetail = investmentFamilyEs.get(i).FamilyRelationsName;
            if (whichOne == 1) {
                oldDetail = investmentFamilyEs.get(i).FamilyRelationsName;
            } else {
                oldDetail = investmentFamilyEs.get(i).FamilyRelationDetailsName;
            }
        }
        if (wAdapter == 2) {

            jobFamilyEs = familyReportJobFamilyAdapter.getList();
            addDetail = jobFamilyEs.get(i).FamilyRelationsName;
            if (whichOne == 1) {
                //亲属关系
                oldDetail = jobFamilyEs.get(i).FamilyRelationsName;

            } else if (whichOne == 2) {
                //关系细项
                oldDetail = jobFamilyEs.get(i).FamilyRelationDetailsName;
            } else {
                // The user selector opens with its own request code and returns before the
                // parameter picker is built, so none of the extras below are set.
                Intent intent = new Intent(getActivity(), TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER);
                return;
            }
        }

        if (wAdapter == 3) {
            jobCompeteEs = familyReportJobCompeteAdapter.getList();
            addDetail = jobCompeteEs.get(i).FamilyRelationsName;
            if (whichOne == 1) {
                //亲属关系
                oldDetail = jobCompeteEs.get(i).FamilyRelationsName;
            } else {
                //关系细项
                oldDetail = jobCompeteEs.get(i).FamilyRelationDetailsName;
            }
        }

        // A detail needs a relation first. When the name is null or empty, only a toast is shown
        // and no picker opens.
        if (whichOne != 1) {
            if (addDetail == null || "".equals(addDetail)) {
                toastShow("请先选择亲属关系，再选择细项", Toast.LENGTH_LONG);
                return;
            } else {
                // A switch on a String compares with equals, so the relation name must match one
                // of these texts exactly. Any other name keeps the default ID.
                switch (addDetail) {
                    case "直系亲属"://直系亲属

                        ParamTypeID = "10110002";//直系亲属
                        break;
                    case "直系姻亲"://直系姻亲

                        ParamTypeID = "10110003";//直系姻亲
                        break;
                    case "旁系亲属"://旁系亲属

                        ParamTypeID = "10110004";//旁系亲属
                        break;
                    case "配偶旁系亲属"://配偶旁系亲属
                        ParamTypeID = "10110005";//配偶旁系亲属
                        break;
                    case "旁系姻亲"://旁系姻亲
                        ParamTypeID = "10110006";//旁系姻亲
                        break;
                    default:
                        break;
                }
            }
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), ParamTypeSelActivity.class);
        intent.putExtra("exitAnim", R.anim.basic_push_right_out);
        // oldDetail is only passed when the row already has a value for the field being picked.
        if (oldDetail != null) {
            intent.putExtra("oldDetail", oldDetail);
        }
        intent.putExtra("title", "业务类型");
        intent.putExtra("isRadio", true);
        intent.putExtra("appCode", "9904");
        // whichOne also chooses the request code. onActivityResult uses that code to decide
        // whether to write the relation fields or the detail fields.
        if (whichOne == 1) {
            intent.putExtra("ParamTypeID", "10110001");//亲属关系
            startActivityForResult(intent, REQUEST_CODE);
        } else {

            intent.putExtra("ParamTypeID", "" + ParamTypeID);//关系细项
            startActivityForResult(intent, PICK_REQUEST_CODE);
        }
        // Called after the activity is started, so the picker opens with these enter and exit
        // animations.
        getActivity().overridePendingTransition(R.anim.basic_push_left_in, R.anim.basic_push_right_out);
    }

    /**
     * The loading message is shown before the request starts. The account reply is handled in
     * onHttpSuccess, which expects select to still point at the row whose user was picked.
     */
    private void runRunnable(int UserID) {
        showLoadingMessage();

        BaseRequestBean<BAccountInfo> baseRequestBean = new BaseRequestBean<>();
        BAccountInfo baccountInfo = new BAccountInfo();
        // The same BAccountInfo instance is set as t and also builds the request data for the
        // given user ID.
        baseRequestBean.t = baccountInfo;
        baseRequestBean.Data = baccountInfo.getReqData(UserID);

        mHttpTask.doRequest(baseRequestBean, false);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String transCode) {
        // The parent runs first on every reply. This class then reacts only to transCode 9007.
        super.onHttpSuccess(data, transCode);
        if (transCode.equals("9007")) {
            BAccountInfo baccountInfo = (BAccountInfo) data.record;
            // A null record leaves the row's four office fields as they were, so the save check
            // will still ask for them.
            if (baccountInfo != null) {
                // The company, department, post and level fill the row at select in the in-group
                // office list. That list is the only one the user selector serves.
                jobFamilyEs.get(select).FamilyInOfficeCompany = baccountInfo.OwnerCompanyName;
                jobFamilyEs.get(select).FamilyInOfficeDepartment = baccountInfo.DepartmentName;
                jobFamilyEs.get(select).FamilyInOfficePost = baccountInfo.BusinessName;
                jobFamilyEs.get(select).FamilyInOfficeLeve = baccountInfo.BusinessLevelName;
                // The adapter is refreshed only after all four fields are written, so the row
                // redraws once.
                familyReportJobFamilyAdapter.notifyDataSetChanged();//刷新数据
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user selector reports success with RESULT_OK, while the parameter pickers below
        // report it with 1000. Any other result code is ignored.
        if (requestCode == SELECT_USER && resultCode == Activity.RESULT_OK) {
            // A missing UserID defaults to 0, which the save check for list 4 treats as no user
            // picked.
            int UserID = data.getIntExtra("UserID", 0);
            String UserName = data.getStringExtra("UserName");
            jobFamilyEs.get(select).FamilyUserID = UserID;
            jobFamilyEs.get(select).FamilyName = UserName;
            familyReportJobFamilyAdapter.notifyDataSetChanged();
            // The lookup starts only after the name and ID are stored, so the row already shows
            // the picked user while the account request runs.
            runRunnable(UserID);

        }
        if (requestCode == REQUEST_CODE && resultCode == 1000) {
            String paramValue = data.getStringExtra("ParamValue");
            String paramValueName = data.getStringExtra("ParamValueName");
            switch (wAdapter) {
                case 1:

                    investmentFamilyEs.get(select).FamilyRelationsName = paramValueName;
                    // ParamValue is turned into the stored relation number, and the readable name
                    // is kept next to it for display and for picking the detail list later.
                    investmentFamilyEs.get(select).FamilyRelations = Integer.parseInt(paramValue);
                    // The detail depends on the relation, so both detail fields are cleared. The
                    // save check then fails with a relation-detail message until a new detail is
                    // picked.
                    investmentFamilyEs.get(select).FamilyRelationDetailsName = "";//清空
                    investmentFamilyEs.get(select).FamilyRelationDetails = -1;//清空
                    familyReportInvestmentFamilyAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    jobFamilyEs.get(select).FamilyRelationsName = paramValueName;
                    jobFamilyEs.get(select).FamilyRelations = Integer.parseInt(paramValue);
                    jobFamilyEs.get(select).FamilyRelationDetailsName = "";//清空
                    jobFamilyEs.get(select).FamilyRelationDetails = -1;//清空
                    familyReportJobFamilyAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    jobCompeteEs.get(select).FamilyRelationsName = paramValueName;
                    jobCompeteEs.get(select).FamilyRelations = Integer.parseInt(paramValue);
                    jobCompeteEs.get(select).FamilyRelationDetailsName = "";//清空
                    jobCompeteEs.get(select).FamilyRelationDetails = -1;//清空
                    familyReportJobCompeteAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }


        }
        if (requestCode == PICK_REQUEST_CODE && resultCode == 1000) {
            String paramValue = data.getStringExtra("ParamValue");
            String paramValueName = data.getStringExtra("ParamValueName");
            switch (wAdapter) {
                case 1:
                    // Only the detail fields change here. The relation picked before, and the
                    // detail list it chose, stay as they are.
                    investmentFamilyEs.get(select).FamilyRelationDetailsName = paramValueName;
                    investmentFamilyEs.get(select).FamilyRelationDetails = Integer.parseInt(paramValue);
                    familyReportInvestmentFamilyAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    jobFamilyEs.get(select).FamilyRelationDetailsName = paramValueName;
                    jobFamilyEs.get(select).FamilyRelationDetails = Integer.parseInt(paramValue);
                    familyReportJobFamilyAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    jobCompeteEs.get(select).FamilyRelationDetailsName = paramValueName;
                    // Same write as the other two cases, but into the out-of-group office list. It
                    // is refreshed through its own adapter.
                    jobCompeteEs.get(select).FamilyRelationDetails = Integer.parseInt(paramValue);
                    familyReportJobCompeteAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }


        }
    }
}
