package com.exam.train.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 生成本地唯一编号（附件上传的attachmentId等）
 */
public class OrderUtils {

    private static final Random RANDOM = new Random();

    /**
     * Time to the millisecond plus 4 random digits, e.g. "202001111539450120385": unique enough
     * for one device, and only digits, so it is safe in a URL path.
     */
    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + String.format(Locale.CHINA, "%04d", RANDOM.nextInt(10000));
    }
}
