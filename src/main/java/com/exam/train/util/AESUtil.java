/*
 * Encrypts text into Base64 and decrypts it back with AES in ECB mode and zero padding, keyed from
 * OLD_AES_KEY's bytes, logging the input and output of each call; each call builds a fresh cipher,
 * so reassigning the key affects later calls.
 */
package com.exam.train.util;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

public class AESUtil {


    public static String OLD_AES_KEY = "YOUR_AES_KEY_16B";


    public static final String TAG=AESUtil.class.getSimpleName();


    public static String encryptBase64(String mString) {

        // getBytes() uses the platform default charset, so the key must encode to a valid AES key
        // length of 16, 24 or 32 bytes.
        String mStringNew = new AES(Mode.ECB, Padding.ZeroPadding,
                OLD_AES_KEY.getBytes())
                .encryptBase64(mString, "UTF-8");

        LogUtil.d(TAG,"mString:"+mString);
        LogUtil.d(TAG,"mStringNew:"+mStringNew);

        return mStringNew;
    }

    public static String decodeStr(String mString) {

        // Expects the encoded text that encryptBase64 produces.
        String mStringNew = new AES(Mode.ECB, Padding.ZeroPadding,
                OLD_AES_KEY.getBytes())
                .decryptStr(mString);

        LogUtil.d(TAG,"mString:"+mString);
        LogUtil.d(TAG,"mStringNew:"+mStringNew);

        return mStringNew;
    }
}
