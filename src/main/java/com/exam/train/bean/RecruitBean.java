/*
 * Serializable job posting record in which every field is text, including dates, state, city and
 * workCategoryIds, so callers must parse any numbers or dates themselves.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class RecruitBean implements Serializable{
    public String id;
    public String unitId;
    public String unitName;
    public String workCategory;
    public String address;
    public String phone;
    public String contact;
    public String jobRequirement;
    public String endDate;
    public String type;
    public String workCategoryIds;
    public String workCity;
    public String state;
    public String treatment;
    public String createDate;
}
