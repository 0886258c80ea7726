/*
 * Maps numeric menu codes to server page templates and titles, then turns those templates and file
 * IDs into full URLs on the configured server. GetOAMenuUrl stores the chosen code in the shared
 * static selectMenuFlag, getUrl prefixes the server root, and getParam appends the login session.
 * The placeholder {0} in each template is replaced with that query string. The order matters
 * because getUrl reads selectMenuFlag: for company ID "197" and the flow menus it trims the root
 * to the domain and then clears the flag. The GetWebviewIntent overloads pack the resolved URL and
 * title into an Intent for WebViewActivity.
 */
package com.brirador.wygljava.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.HDZCUtils;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.net.URLEncoder;

public class MenuUtils {

    /**
     * Menu codes accepted by GetOAMenuUrl; codes 27 to 29 are unassigned, and any code with no
     * case falls to the blank page.
     */
    public static final int OAMenu_Blank_Page = 0;
    public static final int OAMenu_Flow_Todo = 1;
    public static final int OAMenu_Flow_Done = 2;
    public static final int OAMenu_Flow_Start = 3;
    public static final int OAMenu_Mail = 4;
    public static final int OAMenu_News = 5;
    public static final int OAMenu_Doc = 6;
    public static final int OAMenu_Timer = 7;
    public static final int OAMenu_WeekPlan = 8;
    public static final int OAMenu_WeekPlan2 = 9;
    public static final int OAMenu_Mail_Add = 10;
    public static final int OAMenu_News_Add = 11;
    public static final int OAMenu_Report = 12;
    public static final int OAMenu_Service = 13;
    public static final int OAMenu_Mail_Detail = 14;
    public static final int OAMenu_News_Detail = 15;
    public static final int OAMenu_Doc_Detail = 16;
    public static final int OAMenu_Equip_Report = 17;
    public static final int OAMenu_Quality_Report = 18;
    public static final int OAMenu_Owner_Search = 19;
    public static final int OAMenu_Flow_Todo_Detail = 20;
    public static final int OAMenu_Timer_Detail = 21;
    public static final int OAMenu_FineReport_Login = 22;

    public static final int OAMenu_Todo_Detail = 23;
    public static final int OAMenu_AssetsWarehouse_MoneyCount = 24;
    public static final int OAMenu_AssetsWarehouse_ReMoneyCount = 25;
    public static final int OAMenu_Process_Draft_box = 26;

    /**设备巡检统计**/
    public final static int Equip_Report = 30;

    /**操作指引**/
    public final static int Op_Guide = 31;

    /**建筑巡检统计**/
    public final static int Build_Report = 32;

    /**
     * Last menu code selected; -1 means none. Set by GetOAMenuUrl and GetAccessUrl(url,
     * menuIndex), read and reset by getUrl, so it is shared across calls.
     */
    public static int selectMenuFlag = -1;

    /**
     * Passes a null strKey, so it suits only menus whose template does not use the key.
     */
    public static MenuE GetOAMenuUrl(int menuIndex) {
        selectMenuFlag = menuIndex;
        return GetOAMenuUrl(menuIndex, null);
    }

    /**
     * Builds a MenuE for the code and, when logged in, resolves its template into a full URL with
     * the session query.
     */
    public static MenuE GetOAMenuUrl(int menuIndex, String strKey) {
        MenuE menu = new MenuE();
        selectMenuFlag = menuIndex;
        // Each case stores a site path with a {0} marker where the session query is inserted, plus
        // the title shown in the web view; default behaves like OAMenu_Blank_Page.
        switch (menuIndex) {
            case OAMenu_Flow_Todo:
                menu.WebURL = "/Mobile/IndexForDing.aspx{0}#list_0";
                menu.MenuName = "待办流程";
                break;
            case OAMenu_Flow_Todo_Detail: //待办流程 详情
                menu.WebURL = "/BPMSite/Forms/Process.aspx{0}&reurl=app.navigation.exit";
                menu.MenuName = "待办流程";
                break;
            case OAMenu_Flow_Done:
                menu.WebURL = "/Mobile/BPMSite/WorkFlow/All.aspx{0}";
                menu.MenuName = "经办流程";
                break;
            case OAMenu_Flow_Start:
                menu.WebURL = "/Mobile/BPMSite/WorkFlow/PostRequestAll.aspx{0}";
                menu.MenuName = "启动流程";
                break;
            case OAMenu_Mail:
                menu.WebURL = "/Mobile/IndexForDing.aspx{0}#list_1";
                menu.MenuName = "内部邮件";
                break;
            case OAMenu_News:
                menu.WebURL = "/Mobile/OfficeManagement/news/index.aspx{0}";
                menu.MenuName = "新闻公告";
                break;
            case OAMenu_Doc:
                menu.WebURL = "/Mobile/IndexForDing.aspx{0}#list_5";
                menu.MenuName = "我的收文";
                break;
            case OAMenu_Doc_Detail:
                menu.WebURL = "/Mobile/OfficeManagement/document/DocumentDetail.aspx{0}";
                menu.MenuName = "我的收文";
                break;
            case OAMenu_Timer:
                menu.WebURL = "/Mobile/IndexForDing.aspx{0}#list_2";
                menu.MenuName = "工作提醒";
                break;
            case OAMenu_Timer_Detail:
                // The path comes from the caller through strKey, and {0} is appended so the
                // session query follows it.
                menu.WebURL = strKey + "{0}";
                menu.MenuName = "工作提醒";
                break;
            case OAMenu_Report:
                menu.WebURL = "/Mobile/NewBI/NewBI.aspx{0}";
                menu.MenuName = "看报表";
                break;
            case OAMenu_WeekPlan:
                menu.WebURL = "/OfficeManagement/ProjectManager/WeekPlan/WeekPlanEdit.aspx{0}";
                menu.MenuName = "周计划总结";
                break;
            case OAMenu_Mail_Add:
                menu.WebURL = "/Mobile/OfficeManagement/Mail/SendMail.aspx{0}";
                menu.MenuName = "写邮件";
                break;
            case OAMenu_News_Add:
                menu.WebURL = "/Mobile/OfficeManagement/news/PublishAdd.aspx{0}";
                menu.MenuName = "发公告";
                break;
            case OAMenu_Mail_Detail:
                menu.WebURL = "/Mobile/OfficeManagement/mail/MailDetail.aspx{0}";
                menu.MenuName = "内部邮件";
                break;
            case OAMenu_News_Detail:
                menu.WebURL = "/Mobile/OfficeManagement/news/NewsDetail.aspx{0}";
                menu.MenuName = "新闻公告";
                break;
            case OAMenu_Service:
                menu.WebURL = "/Mobile/CrmManagement/ServiceManagement/ServiceOverview.aspx{0}";
                menu.MenuName = "事务管理";
                break;
            case OAMenu_Blank_Page:
                menu.WebURL = "about:blank";
                menu.MenuName = "空白页";
                break;
            case OAMenu_Equip_Report:
                menu.WebURL = "/Mobile/PropertyManagement/Equip/Report/EquipReportIndex.aspx{0}";
                menu.MenuName = "设备巡检统计";
                break;
            case OAMenu_Quality_Report:
                menu.WebURL = "/Mobile/PropertyManagement/Quality/Report/QualityReportIndex.aspx{0}";
                menu.MenuName = "品质巡检统计";
                break;
            case OAMenu_Owner_Search:
                menu.WebURL = "/Mobile/PropertyManagement/Tenement/OwnerSearchlist.html{0}";
                menu.MenuName = "业主查询";
                break;
            // Empty title, so the web view receives "" as matterTitle.
            case OAMenu_FineReport_Login:
                menu.WebURL = "/OfficeManagement/RedirectReportWeb.aspx{0}";
                menu.MenuName = "";
                break;
            case OAMenu_Todo_Detail:
                menu.WebURL = "/BPMSite/Forms/Read.aspx{0}&reurl=app.navigation.exit";
                menu.MenuName = "经办流程";
                break;
            case OAMenu_WeekPlan2:
                menu.WebURL = "/Mobile/OfficeManagement/Weekplan/WeekplanList.html{0}";
                menu.MenuName = "周计划总结";
                break;
            case OAMenu_AssetsWarehouse_MoneyCount:
                menu.WebURL = "/BPMSite/Forms/Post.aspx{0}";
                menu.MenuName = "盘点审批流程";
                break;
            case OAMenu_AssetsWarehouse_ReMoneyCount:
                menu.WebURL = "/BPMSite/Forms/Process.aspx{0}&reurl=app.navigation.exit";
                menu.MenuName = "盘点审批流程";
                break;
            case OAMenu_Process_Draft_box:
                // strKey follows {0}, so its text ends up after the session query, e.g.
                // "Post.aspx?session=T&NWExID=E" + strKey.
                menu.WebURL = "/BPMSite/Forms/Post.aspx{0}" + strKey;
                menu.MenuName = "流程草稿箱";
                break;
            // Resolves to the same page as OAMenu_Equip_Report.
            case Equip_Report:
                menu.WebURL = "/Mobile/PropertyManagement/Equip/Report/EquipReportIndex.aspx{0}";
                menu.MenuName = "设备巡检统计";
                break;
            case Op_Guide:
                // No {0} marker, so the replace below leaves the path unchanged and no session
                // query is added.
                menu.WebURL = "/Mobile/PropertyManagement/OpGuide/HuaXia/disc/page1.html";
                menu.MenuName = "操作指引";
                break;
            case Build_Report:
                menu.WebURL = "/Mobile/PropertyManagement/Build/Report/BuildReportIndex.aspx{0}";
                menu.MenuName = "建筑巡检统计";
                break;
            default:
                menu.WebURL = "about:blank";
                menu.MenuName = "空白页";
                break;
        }
        // When not logged in, WebURL is returned as the raw relative template with {0} still in
        // it.
        if (LocalStoreSingleton.getInstance().isLogin()) {
            menu.WebURL = getUrl(menu.WebURL);
            // getParam sees the prefixed URL; the templates carry no "?", so the query starts with
            // "?". Example: "/Mobile/IndexForDing.aspx{0}#list_0" becomes root +
            // "/Mobile/IndexForDing.aspx?session=T&NWExID=E#list_0", keeping the fragment after
            // the query.
            String param = getParam(menu.WebURL);

            menu.WebURL = menu.WebURL.replace("{0}", param);
        }
        Log.d("GetOAMenuUrl", menu.WebURL);
        return menu;
    }

    /**
     * Packs an already resolved menu into an Intent for WebViewActivity under the keys "matterUrl"
     * and "matterTitle".
     */
    public static Intent GetWebviewIntent(Context v, MenuE menu) {
        Intent i = new Intent(v, WebViewActivity.class);
        i.putExtra("matterUrl", menu.WebURL);
        i.putExtra("matterTitle", menu.MenuName);
        return i;
    }

    /**
     * Lets the system pick an app that can view the URL, such as an external browser.
     */
    public static Intent toBrowser(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }


    /**
     * Resolves the code through GetOAMenuUrl(int), so that menu code also becomes selectMenuFlag.
     */
    public static Intent GetWebviewIntent(Context v, int menuIndex) {
        MenuE menu = GetOAMenuUrl(menuIndex);
        Intent i = new Intent(v, WebViewActivity.class);
        i.putExtra("matterUrl", menu.WebURL);
        i.putExtra("matterTitle", menu.MenuName);
        return i;
    }

    /**
     * Same as the two-argument form, plus the caller's tag under "BusinessKind".
     */
    public static Intent GetWebviewIntent(Context v, int menuIndex, int BusinessKindTag) {
        MenuE menu = GetOAMenuUrl(menuIndex);
        Intent i = new Intent(v, WebViewActivity.class);
        i.putExtra("matterUrl", menu.WebURL);
        i.putExtra("matterTitle", menu.MenuName);
        i.putExtra("BusinessKind", BusinessKindTag);
        return i;
    }

    /**
     * The path already has "?", so GetAccessUrl appends the session with "&".
     */
    public static String GetImageUrlByID(String strID) {
        return GetAccessUrl("/OfficeManagement/SystemManager/system/imgshow.aspx?ID=" + strID + "&" + getSubDBConfigIDParam());
    }

    /**
     * The long overloads only convert the number to text and delegate.
     */
    public static String GetImageUrlByID(long strID) {
        return GetImageUrlByID(strID + "");
    }

    /**
     * The ID is encrypted with AESHelper using the server key and joined without URL encoding.
     * Only getUrl is applied, so no session query is added.
     */
    public static String GetImageUrlByIDEncode(String strID) {
        String strUrl = getUrl("/OfficeManagement/SystemManager/system/ShowFile.aspx?ID=" + AESHelper.encrypt(strID, LocalStoreSingleton.getServerKey()) + "&" + getSubDBConfigIDParam());
        Log.d("GetAccessUrl", strUrl);
        return strUrl;
    }

    public static String GetImageUrlByIDEncode(long strID) {
        return GetImageUrlByIDEncode(strID + "");
    }

    public static String GetImageUrlByFileID(String strID) {
        return GetAccessUrl("/OfficeManagement/SystemManager/system/imgshow.aspx?FileID=" + strID + "&" + getSubDBConfigIDParam());
    }

    public static String GetImageUrlByFileID(long strID) {
        return GetImageUrlByFileID(strID + "");
    }

    /**
     * The download URL is built the same way as the image URLs, from a different page.
     */
    public static String GetDownloadUrlByID(String strID) {
        return GetAccessUrl("/OfficeManagement/SystemManager/system/downLoad.aspx?ID=" + strID + "&" + getSubDBConfigIDParam());
    }

    public static String GetDownloadUrlByID(long strID) {
        return GetDownloadUrlByID(strID + "");
    }

    /**
     * Uses the parameter name "FileId", unlike the "FileID" spelling in GetImageUrlByFileID.
     */
    public static String GetDownloadUrlByFileID(String strID) {
        return GetAccessUrl("/OfficeManagement/SystemManager/system/downLoad.aspx?FileId=" + strID + "&" + getSubDBConfigIDParam());
    }

    /**
     * The ID is URL-encoded before it is appended. No session query is added.
     */
    public static String GetUrlByEncryptID(String strID) {
        String strUrl = getUrl("/Mobile/Go.aspx?ID=" + URLEncoder.encode(strID) + "&" + getSubDBConfigIDParam());
        Log.d("GetAccessUrl", strUrl);
        return strUrl;
    }

    /**
     * Lower-cases the whole server URL before replacing the page name, so the host and path come
     * back lower-case as well.
     */
    public static String GetServerUrl(String action) {
        return LocalStoreSingleton.getInstance().getServerUrl().toLowerCase().replace("newseeserver.aspx", action);
    }

    /**
     * An empty Java API URL falls back to the GetServerUrl rule. Otherwise action is appended
     * after exactly one added "/", e.g. base "api" + action "x" gives "api/x", and base "api/"
     * gives the same result.
     */
    public static String GetJAVAUrl(String action) {
        return LocalStoreSingleton.getInstance().getJavaApiURL().equals("")
                ? LocalStoreSingleton.getInstance().getServerUrl().toLowerCase().replace("newseeserver.aspx", action)
                : (LocalStoreSingleton.getInstance().getJavaApiURL().endsWith("/")
                ? LocalStoreSingleton.getInstance().getJavaApiURL() : LocalStoreSingleton.getInstance().getJavaApiURL() + "/") + action;
    }

    /**
     * The module tag is appended after the session query, with "&" in every case.
     */
    public static String GetAccessUrl(String url) {
        String strUrl = getUrl(url);
        strUrl += getParam(strUrl);
        if (HDZCUtils.isZc()) {
            strUrl = strUrl + "&ModuleID=NSH";
        }
        Log.d("GetAccessUrl", strUrl);
        return strUrl;
    }

    /**
     * Records menuIndex first so the domain-only rule in getUrl can apply. Unlike the one-argument
     * form, this does not append the module tag.
     */
    public static String GetAccessUrl(String url, int menuIndex) {
        selectMenuFlag = menuIndex;
        String strUrl = getUrl(url);
        strUrl += getParam(strUrl);
        Log.d("GetAccessUrl", strUrl);
        return strUrl;
    }

    /**
     * Absolute http(s) URLs pass through unchanged; the scheme check ignores case. Relative ones
     * are joined to the server root with exactly one "/" between them.
     */
    public static String getUrl(String url) {
        String strUrl = "";
        LocalStoreSingleton localStoreSingleton = LocalStoreSingleton.getInstance();
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            // Drops one trailing slash from the root so the join below does not produce "//".
            if (localStoreSingleton.getServer_ROOT().endsWith("/")) {
                strUrl = localStoreSingleton.getServer_ROOT().substring(0, localStoreSingleton.getServer_ROOT().length() - 1);
            } else {
                strUrl = localStoreSingleton.getServer_ROOT();
            }
            //特定公司的流程页面使用根域名
            if ("197".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                //经办列表，启动流程，待办列表，待办详情
                if (selectMenuFlag == OAMenu_Flow_Done || selectMenuFlag == OAMenu_Flow_Start || selectMenuFlag == OAMenu_Flow_Todo
                        || selectMenuFlag == OAMenu_Flow_Todo_Detail
                        ) {
                    // Clearing the flag means only the first getUrl call after the menu is
                    // selected uses the bare domain.
                    selectMenuFlag = -1;
                    //获取com所在位置，截取字符串
                    int com = strUrl.indexOf("com");
                    // Keeps the root up to and including its first "com". For example, a root of
                    // "host.com/site" becomes "host.com".
                    strUrl = strUrl.substring(0, com + 3) ;

                }
            }

            // Strips one leading slash because the join adds its own.
            if (url.startsWith("/")) {
                url = url.substring(1, url.length());
            }
            strUrl = strUrl + "/" + url;
        } else {
            strUrl = url;
        }

        return strUrl;
    }

    /**
     * Returns an empty string when not logged in. Otherwise it returns
     * "session=<token>&NWExID=<ext ID>", starting with "&" if the URL already has "?" and with "?"
     * if not.
     */
    public static String getParam(String url) {
        String strParam = "";
        LocalStoreSingleton localStoreSingleton = LocalStoreSingleton.getInstance();
        if (localStoreSingleton.isLogin()) {
            String UserToken = localStoreSingleton.getUserToken();
            String ExtID = localStoreSingleton.getExtID();
            if (url.contains("?")) {
                // Only ExtID is URL-encoded; the token is inserted as-is.
                strParam = "&" + String.format("session=%s&NWExID=%s", UserToken, URLEncoder.encode(ExtID));
            } else {
                strParam = "?" + String.format("session=%s&NWExID=%s", UserToken, URLEncoder.encode(ExtID));
            }
        }
        return strParam;
    }

    /**
     * Used by the file and image URL builders, always after an "&" in a query that already has
     * "?".
     */
    public static String getSubDBConfigIDParam() {
        return "SubDBConfigID=" + LocalStoreSingleton.getInstance().getSubDBConfigID();
    }
}
