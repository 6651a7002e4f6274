package com.exam.train.bean;

/**
 * date holds a whole range in one string, with both ends in the same text.
 */
public class MessageType05 {
	public String	title ;//	进场预约提醒
	public String	date ;//	2018-06-21至2018-07-22
	public String	idCard ;//	身份证号
	public String	project ;//	项目A
	public String	memo ;//	备注
	public String	enterPersonName ;//	进场人名称
}
