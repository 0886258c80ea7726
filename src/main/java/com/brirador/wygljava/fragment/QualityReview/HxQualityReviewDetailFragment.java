/*
 * Shows one quality-review record, picked by the "ID" intent extra and loaded from a local
 * database, and lets the user record a pass/fail result, a text and review photos before saving.
 * onCreateView gets the database helpers, and then initView loads the record into
 * hx_b_qualityRevise, binds the views and calls setData to fill the read-only sections.
 * initFileView then decides, for the check, revise-action and review photo grids, whether to show
 * a download button or the grid itself. onResume wires the collapsible headers, the three
 * downloads (through createFileTask) and the save button. The record object is shared state: the
 * radio group and save handler write it, and initView must run before initFileView because the
 * image methods read it.
 */
package com.brirador.wygljava.fragment.QualityReview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.HXQualityProjectReviseListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能：品质复核-查看表单
 * <p/>
 */
public class HxQualityReviewDetailFragment extends BaseFragment {
	/* 数据库 */
	private Hx_B_QualityPlanReview_Sql bSql;
	/**
	 * Photo-name table keyed by record ID plus a file kind; it is read by the init*IMG methods,
	 * cleared before each download and written after a successful save.
	 */
	private B_Photo_Sql bPhotoDB;

	private TextView txvHouse;
	/* 检查项目 */
	private TextView txvProject;
	/* 检查对象 */
	private TextView txvObject;
	/* 检查位置 */
	private TextView txvLocation;
	/* 检查内容折叠 */
	private RelativeLayout problem_RL;
	/**
	 * Each collapsible section pairs a RelativeLayout header with a LinearLayout body and a
	 * Boolean flag; the header click in onResume flips the flag and the body visibility together,
	 * and because the flag starts false the first click always sets the body VISIBLE.
	 */
	private LinearLayout problem_LL;	
	private TextView edtContent;
	private FullSizeListView full_list;
	private Boolean problemIsOpen = false;
	/**
	 * Kind code that keeps check photos apart from the revise (96) and review (97) photos of the
	 * same record; it is used both for the local lookup and for the download request.
	 */
	private static final short FILE_KIND_CHECK = 60;
	private ImageButton imgDown;
	private MediaTakerGridView gvPhotos;
	/**
	 * Replaced by the photo-table query in initCheckIMG; the initial empty list is never shown.
	 */
	private List<String> lst = new ArrayList<String>();
	/* 应整改 */
	private RelativeLayout chang_need_RL;
	private LinearLayout chang_need_LL;
	private Boolean changgeIsOpen = false;
	/* 整改类型 */
	private TextView changeType;
	/* 整改期限 */
	private TextView changeDate;
	/* 整改人 */
	private TextView changePeople;
	/* 复核人 */
	private TextView reCheckPeople;
	/* 整改反馈 */
	private RelativeLayout reason_RL;
	private LinearLayout reason_LL;
	private TextView reviseName;
	private TextView reviseDate;
	private TextView reviseReason;
	private Boolean reviseIsOpen = false;
	/* 处理方案 */
	private RelativeLayout revise_pRL;
	private LinearLayout solution_LL;
	private TextView solutionName;
	private TextView solutionDate;
	private TextView reviseSolution;
	private Boolean revisePIsOpen = false;
	/* 整改实施 */
	private RelativeLayout reviseAction_RL;
	private LinearLayout reviseAction_LL;
	private TextView reviseActionName;
	private TextView reviseActionDate;
	private Boolean reviseActionIsOpen = false;
	private TextView reviseActionStr;
	/**
	 * Kind code for the revise-action photos, used with ReviseFileID and ReviseFileCount.
	 */
	private static final short FILE_KIND_REVISE = 96;
	private ImageButton imgDownForAction;
	private MediaTakerGridView gvPhotosForAction;
	private List<String> lstAction = new ArrayList<String>();
	/* 品质复核 */
	private static final short FILE_KIND_REVIEW = 97;
	private ImageButton imgDownForReview;
	private MediaTakerGridView gvPhotosForReview;
	private List<String> lstReview = new ArrayList<String>();
	/**
	 * Position 0 is pass and position 1 is fail, matching the order of the labels added in
	 * initView.
	 */
	private CustomRadioGroup reviewResult;
	private EditText edtReviewContent;
	/* 保存 */
	private Button btnSave;

	/* 适配器 */
	private GridImageAdapter adp;// 检查文件适配器
	/**
	 * Lists both the item problems and the plan problems of the record inside the check section.
	 */
	private HXQualityProjectReviseListViewAdapter adapter;
	private GridImageAdapter adpAction;
	private GridImageAdapter adpReview;
	/**
	 * Filled in setData, which runs before initFileView, so it already carries house, function and
	 * user name when it is handed to the review grid.
	 */
	private LocationE locationE = new LocationE();

	/**
	 * Record ID from the launching intent; -1 when the extra is missing.
	 */
	private int ID;
	/**
	 * Status holder passed to the database read and then replaced by the result of the update on
	 * save.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	/**
	 * Starts as an empty object so fields are never null, then is replaced by the loaded record in
	 * initView.
	 */
	private HX_B_QualityReviseAndReview hx_b_qualityRevise = new HX_B_QualityReviseAndReview();

	/**
	 * Database helpers must exist before initView loads the record, and initFileView must follow
	 * initView because it reads the record and the bound grids.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 数据库
		bSql = Hx_B_QualityPlanReview_Sql.getInstance(getActivity());
		bPhotoDB = new B_Photo_Sql(getActivity());
		View mView = inflater.inflate(R.layout.a_hx_fragment_project_review, container, false);
		initView(mView);
		initFileView();
		return mView;
	}

	/** 初始化控件 */
	void initView(View mView) {
		ID = getActivity().getIntent().getIntExtra("ID", -1);
		// Every later section reads this object, so the load has to happen before any view is
		// filled.
		hx_b_qualityRevise = bSql.GetRevisePlanByQueryID(ID, rc);

		/* 地点信息 */
		txvHouse = (TextView) mView.findViewById(R.id.txvHouse);
		txvProject = (TextView) mView.findViewById(R.id.txvProject);
		txvObject = (TextView) mView.findViewById(R.id.txvObject);
		txvLocation = (TextView) mView.findViewById(R.id.txvLocation);
		/* 检查内容折叠 */
		problem_RL = (RelativeLayout) mView.findViewById(R.id.problem_RL);
		problem_LL = (LinearLayout) mView.findViewById(R.id.problem_LL);
		edtContent = (TextView) mView.findViewById(R.id.edtContent);
		full_list = (FullSizeListView) mView.findViewById(R.id.full_list);
		imgDown = (ImageButton) mView.findViewById(R.id.imgDown);
		gvPhotos = (MediaTakerGridView) mView.findViewById(R.id.gvPhotos);
		/* 应整改 */
		chang_need_RL = (RelativeLayout) mView.findViewById(R.id.chang_need_RL);
		chang_need_LL = (LinearLayout) mView.findViewById(R.id.chang_need_LL);
		/* 整改类型 */
		changeType = (TextView) mView.findViewById(R.id.changeType);
		/* 整改期限 */
		changeDate = (TextView) mView.findViewById(R.id.changeDate);
		/* 整改人 */
		changePeople = (TextView) mView.findViewById(R.id.changePeople);
		/* 复核人 */
		reCheckPeople = (TextView) mView.findViewById(R.id.reCheckPeople);
		/* 整改反馈 */
		reason_RL = (RelativeLayout) mView.findViewById(R.id.reason_RL);
		reason_LL = (LinearLayout) mView.findViewById(R.id.reason_LL);
		reviseName = (TextView) mView.findViewById(R.id.reviseName);
		reviseDate = (TextView) mView.findViewById(R.id.reviseDate);
		reviseReason = (TextView) mView.findViewById(R.id.reviseReason);
		/* 处理方案 */
		revise_pRL = (RelativeLayout) mView.findViewById(R.id.revise_pRL);
		solution_LL = (LinearLayout) mView.findViewById(R.id.solution_LL);
		solutionName = (TextView) mView.findViewById(R.id.solutionName);
		solutionDate = (TextView) mView.findViewById(R.id.solutionDate);
		reviseSolution = (TextView) mView.findViewById(R.id.reviseSolution);
		/* 整改实施 */
		reviseAction_RL = (RelativeLayout) mView.findViewById(R.id.reviseAction_RL);
		reviseAction_LL = (LinearLayout) mView.findViewById(R.id.reviseAction_LL);
		reviseActionName = (TextView) mView.findViewById(R.id.reviseActionName);
		reviseActionDate = (TextView) mView.findViewById(R.id.reviseActionDate);
		reviseActionStr = (TextView) mView.findViewById(R.id.reviseActionStr);
		imgDownForAction = (ImageButton) mView.findViewById(R.id.imgDownForAction);
		gvPhotosForAction = (MediaTakerGridView) mView.findViewById(R.id.gvPhotosForAction);
		/* 品质复核 */
		imgDownForReview = (ImageButton) mView.findViewById(R.id.imgDownForReview);
		gvPhotosForReview = (MediaTakerGridView) mView.findViewById(R.id.gvPhotosForReview);
		edtReviewContent = (EditText) mView.findViewById(R.id.edtReviewContent);
		reviewResult = (CustomRadioGroup) mView.findViewById(R.id.reviewResult);
		// Adds two buttons, pass then fail, so setChecked(0) means pass and setChecked(1) means
		// fail.
		reviewResult.addButton(new String[]{"合格", "不合格"}, 13, Color.parseColor("#333333"), Color.WHITE, R.drawable.hx_task_radio_button_bg);
		reviewResult.setButtonLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, 8);
		// Status 2 is what the save handler writes, so a saved review restores its choice:
		// IsReviewPass 0 selects fail and any other value selects pass. Otherwise pass is
		// preselected and IsReviewPass is set to 1, so saving without touching the radio stores a
		// pass.
		if (hx_b_qualityRevise.ReviewStatus == 2) {
			if (hx_b_qualityRevise.IsReviewPass == 0) {
				reviewResult.setChecked(1);
			} else {
				reviewResult.setChecked(0);
			}
		} else {
			reviewResult.setChecked(0);
			hx_b_qualityRevise.IsReviewPass = 1;
			edtReviewContent.setHint("合格描述...");
		}
		/* 保存 */
		btnSave = (Button) mView.findViewById(R.id.btnSave);
		// btnSave must be bound before this call because setData sets its visibility.
		setData();
	}

	/** 控件赋值 */
	void setData() {
		/***************************************地点信息******************************************************/
		txvHouse.setText(hx_b_qualityRevise.HouseName);
		txvProject.setText(hx_b_qualityRevise.CheckContent);
		txvObject.setText(hx_b_qualityRevise.PointName);
		txvLocation.setText(hx_b_qualityRevise.AddrStr);
		
		// Location data that goes with captured review media; the user name comes from the stored
		// login.
		locationE.projectName = hx_b_qualityRevise.HouseName;
		locationE.functionName = "品质复核";
		locationE.Name = LocalStoreSingleton.getInstance().getUserName();

		/***************************************检查内容******************************************************/

		String ReviseType = "";
		// Maps the revise type code to a label; codes other than 1, 2 and 3 leave the label empty.
		switch (hx_b_qualityRevise.ReviseType) {
			case 1:
				ReviseType = "即刻";
				break;
			case 2:
				ReviseType = "限期";
				break;
			case 3:
				ReviseType = "系统";
				break;
			default:
				break;		
		}
		changeType.setText(ReviseType);
		edtContent.setText(hx_b_qualityRevise.CheckRemark);
		// Limit is shown as day only, while the revise dates below use the long format.
		changeDate.setText(DataUtils.getDateTimeFormatCustom(hx_b_qualityRevise.ReviseLimit, "yyyy-MM-dd"));
		changePeople.setText(hx_b_qualityRevise.ReviseUserName);
		reCheckPeople.setText(hx_b_qualityRevise.ReviewUserName);
		adapter = new HXQualityProjectReviseListViewAdapter(getActivity(), hx_b_qualityRevise.ItemProblemList, hx_b_qualityRevise.PlanProblemList);
		full_list.setAdapter(adapter);

		// Feedback, solution and action sections all show the same ReviseUserName and ReviseDate;
		// only their text fields differ.
		reviseName.setText(hx_b_qualityRevise.ReviseUserName);
		reviseDate.setText(DataUtils.getDateTimeFormatLong(hx_b_qualityRevise.ReviseDate));
		reviseReason.setText(getShowReviseReason());

		reviseActionName.setText(hx_b_qualityRevise.ReviseUserName);
		reviseActionDate.setText(DataUtils.getDateTimeFormatLong(hx_b_qualityRevise.ReviseDate));
		reviseActionStr.setText(hx_b_qualityRevise.ReviseAction);

		// Prefills any earlier review text so a saved review can be edited and saved again.
		edtReviewContent.setText(hx_b_qualityRevise.ReviewResult);

		solutionName.setText(hx_b_qualityRevise.ReviseUserName);
		solutionDate.setText(DataUtils.getDateTimeFormatLong(hx_b_qualityRevise.ReviseDate));
		reviseSolution.setText(hx_b_qualityRevise.ReviseSolution);

		btnSave.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from onCreateView and again from onHiddenChanged; each call rebuilds the three
	 * adapters from the photo table, and the download listeners read the adp fields at click time,
	 * so they always use the newest adapters.
	 */
	public void initFileView() {
		initCheckIMG();
		initReviseIMG();
		initReviewIMG();
	}

	/** 下载任务，结果只填充发起该次下载的表格 */
	private FileTask createFileTask(final int type) {
		return new FileTask(getActivity(), mHttpTask, new FileTask.OnSuccListener() {
			@Override
			public void onSucc(List<String> serverFileNames) {
				// An empty result only adds a toast; the grid is still shown and the button
				// hidden.
				if (serverFileNames.size() == 0) {
					toastShow("数据为空", Toast.LENGTH_SHORT);
				}
				// type is fixed when the task is built, so results go to the grid whose download
				// click started this task: 0 is check, 1 is revise action, 2 is review.
				if (type == 0) {
					adp.addItems(serverFileNames);
					adp.notifyDataSetChanged();
					imgDown.setVisibility(View.GONE);
					gvPhotos.setVisibility(View.VISIBLE);
				}
				if (type == 1) {
					adpAction.addItems(serverFileNames);
					adpAction.notifyDataSetChanged();
					imgDownForAction.setVisibility(View.GONE);
					gvPhotosForAction.setVisibility(View.VISIBLE);
				}
				if (type == 2) {
					adpReview.addItems(serverFileNames);
					adpReview.notifyDataSetChanged();
					imgDownForReview.setVisibility(View.GONE);
					gvPhotosForReview.setVisibility(View.VISIBLE);
				}
			}
		}, null);
	}

	/** 检查项图片处理 */
	void initCheckIMG() {
		// Local names for check photos; compared with the server-side FileCount to decide what to
		// show.
		lst = bPhotoDB.GetPhotoNameList(hx_b_qualityRevise.ID, FILE_KIND_CHECK);
		// No files on the record hides both the button and the grid. Otherwise a local list
		// shorter than FileCount offers the download, e.g. FileCount 3 with 2 local names shows
		// the button, and 3 or more shows the grid.
		if (hx_b_qualityRevise.FileCount == 0) {
			imgDown.setVisibility(View.GONE);
			gvPhotos.setVisibility(View.GONE);
		} else {
			if (lst.size() == 0 || lst.size() < hx_b_qualityRevise.FileCount) {
				imgDown.setVisibility(View.VISIBLE);
				gvPhotos.setVisibility(View.GONE);
			} else {
				imgDown.setVisibility(View.GONE);
				gvPhotos.setVisibility(View.VISIBLE);
			}
		}
		// The adapter is built even when the grid is hidden, so a later download has an adapter to
		// add names to.
		adp = new GridImageAdapter(getActivity(), lst, new ArrayList());
		gvPhotos.setMeidaAdapter(getActivity(), false, false, false, false, 9, adp, true);
	}

	/** 整改项图片处理*/
	void initReviseIMG() {
		// Same rule as the check photos, using ReviseFileCount and the revise kind.
		lstAction = bPhotoDB.GetPhotoNameList(hx_b_qualityRevise.ID, FILE_KIND_REVISE);
		if (hx_b_qualityRevise.ReviseFileCount == 0) {
			imgDownForAction.setVisibility(View.GONE);
			gvPhotosForAction.setVisibility(View.GONE);
		} else {
			if (lstAction.size() == 0 || lstAction.size() < hx_b_qualityRevise.ReviseFileCount) {
				imgDownForAction.setVisibility(View.VISIBLE);
				gvPhotosForAction.setVisibility(View.GONE);
			} else {
				imgDownForAction.setVisibility(View.GONE);
				gvPhotosForAction.setVisibility(View.VISIBLE);
			}
		}
		adpAction = new GridImageAdapter(getActivity(), lstAction, new ArrayList());
		gvPhotosForAction.setMeidaAdapter(getActivity(), false, false, false, false, 9, adpAction, true);
	}

	/**
	 * 复核项图片处理
	 */
	void initReviewIMG() {
		lstReview = bPhotoDB.GetPhotoNameList(hx_b_qualityRevise.ID, FILE_KIND_REVIEW);
		// A locally saved review awaiting upload (IsNeedUpLoad 1) or an unreviewed record
		// (ReviewStatus 0) always shows the grid with local photos and no download. Any other
		// state shows the download button while fewer local names exist than ReviewFileCount. Both
		// branches set up the grid with the same arguments; only the visibility differs.
		if (hx_b_qualityRevise.IsNeedUpLoad == 1 || hx_b_qualityRevise.ReviewStatus == 0) {
			adpReview = new GridImageAdapter(getActivity(), lstReview);
			imgDownForReview.setVisibility(View.GONE);
			gvPhotosForReview.setVisibility(View.VISIBLE);
			// isCamera is true only when app setting 13 equals 0.
			boolean isCamera = LocalStoreSingleton.getInstance().getAppSettingByIndex(13) == 0;
			gvPhotosForReview.setMeidaAdapter(getActivity(), true, isCamera, false, false, 9, adpReview, 1, locationE, true);
		} else {
			
			if(lstReview.size() < hx_b_qualityRevise.ReviewFileCount){
				imgDownForReview.setVisibility(View.VISIBLE);
				gvPhotosForReview.setVisibility(View.GONE);
			}else {
				imgDownForReview.setVisibility(View.GONE);
				gvPhotosForReview.setVisibility(View.VISIBLE);
			}
			adpReview = new GridImageAdapter(getActivity(), lstReview);
			boolean isCamera = LocalStoreSingleton.getInstance().getAppSettingByIndex(13) == 0;
			gvPhotosForReview.setMeidaAdapter(getActivity(), true, isCamera, false, false, 9, adpReview, 1, locationE, true);
		}
	}

	/**
	 * 格式化回显整改原因
	 */
	private SpannableStringBuilder getFormatReviseReason(String title, String sFirst, String sSecond) {
		// Builds one reason group: a title, then a labelled first-level and second-level reason,
		// each on its own line, with bold spans over the title and over each newline-plus-label.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Both reasons empty returns an empty builder even when a title is given, which lets
		// getShowReviseReason drop the group.
		if (TextUtils.isEmpty(sFirst) && TextUtils.isEmpty(sSecond)) {
			return builder;
		}
		// Offsets stay 0 for a skipped part, so its spans cover zero characters. Example: title
		// "管控体系" and sFirst "A" give t1=0, t2=4, o1=4, o2=10 (newline plus five label characters),
		// and "A" at 10–11 keeps the default style.
		int t1 = 0, t2 = 0;
		if (!TextUtils.isEmpty(title)) {
			t1 = builder.length();
			builder.append(title);
			t2 = builder.length();
		}
		int o1 = 0, o2 = 0;
		if (!TextUtils.isEmpty(sFirst)) {
			o1 = builder.length();
			builder.append("\n").append("一级原因：");
			o2 = builder.length();
			builder.append(sFirst);
		}
		int s1 = 0, s2 = 0;
		if (!TextUtils.isEmpty(sSecond)) {
			s1 = builder.length();
			builder.append("\n").append("二级原因：");
			s2 = builder.length();
			builder.append(sSecond);
		}

		// getResources requires the fragment to be attached, which holds here since this runs from
		// setData during onCreateView.
		ForegroundColorSpan t = new ForegroundColorSpan(getResources().getColor(R.color.MainColor));
		builder.setSpan(t, t1, t2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		StyleSpan ts = new StyleSpan(Typeface.BOLD);
		builder.setSpan(ts, t1, t2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The true flag makes 15 a dip size rather than pixels.
		AbsoluteSizeSpan absts = new AbsoluteSizeSpan(15, true);
		builder.setSpan(absts, t1, t2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		//一级
		ForegroundColorSpan o = new ForegroundColorSpan(Color.BLACK);
		builder.setSpan(o, o1, o2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		StyleSpan ov = new StyleSpan(Typeface.BOLD);
		builder.setSpan(ov, o1, o2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		//二级
		ForegroundColorSpan s = new ForegroundColorSpan(Color.BLACK);
		builder.setSpan(s, s1, s2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		StyleSpan sv = new StyleSpan(Typeface.BOLD);
		builder.setSpan(sv, s1, s2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return builder;
	}

	/**
	 * 回显整改原因——获取格式化内容
	 */
	private SpannableStringBuilder getShowReviseReason() {
		// Formats the control-system group and the business-difficulty group, skips empty ones and
		// joins the rest with one newline. If only the second group has text, the result starts
		// with it and has no leading newline; appending a SpannableStringBuilder carries its spans
		// across.
		List<SpannableStringBuilder> sls = new ArrayList<>();
		sls.add(getFormatReviseReason("管控体系", hx_b_qualityRevise.ReviseReason, hx_b_qualityRevise.Revise2ndReason));
		sls.add(getFormatReviseReason("业务难点", hx_b_qualityRevise.ReviseReason1, hx_b_qualityRevise.Revise2ndReason1));
		SpannableStringBuilder resultBuilder = new SpannableStringBuilder();
		for (SpannableStringBuilder builder : sls) {
			if (builder.length() > 0) {
				if (resultBuilder.length() > 0) {
					resultBuilder.append("\n");
				}
				resultBuilder.append(builder);
			}
		}
		return resultBuilder;
	}

	/**
	 * Runs on both hide and show, rereading the photo table so photos stored while the fragment
	 * was hidden appear in rebuilt grids.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		initFileView();
	}

	/**
	 * Listeners are installed here, not in onCreateView, so each resume sets them again;
	 * setOnClickListener replaces the previous click listener.
	 */
	@Override
	public void onResume() {
		super.onResume();
		reviewResult.setOnCheckedChangeListenerReturnPosition(new CustomRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(int checkedId) {
				// Pass sets IsReviewPass 1 and fail sets 0; the hint tells the user which
				// description the text box expects.
				if (checkedId == 0) {
					reviewResult.setChecked(0);
					hx_b_qualityRevise.IsReviewPass = 1;
					edtReviewContent.setHint("合格描述...");
				} else {
					hx_b_qualityRevise.IsReviewPass = 0;
					edtReviewContent.setHint("不合格描述...");
				}
			}
		});
		/* 检查内容点击事件 */
		problem_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (problemIsOpen) {
					problem_LL.setVisibility(View.GONE);
					problemIsOpen = false;
				} else {
					problem_LL.setVisibility(View.VISIBLE);
					problemIsOpen = true;
				}
			}
		});
		/*整改内容点击事件*/
		chang_need_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (changgeIsOpen) {
					chang_need_LL.setVisibility(View.GONE);
					changgeIsOpen = false;
				} else {
					chang_need_LL.setVisibility(View.VISIBLE);
					changgeIsOpen = true;
				}
			}
		});
		/* 整改反馈点击事件 */
		reason_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reviseIsOpen) {
					reason_LL.setVisibility(View.GONE);
					reviseIsOpen = false;
				} else {
					reason_LL.setVisibility(View.VISIBLE);
					reviseIsOpen = true;
				}
			}
		});
		/* 处理方案点击事件 */
		revise_pRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (revisePIsOpen) {
					solution_LL.setVisibility(View.GONE);
					revisePIsOpen = false;
				} else {
					solution_LL.setVisibility(View.VISIBLE);
					revisePIsOpen = true;
				}
			}
		});
		/*整改实施点击事件*/
		reviseAction_RL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (reviseActionIsOpen) {
					reviseAction_LL.setVisibility(View.GONE);
					reviseActionIsOpen = false;
				} else {
					reviseAction_LL.setVisibility(View.VISIBLE);
					reviseActionIsOpen = true;
				}
			}
		});
		/* 下载事件 */
		imgDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Local rows and adapter names are cleared first because onSucc appends to the
				// adapter, so old names would otherwise stay next to the downloaded ones.
				bPhotoDB.delete(hx_b_qualityRevise.ID, FILE_KIND_CHECK, new ReturnCodeE());
				adp.RemoveAll();
				createFileTask(0).downloadByFileID(hx_b_qualityRevise.ID, hx_b_qualityRevise.FileID, FILE_KIND_CHECK);
			}
		});
		/* 下载事件 */
		imgDownForAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence for revise-action photos, using ReviseFileID.
				bPhotoDB.delete(hx_b_qualityRevise.ID, FILE_KIND_REVISE, new ReturnCodeE());
				adpAction.RemoveAll();
				createFileTask(1).downloadByFileID(hx_b_qualityRevise.ID, hx_b_qualityRevise.ReviseFileID, FILE_KIND_REVISE);
			}
		});
		/* 下载事件 */
		imgDownForReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence for review photos, using ReviewFileID.
				bPhotoDB.delete(hx_b_qualityRevise.ID, FILE_KIND_REVIEW, new ReturnCodeE());
				adpReview.RemoveAll();
				createFileTask(2).downloadByFileID(hx_b_qualityRevise.ID, hx_b_qualityRevise.ReviewFileID, FILE_KIND_REVIEW);
			}
		});
		/* 保存点击事件 */
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fail needs a non-blank description; a pass may be saved with empty text.
				if (hx_b_qualityRevise.IsReviewPass == 0 && edtReviewContent.getText().toString().trim().equals("")) {
					toastShow("请填写复核不合格原因", Toast.LENGTH_SHORT);
					return;
				}
				// 把日期转化成 /Date（）/ 格式  如果带本地时区  再加一个 ”+0800”
				Date date = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// The value is the current epoch milliseconds with a fixed suffix, e.g. 1000 ms
				// gives "/Date(1000+0800)/"; the Calendar round trip yields the same milliseconds
				// as date.getTime().
				String dStr = "/Date(" + calendar.getTime().getTime() + "+0800)/";

				hx_b_qualityRevise.ReviewDate = dStr;
				// These two values make a reopened record take the editable review-photo branch
				// and restore the radio choice in initView.
				hx_b_qualityRevise.IsNeedUpLoad = 1;
				hx_b_qualityRevise.ReviewStatus = 2;
				hx_b_qualityRevise.ReviewResult = edtReviewContent.getText().toString().trim();
				hx_b_qualityRevise.ReviewUserID = LocalStoreSingleton.getInstance().getUserId();
				// The stored count is the number of names now in the review grid, which later
				// reopenings compare with the local photo list.
				hx_b_qualityRevise.ReviewFileCount = adpReview.getFileNames().size();

				rc = bSql.updateHX_B_QualityRevise(hx_b_qualityRevise, rc);
				// Code 100 is success: review photo names are saved under the record ID with
				// IsUpLoad 0, a toast reports the photo result, and the activity finishes whether
				// or not the photo save worked.
				if (rc.Code == 100) {
					toastShow("保存成功", Toast.LENGTH_SHORT);
					PhotoE photo = new PhotoE();
					photo.ClientTableID = hx_b_qualityRevise.ID;
					photo.ServerTableID = hx_b_qualityRevise.ID;
					photo.IsUpLoad = 0;
					photo.FileKind = 97;
					if (bPhotoDB.Save(photo, adpReview.getFileNames()).Code < 0) {
						toastShow("附件保存失败", Toast.LENGTH_SHORT);
					} else {
						toastShow("保存成功", Toast.LENGTH_SHORT);
					}
					getActivity().finish();
				}
				// Only -100 reports failure; any other code neither toasts nor closes the screen.
				if (rc.Code == -100) {
					toastShow("保存失败，请重试", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Results go only to the review grid, the one set up with locationE, so media picked or
	 * captured there returns to that grid.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		gvPhotosForReview.getMeidaPath(requestCode, resultCode, data);
	}
}
