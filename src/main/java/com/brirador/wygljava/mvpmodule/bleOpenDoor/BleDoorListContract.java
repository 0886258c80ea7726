/*
 * View callbacks for the door screen: one receives the converted community, the other receives the
 * list of doors to show.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;

import java.util.List;

/**
 * 蓝牙门禁列表/开门
 */
public class BleDoorListContract {
    public interface View extends BaseView {
        void convertCommunityId(CommunityBean communityBean);

        void loadBleDoorList(List<BleDoorBean> list);
    }
}
