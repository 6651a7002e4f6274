/*
 * One study material entry with a read flag, a name and an id.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class LawListBean implements Serializable {

    public boolean	isRead ;//	false
    public String	name ;//	资料名称
    public String	id ;//	id
}
