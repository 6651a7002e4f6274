package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class WorkTypeBean implements Serializable{


    /**
     * id : 1
     * name : 开挖爆破作业
     * code : B
     * type : 1
     * children : [{"id":"2","name":"混凝土、钢筋工程","code":"0503","type":"2"}]
     */

    public String id;
    public String name;
    public String code;
    /**
     * type is a string; the top entry in the sample shows "1", and its children show "2".
     */
    public String type;
    /**
     * Second level of the tree. ChildrenBean has no children list, so nesting stops at two levels.
     */
    public List<ChildrenBean> children;

    public class ChildrenBean implements Serializable{

        /**
         * id : 2
         * name : 混凝土、钢筋工程
         * code : 0503
         * type : 2
         */

        public String id;
        public String name;
        public String code;
        public String type;
    }
}
