package com.exam.train.bean;

/**
 * data holds nested JSON as a string and needs a second parse. code is text.
 */
public class JsonResult {
	public String code ;// 0 ---> 200 --->成功  		其他 --- 失败 
	public String msg ;
	public String data ;// Json数据
}
