// Stand-in for com.jzxiang.pickerview.data.Type (TimePickerDialog 1.0.1, not served): which fields the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, YEAR_MONTH
}
