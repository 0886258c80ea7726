/*
 * Text view that lists prepaid balances per charge item on a single line and hides itself when
 * there are none. It starts hidden, and setData switches it between states.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.charge.ChargePreDetailE;
import com.brirador.wygljava.agent.util.Utils;

import java.util.List;

/**
 * 收费详情页的预存款余额提示：无预存时隐藏
 */
public class ChargeQueryDetailPreAlertDialog extends TextView {

    public ChargeQueryDetailPreAlertDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setData(Activity activity, List<ChargePreDetailE> data) {
        // Null or empty data also clears the text, so a balance from an earlier house does not
        // remain.
        if (data == null || data.isEmpty()) {
            setText("");
            setVisibility(View.GONE);
            return;
        }
        StringBuilder sb = new StringBuilder("预存余额：");
        for (int i = 0; i < data.size(); i++) {
            ChargePreDetailE e = data.get(i);
            // Each entry is the item name, then " ¥", then Utils.getRound(Balance, 2). Entries are
            // joined by a full-width comma, with none before the first.
            sb.append(i == 0 ? "" : "，").append(e.ChargeItemName).append(" ¥").append(Utils.getRound(e.Balance, 2));
        }
        setText(sb.toString());
        setVisibility(View.VISIBLE);
    }
}
