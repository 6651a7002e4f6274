/*
 * One page of exit approval records, with its total, page and page-size counts held as strings.
 */
package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class AdminExitListRootInfo implements Serializable {

	public List<AdminExitListBean> list;
	public String total ;//	4
	public String totalPage ;//	1
	public String page ;//	1
	public String pageSize ;//	10

}
