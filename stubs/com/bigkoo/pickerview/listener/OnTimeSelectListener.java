// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView 4.x, not served):
// the callback the app's TimePickerUtil hands the chosen date to.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
