/*
 * Shows service work orders (ServiceE) as list rows and lets the user download one order, with its
 * related data, into local storage. getView fills each row from a cached ViewHolder. Depending on
 * the mode, the row shows either a coloured state label or a download/downloaded marker, and it
 * shows report photos taken from the server list when online or from the local photo table when
 * offline. Tapping download resets the shared download state, stores the row's order in sE, and
 * sends five requests through one HttpTask. onHttpSuccess sorts each reply by tag into adapter
 * fields and sets a flag; once all five flags are set it asks to accept, accepts automatically, or
 * calls save. save writes everything through B_Service_Sql, then stores the photos, and its
 * callback redraws the list.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceProcessE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragment;
import com.brirador.wygljava.views.basic_views.ClickableGridView;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list adapter and also as the single HttpTask callback for every request it sends,
 * so all replies come back to onHttpSuccess or onHttpFailure below.
 */
public class ServiceAdapter extends ArrayAdapter<ServiceE> implements HttpTask.HttpTaskImplements {
    private final Activity context;
    /**
     * getView reads rows from this reference directly, so it must stay the same list handed to
     * super in the constructor.
     */
    private List<ServiceE> lst;
    private LayoutInflater INFLATER;
    private boolean isDisplayStateName;// 是否显示状态值,或者下载按钮
    /** 服务业务对象 */
    private B_Service bllOn;
    /**
     * Local SQL store, used in two places: getView counts local copies of an order to pick its
     * marker, and save writes a finished download.
     */
    private B_Service_Sql bllOff;
    /** 网络请求操作 */
    private HttpTask mHttpTask;
    /**
     * Shared result holder. onHttpSuccess overwrites it from the response code, save replaces it
     * with the saveService result, and getView passes it to the local queries.
     */
    private ReturnCodeE rc;
    private B_Photo_Sql bPhotoSql;// 图片sql
    private FileTask fileTask;// 图片拉取服务

    /** 当前要更新的任务 **/
    private ServiceE sE = new ServiceE();
    /** 当前要下载的任务详情内容 */
    private ServiceDetailE sdE = new ServiceDetailE();
    /** 当前要下载的任务流程内容 */
    private List<ServiceStepNowE> lstSsnE = new ArrayList<>();
    /** 附项与数据字典中满意度调查问券 */
    private List<DataDicE> lstDdE = new ArrayList<>();
    /**报修单的流程*/
    List<ServiceProcessE> lstProcess = new ArrayList<>();
    /** 数据下载的状态 */
    private boolean isDownloadDetail = false, isDownloadStep = false, isDownloadSource = false, isDownloadMustPhoto = false, isDownloadProcess = false;
    /** 是否需要根据我的服务来处理 */
    private boolean IsMyServices = false;
    /**
     * Read once in the constructor; when true, the named build reason never overrides the numeric
     * one in getView.
     */
    private boolean isHengDa;
    /**
     * Caps text widths in getView: on a 1080 px wide screen the room name is limited to 432 px
     * (two fifths) and the customer name to 360 px (one third).
     */
    private int mScreenWidth;

    /**
     * IsMyServices hides both download markers in every mode. isDisplayStateName picks state-label
     * mode (true) or download-marker mode (false).
     */
    public ServiceAdapter(Activity context, List<ServiceE> lst, boolean isDisplayStateName, boolean IsMyServices) {
        super(context, 0, lst);
        INFLATER = LayoutInflater.from(context);
        this.context = context;
        this.lst = lst;
        this.isDisplayStateName = isDisplayStateName;
        this.IsMyServices = IsMyServices;
        bllOn = new B_Service();
        bllOff = new B_Service_Sql(context);

        // Only one HttpTask exists per adapter, so the accept request and all five download
        // requests report back through this same listener.
        mHttpTask = new HttpTask(context, this);

        bPhotoSql = new B_Photo_Sql(context);
        // FileTask reuses mHttpTask and is later handed to ServiceDetailFragment.savePhoto so that
        // photo files can be fetched during save.
        fileTask = new FileTask(this.context, mHttpTask);

        rc = new ReturnCodeE();

        isHengDa = GlobalApplication.getInstance().isPackageHengDa(context);
        mScreenWidth = DensityUtil.getScreenWidth(context);

    }

    /**
     * Switches between state-label mode and download-marker mode, then redraws every visible row
     * with the new mode.
     */
    public void notifyDataSetChanged(boolean isDisplayStateName) {
        this.isDisplayStateName = isDisplayStateName;
        super.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each listener created below captures this final reference, so a listener acts on the
        // order that held this position when the row was bound.
        final ServiceE service = lst.get(position);
        if (convertView == null) {
            convertView = INFLATER.inflate(R.layout.basic_list_item_service, parent, false);
            holder = new ViewHolder();
            // The holder is stored under the layout id as its key instead of the default tag, so
            // the read on the recycled path must use the same key.
            convertView.setTag(R.layout.basic_list_item_service, holder);
            holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
            holder.tvAging = (TextView) convertView.findViewById(R.id.tv_aging);
            holder.txvStateName = (TextView) convertView.findViewById(R.id.txvStateName);
            holder.txvRoomName = (TextView) convertView.findViewById(R.id.txvRoomName);
            holder.txvCustomerName = (TextView) convertView.findViewById(R.id.txvCustomerName);
            holder.txvCustomerClass = (TextView) convertView.findViewById(R.id.txvCustomerClass);
            holder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
            holder.txvContent = (TextView) convertView.findViewById(R.id.txvContent);
            holder.gvPhotos = (ClickableGridView) convertView.findViewById(R.id.gvPhotos);
            holder.lnlCall = (LinearLayout) convertView.findViewById(R.id.lnlCall);
            holder.lnlProcess = (LinearLayout) convertView.findViewById(R.id.lnlProcess);
            holder.rllFollow = (RelativeLayout) convertView.findViewById(R.id.rllFollow);
            holder.imvLastFollowID = (ImageView) convertView.findViewById(R.id.imvLastFollowID);
            holder.txvLevel = (TextView) convertView.findViewById(R.id.txvLevel);
            holder.txvUpgrade = (TextView) convertView.findViewById(R.id.txvUpgrade);
            holder.txvDelay = (TextView) convertView.findViewById(R.id.txvDelay);
            holder.txvIsBuildReason = (TextView) convertView.findViewById(R.id.txvIsBuildReason);
            holder.lnlItem = (LinearLayout) convertView.findViewById(R.id.lnlItem);
            holder.txvDownLoad = (TextView) convertView.findViewById(R.id.txvDownLoad);
            holder.txvHasDown = (TextView) convertView.findViewById(R.id.txvHasDown);
            holder.imvWaitOrder = (ImageView) convertView.findViewById(R.id.imvWaitOrder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_service);
        }
        holder.txvTitle.setText(service.ServiceTypeName);
        LogUtil.d("姓名：" + service.ServiceTypeName);
        // In the isYangGuangCheng variant the title comes from Title instead of the type name, and
        // an aging line is added; an empty LastUpdateDay or updateDays prints "--".
        if (GlobalApplication.getInstance().isYangGuangCheng(context)) {
            holder.txvTitle.setText(service.Title);
            holder.tvAging.setVisibility(View.VISIBLE);
            StringBuffer agingText = new StringBuffer()
                    .append("当前时效:  ").append(service.LevelName).append("    ")
                    .append("升级时间:  ").append(TextUtils.isEmpty(service.LastUpdateDay) ? "--" : service.LastUpdateDay).append("    ")
                    .append("升级剩余天数(天):  ").append(TextUtils.isEmpty(service.updateDays) ? "--" : service.updateDays);
            holder.tvAging.setText(agingText.toString());
        }
        // State-label mode: both download markers are hidden and the server's state name is shown.
        if (isDisplayStateName) {

            holder.txvDownLoad.setVisibility(View.GONE);
            holder.txvHasDown.setVisibility(View.GONE);
            holder.txvStateName.setVisibility(View.VISIBLE);
            holder.txvStateName.setText(service.ServiceStateName);

            LogUtil.d("---->" + service.FollowState);

            // With FollowState 1 and the isCompanyHuaShang check true, the text becomes "待回复". The
            // colour switch below still keys on the original ServiceStateName.
            if (service.FollowState == 1 && GlobalApplication.getInstance().isCompanyHuaShang()) {
                holder.txvStateName.setText("待回复");
            }
            // 已完成 is green, 已作废 is grey and 已升级 is orange. Every other name, including ones not
            // listed, is the same blue.
            switch (service.ServiceStateName) {
                case "待提交":
                    holder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "未接收":
                    holder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "处理中":
                    holder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "已完成":
                    holder.txvStateName.setTextColor(Color.parseColor("#50ae5d"));
                    break;
                case "已作废":
                    holder.txvStateName.setTextColor(Color.parseColor("#999999"));
                    break;
                case "已接收":
                    holder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "待回访":
                    holder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "已升级":
                    holder.txvStateName.setTextColor(Color.parseColor("#f4700b"));
                    break;
                default:
                    holder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
            }

        } else {
            // Download-marker mode: the state label is hidden and the local database decides which
            // marker appears.
            holder.txvStateName.setVisibility(View.GONE);

            // A negative count means the query failed, so both markers are hidden. Zero shows the
            // download button, and any positive count shows the downloaded marker.
            int iCount = bllOff.getServiceCountFromList(service.BusinessID, rc);

            if (iCount < 0) { //错误
                holder.txvDownLoad.setVisibility(View.GONE);
                holder.txvHasDown.setVisibility(View.GONE);
            } else if (iCount == 0) {//没下载
                holder.txvDownLoad.setVisibility(View.VISIBLE);
                holder.txvHasDown.setVisibility(View.GONE);
            } else {//已下载
                holder.txvDownLoad.setVisibility(View.GONE);
                holder.txvHasDown.setVisibility(View.VISIBLE);
            }
        }
        // Applied after both branches above, so in my-services lists neither marker ever stays
        // visible.
        if (IsMyServices) {//是我的维修,则不显示下载按钮或者已下载按钮
            holder.txvDownLoad.setVisibility(View.GONE);
            holder.txvHasDown.setVisibility(View.GONE);
        }

        // Removes every ">" from the room path; for example, "A>1>101" becomes "A1101".
        holder.txvRoomName.setText(service.CustomerRoomName.replace(">", ""));
        holder.txvRoomName.setMaxWidth(mScreenWidth * 2 / 5);
        holder.txvCustomerName.setText(service.CustomerName);
        holder.txvCustomerName.setMaxWidth(mScreenWidth / 3);
        if ("1".equals(service.CustomerClass)) {
            holder.txvCustomerClass.setVisibility(View.VISIBLE);
        } else {
            holder.txvCustomerClass.setVisibility(View.GONE);
        }
        String dateTime;
        // When the parsed year equals 8099 the date is left blank; any other date is shown in the
        // normal date-time format.
        if (DataUtils.getDate(service.ReceptionDate).getYear() != 8099) {
            dateTime = DataUtils.getDateTimeFormatNormal(service.ReceptionDate);
        } else {
            dateTime = "";
        }
        holder.txvDate.setText(dateTime);
        if (GlobalApplication.getInstance().isYangGuangCheng(context)) {
            holder.txvDate.setVisibility(View.GONE);
        }
        String strID = "工单号：";
        String str = strID + service.ServicesID;
        // Html.fromHtml draws the order number prefix in red, then two spaces, then the content.
        holder.txvContent.setText(Html.fromHtml("<font color=\"#ff0000\">" + str + "</font>" + "  " + service.Content));
        holder.txvLevel.setText(service.LevelName);

        // For company ID "206" this block is skipped and txvLevel keeps whatever visibility it
        // already had. For other companies the badge shows only when ServiceLevel is 3 or higher.
        if (!"206".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            if (service.ServiceLevel > 2) {
                holder.txvLevel.setVisibility(View.VISIBLE);
            } else {
                holder.txvLevel.setVisibility(View.GONE);
            }
        }

        // Shows the upgrade count next to the label; for example, UpgradeTimes 2 is shown as
        // "升级2".
        if (service.UpgradeTimes > 0) {
            holder.txvUpgrade.setVisibility(View.VISIBLE);
            holder.txvUpgrade.setText("升级" + service.UpgradeTimes);
        } else {
            holder.txvUpgrade.setVisibility(View.GONE);
        }
        holder.txvDelay.setVisibility(service.IsDelay == 0 ? View.GONE : View.VISIBLE);

        holder.imvLastFollowID.setVisibility(service.LastFollowID > 0 ? View.VISIBLE : View.GONE);

        // IsBuildReason is a 1-based index into arrBuildReason. A value of 2 shows
        // arrBuildReason[1] followed by "责任", while 0 or any value past the array length hides the
        // label.
        if (service.IsBuildReason > 0 && service.IsBuildReason <= ServiceDetailFragment.arrBuildReason.length) {
            holder.txvIsBuildReason.setText(ServiceDetailFragment.arrBuildReason[service.IsBuildReason - 1] + "责任");
            holder.txvIsBuildReason.setVisibility(View.VISIBLE);
        } else {
            holder.txvIsBuildReason.setVisibility(View.GONE);
        }
        // A non-empty IsBuildReasonName replaces the text set just above and forces the label
        // visible, except when isHengDa is true.
        if (!TextUtils.isEmpty(service.IsBuildReasonName) && !isHengDa) {
            holder.txvIsBuildReason.setText(service.IsBuildReasonName);
            holder.txvIsBuildReason.setVisibility(View.VISIBLE);
        }

        //等待工单的 Icon 显示
        holder.imvWaitOrder.setVisibility(TextUtils.isEmpty(service.SubUserName) ? View.VISIBLE : View.GONE);
        holder.lnlCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.callPhone(context, service.ContactPhone);
            }
        });

        // ServiceDetail opens on page 1 from here, on page 2 from the follow area, and on page 0
        // through gotoDetail.
        holder.lnlProcess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceDetail.class);
                intent.putExtra("ViewPagerItem", 1);
                intent.putExtra("ServiceID", service.BusinessID);
                context.startActivity(intent);
            }
        });
        holder.rllFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceDetail.class);
                intent.putExtra("ViewPagerItem", 2);
                intent.putExtra("ServiceID", service.BusinessID);
                context.startActivity(intent);
            }
        });

        // 绑定图片
        if (!ServiceList.isOnLine) {
            // When offline, the photo list is rebuilt on every bind from local rows that have
            // FileKind 50 and this BusinessID, replacing any list already on the object.
            service.ReportPhotoList = new ArrayList<>();
            String strWhere = "and a.ClientTableID = " + service.BusinessID + " and FileKind = 50";
            List<PhotoE> lstPhoto = bPhotoSql.GetByQuery(strWhere, rc);
            // ReportPhotoE is an inner class of ServiceE, so creating one needs an enclosing
            // ServiceE instance; se exists only to serve as that instance.
            ServiceE se = new ServiceE();
            for (PhotoE e : lstPhoto) {
                ServiceE.ReportPhotoE reportPhotoE = se.new ReportPhotoE();
                reportPhotoE.FileName = e.FileName;
                service.ReportPhotoList.add(reportPhotoE);
            }
        }
        if (service.ReportPhotoList != null && service.ReportPhotoList.size() > 0) {
            // 只保留图片文件
            for (int i = service.ReportPhotoList.size() - 1; i >= 0; i--) {
                // Walks backwards so that removing an entry never shifts an index not yet visited.
                // The check ignores case: "a.Png" is kept and "x.pdf" is removed from the order's
                // own list.
                String fileName = service.ReportPhotoList.get(i).FileName.toUpperCase();
                if (!(fileName.endsWith(".JPG") || fileName.endsWith(".JPEG") || fileName.endsWith(".PNG") || fileName.endsWith(".BMP") || fileName.endsWith(".WEBP") || fileName.endsWith(".GIF"))) {
                    service.ReportPhotoList.remove(i);
                }
            }
        }

        if (service.ReportPhotoList != null && service.ReportPhotoList.size() > 0) {
            holder.gvPhotos.setVisibility(View.VISIBLE);
            // Online rows hand GridHttpImgAdapter parallel lists of photo IDs and URLs. Offline
            // rows give GridImageAdapter the local file names one at a time, at 80 by 80.
            if (ServiceList.isOnLine) {
                List<Long> lstID = new ArrayList<>();
                List<String> lstURL = new ArrayList<>();
                for (int i = 0; i < service.ReportPhotoList.size(); i++) {
                    lstID.add(service.ReportPhotoList.get(i).ID);
                    lstURL.add(service.ReportPhotoList.get(i).Url);
                }
                GridHttpImgAdapter gridAdapter = new GridHttpImgAdapter(context, lstID, lstURL);
                holder.gvPhotos.setAdapter(gridAdapter);
            } else {
                ArrayList<Integer> resIds = new ArrayList<>();
                GridImageAdapter mAdapter = new GridImageAdapter(context, resIds, 80, 80);
                for (int i = 0; i < service.ReportPhotoList.size(); i++) {
                    mAdapter.addOneItem(service.ReportPhotoList.get(i).FileName);
                }
                holder.gvPhotos.setAdapter(mAdapter);
            }
        } else {
            holder.gvPhotos.setVisibility(View.GONE);
        }

        holder.gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped photo's Url decides the mode for all photos: if it starts with
                // "http", every URL is joined with ",,,", otherwise every ID is joined with ",".
                // For example, IDs 5 and 7 give "5,7". Position tells the viewer which photo to
                // open first.
                if (ServiceList.isOnLine) {
                    String strID = "";
                    String strURL = "";
                    String temp = service.ReportPhotoList.get(position).Url;
                    boolean bIsURL = (!TextUtils.isEmpty(temp) && temp.startsWith("http"));
                    for (int i = 0; i < service.ReportPhotoList.size(); i++) {
                        if (i == 0) {
                            if (bIsURL) {
                                strURL = service.ReportPhotoList.get(i).Url;
                            } else {
                                strID = String.valueOf(service.ReportPhotoList.get(i).ID);
                            }
                        } else {
                            if (bIsURL) {
                                strURL = strURL + ",,," + service.ReportPhotoList.get(i).Url;
                            } else {
                                strID = strID + "," + service.ReportPhotoList.get(i).ID;
                            }
                        }
                    }
                    Intent intentImage = new Intent(context, ImageActivity.class);
                    intentImage.putExtra("Position", position);
                    if (bIsURL) {// 传递 URL
                        intentImage.putExtra("extra_url_splice", strURL);
                    } else {// 传递 ID
                        intentImage.putExtra("ImgUrls", strID);
                    }
                    context.startActivity(intentImage);
                } else {
                    // The offline viewer reads its file from a static setter, so the setter has to
                    // be called before the activity starts.
                    PhotoShowViewActivity.setPaperSource(service.ReportPhotoList.get(position).FileName);
                    Intent intent = new Intent(context, PhotoShowViewActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // A touch on an empty part of the photo grid opens the detail screen, just as a tap on the
        // row does.
        holder.gvPhotos.setOnTouchBlankPositionListener(new ClickableGridView.OnTouchBlankPositionListener() {

            @Override
            public void onTouchBlank(MotionEvent event) {
                gotoDetail(service);
            }
        });
        holder.lnlItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoDetail(service);
            }
        });
        holder.txvDownLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the flags and lists left from any earlier download, then records this
                // row's order in sE for save. The five requests fill the shared fields, and the
                // completion check in onHttpSuccess does not depend on which reply arrives first.
                reInitParam();
                sE = service;

                runRunnable_Detail(service.BusinessID);
                runRunnableStepNow(service.BusinessID);
                runRunnableParamType("3015");
                runRunnableParamType("60203010");
                runRunnable_Process(service.BusinessID);//下载工单流程
            }
        });
        return convertView;
    }


    /**
     * Started with request code 11, so the result is delivered to the hosting Activity's
     * onActivityResult.
     */
    private void gotoDetail(ServiceE service) {
        Intent intent = new Intent(context, ServiceDetail.class);
        intent.putExtra("ViewPagerItem", 0);
        intent.putExtra("ServiceID", service.BusinessID);
        context.startActivityForResult(intent, 11);
    }

    /**
     * Its reply comes back with the tag "602006"; onHttpSuccess then updates the step state and
     * saves without running the completion check.
     */
    public void runRunnableAccept(long iID) {
        showLoadingMessage();
        BaseRequestBean mRequestBean = new BaseRequestBean<>();
        B_Service bRepair = new B_Service();
        mRequestBean.t = bRepair;
        mRequestBean.Data = bRepair.serviceAccept(iID);
        mHttpTask.doRequest(mRequestBean);

    }

    /**
     * 读取工单详情
     */
    private void runRunnable_Detail(long iID) {
        // Each request builds its own B_Service; that object is both the request's t and the
        // source of its Data.
        showLoadingMessage();
        BaseRequestBean mRequestBean = new BaseRequestBean<>();
        B_Service bRepair = new B_Service();
        mRequestBean.t = bRepair;
        mRequestBean.Data = bRepair.getServiceDetail(iID);
        mHttpTask.doRequest(mRequestBean);
    }

    /**
     * 读取工单的流程节点
     */
    public void runRunnableStepNow(long iID) {
        // Every request shows the loading HUD again. The HUD is dismissed only on an error, in the
        // accept dialog branch, or after save finishes.
        showLoadingMessage();
        BaseRequestBean mRequestBean = new BaseRequestBean<>();
        B_Service bRepair = new B_Service();
        mRequestBean.t = bRepair;
        mRequestBean.Data = bRepair.getServiceStepNow(iID);
        mHttpTask.doRequest(mRequestBean);
    }

    /**
     * Called twice per download, with "3015" and "60203010". Both replies share the tag "9904" and
     * are told apart by the ParamTypeID of their first record, and both add to lstDdE.
     */
    public void runRunnableParamType(String ParamTypeID) {
        showLoadingMessage();
        BaseRequestBean mRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        mRequestBean.t = bll;
        mRequestBean.Data = bll.getServiceParamType(ParamTypeID);
        mHttpTask.doRequest(mRequestBean);
    }

    /**
     * 读取工单流程
     */
    private void runRunnable_Process(long ServiceID) {
        showLoadingMessage();
        BaseRequestBean mRequestBean = new BaseRequestBean<>();
        B_Service bll = new B_Service();
        mRequestBean.t = bll;
        mRequestBean.Data = bll.getServiceProcess(ServiceID);
        mHttpTask.doRequest(mRequestBean);
    }

    /**
     * Runs once per reply. It fills the shared download fields according to the tag and moves on
     * to accept or save only after all five parts have arrived.
     */
    public void onHttpSuccess(BaseResponseData pResult, String tag) {


        // Only "-999" and "0000" update rc. For example, "0000" sets Code 1 and passes the check
        // below. Any other code leaves rc as the previous call left it.
        if (pResult.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = pResult.NWErrMsg;
        } else if (pResult.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = pResult.NWErrMsg;
        }

        // When Code is zero or below, the server message is shown as a toast, the HUD is hidden,
        // and nothing is stored.
        if (rc.Code <= 0) {
            Toast.makeText(context,rc.Summary ,0).show();
            SimpleHUD.dismiss();
            return;
        }


        List<JSONObject> lstJsonObject = pResult.Record;
        // A null or empty Record list for any tag ends as a "下载失败" toast.
        if (lstJsonObject != null && lstJsonObject.size() > 0) {
            if (tag.equals("602014")) {// 读取详情
                // Only the first record is used. Each of the six photo lists is run through
                // initPhoto before being stored in sdE.
                sdE = JSON.parseObject(lstJsonObject.get(0).toJSONString(), ServiceDetailE.class);
                sdE.ReportPhotoList = ServiceDetailFragment.initPhoto(sdE.ReportPhotoList);// 申告照片
                sdE.PhotoAnnexList = ServiceDetailFragment.initPhoto(sdE.PhotoAnnexList);//附加照片
                sdE.DealPhotoList = ServiceDetailFragment.initPhoto(sdE.DealPhotoList);// 作业照片
                sdE.ConfirmationFormList = ServiceDetailFragment.initPhoto(sdE.ConfirmationFormList);// 确认单照片
                sdE.AcceptancePhotoList = ServiceDetailFragment.initPhoto(sdE.AcceptancePhotoList);// 工单验收照片
                sdE.ThirdUnitPhotoList = ServiceDetailFragment.initPhoto(sdE.ThirdUnitPhotoList);// 外修单位下工单照片
                isDownloadDetail = true;
            } else if (tag.equals("602005")) {// 流程当前节点
                for (int i = 0; i < lstJsonObject.size(); i++) {
                    ServiceStepNowE svE = JSON.parseObject(lstJsonObject.get(i).toJSONString(), ServiceStepNowE.class);
                    lstSsnE.add(svE);
                }
                isDownloadStep = true;
            } else if (tag.equals("9904")) {// 数据字典
                // Both data dictionary types go into the same lstDdE list; only the flag that gets
                // set differs.
                if (lstJsonObject.get(0).get("ParamTypeID").toString().equals("3015")) {
                    for (int i = 0; i < lstJsonObject.size(); i++) {
                        DataDicE ddE = JSON.parseObject(lstJsonObject.get(i).toJSONString(), DataDicE.class);
                        lstDdE.add(ddE);
                    }
                    isDownloadSource = true;
                } else if (lstJsonObject.get(0).get("ParamTypeID").toString().equals("60203010")) {
                    for (int i = 0; i < lstJsonObject.size(); i++) {
                        DataDicE ddE = JSON.parseObject(lstJsonObject.get(i).toJSONString(), DataDicE.class);
                        lstDdE.add(ddE);
                    }
                    isDownloadMustPhoto = true;
                }
            } else if (tag.equals("2522")) { // 工单流程
                for (int i = 0; i < lstJsonObject.size(); i++) {
                    ServiceProcessE mDataDicE = JSON.parseObject(lstJsonObject.get(i).toJSONString(), ServiceProcessE.class);
                    lstProcess.add(mDataDicE);
                }
                isDownloadProcess = true;
            } else if (tag.equals("602006")) {// 接收工单
                // When the first record's Code is 0 or higher, every step is marked as not
                // acceptable with reason -103 before saving. save runs whether or not that
                // condition holds.
                if ((Integer) lstJsonObject.get(0).get("Code") >= 0) {
                    for (ServiceStepNowE sE : lstSsnE) {
                        sE.IsCanAccept = 0;
                        sE.CanNotAcceptReason = -103;
                    }
                }
                save();
                return;
            }

            // This check runs after each of the five download replies but acts only once all flags
            // are true, and it decides based on the first step. IsCanAccept 1 asks for
            // confirmation, reason -106 accepts without asking, and anything else saves at once.
            if (isDownloadDetail && isDownloadStep && isDownloadSource && isDownloadMustPhoto && isDownloadProcess) {
                if (lstSsnE.get(0).IsCanAccept == 1) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("提醒");
                    alertDialog.setMessage("该任务未接单,下载将自动接单?");
                    // Cancelling only closes the dialog. The HUD was already dismissed, so nothing
                    // is saved.
                    alertDialog.setNegativeButton("取消", null);
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            runRunnableAccept(sdE.BusinessID);
                        }
                    });
                    alertDialog.show();
                    SimpleHUD.dismiss();
                } else if (lstSsnE.get(0).CanNotAcceptReason == -106) {
                    runRunnableAccept(sdE.BusinessID);
                } else {
                    save();
                }
            }
        } else {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            SimpleHUD.dismiss();
        }
    }

    /**
     * The toast depends on whether the accept request or one of the download requests failed. The
     * flags already set stay set until the next download calls reInitParam.
     */
    public void onHttpFailure(BaseResponseData pResult, String tag) {
        if (tag.equals("602006")) {
            Toast.makeText(context, "接单失败,请重新尝试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
        SimpleHUD.dismiss();
    }

    @Override
    public void onHttpFinish() {

    }

    /**
     * A negative result from saveService stops the process before any photos are handled. On
     * success, photos are stored through savePhoto, and the Runnable runs afterwards.
     */
    private void save() {
        rc = bllOff.saveService(sdE, lstSsnE, lstDdE, sE, lstProcess, rc);
        if (rc.Code < 0) {
            Toast.makeText(context, "下载失败", 0).show();
            SimpleHUD.dismiss();
            return;
        }
        ServiceDetailFragment.savePhoto(bPhotoSql, fileTask, sdE.BusinessID, sdE, true, new Runnable() {

            @Override
            public void run() {
                // Redrawing makes getView query the local count again, so this row's marker
                // reflects the saved copy.
                notifyDataSetChanged();
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                SimpleHUD.dismiss();
            }
        });
    }

    /**
     * Resets all five flags and empties the three shared lists. sdE and sE are not cleared here;
     * they are replaced when the new replies and the new row arrive.
     */
    private void reInitParam() {
        isDownloadDetail = false;
        isDownloadStep = false;
        isDownloadSource = false;
        isDownloadMustPhoto = false;
        isDownloadProcess = false;
        lstSsnE.clear();
        lstDdE.clear();
        lstProcess.clear();
    }

    public void showLoadingMessage() {
        // Shows the same waiting message for every request; each new request calls it again.
        SimpleHUD.showLoadingMessage(context, "请求中,请稍候...", false, false);
    }

    /**
     * Holds the row's views, found once when the row is inflated and reused when the row is
     * recycled; it is stored by getView under the layout id.
     */
    private class ViewHolder {
        public TextView txvTitle;
        public TextView tvAging;
        public TextView txvStateName;
        public TextView txvRoomName;
        public TextView txvCustomerName;
        public TextView txvCustomerClass;
        public TextView txvDate;
        public TextView txvContent;
        public LinearLayout lnlCall, lnlProcess;
        public RelativeLayout rllFollow;
        public ImageView imvLastFollowID;
        public TextView txvLevel, txvUpgrade;// 服务紧急程度、服务升级
        public TextView txvDelay;// 服务延时
        public ClickableGridView gvPhotos;
        public TextView txvIsBuildReason;// 维修责任
        // 以下针对接收工单时的特殊处理
        public LinearLayout lnlItem;
        public TextView txvDownLoad;// 下载按钮
        /**
         * Marker for an order already in local storage, the counterpart of txvDownLoad; getView
         * never shows both at once.
         */
        public TextView txvHasDown;
        /**
         * Shown by getView when SubUserName is empty, and hidden otherwise.
         */
        public ImageView imvWaitOrder;
    }
}
