/*
 * Lets the user pick check points to add to a supervise quality plan and returns them to the
 * caller. IDs come from the intent extras. Point types are read from the local database on an io
 * thread, with an "all" type 0 put first. Points for the selected type are then loaded into the
 * right-hand list, and each type's result is cached on its entry. Points are selected by clicking
 * items or through a search activity's result. New points are created through a dialog activity
 * and stored locally, which reloads the list. Confirming returns the selected points together with
 * CheckContentID.
 */
package com.brirador.wygljava.activity.qualitySupervise;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.quality.HxAddPointDialog;
import com.brirador.wygljava.adapter.HxAddPointLeftListAdapter;
import com.brirador.wygljava.adapter.HxAddPointRightListAdapter;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPointType;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QualitySuperviseAddPointActivity extends BaseActivity {


    /**
     * Database helper used to read types and points and to insert new points.
     */
    private Hx_B_QualityPlan_Sql bSql;

    private  HomeTitleBar title_lay;
    private LinearLayout llCreateCheckPoint;
    private Button btnOK;

    private SearchView search_content;

    private FullSizeListView leftListView;
    private HxAddPointLeftListAdapter leftListAdapter;

    private FullSizeListView rightListView;
    private HxAddPointRightListAdapter rightListAdapter;

    private TextView txvInfo;


    /**
     * Type entries for the left list; each entry's points field caches the points last loaded for
     * that type by runRunnable.
     */
    private List<HxCheckPointType> leftListData=new ArrayList<>();
    /**
     * Index of the selected type; runRunnable compares it to drop results that arrive after the
     * user switched types.
     */
    private int LeftPos=0;
    /**
     * Points shown in the right list; right item clicks index into it, so it must stay the same
     * list the adapter was last given.
     */
    private ArrayList<HxCheckPoint> checkRightList=new ArrayList<>();

    private String NewpointName="";

    /**
     * -99 marks an intent extra that was not supplied.
     */
    private int ItemID=-99;
    private int CheckContentID=-99;
    private int QualityTaskID=-99;
    private int PrecinctID=-99;
    private String existPointGuids="";

    private boolean isMultiSelect=false;



    /**
     * Request codes that tell the two kinds of result apart in onActivityResult.
     */
    private static int createpoint=99;
    private static int searchpoint=88;

    private int mPointType;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        bSql=Hx_B_QualityPlan_Sql.getInstance(this);
        setContentView(R.layout.a_hx_quality_add_checkpoint);
        initView();
    }

    private void initView(){

        ItemID=getIntent().getIntExtra("ItemID",-99);
        CheckContentID=getIntent().getIntExtra("CheckContentID",-99);
        QualityTaskID=getIntent().getIntExtra("ID",-99);
        PrecinctID=getIntent().getIntExtra("PrecinctID",-99);
        isMultiSelect=getIntent().getBooleanExtra("isMultiSelect",false);
        existPointGuids=getIntent().getStringExtra("existPointGuids");

        // finish() only schedules closing, so the rest of initView still runs, including the type
        // query.
        if(ItemID==-99||CheckContentID==-99||QualityTaskID==-99||PrecinctID==-99){
            toastShow("数据错误", Toast.LENGTH_SHORT);
            finish();
        }

        title_lay = (HomeTitleBar) findViewById(R.id.title_lay);
        title_lay.setLeftBtnVisibleFH(View.VISIBLE);
        title_lay.setCenterTitle("选择检查点");

        search_content=(SearchView)findViewById(R.id.search_content);
        search_content.setCursorVisible(false);
        search_content.setHint("请输入搜索关键字 ");
        search_content.setInputType(InputType.TYPE_NULL);

        llCreateCheckPoint=(LinearLayout)findViewById(R.id.ll_create_check_point);

        txvInfo=(TextView)findViewById(R.id.txvInfo);
        btnOK=(Button)findViewById(R.id.btnOK);
        btnOK.setText("确定");

        rightListView=(FullSizeListView)findViewById(R.id.rightListView);
        rightListAdapter=new HxAddPointRightListAdapter(this,checkRightList,isMultiSelect);
        rightListView.setAdapter(rightListAdapter);


        leftListView=(FullSizeListView)findViewById(R.id.leftListView);
        leftListAdapter=new HxAddPointLeftListAdapter(this,leftListData);
        leftListView.setAdapter(leftListAdapter);
        initLeftList();
    }

    private void initLeftList(){

        showLoadingMessage();
        Observable.create(new ObservableOnSubscribe<List<HxCheckPointType>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HxCheckPointType>> e) throws Exception {
                List<HxCheckPointType> types=bSql.getSupervisePointType(new ReturnCodeE());
                HxCheckPointType typeAll=new HxCheckPointType();
                typeAll.PointType=0;
                typeAll.PointTypeName="全部";
                // The "all" entry takes position 0, so each database type sits one position later
                // in the left list.
                types.add(0,typeAll);//添加全部
                e.onNext(types);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<HxCheckPointType>>() {
            @Override
            public void accept(List<HxCheckPointType> data) throws Exception {
                if(data.isEmpty()){
                    dialogDismiss();
                    return;
                }
                leftListData.addAll(data);
                leftListAdapter.update(data);
                leftListAdapter.setSelectedPosition(0);
                // Starts on the "all" entry with type 0 and loads its points at once.
                mPointType=leftListData.get(0).PointType;
                LeftPos=0;
                runRunnable(true);
            }
        });

    }

    private void runRunnable(boolean isFirst){
        showLoadingMessage();
        // Type and position are copied before the background work, so the query and the cache
        // write use the values at call time.
        final int pointType=mPointType;
        final int pos=LeftPos;
        Observable.create(new ObservableOnSubscribe<ArrayList<HxCheckPoint>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<HxCheckPoint>> e) throws Exception {
                ArrayList<HxCheckPoint> list=bSql.getSupervisePointListByType("",pointType,QualityTaskID,ItemID,existPointGuids,new ReturnCodeE());
                // Caches the result on the type entry even if the user has moved on, so a later
                // click on that type can reuse it.
                leftListData.get(pos).points=list;
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<HxCheckPoint>>() {
            @Override
            public void accept(ArrayList<HxCheckPoint> data) throws Exception {
                dialogDismiss();
                // Discards a late result. Example: the user clicks type 2 and then type 3. The
                // result for 2 arrives while LeftPos is 3, so it is cached but not shown.
                if(pos!=LeftPos){
                    return;
                }
                // Replaced along with the adapter data so click positions map to the shown points.
                checkRightList=data;
                rightListAdapter.update(data);
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();

        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(QualitySuperviseAddPointActivity.this,QualitySuperviseAddPointSearchActivity.class);
                Bundle bundle=new Bundle();
                // Passes the current selection and the same IDs, so the search screen can start
                // from what is already picked.
                bundle.putSerializable("LstSelect",(Serializable) rightListAdapter.getSelect());
                intent.putExtras(bundle);
                intent.putExtra("IsMultiSelect",isMultiSelect);
                intent.putExtra("ItemID",ItemID);
                intent.putExtra("CheckContentID",CheckContentID);
                intent.putExtra("ID",QualityTaskID);
                intent.putExtra("PrecinctID",PrecinctID);
                intent.putExtra("existPointGuids",existPointGuids);
                startActivityForResult(intent,searchpoint);
            }
        });
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the type already selected does nothing.
                if(position==LeftPos){
                    return;
                }
                leftListAdapter.setSelectedPosition(position);

                LeftPos=position;
                mPointType=leftListData.get(LeftPos).PointType;
                // Queries again when the cached list is empty or the type is "all" (type 0);
                // otherwise the cached points are shown at once.
                if(leftListData.get(LeftPos).points.size() == 0|| leftListData.get(LeftPos).PointType == 0){
                    runRunnable(true);
                }else{
                    checkRightList=leftListData.get(LeftPos).points;
                    rightListAdapter.update(checkRightList);
                }
            }
        });
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps into checkRightList, which holds the points the adapter shows.
                onSelectByItemClick(checkRightList.get(position));
            }
        });
        llCreateCheckPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(QualitySuperviseAddPointActivity.this,HxAddPointDialog.class);
                intent.putExtra("ItemID",ItemID);
                intent.putExtra("TaskID",QualityTaskID);
                startActivityForResult(intent,createpoint);
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<HxCheckPoint> lstSelect=rightListAdapter.getSelect();
                // Nothing is returned when no point is selected.
                if(lstSelect.isEmpty()){
                    return;
                }
                StringBuilder sbrPointIds=new StringBuilder();
                StringBuilder sbrPointInfo=new StringBuilder();

                for(int i=0;i<lstSelect.size();i++){
                    if(i>0){sbrPointIds.append(",");}
                    sbrPointIds.append(lstSelect.get(i).CheckPointID);
                    // Builds a numbered list for the prompt, for example "\n1、A\n2、B" for two
                    // points.
                    sbrPointInfo.append("\n"+(i+1)+"、"+lstSelect.get(i).CheckPointName);
                }
                showConfirmDialog("提醒", "确定要添加以下检查点吗：" + sbrPointInfo.toString(), new OnDialogListener() {
                    @Override
                    public void confirm() {
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        // The caller receives the selected points under "Points" and the
                        // CheckContentID it passed in.
                        bundle.putSerializable("Points",(Serializable)lstSelect);
                        intent.putExtras(bundle);
                        intent.putExtra("CheckContentID",CheckContentID);
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData respData, String serviceCode) {
        super.onHttpSuccess(respData, serviceCode);
        // A success for this service code reloads the points of the current type.
        if (serviceCode.equals("6131")) {
            toastShow("添加成功",Toast.LENGTH_SHORT);
            runRunnable(true);
        }
    }



    /**
     * Selection state lives in the adapter; the list is redrawn and the bottom bar is updated
     * after each change.
     */
    private void onSelectByItemClick(HxCheckPoint point){
        rightListAdapter.setSelect(point);
        rightListAdapter.notifyDataSetChanged();
        setBottomBar();
    }
    private void onSelectBySearch(List<HxCheckPoint> list){
        rightListAdapter.setSelect(list);
        rightListAdapter.notifyDataSetChanged();
        setBottomBar();
    }
    /**
     * Zero selected leaves OK grey and disabled with just the label. One selected shows its name.
     * More shows the count, for example 3 gives "已选：3个检查点".
     */
    private void setBottomBar() {
        List<HxCheckPoint> lstSelect = rightListAdapter.getSelect();
        btnOK.setText("确定");
        if (lstSelect.size() == 0) {
            btnOK.setBackgroundResource(R.drawable.matter_owner_pay_button_gray_bg);
            btnOK.setEnabled(false);
            txvInfo.setText("已选：");
        } else {
            btnOK.setBackgroundResource(R.drawable.matter_owner_pay_button_main_bg);
            btnOK.setEnabled(true);
            txvInfo.setText(lstSelect.size() == 1 ? "已选：" +lstSelect.get(0).CheckPointName : "已选：" + lstSelect.size() + "个检查点");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A point created in the dialog is built here and inserted synchronously on the main
        // thread.
        if(requestCode==createpoint&&resultCode==RESULT_OK){
            NewpointName=data.getStringExtra("pointName");
            showLoadingMessage();
            HxCheckPoint item=new HxCheckPoint();
            // A random UUID gives the new point its own guid.
            item.PointGuid= UUID.randomUUID().toString();
            item.CheckPointName=NewpointName;
            // The new point takes the type currently selected, which is 0 when "all" is selected.
            item.PointType=mPointType;
            item.ItemID=ItemID;
            item.PlanID=QualityTaskID;

            ReturnCodeE res=new ReturnCodeE();
           res=bSql.addSuperviseNewPoint(item,res);
            // A Code above 0 counts as success and reloads the list; otherwise the returned
            // Summary is shown.
            if(res.Code>0){
                runRunnable(true);
                toastShow("创建成功",Toast.LENGTH_SHORT);
            }else{
                toastShow(res.Summary,Toast.LENGTH_SHORT);
            }

            // The loading message is dismissed 500 ms later, whatever the insert result was.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                }
            }, 500);
        }

        if(requestCode==searchpoint&&resultCode==RESULT_OK){
           // The search screen returns the full selection under "Point", and it replaces the
           // adapter's selection.
           List<HxCheckPoint> lstPoint=(List<HxCheckPoint>)data.getSerializableExtra("Point");
            onSelectBySearch(lstPoint);
        }
    }
}
