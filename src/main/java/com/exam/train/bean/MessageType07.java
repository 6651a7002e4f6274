/*
 * Worker performance change payload with evaluteTime, standart and score, all held as strings.
 */
package com.exam.train.bean;

public class MessageType07 {
	public String	evaluteTime ;//	2018-03-01
	public String	workerName ;//	工人名称
	public String	standart ;//	标准
	public String	score ;//	1
	public String	title ;//	您的工人绩效变更了
	public String	project ;//	项目名称
	public String	remark ;//	备注
}
