package com.exam.train.bean;

import java.io.Serializable;

/**
 * pass and obligatory are string flags, "0" or "1", to be compared as text.
 */
public class ArrivalVideoBean implements Serializable {

    public String id;//	2
    public String name;//	二级视频
    public String imageUrl;//	视频封面
    public String pass;//	0：未通过  1：已通过
    public String obligatory;//	0:非必修  1：必修
}
