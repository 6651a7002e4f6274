/*
 * Exam Q&A session notice: date, start and end time, address and subject.
 */
package com.exam.train.bean;

public class MessageType09 {
	public String	title ;//	考试答疑
	public String	date ;//	2018-06-06
	public String	startTime ;//	07:00:00
	public String	endTime ;//	10:00:00
	public String	address ;//	地址
	public String	subject ;//	考试科目
}
