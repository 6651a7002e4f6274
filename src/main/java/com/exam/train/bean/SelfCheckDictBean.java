/*
 * Serializable set of lookup lists for a health self-check, one list per question, whose names
 * match the string fields of healthSelfCheckDTO. Each entry is an isYesNoAndTypeBean that pairs a
 * display name with a value code. In the sample above the yes/no lists use value 0 for no and 1
 * for yes.
 */
package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class SelfCheckDictBean implements Serializable{

    /**
     * selfCheckPersonType : [{"dictTypeId":"1","id":"1","memo":"","name":"访客","status":"1","value":"0"},{"dictTypeId":"1","id":"2","memo":"","name":"员工","status":"1","value":"1"}]
     * healthStatus : [{"dictTypeId":"2","id":"3","memo":"","name":"良好","status":"1","value":"0"},{"dictTypeId":"2","id":"4","memo":"","name":"异常","status":"1","value":"1"}]
     * isConfirmed : [{"dictTypeId":"3","id":"5","memo":"","name":"否","status":"1","value":"0"},{"dictTypeId":"3","id":"6","memo":"","name":"是","status":"1","value":"1"}]
     * isContactRiskAreaPatient : [{"dictTypeId":"4","id":"7","memo":"","name":"否","status":"1","value":"0"},{"dictTypeId":"4","id":"8","memo":"","name":"是","status":"1","value":"1"}]
     * isPatientContact : [{"dictTypeId":"5","id":"9","memo":"","name":"否","status":"1","value":"0"},{"dictTypeId":"5","id":"10","memo":"","name":"是","status":"1","value":"1"}]
     * isSuspect : [{"dictTypeId":"6","id":"11","memo":"","name":"否","status":"1","value":"0"},{"dictTypeId":"6","id":"12","memo":"","name":"是","status":"1","value":"1"}]
     * handleResult : [{"dictTypeId":"7","id":"13","memo":"","name":"未处理","status":"1","value":"0"},{"dictTypeId":"7","id":"14","memo":"","name":"已处理","status":"1","value":"1"}]
     * backToGuangDongWay : [{"dictTypeId":"8","id":"15","memo":"","name":"自驾车","status":"1","value":"0"},{"dictTypeId":"8","id":"16","memo":"","name":"公共汽车/班车","status":"1","value":"1"},{"dictTypeId":"8","id":"17","memo":"","name":"轻轨","status":"1","value":"2"},{"dictTypeId":"8","id":"18","memo":"","name":"地铁","status":"1","value":"3"},{"dictTypeId":"8","id":"19","memo":"","name":"火车","status":"1","value":"4"},{"dictTypeId":"8","id":"20","memo":"","name":"飞机","status":"1","value":"5"}]
     * isProjectResidentStaff : [{"dictTypeId":"9","id":"21","memo":"","name":"否","status":"1","value":"0"},{"dictTypeId":"9","id":"22","memo":"","name":"是","status":"1","value":"1"}]
     */

    public List<isYesNoAndTypeBean> selfCheckPersonType;
    /**
     * In the sample, healthStatus uses value 0 for good and 1 for abnormal.
     */
    public List<isYesNoAndTypeBean> healthStatus;
    public List<isYesNoAndTypeBean> isConfirmed;
    public List<isYesNoAndTypeBean> isContactRiskAreaPatient;
    public List<isYesNoAndTypeBean> isPatientContact;
    public List<isYesNoAndTypeBean> isSuspect;
    public List<isYesNoAndTypeBean> handleResult;
    /**
     * backToGuangDongWay lists travel modes, so unlike the yes/no lists it can hold more than two
     * entries; the sample has six, valued 0 to 5.
     */
    public List<isYesNoAndTypeBean> backToGuangDongWay;
    public List<isYesNoAndTypeBean> isProjectResidentStaff;

    /**
     * Non-static inner class shared by every list above. dictTypeId ties an entry to its list,
     * running from 1 for selfCheckPersonType to 9 for isProjectResidentStaff in the sample, and
     * value is its code within that list.
     */
    public class isYesNoAndTypeBean implements Serializable{

        /**
         * dictTypeId : 1
         * id : 1
         * memo :
         * name : 访客
         * status : 1
         * value : 0
         */

        public String dictTypeId;
        public String id;
        public String memo;
        public String name;
        public String status;
        /**
         * value is text, so a yes/no answer compares as the strings 0 or 1, not as numbers.
         */
        public String value;
    }

}
