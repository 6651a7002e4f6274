/*
 * Team assessment change payload; score and eavaluteTime are held as strings.
 */
package com.exam.train.bean;

public class MessageType08 {
	public String	eavaluteTime ;//	2018-06-07
	public String	score ;//	6
	public String	standart ;//	标准一
	public String	teamName ;//	考核项
	public String	teamMasterName ;//	班组长名称
	public String	title ;//	班组考核成绩变更了
	public String	remark ;
}
