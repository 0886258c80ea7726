/*
 * Shows the check items of one quality plan as a read-only list and opens a detail screen for the
 * tapped item. initView reads the plan from the launching intent, sets the title and binds an
 * adapter to mPlanDetailList, a list that stays empty until data arrives. initData relies on the
 * plan and adapter that initView sets up. It turns the plan's JSON detail array into entities on
 * an io thread, then fills the shared list on the main thread and refreshes the adapter.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QualityOnlineItemActivity extends BaseActivity {

    public static final String EXTRA_DATA = "extra_data";

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private QualityPlanE mQualityPlanE;
    private List<QualityPlanDetailE> mPlanDetailList;
    private SimpleListAdapter<QualityPlanDetailE> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quality_online_item;
    }

    @Override
    protected void initView() {
        // The launcher must put a QualityPlanE under EXTRA_DATA, as QualityOnlineViewActivity
        // does; if the extra is missing, the title line below fails on a null plan.
        mQualityPlanE = (QualityPlanE) getIntent().getSerializableExtra(EXTRA_DATA);
        titleView.setTitle(mQualityPlanE.ItemName);

        initAdapter();
    }

    private void initAdapter() {
        // tvEmpty stays visible while the list is empty, which covers the time before parsing
        // finishes, a failed parse and a plan with no details.
        listView.setEmptyView(tvEmpty);
        // The adapter keeps this exact list instance, so later updates must change it in place and
        // not replace it.
        mPlanDetailList = new ArrayList<>();
        mAdapter = new SimpleListAdapter<QualityPlanDetailE>(
                mContext, mPlanDetailList, R.layout.basic_list_item_quality_plan_detail) {
            @Override
            public void convert(ViewHolder holder, QualityPlanDetailE planDetailE, final int position) {
                TextView txvItemName = holder.getView(R.id.txvItemName);
                txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                RadioButton rdoOK = holder.getView(R.id.rdoOK);
                RadioButton rdoBug = holder.getView(R.id.rdoBug);
                RadioGroup rdgOKBug = holder.getView(R.id.rdgOKBug);
                TextView txvMaxMin = holder.getView(R.id.txvMaxMin);
                NumberRuleEditText etxtItemValue = holder.getView(R.id.txtItemValue);
                // The value field accepts a sign, with an integer count of 6 and a float count of
                // 2.
                etxtItemValue.setIsAllowSigned(true);
                etxtItemValue.setIntegerNum(6);
                etxtItemValue.setFloatNum(2);

                LinearLayout lnlInput = holder.getView(R.id.lnlInput);

                // Every input is disabled, so rows only display recorded results and taps go to
                // the list's item click.
                rdoOK.setEnabled(false);
                rdoBug.setEnabled(false);
                etxtItemValue.setEnabled(false);

                // InputType 2 shows the numeric input row and every other value shows the OK/Bug
                // radio group. Both branches set both visibilities because row views are reused.
                if (planDetailE.InputType == 2) {
                    rdgOKBug.setVisibility(View.GONE);
                    lnlInput.setVisibility(View.VISIBLE);
                } else {
                    rdgOKBug.setVisibility(View.VISIBLE);
                    lnlInput.setVisibility(View.GONE);
                }

                //正常值
                String maxMin = Utils.getRound(planDetailE.MinValue, 2) + "~" + Utils.getRound(planDetailE.MaxValue, 2);
                // The range text is the rounded MinValue and MaxValue joined by "~".
                txvMaxMin.setText(maxMin);
                txvItemName.setText(planDetailE.ItemName);

                //如果已检查
                if (mQualityPlanE.IsChecked == 1) {
                    // IsPass 1 checks OK with black text and IsPass 0 checks Bug with the
                    // highlight color. Any other value sets neither the text color nor the check.
                    if (planDetailE.IsPass == 1) {
                        txvItemName.setTextColor(Color.parseColor("#000000"));
                        rdgOKBug.check(rdoOK.getId());
                    } else if (planDetailE.IsPass == 0) {
                        txvItemName.setTextColor(Color.parseColor("#f7778d"));
                        rdgOKBug.check(rdoBug.getId());
                    }
                    // The recorded CheckValue is shown only for numeric rows.
                    if (planDetailE.InputType == 2) {
                        etxtItemValue.setText(Utils.getRound(planDetailE.CheckValue, 2));
                    }
                } else {
                    // For an unchecked plan every row is grey, both radios and the group are
                    // cleared, and numeric values are emptied, so a reused row shows no result
                    // from another row.
                    txvItemName.setTextColor(Color.parseColor("#999999"));
                    rdoOK.setChecked(false);
                    rdoBug.setChecked(false);

                    rdgOKBug.clearCheck();

                    if (planDetailE.InputType == 2) {
                        etxtItemValue.setText("");
                    }
                }
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position maps straight into mPlanDetailList because the list view has no header
            // rows.
            QualityPlanDetailE planDetailE = mPlanDetailList.get(position);
            Intent intent = new Intent(mContext, QualityAbnormal.class);
            intent.putExtra("ID", planDetailE.ID);
            intent.putExtra("Position", position);
            intent.putExtra("PointName", mQualityPlanE.PointName);
            intent.putExtra("AddrStr", mQualityPlanE.AddrStr);
            intent.putExtra("ItemName", planDetailE.ItemName);
            intent.putExtra("IsPass", planDetailE.IsPass);
            intent.putExtra("CheckRemark", planDetailE.CheckRemark);
            intent.putExtra("SchduleRule", mQualityPlanE.SchduleRule);
            intent.putExtra("extra_is_check", mQualityPlanE.IsChecked);
            // The detail screen always opens read-only, whatever the plan's IsChecked value.
            intent.putExtra("extra_read_only", true);
            intent.putExtra("extra_file_id", planDetailE.FileID);
            intent.putExtra("extra_check_score", planDetailE.CheckScore);
            intent.putExtra("extra_item_score", planDetailE.ItemScore);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        showLoading();
        // Each element of the plan's JSON array is written back to a string and parsed into a
        // QualityPlanDetailE. If parsing throws, Observable.create routes the exception to
        // onError.
        Observable.create((ObservableEmitter<List<QualityPlanDetailE>> e) -> {
            List<QualityPlanDetailE> list = new ArrayList<>();
            for (int i = 0; i < mQualityPlanE.PlanDetailList.size(); i++) {
                list.add(JSONObject.parseObject(mQualityPlanE.PlanDetailList.getJSONObject(i).toJSONString(), QualityPlanDetailE.class));
            }
            // The whole parsed list is emitted once, as a single item.
            e.onNext(list);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QualityPlanDetailE>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<QualityPlanDetailE> list) {
                        // Loading closes on both the success path and the error path.
                        closeLoading();
                        // The list is cleared and refilled in place because the adapter holds this
                        // same list.
                        mPlanDetailList.clear();
                        mPlanDetailList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is only logged and the list stays empty, so tvEmpty
                        // shows.
                        closeLoading();
                        LogUtil.d("onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
