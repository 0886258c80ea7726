/*
 * A resident's request to be bound to a house. It holds the request id, the house location
 * (community, building, unit, room), the applicant's name and phone, and a status and a type. All
 * values are read-only through getters.
 */
package com.brirador.delegate.bean.hui_guan_jia;

/**
 * 慧管家：住户绑定房屋的申请（房屋审核）
 */
public class HouseCustomerBean {
    private long id;
    private HouseInfoBean houseInfo;
    private UserInfoBean userInfo;
    /**
     * Status and type each arrive as an object that carries only a name, so callers read the text
     * through getName.
     */
    private NameBean status;
    private NameBean type;

    public long getId() {
        return id;
    }

    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public NameBean getStatus() {
        return status;
    }

    public NameBean getType() {
        return type;
    }

    /**
     * The house location, split into community, building, unit and room name.
     */
    public static class HouseInfoBean {
        private String communityName;
        private String buildingName;
        private String unitName;
        private String name;

        public String getCommunityName() {
            return communityName;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getName() {
            return name;
        }
    }

    public static class UserInfoBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

    public static class NameBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
