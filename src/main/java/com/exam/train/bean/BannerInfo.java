package com.exam.train.bean;

/**
 * All fields are strings. img and url hold addresses as plain text.
 */
public class BannerInfo {
	public String id;//	id
	public String tid;//	projectId
	public String title;//	广告标题
	public String img;//	图片地址
	public String url;//	广告链接
	public String status;//	广告状态
	public String uid;//	操作者
}
