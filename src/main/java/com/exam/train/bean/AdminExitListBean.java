package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Status codes are strings, so compare against "1", "2" or "3" as text, not as numbers.
 */
public class AdminExitListBean implements Serializable {

    public String id ;
    public String name ;//	项目名称
    public String status ;//	审批状态1 待审批2 拒绝3 同意
    public String handlerName ;//	审批人
    public String date ;//	申请时间

    public boolean showStep ;//是否开启步骤条

    public List<AdminExitListProcessBean> progress ;//	审批进度
}
