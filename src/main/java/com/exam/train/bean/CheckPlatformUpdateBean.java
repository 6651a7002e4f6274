package com.exam.train.bean;

/**
 * platform combines the client type and a code, e.g. AND416. versionNum is text.
 */
public class CheckPlatformUpdateBean {
	public String id ;//	版本id
	public String platform ;//	客户端类型，如：AND416、IOS416
	public String versionName ;//	版本名称
	public String versionNum ;//	版本更新
	public String updateContent ;//	更新内容
	public String updateDate ;//	更新日期
	public String href ;//	下载链接
	public String createDate ;//	创建时间
	public String attachmentId ;
}
