package com.exam.train.bean;

/**
 * Same shape as MessageType05, except that outPersonName replaces enterPersonName.
 */
public class MessageType06 {
	public String	title ;//	离场预约提醒
	public String	date ;//	2018-06-21至2018-07-22
	public String	idCard ;//	身份证号
	public String	project ;//	项目A
	public String	memo ;//	备注
	public String	outPersonName ;//	离场人名称
}
