package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.matter.OAFlowTodoTypeE;
import com.brirador.wygljava.views.basic_views.SearchView;

import java.util.ArrayList;
import java.util.List;

public class MatterFlowTodoFilterSliderView extends LinearLayout {
    private ListView lsvFilterType;
    private Button btnClear;
    private Button btnOk;
    /**
     * The adapter displays this list, and the filter rewrites it in place, so the object must stay
     * the one the adapter was built with.
     */
    private List<OAFlowTodoTypeE> lstFilterType = new ArrayList<OAFlowTodoTypeE>();
    /**
     * Unfiltered snapshot that the search matches against; access is synchronized on the list
     * itself because Filter.performFiltering reads it on a worker thread.
     */
    private List<OAFlowTodoTypeE> copylstFilterType = new ArrayList<OAFlowTodoTypeE>();
    private FilterTypeAdapter filterTypeAdapter;
    private SearchView query;
    private ImageButton clearSearch;
    private OnActionDoneClickListener listener;
    private Context context;
    private Activity activity;
    /**
     * The currently selected process name, where an empty string means nothing is selected.
     */
    private String ProcessName = "";

    public MatterFlowTodoFilterSliderView(Context context) {
        super(context, null);
        init(context);
    }

    public MatterFlowTodoFilterSliderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public MatterFlowTodoFilterSliderView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        View rootView = mInflater.inflate(R.layout.basic_view_matterflowtodo_filter_slider, this);
        lsvFilterType = (ListView) rootView.findViewById(R.id.lsvFilterType);
        btnClear = (Button) rootView.findViewById(R.id.btnClear);
        btnOk = (Button) rootView.findViewById(R.id.btnOk);
        query = (SearchView) this.findViewById(R.id.query);
        // The cursor stays hidden until the box is tapped and is hidden again after clearing or
        // confirming.
        query.setCursorVisible(false);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clearSearch = (ImageButton) this.findViewById(R.id.search_clear);
        // This instance is created before the adapter at 75, so the adapter and its filter hold
        // this instance; assigning a new list later would detach them.
        lstFilterType = new ArrayList<>();

        filterTypeAdapter = new FilterTypeAdapter(context);
        lsvFilterType.setAdapter(filterTypeAdapter);

        initListener();
    }

    private void initListener() {
        btnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears only the selection; the search text and the filtered rows stay as
                // they are.
                ProcessName = "";
                filterTypeAdapter.notifyDataSetChanged();
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with an empty constraint, which starts a
                // filter pass that brings back the full list.
                query.getText().clear();
                query.setCursorVisible(false);
                listener.onClick(ProcessName);
            }
        });
        query.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                query.setCursorVisible(true);
            }
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs asynchronously with the trimmed text as its constraint, and an
                // empty constraint restores the whole copy.
                filterTypeAdapter.getFilter().filter(s.toString().trim());
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        clearSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                query.getText().clear();
                query.setCursorVisible(false);
                hideSoftKeyboard();
            }
        });
        lsvFilterType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes lstFilterType, which holds the currently filtered rows, so
                // the tap maps to the row on screen; tapping the selected row again deselects it.
                if (lstFilterType.get(position).ProcessName.equals(ProcessName)) {
                    ProcessName = "";
                } else {
                    ProcessName = lstFilterType.get(position).ProcessName;
                }
                filterTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The parent must be a DrawerLayout, because the layout params are cast to that type.
     */
    public void setWidth(int width) {
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    /**
     * Both lists take the incoming rows via addAll, so later changes to lstFilterTypeIn are not
     * seen. The activity stored here is what hideSoftKeyboard uses, so this must run before the
     * clear-search button is tapped.
     */
    public void setData(List<OAFlowTodoTypeE> lstFilterTypeIn, Activity activity, OnActionDoneClickListener listenerIn, String ProcessName) {
        this.activity = activity;
        this.ProcessName = ProcessName;
        this.listener = listenerIn;
        lstFilterType.clear();
        lstFilterType.addAll(lstFilterTypeIn);
        synchronized (copylstFilterType) {
            copylstFilterType.clear();
            copylstFilterType.addAll(lstFilterTypeIn);
        }

        filterTypeAdapter.notifyDataSetChanged();
    }

    public void setOnActionDoneClickListener(OnActionDoneClickListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing happens when the window's soft input mode is the hidden state or when no view has
     * focus; otherwise the keyboard is hidden through the focused view's window token.
     */
    protected void hideSoftKeyboard() {
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public interface OnActionDoneClickListener {
        void onClick(String ProcessName);
    }

    /**
     * The adapter is backed by the outer lstFilterType, so outer edits followed by
     * notifyDataSetChanged show up directly.
     */
    private class FilterTypeAdapter extends ArrayAdapter<OAFlowTodoTypeE> {
        private LayoutInflater INFLATER;
        private Context context;
        private boolean notiyfyByFilter;

        public FilterTypeAdapter(Context context) {
            super(context, 0, lstFilterType);

            INFLATER = LayoutInflater.from(context);
            this.context = context;
        }

        private Filter filter;

        public Filter getFilter() {
            if (filter == null) {
                // The filter is created on first use and reused, so successive searches share one
                // filter.
                filter = new TypeFilter(lstFilterType);
            }
            return filter;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Refreshes that the filter did not trigger copy the shown list back into the
            // unfiltered copy. The filter sets the flag before its own refresh, so its narrowed
            // list does not overwrite the copy.
            if (!notiyfyByFilter) {
                synchronized (copylstFilterType) {
                    copylstFilterType.clear();
                    copylstFilterType.addAll(lstFilterType);
                }
                notiyfyByFilter = false;
            }
        }

        private class TypeFilter extends Filter {
            List<OAFlowTodoTypeE> oaFlowTodoTypeEs = null;

            public TypeFilter(List<OAFlowTodoTypeE> oaFlowTodoTypeEs) {
                this.oaFlowTodoTypeEs = oaFlowTodoTypeEs;
            }

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults result = new FilterResults();

                if (oaFlowTodoTypeEs == null) {
                    oaFlowTodoTypeEs = new ArrayList<OAFlowTodoTypeE>();
                }

                // An empty constraint returns the copy itself rather than a new list.
                // publishResults clears lstFilterType and then adds from that copy, which works
                // because they are distinct lists.
                if (prefix == null || prefix.length() == 0) {
                    result.values = copylstFilterType;
                    result.count = copylstFilterType.size();
                } else {
                    String filterSeq = prefix.toString().trim().toLowerCase();
                    List<OAFlowTodoTypeE> sourceList;
                    // The list is snapshotted under the lock, so a setData on the UI thread cannot
                    // change it while the loop runs.
                    synchronized (copylstFilterType) {
                        sourceList = new ArrayList<>(copylstFilterType);
                    }
                    int length = sourceList.size();
                    List<OAFlowTodoTypeE> tempList = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        OAFlowTodoTypeE AOAFlowTodoTypeE = sourceList.get(i);

                        // This is a case-insensitive substring match; for example, the search text
                        // pay matches a name such as Payment Request.
                        if (AOAFlowTodoTypeE.ProcessName.toLowerCase().contains(filterSeq)) {
                            tempList.add(AOAFlowTodoTypeE);
                        }
                    }

                    result.values = tempList;
                    result.count = tempList.size();
                }

                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread and replaces the shown rows in place.
                lstFilterType.clear();
                if (results.values != null) {
                    lstFilterType.addAll((List<OAFlowTodoTypeE>) results.values);
                }
                notiyfyByFilter = true;
                // When there are no matches, the list is invalidated instead of refreshed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OAFlowTodoTypeE lGroupItem = getItem(position);

            final ViewHolder holder;
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.a_work_house_grid_item, parent, false);

                holder = new ViewHolder();
                // The holder is stored under the layout id as the tag key, and recycled rows read
                // it back with the same key.
                convertView.setTag(R.layout.a_work_house_grid_item, holder);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.a_work_house_grid_item);
            }

            OAFlowTodoTypeE selLGroupItem = lstFilterType.get(position);

            // The row gets the main color when it is the selected process and white otherwise.
            if (selLGroupItem.ProcessName.equals(ProcessName)) {
                holder.text1.setBackgroundResource(R.color.MainColor);
            } else {
                holder.text1.setBackgroundResource(R.color.white);
            }
            holder.text1.setText(selLGroupItem.ProcessName);

            return convertView;
        }

        private class ViewHolder {
            public TextView text1;
        }
    }
}
