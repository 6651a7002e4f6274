package com.exam.train.bean;

import java.io.Serializable;

public class WorkerExitListProcessBean implements Serializable{

    /**
     * id : 1
     * date : 2019-11-11 11:22:33
     * content : 你好
     * status : 已审核 已作废
     * Link : http://www.baidu.com
     */

    public String id;
    public String date;
    public String content;
    /**
     * status holds display text, as in the sample, not a numeric code.
     */
    public String status;
    public String link;

}
