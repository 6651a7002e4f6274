/*
 * Top-level exam category with pass and question flags and a list of NormalExamCategory02
 * children.
 */
package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class NormalExamCategory01 implements Serializable {

	public String id;//	1
	public String name;//	初级
	public String iconUrl;
	public boolean existQuestion;
	public boolean pass;
	public List<NormalExamCategory02> children;
}
