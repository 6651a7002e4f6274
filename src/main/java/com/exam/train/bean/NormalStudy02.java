/*
 * Second level of the course tree, holding NormalStudyChild leaves that repeat its fields but have
 * no children list, so nesting stops here.
 */
package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class NormalStudy02 implements Serializable {

    public String id;
    public String courseId;
    public List<NormalStudyChild> children;
    public String name;
    public String iconUrl;
    public boolean existVideo;

    /**
     * This is a non-static inner class, so building one in code needs an enclosing NormalStudy02
     * instance.
     */
    public class NormalStudyChild implements Serializable {
        public String id;
        public String courseId;
        public String name;
        public String iconUrl;
        public boolean existVideo;

    }

}
