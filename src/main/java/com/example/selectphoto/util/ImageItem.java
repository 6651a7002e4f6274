package com.example.selectphoto.util;

import android.graphics.Bitmap;

import com.exam.train.util.CompressImageUtil;

import java.io.IOException;
import java.io.Serializable;

/**
 * One picked photo: its id (which also names its upload file), its file path and its bitmap. A
 * photo picked from the album may carry only its path; the bitmap is then read from it on first
 * use.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String imagePath;
    private transient Bitmap bitmap;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            try {
                bitmap = CompressImageUtil.revitionImageSize(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
