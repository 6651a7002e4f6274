package com.exam.train.bean;

/**
 * All fields are strings, salary included, so parse them before any arithmetic.
 */
public class MessageType00 {
	public String	salary;//	工资
	public String	remark;//	消息备注
	public String	month;//	月份
	public String	bankCardNum;//	银行卡号
	public String	userName;//	用户名称
}
