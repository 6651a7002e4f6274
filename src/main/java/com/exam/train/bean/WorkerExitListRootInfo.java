/*
 * Serializable page of exit-approval rows; page, pageSize, total and totalPage arrive as text and
 * need parsing before any arithmetic.
 */
package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class WorkerExitListRootInfo implements Serializable{

    /**
     * page : 0
     * pageSize : 0
     * total : 0
     * totalPage : 0
     */

    public String page;
    public String pageSize;
    public String total;
    public String totalPage;
    public List<WorkerExitListBean> list;

}
