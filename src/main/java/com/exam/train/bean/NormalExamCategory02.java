/*
 * Second-level exam category with the same fields as its parent except children.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class NormalExamCategory02 implements Serializable {

	public String id;//	1
	public String name;//	初级
	public String iconUrl;
	public boolean existQuestion;
	public boolean pass;
}
