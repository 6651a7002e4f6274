/*
 * Two int counters, trainCount and examCount, where zero means none yet.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class JudgeHasCourseExam implements Serializable {

    public int trainCount ;//	0未答（课程通过次数）
    public int examCount ;//	0未培训（培训次数）
}
