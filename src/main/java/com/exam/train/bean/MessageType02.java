package com.exam.train.bean;

/**
 * date is a plain text date, e.g. "2018-06-20". Nothing parses it here.
 */
public class MessageType02 {
	public String	type ;//	考核类型
	public String	status ;//	status
	public String	title ;//	content
	public String	remark ;//	考试通过，继续加油
	public String	date ;//	2018-06-20
	public String	userName ;//	用户名称
}
