/*
 * Message list response: total and unread counts as ints, a list of per-category summaries and a
 * list of message details. Both nested types are non-static inner classes.
 */
package com.exam.train.bean;

import java.io.Serializable;
import java.util.List;

public class MessageRootBean implements Serializable {

    public int	totalCount ;//	1
    public int	unReadCount ;//	消息未读总数
    public List<TypeBean> 	items ;//消息分类简单数据集合
    public List<MessageBean> 	list ;//消息详情数据集合

    /**
     * Category summary in which the unread count num is a string, not an int.
     */
    public class TypeBean implements Serializable{
        public String	name ;//消息分类名称
        public String	num ;//消息分类未读数量

    }

    /**
     * Message detail in which the read and push flags are strings, not booleans.
     */
    public class MessageBean implements Serializable{
        public String	id ;//消息id
        public String	createDate ;//消息创建时间
        public String	updateDate ;//消息更新时间
        public String	type ;//消息类型
        public String	content ;//消息内容
        public String	title ;//消息标题
        public String	data ;//消息Json类型数据
        public String	read ;//消息是否已读
        public String	userId ;//消息用户id
        public String	push ;//消息是否推送
        public String	phone ;//消息用户手机号

    }
}
