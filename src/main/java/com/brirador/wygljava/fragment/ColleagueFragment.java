/*
 * Builds the colleague tab: titles the bar, hides its left button, and wires a name search that
 * opens SearchListActivity with the typed key and an organization entry that opens
 * StructureListActivity. Only the search path validates input; the structure entry always opens.
 */
package com.brirador.wygljava.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.SearchListActivity;
import com.brirador.wygljava.activity.colleague.StructureListActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 同事（旧界面第三页）：按姓名搜索同事，或进入组织架构
 */
public class ColleagueFragment extends BaseFragment {

    private EditText edtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View view = inflater.inflate(R.layout.fragment_colleague, container, false);
        HomeTitleBar titleBar = (HomeTitleBar) view.findViewById(R.id.colleague_title);
        titleBar.setCenterTitle("同事");
        titleBar.setLeftBtnVisibleFH(View.GONE);
        edtSearch = (EditText) view.findViewById(R.id.colleague_edt_search);
        view.findViewById(R.id.colleague_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks are trimmed, so input of only spaces counts as empty and shows a prompt
                // instead of starting a search.
                String key = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    toastShow("请输入姓名", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(getActivity(), SearchListActivity.class);
                intent.putExtra("searchKey", key);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.colleague_rll_structure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StructureListActivity.class);
                // Passed as the string "0", so a String read finds it and getIntExtra does not.
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        return view;
    }
}
