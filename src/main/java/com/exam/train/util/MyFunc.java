/*
 * Static helpers that normalize image addresses, hand images to Glide for display in an ImageView
 * with a fallback drawable, convert image files to and from Base64 text, and parse JSON with
 * fastjson while absorbing parse errors. Each method that loads an image by address first passes
 * it through getCompleteImgUrl, so relative or scheme-less paths become absolute before Glide sees
 * them. All Glide requests are tied to the application context rather than to the view's screen.
 */
package com.exam.train.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.exam.train.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

//本类主要来放一些自身业务的静态方法

public class MyFunc {
    private final static String TAG = "MyFunc";

    //获取完整的图片url
    public static String getCompleteImgUrl(String path) {
        if (JudgeStringUtil.isHasData(path) && !path.equals("null")) {
            if (path.startsWith("://")) {
                path = "http" + path;
            }
            if (path.startsWith("//")) {
                path = "http:" + path;
            }
            if (path.startsWith("/")) {
                path = MyUrl.getHost() + path;
            }
            if (!path.startsWith("http")) {
                path = "http://" + path;
            }
        }
        Log.d(TAG, "加载图片URL：" + path);
        return path;
    }

    public static void displayImageGif(final ImageView imageView, String filePath, int defaultImgId) {
        // When the path is empty or no file exists there, the drawable is set directly, so Glide
        // is asked to decode a GIF only when the file is on disk. The same id serves as both
        // placeholder and error image.
        if (!JudgeStringUtil.isEmpty(filePath) && new File(filePath).exists()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(defaultImgId)
                    .error(defaultImgId);
            Glide.with(MyApplication.applicationContext)
                    .applyDefaultRequestOptions(options)
                    .asGif()
                    .load(new File(filePath))
                    .into(imageView);
        } else {
            imageView.setImageResource(defaultImgId);
        }
    }

    public static void displayImageGif(ImageView imageView, int imgId) {
        RequestOptions options = new RequestOptions()
                .placeholder(imgId)
                .error(imgId);
        Glide.with(MyApplication.applicationContext)
                .applyDefaultRequestOptions(options)
                .asGif()
                .load(imgId)
                .into(imageView);
    }

    /**
     * 加载网络图片（Gif）
     */
    public static void displayImageGif(String imgUrl, ImageView imageView, int defaultImgId) {
        // Unlike displayImage(String, ...), this variant does not check the normalized address for
        // emptiness or "null" before passing it to Glide.
        imgUrl = MyFunc.getCompleteImgUrl(imgUrl);
        RequestOptions options = new RequestOptions()
                .placeholder(defaultImgId)
                .error(defaultImgId);
        Glide.with(MyApplication.applicationContext)
                .applyDefaultRequestOptions(options)
                .asGif()
                .load(imgUrl)
                .into(imageView);
    }

    /**
     * 加载本地图片
     */
    public static void displayImage(int imgId, ImageView pImageView, final int defaultDrawableId) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawableId)
                .error(defaultDrawableId);
        Glide.with(MyApplication.applicationContext)
                .applyDefaultRequestOptions(options)
                .load(imgId)
                .into(pImageView);
    }

    /**
     * 加载网络图片
     */
    public static void displayImage(String imgUrl, ImageView pImageView, final int defaultDrawableId) {
        imgUrl = MyFunc.getCompleteImgUrl(imgUrl);
        // The check runs after normalization because getCompleteImgUrl returns empty or "null"
        // input unchanged. In those cases the default drawable is set without any Glide request.
        if (JudgeStringUtil.isHasData(imgUrl) && !imgUrl.equals("null")) {
            RequestOptions options = new RequestOptions()
                    .placeholder(defaultDrawableId)
                    .error(defaultDrawableId);
            Glide.with(MyApplication.applicationContext)
                    .applyDefaultRequestOptions(options)
                    .load(imgUrl)
                    .into(pImageView);
        } else {
            pImageView.setImageResource(defaultDrawableId);
        }
    }

    public static void displayImage(String path, ImageView pImageView, final int defaultDrawableId, RequestListener requestListener) {
        path = MyFunc.getCompleteImgUrl(path);
        // centerInside scales the image down to fit inside the view without cropping. The caller's
        // listener receives Glide's load results.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawableId)
                .centerInside()
                .error(defaultDrawableId);
        Glide.with(MyApplication.applicationContext)
                .applyDefaultRequestOptions(options)
                .load(path)
                .listener(requestListener)
                .into(pImageView);
    }

    public static String encodeImage(File imageFile) throws IOException {
        FileInputStream inputStream = new FileInputStream(imageFile);
        byte[] buffer;
        try {
            // available() is taken as the file size, and a single read() fills the buffer. The
            // stream is closed in finally, even when reading throws.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
        } finally {
            inputStream.close();
        }
        // NO_WRAP produces one line with no inserted line breaks.
        String encodeResult = Base64.encodeToString(buffer, Base64.NO_WRAP);
        return encodeResult;
    }

    public static Bitmap decodeImage(String img) {
        // DEFAULT decoding also accepts the single-line text that encodeImage produces.
        // BitmapFactory returns null when the bytes are not a decodable image.
        byte[] imgByte = Base64.decode(img, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        return bitmap;
    }

    /*
     *json解析成对象，自带try-catch
     */
    public static <T> T jsonParce(String json, Class<T> classOfT) {
        // Returns null both for empty input and when fastjson throws, so callers cannot tell a
        // parse failure from empty input. The stack trace is only printed.
        T t = null;
        if (JudgeStringUtil.isEmpty(json)) {
            return null;
        }
        try {
            t = JSON.parseObject(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> jsonArray(String json, Class<T> classOfT) {
        // Same contract as jsonParce, but for a JSON array mapped to a list of classOfT.
        List<T> list = null;
        if (JudgeStringUtil.isEmpty(json)) {
            return null;
        }
        try {
            list = JSON.parseArray(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
