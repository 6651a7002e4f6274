/*
 * Holds app-wide constants: identifier and key strings for external services, a URL built from the
 * package name, folder and file names under external storage, and pixel sizes derived from the
 * screen. All fields are static final. The computed ones are set once, when the class is first
 * initialized, by reading MyApplication.applicationContext and the screen size at that moment. The
 * context must therefore be set before the first read of a computed field such as FIR_CHECK_URL or
 * any size. The sizes do not follow later rotation or resizing.
 */
package com.exam.train.util;

import android.os.Environment;

import com.exam.train.MyApplication;

import java.io.File;

public class MyConstant {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String QQ_ID = "abc123456789";
    public static final String QQ_KEY = "abc123456789";

    public static final String PROJECT_RELEASE_NAME = "交通建设实名制";

    //小程序ID
    public static final String TEST_MINI_APP_ID = "YOUR_TEST_MINI_APP_ID";
    public static final String RELEASE_MINI_APP_ID = "YOUR_RELEASE_MINI_APP_ID";

    //友盟
    public static final String UMENG_KEY = "YOUR_UMENG_KEY";
    public static final String UMENG_PUSH_SECRET = "YOUR_UMENG_PUSH_SECRET";

    public static final String UMENG_CHANNEL = "official";
    public static final String UMENG_ALIAS_TYPE = "手机号码";

    //小米
    public static final String XIAOMI_ID = "YOUR_XIAOMI_ID";
    public static final String XIAOMI_KEY = "YOUR_XIAOMI_KEY";
    //魅族
    public static final String MEIZU_ID = "YOUR_MEIZU_ID";
    public static final String MEIZU_KEY = "YOUR_MEIZU_KEY";
    //OPPO
    public static final String OPPO_KEY = "YOUR_OPPO_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_SECRET";


    public static final String FIR_ID_RELEASE = "YOUR_FIR_ID_RELEASE";
    public static final String FIR_TOKEN_RELEASE = "YOUR_FIR_TOKEN_RELEASE";

    public static final String FIR_ID_DEBUG = "YOUR_FIR_ID_DEBUG";
    public static final String FIR_TOKEN_DEBUG = "YOUR_FIR_TOKEN_DEBUG";

    public static final String BUGLY_KEY_RELEASE = "YOUR_BUGLY_KEY_RELEASE";
    public static final String BUGLY_KEY_DEBUG = "YOUR_BUGLY_KEY_DEBUG";

    /**
     * Ends with this app's package name, read when the class is initialized.
     */
    public static final String FIR_CHECK_URL = "http://api.bq04.com/apps/latest/" + MyApplication.applicationContext.getPackageName();

    public static final String APP_DIR_NAME = "ExamTrain";
    /**
     * Each *_DIR value is the external storage root, a separator, and a relative name that itself
     * ends in a separator, so a file name can be appended directly. The other ExamTrain folders
     * all sit under APP_DIR.
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory() + File.separator + APP_DIR_NAME + File.separator;

    public static final String DOWNLOAD_DIR_NAME = "ExamTrain" + File.separator + "ExamTrainDownLoad" + File.separator;
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + File.separator + DOWNLOAD_DIR_NAME;

    public static final String IMAGE_DIR_NAME = "ExamTrain" + File.separator + "ExamTrainImage" + File.separator;
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + File.separator + IMAGE_DIR_NAME;

    public static final String VIDEO_DIR_NAME = "ExamTrain" + File.separator + "ExamTrainVideo" + File.separator;
    public static final String VIDEO_DIR = Environment.getExternalStorageDirectory() + File.separator + VIDEO_DIR_NAME;

    public static final String TEMP_DIR_NAME = "ExamTrain" + File.separator + "ExamTrainTempFile" + File.separator;
    public static final String TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + TEMP_DIR_NAME;

    public static final String APK_DIR_NAME = "ExamTrain" + File.separator + "ExamTrainApk" + File.separator;
    public static final String APK_DIR = Environment.getExternalStorageDirectory() + File.separator + APK_DIR_NAME;

    public static final String ErrorLog_DIR_NAME = "ExamTrain" + File.separator + "ExamTrainErrorLog" + File.separator;
    public static final String ErrorLog_DIR = Environment.getExternalStorageDirectory() + File.separator + ErrorLog_DIR_NAME;
    /**
     * These two join a relative path with literal / separators and, unlike the ExamTrain folders,
     * have no trailing separator.
     */
    public static final String GALLERY_DIR = Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera";
    public static final String WECAHT_DOWNLOAD_PICTURE_VIDEO_DIR = Environment.getExternalStorageDirectory() + File.separator + "Pictures/WeiXin";
    /**
     * Bare file names; showAddressNameByIdArray passes AREA_TREE_NAME to Tools.createAppPath to
     * get the file it reads.
     */
    public static final String AREA_TREE_NAME = "areaTree.txt";
    public static final String TINKER_ID_NAME = "tinkerId.txt";
    public static final String DEVICETOKEN_NAME = "deviceToken.txt";
    public static final String CROP_OVER_ORIGIN_FILE_NAME = "crop_over_origin_last.jpg";
    public static final String CROP_OVER_SCALE_FILE_PREFIX = "crop_over_scale_";
    public static final String CAMERE_IMG_PREFIX = "camera_temp_img_";
    public static final String VIDEO_THUMBNAIL_PREFIX = "video_thumbnail_img_";
    public static final String DOWNLOAD_FILE_PREFIX = "download_file_";
    public static final String UPLOAD_FILE_PREFIX = "upload_file_";
    public static final String VIDEO_FILE_PREFIX = "video_file_";

    /**
     * Integer arithmetic throughout: on a 1080 px wide screen where 55 dp converts to 165 px,
     * (1080 - 165) / 3 gives 305, and any remainder is dropped.
     */
    public static final int squareOneThirdWidth = (ScreenUtil.getScreenWidth(MyApplication.applicationContext) - ScreenUtil.dipToPx(MyApplication.applicationContext, 55)) / 3;
    public static final int squareOneHalfWidth = (ScreenUtil.getScreenWidth(MyApplication.applicationContext) - ScreenUtil.dipToPx(MyApplication.applicationContext, 40)) / 2;
    /**
     * Division happens before multiplication, so a 1922 px tall screen gives 1922 / 5 = 384 and
     * then 768, not the 768.8 of an exact two fifths.
     */
    public static final int twoFifthsHeight = ScreenUtil.getScreenHeight(MyApplication.applicationContext) / 5 * 2;
    public static final int twoFifthsWidth = ScreenUtil.getScreenWidth(MyApplication.applicationContext) / 5 * 2;
    public static final int threeFifthsWidth = ScreenUtil.getScreenWidth(MyApplication.applicationContext) / 5 * 3;
    public static final int oneFifthsWidth = ScreenUtil.getScreenWidth(MyApplication.applicationContext) / 5;

    public static final int twoHalfWidth = ScreenUtil.getScreenWidth(MyApplication.applicationContext) / 2;
    /**
     * Dividing by 11.5 switches to double: 1920 / 11.5 * 3 is about 500.87, which the cast cuts
     * down to 500.
     */
    public static final int videoLayoutHeight = (int) (ScreenUtil.getScreenHeight(MyApplication.applicationContext) / 11.5 * 3);
    /**
     * Relies on squareOneHalfWidth being initialized first, which textual order guarantees; with a
     * half width of 480 px, the result is (int) (480 / 1.7) = 282.
     */
    public static final int videoLayoutHeightSquare = (int) (squareOneHalfWidth / 1.7);


    /**
     * 1920 / 11 truncates to 174, and times 3 gives 522; bannerHeight below uses the same formula.
     */
    public static final int indexBannerHeight = ScreenUtil.getScreenHeight(MyApplication.applicationContext) / 11 * 3;

    public static final int bannerHeight = ScreenUtil.getScreenHeight(MyApplication.applicationContext) / 11 * 3;

    //一分钟
    public static final long SMS_SPACE_SECOND = 1 * 60 * 1000;

}
