package com.exam.train.bean;

import java.io.Serializable;

/**
 * The flags and type are strings: exitApprovalFlag and teamLeaderFlag carry "true" or "false", and
 * type is a numeric code held as text. The same flag names are strings in UserBean and TeamBean as
 * well.
 */
public class WorkerExitProjectInfoBean implements Serializable{

    /**
     * exitApprovalFlag : true
     * workerEnterExitRecordId : qqe
     * name : qef
     * handlerPhone : eqfdq
     * teamLeaderFlag : true
     * teamName : qeqsd
     * ygdwName : qefd
     * handlerId : qfsfdq
     * mobile : qefef
     * handlerName : qeqef
     * enterTime : qfsdq
     * sgxmbName : qesqd
     * type : 2
     * code : qesd
     */

    public String exitApprovalFlag;
    public String workerEnterExitRecordId;
    public String name;
    public String handlerPhone;
    public String teamLeaderFlag;
    public String teamName;
    public String ygdwName;
    public String handlerId;
    public String mobile;
    public String handlerName;
    public String enterTime;
    public String sgxmbName;
    public String type;
    public String code;
}
