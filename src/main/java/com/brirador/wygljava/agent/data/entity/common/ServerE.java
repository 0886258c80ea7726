/*
 * Holds a named server entry with three addresses and turns them into the app's active endpoints.
 * getFormatAddress normalises an address by lower-casing it and stripping a trailing
 * newseeserver.aspx and one trailing slash; isEquals and getFormat both rely on it. save copies
 * the addresses into static fields of LocalStoreSingleton and LocalManager and persists them
 * through Utils.setData. Its addresses must be non-null when save runs, because addPrefix calls
 * isEmpty on them.
 */
package com.brirador.wygljava.agent.data.entity.common;

import android.content.Context;

import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

/**
 * 地址列表的Entity
 *
 */
public class ServerE {
    /// <summary>
    /// 服务器名称
    /// </summary>
    public String ServerName;

    /// <summary>
    /// 后台能访问的外网地址
    /// </summary>
    public String WyglAddress;

    /// <summary>
    /// 服务器地址
    /// </summary>
    public String ServerAddress;
    /// <summary>
    /// 接口路径
    /// </summary>

    public String v10ServerAddress;


    public ServerE(String serviceName, String wyglAdress, String serviceAdress, String v10ServiceAdress) {

        this.ServerName = serviceName;
        this.WyglAddress = wyglAdress;
        this.ServerAddress = serviceAdress;
        this.v10ServerAddress = v10ServiceAdress;
    }

    public ServerE() {

    }


    /**
     * The argument order differs from the four-argument constructor: here the server address comes
     * second and the Wygl address third. v10ServerAddress stays null.
     */
    public ServerE(String serviceName, String serviceAdress, String wyglAdress) {

        this.ServerName = serviceName;
        this.WyglAddress = wyglAdress;
        this.ServerAddress = serviceAdress;
    }


    public static boolean isEquals(String address1, String address2) {
        return getFormatAddress(address1).equals(getFormatAddress(address2));
    }

    public static String getFormatAddress(String address) {
        if (address == null) return "";
        String result = address.toLowerCase();
        if (result.endsWith("newseeserver.aspx")) {
            result = result.substring(0, result.length() - "/newseeserver.aspx".length());
        }
        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result.toLowerCase();
    }

    /// <summary>
    ///     一个标准执行后的对象，由于所有赋值路径经过这里，故所有入口需要判断存储路径，
    /// 以减轻service与ui的开发负担
    /// </summary>
    /// <returns></returns>
    public ServerE getFormat() {


        // Builds a new instance and leaves this one unchanged; a null name becomes "", and each
        // null address becomes "" through getFormatAddress.
        ServerE result = new ServerE();
        result.ServerName = ServerName == null ? "" : ServerName;
        result.WyglAddress = getFormatAddress(WyglAddress);
        result.ServerAddress = getFormatAddress(ServerAddress);
        result.v10ServerAddress = getFormatAddress(v10ServerAddress);

        return result;
    }

    public void save() {
        Context context = GlobalApplication.getInstance().getApplicationContext();
        LocalStoreSingleton.ServerUrl = addPrefix(ServerAddress) + "/newseeserver.aspx";
        LocalStoreSingleton.Server_ROOT = addPrefix(WyglAddress) + "/";
        LocalStoreSingleton.V10_SERVER_URL = getFormatAddress(v10ServerAddress);


        Utils.setData(context, "Server_ROOT_KEY", ServerName);
        Utils.setData(context, "Server_ROOT", LocalStoreSingleton.Server_ROOT);
        Utils.setData(context, "ServerUrl", LocalStoreSingleton.ServerUrl);
        Utils.setData(context, "v10_server_url", LocalStoreSingleton.V10_SERVER_URL);

        LocalManager.getInstance().storeWOV10Url(LocalStoreSingleton.V10_SERVER_URL);
        LocalManager.V10_SERVER_URL = LocalStoreSingleton.V10_SERVER_URL;
    }

    /// <summary>
    /// 规整路径，补http://前缀
    /// </summary>
    /// <param name="url"></param>
    /// <returns></returns>
    public String addPrefix(String url) {
        if (url.isEmpty()) return "";
        String result = "";
        if (!url.contains("http://") && !url.contains("https://")) {
            result = "http://";
        }
        result += url;
        return result;
    }


}
