package com.brirador.delegate.bean.openapi.charge;

import java.util.List;

public class UserBean {

    /**
     * userId : 1
     * username : 13800000000
     * nickname :
     * phone : 13800000000
     * email :
     * type : 3
     * token : YOUR_TOKEN
     * avatar :
     * gender : {"name":"未知","value":"Unknow"}
     * isMultiOrganization : true
     * verified : false
     * organizationId : 9128
     * organizationName : 示例组织
     * departmentId : 0
     * departmentName : 示例部门
     * staffId : 0
     * staffNumber : NS-000008
     * staffName :
     * realName : 示例用户
     * staffPosition :
     * hiredDate : 2019-02-15 17:32:48
     * menus : View1,View2,View33,View22
     * currentOrganizationVo : {"organizationId":9128,"organizationName":"示例组织","departmentName":"示例部门","staffId":0,"staffNumber":"NS-000008","staffPosition":"","hiredDate":"2019-02-15 17:32:48"}
     * newUser : false
     * staffs : [{"organizationId":9128,"organizationName":"示例组织","departmentName":"示例部门","staffId":0,"staffNumber":"NS-000008","staffPosition":"","hiredDate":"2019-02-15 17:32:48"}]
     * hasBindHouse : true
     * applicationId : 19
     * communityId : 0
     * setNewPasswordId :
     * createdAt : 2019-02-18 16:55:08
     * lastLoginAt : 2019-02-18 16:55:08
     * kyyxToken : YOUR_KYYX_TOKEN
     */

    public long userId;
    public String username;
    public String nickname;
    public String phone;
    public String email;
    public int type;
    public String token;
    public String avatar;
    public Gender gender;
    /**
     * A String, although the sample sends true; compare its text rather than treating it as a
     * boolean.
     */
    public String isMultiOrganization;
    public boolean verified;
    public int organizationId;
    public String organizationName;
    /**
     * departmentId, staffId and communityId are Strings here, while the sample sends numbers such
     * as 0.
     */
    public String departmentId;
    public String departmentName;
    public String staffId;
    public String staffNumber;
    public String staffName;
    public String realName;
    public String staffPosition;
    /**
     * Dates stay as text in the sample's form, for example 2019-02-15 17:32:48, and are not parsed
     * here.
     */
    public String hiredDate;
    /**
     * One comma-separated string, for example View1,View2,View33,View22.
     */
    public String menus;
    public CurrentOrganizationVo currentOrganizationVo;
    public boolean newUser;
    public boolean hasBindHouse;
    public int applicationId;
    public String communityId;
    public String setNewPasswordId;
    public String createdAt;
    public String lastLoginAt;
    public String kyyxToken;
    public List<Staffs> staffs;

    /**
     * The sample has no company key, so this stays false unless the response includes it.
     */
    public boolean company;

    public static class Gender {
        /**
         * name : 未知
         * value : Unknow
         */

        public String name;
        public String value;
    }

    public static class CurrentOrganizationVo {
        /**
         * organizationId : 9128
         * organizationName : 示例组织
         * departmentName : 示例部门
         * staffId : 0
         * staffNumber : NS-000008
         * staffPosition :
         * hiredDate : 2019-02-15 17:32:48
         */

        public int organizationId;
        public String organizationName;
        public String departmentName;
        /**
         * A long here, unlike the String staffId on UserBean.
         */
        public long staffId;
        public String staffNumber;
        public String staffPosition;
        public String hiredDate;
    }

    /**
     * Staffs has the same fields as CurrentOrganizationVo; change both together if the shape
     * changes.
     */
    public static class Staffs {
        /**
         * organizationId : 9128
         * organizationName : 示例组织
         * departmentName : 示例部门
         * staffId : 0
         * staffNumber : NS-000008
         * staffPosition :
         * hiredDate : 2019-02-15 17:32:48
         */

        public int organizationId;
        public String organizationName;
        public String departmentName;
        public long staffId;
        public String staffNumber;
        public String staffPosition;
        public String hiredDate;
    }
}
