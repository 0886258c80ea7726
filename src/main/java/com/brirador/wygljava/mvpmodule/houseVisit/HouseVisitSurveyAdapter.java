/*
 * Renders each survey question as a numbered title plus a row of answer widgets rebuilt on every
 * bind. A question of kind 1 or 2 gets one CheckBox per answer; any other kind gets one EditText
 * per answer. The widgets write straight back into the answer beans, so the adapter's data list
 * holds the survey's current state. setSurveyStatus makes every widget read-only when the status
 * equals the visited label.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean.QuestionDetailListBean;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean;
import com.brirador.wygljava.R;

import java.util.List;

/**
 * 回访调查题目：1 单选、2 多选，其余为填空；已拜访的只读；未答的题目标红
 */
public class HouseVisitSurveyAdapter extends SimpleListAdapter<QuestionDetailListBean> {

    private final Context mContext;
    /**
     * Compared with the visited label on each bind; null or any other value keeps the widgets
     * editable.
     */
    private String mSurveyStatus;

    public HouseVisitSurveyAdapter(Context context, List<QuestionDetailListBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        mContext = context;
    }

    public void setSurveyStatus(String surveyStatus) {
        mSurveyStatus = surveyStatus;
    }

    @Override
    public void convert(ViewHolder holder, final QuestionDetailListBean question, int position) {
        TextView tvQuestion = holder.getView(R.id.tv_question);
        // For question id 3 named "Q" the title reads "3.Q".
        tvQuestion.setText(question.getQuestionID() + "." + question.getQuestionName());
        tvQuestion.setTextColor(question.isIsNeedRed() ? Color.RED : Color.BLACK);

        boolean readOnly = "已拜访".equals(mSurveyStatus);
        LinearLayout llAnswer = holder.getView(R.id.ll_answer);
        // Clearing first matters because rows are recycled; without it a reused row would keep the
        // previous question's widgets.
        llAnswer.removeAllViews();
        for (final AnswerDetailListBean answer : question.getAnswerDetailList()) {
            if (question.getQuestionKind() == 1 || question.getQuestionKind() == 2) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(answer.getAnswerName());
                checkBox.setChecked(answer.getIsChecked() == 1);
                checkBox.setEnabled(!readOnly);
                checkBox.setOnClickListener(v -> {
                    boolean checked = ((CheckBox) v).isChecked();
                    // For kind 1, a click clears every answer and then sets only the clicked one:
                    // checking B when A was checked leaves just B at 1, and unchecking B leaves
                    // none checked.
                    if (question.getQuestionKind() == 1) {
                        // 单选：选中一项时取消其余项
                        for (AnswerDetailListBean other : question.getAnswerDetailList()) {
                            other.setIsChecked(0);
                        }
                    }
                    answer.setIsChecked(checked ? 1 : 0);
                    // A full refresh rebinds every row, so the other checkboxes of this question
                    // redraw with their cleared state.
                    notifyDataSetChanged();
                });
                llAnswer.addView(checkBox);
            } else {
                EditText editText = new EditText(mContext);
                editText.setHint(answer.getAnswerName());
                // The text is set before the watcher is attached, so the initial fill does not
                // write back into the bean.
                editText.setText(answer.getResultAnswerValue());
                editText.setEnabled(!readOnly);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        answer.setResultAnswerValue(s.toString());
                    }
                });
                llAnswer.addView(editText);
            }
        }
    }
}
