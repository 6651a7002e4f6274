/*
 * An area record with code, name, level and parent id; center holds two comma-separated numbers in
 * one string.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class AreaInfoBean implements Serializable {

    public String areaCode;//	520102000000
    public String level;//	1
    public String center;//	120.128132,29.167785
    public String id;//	520102000000
    public String cityCode;//	330000
    public String parentId;//	52
    public String areaName;//	南明
}
