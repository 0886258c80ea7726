package com.brirador.delegate.bean.V10;

public class UpgradeBean {

	public int VersionID;//版本号
	public String VersionName;//当前安装版本的名称。
	public String VersionFeature;//版本特性（一般是版本描述）
	public String ServerDatetime;//"当前服务器时间（北京标准时间，北京为东八时区）"
	public int FileID;//文件ID
	public String SoftName;//安装包名称
	public int VersionNumber;
	public int SystemType;//操作系统类型
	public String CustomizeDownload;//自定义下载管理器
	/**
	 * Flags in this bean are ints, not booleans.
	 */
	public int IsCustomizeDownload;//是否使用自定义下载管理器
	public String FileUrl;//文件下载地址
	public String LsFile;//查询下载状态地址
	public String BrowserUpgradeUrl;//使用浏览器内下载地址
	public int NeedForcedUpdate;//是否强制升级
	public String FileEncryptMaxID;//密钥
}
