/*
 * Holds one work menu entry: ids, FatherMenuID and Layer, leaf flag, URL, icons, module, audit
 * fields and a home-page flag. Two helpers work on strings. One drops a single leading slash from
 * URL. The other tests whether a code starts with 7732 and is neither 7732 nor 7732B.
 */
package com.brirador.wygljava.agent.data.entity.work;

import com.brirador.delegate.bean.annotation.NoSqlField;

public class WorkMenuE
{
    public String MenuID;
    public String MenuName;
    public String FatherMenuID;
    public int Layer;
    public int IsLeaf;
    // 不要相对地址，如果有反斜杠，删掉。
    public String URL;
    public String IconIndex;
    public int OrderID;
    public String ModuleID;
    public String ModuleName;
    public long ID;
    public String Remark;
    public long CreateUserID;
    public String CreateUserName;
    public long UpdateUserID;
    public String UpdateUserName;
    public String UpdateDateTime;
    public String CreateDateTime;
    /**
     * Starts as an empty string rather than null, unlike ImgUrl.
     */
    public String IconUrl = "";
    public String ImgUrl;
    public long UserID;
    public String ServerAddress;
    // 是否已经添加到首页
    public int IsAddToTopWork;

    @NoSqlField
    public int num;

    /**
     * A null URL yields "". Only the first slash is removed, so "/a/b" gives "a/b" and "//a" gives
     * "/a". replaceFirst takes a regex, but "/" has no special meaning there and matches
     * literally.
     */
    public String urlWithoutStartBackslashes(){
        if (this.URL == null){
            return "";
        }else if (this.URL.startsWith("/")){
            return this.URL.replaceFirst("/","");
        }else {
            return this.URL;
        }
    }

    /**
     * True only for codes that begin with 7732 other than exactly 7732 or 7732B: "7732A" gives
     * true, while "7732B" and "8732" give false. Every branch assigns matchCode, so its initial
     * true never survives. A null code throws NullPointerException at equals.
     */
    public Boolean matchMenu7732Start(String code){
        Boolean matchCode = true;
        String c1 = code;
        if (
                c1.equals("7732") || c1.equals("7732B")
                ){

            matchCode = false;
        }else if (code.startsWith("7732")){

            matchCode = true;
        }else {

            matchCode = false;
        }
        return matchCode;
    }

    @Override
    public String toString() {
        return "WorkMenuE{" +
                "MenuID='" + MenuID + '\'' +
                ", MenuName='" + MenuName + '\'' +
                ", FatherMenuID='" + FatherMenuID + '\'' +
                ", Layer=" + Layer +
                ", IsLeaf=" + IsLeaf +
                ", URL='" + URL + '\'' +
                ", IconIndex='" + IconIndex + '\'' +
                ", OrderID=" + OrderID +
                ", ModuleID='" + ModuleID + '\'' +
                ", ModuleName='" + ModuleName + '\'' +
                ", ID=" + ID +
                ", Remark='" + Remark + '\'' +
                ", CreateUserID=" + CreateUserID +
                ", CreateUserName='" + CreateUserName + '\'' +
                ", UpdateUserID=" + UpdateUserID +
                ", UpdateUserName='" + UpdateUserName + '\'' +
                ", UpdateDateTime='" + UpdateDateTime + '\'' +
                ", CreateDateTime='" + CreateDateTime + '\'' +
                ", IconUrl='" + IconUrl + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", UserID=" + UserID +
                ", ServerAddress='" + ServerAddress + '\'' +
                ", IsAddToTopWork=" + IsAddToTopWork +
                ", num=" + num +
                '}';
    }
}
