package com.exam.train.bean;

/**
 * sortOrder is text, so sorting on it directly puts "10" before "9".
 */
public class LawBean {
	public String id;//	学习id
	public String content;//	内容
	public String createDate;//	创建时间
	public String requireKnownlegeCategoryId;//	学习id
	public String name;//	分类名称
	public String categoryName;
	public String memo;//	备注
	public String sortOrder;//	排序
	public String updateDate;//	更新时间
}
