/*
 * A list of coordinate points, each stored as one string.
 */
package com.exam.train.bean;

import java.util.List;

public class CoordinatePointBean {

    public List<String> points;//	坐标点
}
