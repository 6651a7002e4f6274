/*
 * Serializable exit-approval request row with handler, date and status text, plus its progress
 * steps as WorkerExitListProcessBean entries.
 */
package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class WorkerExitListBean implements Serializable{


    /**
     * id : 1
     * name : 出场审核
     * date : 2019-11-11 11:22:33
     * status : 待审核
     */

    public String id;
    public String name;
    public String handlerName;
    public String date;
    public String status;

    public List<WorkerExitListProcessBean> progress;

    /**
     * showStep is a boolean, so it defaults to false when absent.
     */
    public boolean showStep;

}
