/*
 * Credit change payload; rate is text, as in the sample 5%.
 */
package com.exam.train.bean;

public class MessageType04 {
	public String	date ;//	2018-06-06
	public String	remark ;//	备注
	public String	code ;//	1
	public String	title ;//	组织信用值变更
	public String	rate ;//	5%
}
