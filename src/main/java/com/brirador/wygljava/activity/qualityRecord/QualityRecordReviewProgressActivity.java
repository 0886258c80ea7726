/*
 * Shows a quality record's review progress as a fixed timeline of three steps (check,
 * rectification, review), built from a QualityRecordReviewE passed in the intent. onCreate reads
 * the status extra, then initView looks up the views, then initData fills the header and gives the
 * inner adapter three ProgressE rows of types 1 to 3. The adapter's getView draws the connector
 * lines for each row's position and sends each row to one bind method by type. Each bind method
 * reads counts and flags from the same entity; bindReview also uses the outer mStatus and the
 * company ID from LocalStoreSingleton.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordReviewProgressActivity extends BaseActivity
{
    /**
     * Int extra read into mStatus; when it is absent, mStatus keeps 0.
     */
    public static final String EXTRA_STATUS = "extra_status";
    private LinearLayout lnlTopBack;
    private LinearLayout lnlTopOp;
    private TextView txvTopTitle;
    private TextView txvDepartmentName;//所属部门
    private TextView txvQualityCheckStandardName; // 所属大类
    private ListView lsvProgress;//流程框架列表
    private QualityRecordReviewProgressAdapter adp; // 流程列表Adapter

    private int mStatus = 0;//0：待处理
    private QualityRecordReviewE qualityRecordReviewE; //具体信息Entity

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_review_progress);
        mStatus = getIntent().getIntExtra(EXTRA_STATUS, mStatus);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView()
    {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        // INVISIBLE hides the top operation area but keeps the space it takes in the layout.
        lnlTopOp.setVisibility(View.INVISIBLE);

        txvTopTitle.setText("整改复查");

        txvDepartmentName = (TextView) findViewById(R.id.txvDepartmentName);
        txvQualityCheckStandardName = (TextView) findViewById(R.id.txvQualityCheckStandardName);
        lsvProgress = (ListView) findViewById(R.id.lsvProgress);
    }

    private void initData()
    {
        // Key under which the caller must put the record; no null check follows, so the next lines
        // need it to be present.
        qualityRecordReviewE = (QualityRecordReviewE) getIntent().getSerializableExtra("QualityRecordReviewE");

        txvDepartmentName.setText(qualityRecordReviewE.DepartmentName);
        txvQualityCheckStandardName.setText(qualityRecordReviewE.QualityCheckStandardName);

        List<ProgressE> lstProgress = new ArrayList<ProgressE>();

        // Builds exactly three rows in the order 1, 2, 3, so position 0 is the check step, 1 the
        // rectification step and 2 the review step.
        for (int type = 1; type <= 3; type++)
        {
            ProgressE child = new ProgressE();
            child.type = type;
            lstProgress.add(child);
        }

        adp = new QualityRecordReviewProgressAdapter(this, lstProgress, qualityRecordReviewE);
        lsvProgress.setAdapter(adp);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The back area only closes this screen.
        lnlTopBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * A row carries only its step type; all displayed values come from the shared entity.
     */
    private class ProgressE
    {
        public int type;
    }

    /**
     * Displays the step rows. Every bind method reads from the one entity passed in the
     * constructor.
     */
    public class QualityRecordReviewProgressAdapter extends ArrayAdapter<ProgressE>
    {
        private List<ProgressE> lst;

        private LayoutInflater INFLATER;

        private QualityRecordReviewE reviewE;

        public QualityRecordReviewProgressAdapter(Context context, List<ProgressE> objects, QualityRecordReviewE reviewE)
        {
            // A layout resource of 0 is enough, because getView inflates its own row layout.
            super(context, 0, objects);
            this.lst = objects;

            this.reviewE = reviewE;

            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Holder pattern
            final int POSITION = position;

            ProgressE item = getItem(position);

            ViewHolder holder = null;

            if (convertView == null)
            {
                convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_review_progress, parent,
                        false);

                holder = new ViewHolder();

                // The holder is stored under the layout ID as a key, so it must be read back with
                // the same key below.
                convertView.setTag(R.layout.basic_list_item_qualityrecord_review_progress, holder);

                holder.txvTag = (TextView) convertView.findViewById(R.id.txvTag);
                holder.viewTag1 = convertView.findViewById(R.id.viewTag1);
                holder.viewTag2 = convertView.findViewById(R.id.viewTag2);
                holder.viewDivider = convertView.findViewById(R.id.viewDivider);

                holder.txvType = (TextView) convertView.findViewById(R.id.txvType);
                holder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
                holder.txvUserName = (TextView) convertView.findViewById(R.id.txvUserName);
                holder.txvInfo = (TextView) convertView.findViewById(R.id.txvInfo);
            }
            else
            {
                // Get holder
                holder = (ViewHolder) convertView
                        .getTag(R.layout.basic_list_item_qualityrecord_review_progress);
            }

            // Connector lines. The first row hides the line above its tag, and the last row hides
            // the line below and the divider. With three rows, row 0 hides viewTag1, row 2 hides
            // viewTag2 and viewDivider, and row 1 shows all three.
            holder.viewTag1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.viewTag2.setVisibility(position == lst.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            holder.viewDivider.setVisibility(position == lst.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            //1 记录  2 整改 3 复查
            switch (lst.get(POSITION).type)
            {
                case 1:
                    bindRecord(holder);
                    break;
                case 2:
                    bindRevised(holder);
                    break;
                case 3:
                    bindReview(holder);
                    break;
                default:
                    bindReview(holder);
                    break;
            }
            return convertView;
        }

        private void bindRecord(ViewHolder holder)
        {
            holder.txvTag.setBackgroundResource(R.drawable.qualityrecord_review_progress_tag_green);
            holder.txvTag.setText("");

            holder.txvType.setText("核查");

            holder.txvDate.setText(DataUtils.getDateTimeFormatShort(reviewE.CheckDate));
            holder.txvDate.setVisibility(View.VISIBLE);

            holder.txvUserName.setText(reviewE.CheckUserName);
            holder.txvUserName.setVisibility(View.VISIBLE);

            // With counts 10, 6, 1 and 3, this reads: 10 checked, 6 passed, 1 not applicable, 3
            // failed.
            String infoStr = "共核查" + reviewE.TotalQuantity + "项，合格" + reviewE.PassQuantity + "项，不涉及" + reviewE.NoInvolveQuantity + "项，不合格" + reviewE.NoPassQuantity + "项，不合格项需要整改。";
            holder.txvInfo.setText(infoStr);
        }

        private void bindRevised(ViewHolder holder)
        {
            // Rectification is still in progress while fewer items are revised than failed. For
            // example, 1 of 3 gives a gray tag with "..."; 3 of 3 gives a green tag and "3 items
            // rectified".
            if (reviewE.RevisedQuantity < reviewE.NoPassQuantity)
            {
                holder.txvTag.setBackgroundResource(R.drawable.qualityrecord_review_progress_tag_gray);
                holder.txvTag.setText("...");
                holder.txvInfo.setText("整改中。");
            }
            else
            {
                holder.txvTag.setBackgroundResource(R.drawable.qualityrecord_review_progress_tag_green);
                holder.txvTag.setText("");
                holder.txvInfo.setText(reviewE.RevisedQuantity + "项已完成整改。");
            }

            holder.txvType.setText("整改");


            // This step has no date or user, so both are removed from the layout.
            holder.txvDate.setVisibility(View.GONE);

            holder.txvUserName.setVisibility(View.GONE);
        }

        private void bindReview(ViewHolder holder)
        {
            // IsReview 1 gives a green tag and the done text. Any other value gives a gray tag
            // whose text is empty while rectification is short of the failed count and "..." once
            // it reaches it.
            if (reviewE.IsReview == 1)
            {
                holder.txvTag.setBackgroundResource(R.drawable.qualityrecord_review_progress_tag_green);
                holder.txvTag.setText("");

                String s = "不合格" + reviewE.NoPassQuantity + "项，已完成整改复查。";
                holder.txvInfo.setText(s);
            }
            else
            {
                holder.txvTag.setBackgroundResource(R.drawable.qualityrecord_review_progress_tag_gray);
                holder.txvTag.setText(reviewE.RevisedQuantity < reviewE.NoPassQuantity ? "" : "...");

                String s = "不合格" + reviewE.NoPassQuantity + "项，需要整改复查。";
                holder.txvInfo.setText(s);
            }

            // For this company ID the step label and tag color depend on mStatus and not on
            // IsReview. Status 0 gives a gray tag; any other status gives green and the finished
            // label, replacing the background set above.
            if (LocalStoreSingleton.getInstance().getCompanyID().equals("213"))
            {
                if (mStatus == 0)
                {
                    holder.txvType.setText("复查");
                    holder.txvTag.setBackgroundResource(R.drawable.qualityrecord_review_progress_tag_gray);
                }
                else
                {
                    holder.txvTag.setBackgroundResource(R.drawable.qualityrecord_review_progress_tag_green);
                    holder.txvType.setText("已完成复查");
                }
            }
            else
            {
                holder.txvType.setText("复查");
            }

            holder.txvDate.setVisibility(View.GONE);

            // The review step shows the check user's name from the entity.
            holder.txvUserName.setText(reviewE.CheckUserName);
            holder.txvUserName.setVisibility(View.VISIBLE);
        }

        /**
         * Caches the row's child views so that a reused row skips the findViewById lookups.
         */
        private class ViewHolder
        {
            private TextView txvTag;
            private View viewTag1;
            private View viewTag2;
            private View viewDivider;

            private TextView txvType;
            private TextView txvDate;
            private TextView txvUserName;
            private TextView txvInfo;
        }
    }

}
