/*
 * Top level of a serializable course tree; children holds NormalStudy02 nodes with matching
 * fields.
 */
package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class NormalStudy01 implements Serializable {
    public String id;
    public String courseId;
    public List<NormalStudy02> children;
    public String name;
    public String iconUrl;
    public boolean existVideo;
}
