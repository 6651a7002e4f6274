package com.exam.train.bean;

public class UmengMessageFactoryBean {

    /**
     * display_type : notification
     * body : {"after_open":"go_app","display_type":"notification","play_lights":"true","play_sound":"true"
     * ,"play_vibrate":"true","text":"测试4-标题内容","ticker":"您有新的消息，请注意查收"}
     * msg_id : uvm7onuh155782623232438
     */

    public String display_type;
    /**
     * BodyBean has no display_type field, so the copy of it inside body is not kept.
     */
    public BodyBean body;
    public String msg_id;

    public class BodyBean {
        /**
         * after_open : go_app
         * display_type : notification
         * play_lights : true
         * play_sound : true
         * play_vibrate : true
         * text : 测试4-标题内容
         * ticker : 您有新的消息，请注意查收
         */

        public String after_open;
        /**
         * These flags arrive as the strings "true" or "false"; compare them as text, not as
         * booleans.
         */
        public String play_lights;
        public String play_sound;
        public String play_vibrate;
        public String text;
        public String ticker;
        public String title;
    }
}
