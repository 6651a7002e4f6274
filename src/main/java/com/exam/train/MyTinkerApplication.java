/*
 * Application subclass that passes Tinker the delegate and loader class names as strings, with the
 * flag that enables every patch kind.
 */
package com.exam.train;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 应用入口：清单文件中声明的Application
 * Tinker加载完补丁后，把生命周期交给MyApplication（DefaultApplicationLike）处理
 */
public class MyTinkerApplication extends TinkerApplication {

    public MyTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.exam.train.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
