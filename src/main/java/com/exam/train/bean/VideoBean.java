package com.exam.train.bean;

/**
 * All fields, date and time included, are unparsed strings.
 */
public class VideoBean {

    /**
     * thumbnail : http://cdn.example/r/LIVE88153c11811e80e98.png
     * date : 2018-10-16
     * url : http://video.example/r/LIVE88153c11811e80e9.flv
     * time : 2018-10-17 02:47:32
     * author : demo
     * title : 游戏直播
     */
    public String thumbnail;
    public String date;
    public String url;
    public String time;
    public String author;
    public String title;
}
