/*
 * Shows solution rows with an editable action field, built by pairing two slash-separated strings
 * by index. The rows live in a static list shared by every instance, so a new adapter keeps the
 * action already typed for a solution whose text repeats. Each edit writes straight back to that
 * list, and getStrAction joins the actions into a slash-separated string again. clearLstMemory
 * empties the shared list, so the next adapter starts with no carried-over actions.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;

import java.util.ArrayList;
import java.util.List;

/***
 * pad 检查
 */
public class HXQualityReviseActionAdapter extends BaseAdapter {

    /**
     * Static, so it outlives any one adapter; each constructor rebuilds it.
     */
    private static final List<ReviseSolutionAndActionE> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private boolean isEnable = true;
    /**
     * The row last touched and the cursor end last recorded, used to restore focus after the list
     * rebinds; -1 means none.
     */
    private int editPosition = -1;
    private int editSelection = -1;

    public HXQualityReviseActionAdapter(Context context, String solution, String action) {

        this.inflater = LayoutInflater.from(context);
        this.context = context;

        String[] solutions = TextUtils.isEmpty(solution) ? new String[0]
                : solution.split("/");
        String[] actions = TextUtils.isEmpty(action) ? new String[0] : action
                .split("/");

        // Snapshot of the previous rows, taken before clearing, so earlier actions can be looked
        // up by solution text.
        List<ReviseSolutionAndActionE> ractions = new ArrayList<>(list);
        list.clear();

        // One row per solution, and a missing action becomes empty. For example, if the previous
        // rows hold A with action x, then solution "A/B" with action "p" gives A with x (the
        // previous entry overrides p) and B with an empty action.
        for (int i = 0; i < solutions.length; i++) {

            String sSolution = solutions[i];
            String sAction = i < actions.length ? actions[i] : "";
            for (ReviseSolutionAndActionE poc : ractions) {

                if (sSolution.equals(poc.Solution)) {
                    sAction = poc.Action;
                    break;
                }
            }

            ReviseSolutionAndActionE po = new ReviseSolutionAndActionE();
            po.Solution = sSolution;
            po.Action = sAction;
            list.add(po);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ReviseSolutionAndActionE po = list.get(position);
        // Each call inflates a fresh row instead of reusing convertView. As a result, every
        // EditText gets exactly one TextWatcher and never carries another row's watcher.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(
                R.layout.basic_list_item_hx_revise_action, null);

        holder.txvSolution = (TextView) convertView
                .findViewById(R.id.txvSolution);
        holder.edtAction = (EditText) convertView.findViewById(R.id.edtAction);
        holder.lnlItem = (LinearLayout) convertView.findViewById(R.id.lnlItem);

        holder.txvSolution.setText(po.Solution);
        // The text is set before the watcher is added, so filling the field does not trigger a
        // write-back.
        holder.edtAction.setText(po.Action);
        holder.edtAction.setEnabled(isEnable);


        holder.edtAction.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Stores the edited text in the shared row and remembers the cursor, so the next
                // rebind can put it back.
                list.get(position).Action = holder.edtAction.getText()
                        .toString();

                editSelection = holder.edtAction.getSelectionEnd();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        holder.edtAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editPosition = position;
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // moves the cursor.
                return false;
            }
        });

        // Restores focus and the cursor to the touched row. The length check keeps setSelection
        // within the current text.
        if (editPosition >= 0 && editPosition == position) {
            holder.edtAction.requestFocus();
            if (editSelection >= 0 && editSelection <= holder.edtAction.getText().toString().length()) {
                holder.edtAction.setSelection(editSelection);
            }
        }

        return convertView;
    }

    /**
     * Joins the trimmed actions with "/" in row order. Two rows with actions " a " and "b" give
     * "a/b", and no rows give an empty string.
     */
    public String getStrAction() {

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {

            if (i != 0) {
                stringBuilder.append("/");
            }

            String Action = list.get(i).Action.trim();
            stringBuilder.append(Action);
        }

        return stringBuilder.toString();
    }

    /**
     * Rebinds so that every row's EditText picks up the new enabled state.
     */
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        this.notifyDataSetChanged();
    }

    /**
     * Without this call, the next constructor reuses actions from the previous screen for any
     * solution with the same text.
     */
    public static void clearLstMemory() {

        if (list != null) {
            list.clear();
        }
    }

    private class ViewHolder {
        public TextView txvSolution;
        public EditText edtAction;
        public LinearLayout lnlItem;
    }

    private class ReviseSolutionAndActionE {
        public String Solution;
        public String Action;
    }
}
