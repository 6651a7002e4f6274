package com.exam.train.interfaces;

/**
 * 获取选择图片后的一些操作的监听
 **/
public interface OnGetLocalFileInterface {


    /*获取图片地址*/
    void onSelectedFilePaths(String[] picPaths);

}
