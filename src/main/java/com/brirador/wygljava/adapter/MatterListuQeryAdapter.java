/*
 * News and notice list built on OfficeRowAdapter: each item shows its title, an unread mark, its
 * summary, and the publisher with the display time.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsQueryList;

import java.util.List;

/**
 * 新闻公告列表：标题、未读标记、摘要、发布人与时间
 */
public class MatterListuQeryAdapter extends OfficeRowAdapter<BMatterNewsQueryList> {

    public MatterListuQeryAdapter(Context context, List<BMatterNewsQueryList> list) {
        super(context, list);
    }

    /**
     * users 为各条的发起人（与 list 对应），目前列表直接显示每条的发布人
     */
    public void update(List<BMatterNewsQueryList> list, List<String> users) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    String[] texts(BMatterNewsQueryList item, int position) {
        // IsRead 0 shows 未读; null or any other value leaves the mark empty.
        return new String[]{item.Title, item.IsRead != null && item.IsRead == 0 ? "未读" : "",
                item.Summary, item.CreateUserName + "  " + item.CreateDateTimeDisplayStr};
    }
}
