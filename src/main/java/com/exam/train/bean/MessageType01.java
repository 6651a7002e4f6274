/*
 * Timeout reminder payload: remindDate, title, remark and remindContent, all strings.
 */
package com.exam.train.bean;

public class MessageType01 {
	public String	remindDate ;//	17626
	public String	title ;//	超时提醒：您的安全岗位考试申请人数已超时！
	public String	remark ;//	你再我公司工种申请过程中，超过交底时间xx小时xx分钟
	public String	remindContent ;//	您的安全岗位考试申请人数已超时
}
