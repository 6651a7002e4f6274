/*
 * Holds the server addresses the app calls: relative endpoint paths, a few full page addresses,
 * and the methods that pick the base host. getHost chooses the host from the TESTMODE switch, a
 * stored test address and getPublicHost. getPublicHost uses the release host if one is returned
 * and otherwise falls back to HOST_PUBLIC. getPCWebIP strips "/api" to give the web root.
 * USER_AGREEMENT, USER_PRIVACY and CERTAGREEMENT are built from getPCWebIP when the class is
 * initialised. That step reads the preference store and the release-host source, and its results
 * keep whatever host was in effect at that moment.
 */
package com.exam.train.util;

/**
 * 接口
 *
 * */
public class MyUrl {

    /**
     * 是否显示日志
     * */
    public static final boolean SHOWLOG = false;
    /**
     * 控制是否使用测试环境
     * */
    public static final boolean TESTMODE = false;


    /**
     * 测试域名
     */
    public static final String HOST_TEST = "http://203.0.113.55:30889/api";

    /**
     * 生产域名
     */
    public static final String HOST_PUBLIC = "https://service.example/api";

    /**
     * Resolves the base host on every call, with no caching. A non-empty stored test address wins
     * only when TESTMODE is on. Otherwise TESTMODE alone selects HOST_TEST. With TESTMODE off, its
     * current value, the public host is used.
     */
    public static String getHost() {
        String host;
        // The preference is read even when TESTMODE is off and its value cannot be used.
        String testHost = PrefereUtil.getString("MyTestModeIp");  //测试模式下可手动填写测试IP地址
        // Both conditions must hold, so while TESTMODE is false the stored address is ignored
        // whatever it contains.
        if (TESTMODE && JudgeStringUtil.isHasData(testHost)) {
            host = testHost;
        } else {
            if (TESTMODE) {
                host = getTestHost();
            } else {
                host = getPublicHost();
            }
        }
        return host;
    }

    /**
     * Prefers the value from getReleaseHost. When that value has no data, HOST_PUBLIC is returned
     * instead, so a missing release host still yields a usable address.
     */
    public static String getPublicHost() {
        String host = UmengOnlineUtil.getReleaseHost();
        if (!JudgeStringUtil.isHasData(host)) {
            host = HOST_PUBLIC;
        }
        return host;
    }

    /**
     * Returns the fixed test constant and does not read the stored test address. Only getHost
     * consults that address.
     */
    public static String getTestHost() {
        return HOST_TEST;
    }

    /**
     * String.replace removes every occurrence of "/api", not only a trailing one. A host ending in
     * "/api" becomes its bare origin, and a host without "/api" comes back unchanged.
     */
    public static String getPCWebIP() {
        return getHost().replace("/api", "");
    }


    /**
     * Uses the same TESTMODE switch as getHost, but returns a complete absolute address rather
     * than a path. It ignores both the stored test address and the release host.
     */
    public static String getGetUserByToken() {
        String resultUrl;
        if (TESTMODE) {
            resultUrl = GET_USER_BY_TOKEN_TEST;
        } else {
            resultUrl = GET_USER_BY_TOKEN__PUBLIC;
        }
        return resultUrl;
    }





    /**
     * Both values are computed once, during class initialisation. A release host or test address
     * that appears later is not reflected. With TESTMODE off and no release host, each is
     * HOST_PUBLIC without "/api" followed by its page path.
     */
    public static final String USER_AGREEMENT = getPCWebIP() + "/appagreement", USER_PRIVACY = getPCWebIP() + "/appprivacy";

    /**
     * uaa测试登录接口
     *
     */
    public static final String GET_USER_BY_TOKEN_TEST = "https://wtcswg.digitalgd.com.cn/tif/sso/app/token2uinfo";
    /**
     * uaa正式登录接口
     *
     */
    public static final String GET_USER_BY_TOKEN__PUBLIC = "https://tyrz.gd.gov.cn/tif/sso/app/token2uinfo";

    /**
     * 根据refreshToken刷新token
     */
    public static final String REFRESHTOKEN = "/auth/oauth/token";
    /**
     * 登录
     */
    public static final String LOGIN = "/auth/mobile/token";
    /**
     * 退出登录
     */
    public static final String LOGINOUT = "/auth/token/logOut";
    /**
     * 人脸自动登录信息判断
     */
    public static final String FACE_LOGIN_JUDGE_INFO = "/admin/user/account/check";
    /**
     * 获取验证码
     */
    public static final String GETCODE = "/mobile/sms/sendValidCode/";

    /**
     * From here on the constants hold only relative paths, except CERTAGREEMENT, which already
     * contains the host.
     */
    public static final String CheckPlatformUpdate = "/admin/androidversionmanage/getUrl";

    /**
     * 业务权限 获取业务权限标识
     */
    public static final String GETPERMISSION = "/admin/resources/getCurrentUserPermission";
    /**
     * 获取协议记录
     */
    public static final String AGREEMENTRECORD = "/integration/authorize/authentication";
    /**
     * 志愿者信息：获取已绑定的个人信息
     */
    public static final String WORKERDETAILINFO = "/register/worker/getWorkerMessage";
    /**
     * 志愿者 - 个人信息更新
     */
    public static final String UPDATE_BANK_CARD = "/register/worker/updateBankInfo";
    /**
     * 管理员信息： 获取已绑定的个人信息
     */
    public static final String GETADMINDETAILINFO = "/register/manager/loginManagerMessage";
    /**
     * 获取志愿者证件（身份证、招募许可）
     */
    public static final String GETWORKERCARDINFO = "/register/worker/getWorkerCard";
    /**
     * 获取管理员证件（身份证、招募许可）
     */
    public static final String GETADMINCARDINFO = "/register/manager/loginManagerMobileCard";
    /**
     * 志愿者绑定微信
     */
    public static final String BANGWXWORKER = "/register/worker/bindWechat";
    /**
     * 志愿者解绑微信
     */
    public static final String UNBANGWXWORKER = "/register/worker/disBindWechat";
    /**
     * 管理员绑定微信
     */
    public static final String BANGWXMANAGER = "/register/manager/bindWechat";
    /**
     * 管理员解绑微信
     */
    public static final String UNBANGWXMANAGER = "/register/manager/disBindWechat";
    /**
     * 志愿者重置密码
     */
    public static final String CHONGZHIMIMAWORKER = "/register/worker/restPassword";
    /**
     * 管理员重置密码
     */
    public static final String CHONGZHIMIMAMANAGER = "/register/manager/managerResetPassword";
    /**
     * 获取开户银行列表
     */
    public static final String BANK_NAME_LIST = "/register/worker/getbankinfo";

    /**
     * 获取电子签名-管理员
     */
    public static final String GETESIGNPICTUREMANAGER = "/register/manager/electronicSignature";
    /**
     * 获取电子签名-志愿者
     */
    public static final String GETESIGNPICTUREWORKER = "/register/worker/electronicSignature";
    /**
     * 保存电子签名-管理员
     */
    public static final String SAVEESIGNPICTUREMANAGER = "/register/manager/saveElectronicSignature";
    /**
     * 保存电子签名-志愿者
     */
    public static final String SAVEESIGNPICTUREWORKER = "/register/worker/saveElectronicSignature";
    /**
     * 获取主页记录头
     */
    public static final String GETHOME_02 = "/education/mobile/terminal/trainplan/daily/getHome";
    /**
     * 获取消息列表
     */
    public static final String MESSAGELIST = "/mobile/notification/listNotificationMessage";
    /**
     * 消息标记为已读
     */
    public static final String MESSAGEREADFLAG = "/mobile/notification/updateReadStatus";

    /**
     * 签到
     */
    public static final String SIGNIN = "/education/mobile/terminal/trainplan/trainSignIn";
    /**
     * 签退
     */
    public static final String SIGNOUT = "/education/mobile/terminal/trainplan/trainSignOut";

    /**
     * 保存线下签到
     */
    public static final String SAVEOFFICERECORD = "/education/mobile/terminal/trainplan/saveOfficeRecord";
    /**
     * 获取主页入口
     */
    public static final String GETHOME_01 = "/education/mobile/terminal/trainplan/enter/getHome";
    /**
     * 上传文件
     */
    public static final String UPLOADFILE = "/minio/file/object/";
    /**
     * 下载文件--根据文件查询
     */
    public static final String FILELIST = "/minio/file/objectUrl/";
    /**
     * 处理二维码信息
     */
    public static final String QRCODEDECRYPT = "/mobile/symmetriCcrypto/decrypt";
    /**
     * 扫描二维码 - 处理绑定微信和登录微信
     */
    public static final String QRCODEWORKER = "/register/worker/enterQrCode";


    /**
     * 获取招募类型
     */
    public static final String GETRECRUITTYPE = "/register/workcategory/list/";
    /**
     * 获取区县 - 乡镇 - 村居树形结构
     */
    public static final String AreaTree = "/register/area/getTree";

    /**
     * 志愿者退出审核信息插入
     */
    public static final String WORKER_EXIT_APPLY = "/register/workerreview/save";
    /**
     * 志愿者退出申请信息列表
     */
    public static final String WORKER_EXIT_LIST = "/register/workerreview/list";
    /**
     * 志愿者退出申请信息
     */
    public static final String WORKER_EXIT_INFO = "/register/worker/getWorkerExitApprovalInfo";
    /**
     * 管理员退出审核信息插入
     */
    public static final String ADMIN_EXIT_APPLY = "/register/managerreview/save";
    /**
     * 管理员退出申请信息列表
     */
    public static final String ADMIN_EXIT_LIST = "/register/managerreview/list";
    /**
     * 管理员退出申请信息
     */
    public static final String ADMIN_EXIT_INFO = "/register/manager/getWorkerExitApprovalInfo";

    /**
     * 学习登记--线上培训登记
     */
    public static final String TRAINONLINESTUDY = "/education/mobile/terminal/trainplan/listCourse";
    /**
     * 学习登记--普通学习
     */
    public static final String NORMALSTUDY = "/education/mobile/terminal/shelf/study/list/course/category";
    /**
     * 学习登记--线上考试
     */
    public static final String TRAINONLINEEXAM = "/education/mobile/terminal/trainplan/listExam";
    /**
     * 学习登记-普通考试-考试列表
     */
    public static final String NORMALEXAM = "/education/mobile/terminal/trainplan/listQuestion";
    /**
     * 学习登记--普通考试--上传答案卡
     */
    public static final String UPLOADONCENORMALANSWER = "/education/mobile/terminal/trainplan/saveAnswerCard";
    /**
     * 学习登记--普通考试--获取考试分数
     */
    public static final String NORMALEXAMRESULT = "/education/mobile/terminal/trainplan/getExamResult";
    /**
     * 学习登记--普通考试--考试回顾- 答案记录
     */
    public static final String NORMALEXAMLOOKBACK = "/education/mobile/terminal/trainplan/listQuestionRecord";
    /**
     * 学习登记--普通学习--获取视频类目信息
     */
    public static final String VIDEONORMALDETAIL = "/education/mobile/terminal/trainplan/detailVideo";
    /**
     * 上传视频进度
     */
    public static final String VIDEONORMALRECORD = "/education/mobile/terminal/trainplan/saveWatchRecord";

    /**
     * 学习登记
     * 普通考试获取考试类目
     */
    public static final String NORMALEXAMCATEGORY = "/education/mobile/terminal/shelf/study/list/exam/category";


    /**
     * 举报投诉待办列表 （举报投诉/志愿者管理员）
     */
    public static final String REPORTLIST = "/message/tipoff/wechat/page";
    /**
     * 举报投诉新增
     */
    public static final String REPORTADD = "/message/tipoff/appAdd";
    /**
     * 应聘工作
     */
    public static final String APPLYJOB = "/message/jobwantedinfo/add";
    /**
     * 求职招聘代办
     */
    public static final String RECRUITLIST = "/message/jobwantedinfo/wechat/page";
    /**
     * 申诉待办列表
     */
    public static final String COMPLAINLIST = "/message/appeal/wechat/page";
    /**
     * 申诉新增
     */
    public static final String COMPLAINADD = "/message/appeal/appAdd";


    /**
     * 以下是电子首页
     */
    public static final String SELFCHECKLIST = "/register/healthselfcheck/findHealthSelfCheckByIDAndState";
    /**
     * Health self-check paths, all sharing the same prefix as SELFCHECKLIST above.
     */
    public static final String SELFCHECKDICT = "/register/healthselfcheck/dict";
    public static final String SELFCHECKDEFAULTINFO = "/register/healthselfcheck/addHealthSelfCheck";
    public static final String SELFCHECKSAVE = "/register/healthselfcheck/save";
    public static final String SELFCHECKDETAIL = "/register/healthselfcheck/showHealthSelfCheck";

    /**
     * These two share a prefix with GETLASTKNOWNLEGE further down.
     */
    public static final String GETKNOWNLEGELIST = "/message/requireknownlege/getFalvfaguiList";
    public static final String KNOWNLEGDETAIL = "/message/requireknownlege/getFalvfaguiById";

    /**
     * Salary paths share one mobile prefix. GETFIRSTSALARY points at the latest-salary path
     * despite its name.
     */
    public static final String GETSALARYLIST = "/attendence/workersalary/mobile/pageByWorkerId";
    public static final String GETSALARYDETAIL = "/attendence/workersalary/mobile/detail";
    public static final String CONFIRMSALARY = "/attendence/workersalary/mobile/salaryConfirm";
    public static final String GETFIRSTSALARY = "/attendence/workersalary/mobile/getLatestSalary";
    /**
     * GETCONFIRM and SAVECONFIRM at the end of the class use the same archive prefix.
     */
    public static final String GETCONFIRM = "/education/train/archive/getConfirm";
    public static final String GETEXAMHISTORYLIST = "/education/mobile/terminal/trainplan/page/examRecord";
    /**
     * The evaluate paths share the worker mobile prefix with GETLASTWORKEREVALUATE below.
     */
    public static final String GETEVALUATELIST = "/attendence/evaluate/worker/mobile/pageByWorkerId";
    public static final String GETEVALUATEDETAIL = "/attendence/evaluate/worker/mobile/pageDetailById";
    public static final String GETLASTWORKEREVALUATE = "/attendence/evaluate/worker/mobile/getLatestWorkerEvaluate";
    public static final String CERTOPTION = "/register/worker/updateCertStatus";
    /**
     * Unlike its neighbours this is a full address, built through getPCWebIP at class
     * initialisation just like USER_AGREEMENT, so it already includes the host.
     */
    public static final String CERTAGREEMENT = getPCWebIP() + "/shareprotocol";
    public static final String GETLASTKNOWNLEGE = "/message/requireknownlege/findLastFalvfagui";
    public static final String SAVECONFIRM = "/education/train/archive/saveConfirm";



}
