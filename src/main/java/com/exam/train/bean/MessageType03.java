package com.exam.train.bean;

/**
 * changeDate holds a whole range in one string, with start and end together.
 */
public class MessageType03 {
	public String	type ;//	变更类型
	public String	remark ;//	调岗到班长
	public String	title ;//	岗位变更
	public String	changeDate ;//	变更时间2018-06-06到2018-06-13
}
