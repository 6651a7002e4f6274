package com.exam.train.bean;

/**
 * 缓存数据对象封装
 *
 */
public class CacheDataBean {
    /**
     * size is kept as text, so it must be parsed before any comparison or sum.
     */
    public String name;//视频名称
    public String size;//视频大小
}
