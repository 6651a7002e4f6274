// Stand-in backend: login (password, SMS code, face identity, WeChat openId), SMS codes, token
// refresh, logout, password reset, permissions, the update check and the hot-patch records of the
// stand-in server.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.util.AESUtil;
import com.exam.train.util.MyUrl;

class AuthApi {
    private final Store store;

    AuthApi(StandInServer srv, Store store) {
        this.store = store;
        srv.openRoute(MyUrl.LOGIN, this::login);
        srv.openRoute(MyUrl.GETCODE, this::sendCode);
        srv.openRoute(MyUrl.REFRESHTOKEN, this::refresh);
        srv.openRoute(MyUrl.LOGINOUT, this::logout);
        srv.openRoute(MyUrl.CHONGZHIMIMAWORKER, r -> resetPassword(r, "worker"));
        srv.openRoute(MyUrl.CHONGZHIMIMAMANAGER, r -> resetPassword(r, "manager"));
        srv.openRoute(MyUrl.FACE_LOGIN_JUDGE_INFO, this::checkFaceAccount);
        srv.openRoute(MyUrl.CheckPlatformUpdate, this::latestVersion);
        srv.openRoute("/backstage/sys/bs/androidversionpatch/savePatchUpdateRecord", this::savePatchRecord);
        srv.route(MyUrl.GETPERMISSION, this::permissions);
    }

    /** The app's own AES (AESUtil); null when the text is not a valid cipher text. */
    static String decrypt(String cipher) {
        try {
            String plain = AESUtil.decodeStr(cipher);
            return plain == null ? null : plain.replace("\u0000", "").trim();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String encrypt(String plain) {
        return AESUtil.encryptBase64(plain);
    }

    private Object login(Req r) {
        String kind = r.get("accountType");
        String account = decrypt(r.get("account"));
        String type = r.get("type");
        JSONObject user;
        if ("PWD".equals(type)) {
            user = store.account(kind, account);
            String password = decrypt(r.get("validCode"));
            if (user == null || password == null || !password.equals(user.getString("password"))) {
                return Json.fail("账号或密码错误");
            }
        } else if ("SMS".equals(type)) {
            user = store.account(kind, account);
            if (user == null) {
                return Json.fail("该手机号未注册");
            }
            if (!store.useSmsCode(account, "1", r.get("validCode"))) {
                return Json.fail("验证码错误或已失效");
            }
        } else if ("FACE".equals(type)) {
            user = byIdentity(kind, account, decrypt(r.get("validCode")));
            if (user == null) {
                return Json.fail("未找到该实名信息对应的账号");
            }
        } else if ("WE_CHAT".equals(type)) {
            user = store.account(kind, "openId", r.get("validCode"));
            if (user == null) {
                return Json.fail("该微信未绑定账号，请使用其他方式登录");
            }
        } else {
            return Json.fail("不支持的登录方式");
        }
        return Json.ok("登录成功", loginBean(store.openSession(user)));
    }

    private JSONObject byIdentity(String kind, String name, String idCard) {
        JSONObject a = store.account(kind, "idCard", idCard);
        return a != null && a.getString("name").equals(name) ? a : null;
    }

    static JSONObject loginBean(Store.Session s) {
        JSONObject a = s.account;
        JSONObject enhance = Json.of("managerExistId", a.getString("managerExistId"), "workerExistId", a.getString("workerExistId"),
                "userId", a.getString("id"), "accountType", a.getString("accountType"), "userName", a.getString("name"),
                "userAccount", a.getString("mobile"), "electronicSignatureStatus", !Json.str(a, "signature").isEmpty(),
                "openId", Json.str(a, "openId"), "orgId", a.getString("orgId"));
        return Json.of("access_token", s.accessToken, "token_type", "bearer", "refresh_token", s.refreshToken,
                "expires_in", String.valueOf(Store.TOKEN_SECONDS), "scope", "admin", "enhanceMap", enhance);
    }

    /** GET /mobile/sms/sendValidCode/{phone}?type=1 (login) or 2 (password reset). */
    private Object sendCode(Req r) {
        String phone = r.tail;
        String purpose = r.get("type").isEmpty() ? "1" : r.get("type");
        if (store.account("worker", phone) == null && store.account("manager", phone) == null) {
            return Json.fail("该手机号未注册");
        }
        store.issueSmsCode(phone, purpose);
        return Json.ok("验证码发送成功，请注意查收", null);
    }

    private Object refresh(Req r) {
        if (!"refresh_token".equals(r.get("grant_type"))) {
            return Json.fail("不支持的授权类型");
        }
        Store.Session s = store.refresh(r.get("refresh_token"));
        if (s == null) {
            return Json.fail("登录已失效，请重新登录");
        }
        return Json.ok(loginBean(s));
    }

    /** Ends the session of the token the request carries (the app may send none). */
    private Object logout(Req r) {
        store.closeSession(r.accessToken);
        return Json.ok("退出登录成功", null);
    }

    private Object resetPassword(Req r, String kind) {
        String mobile = r.get("mobile");
        JSONObject user = store.account(kind, mobile);
        if (user == null) {
            return Json.fail("该手机号未注册");
        }
        if (r.get("newPassword").isEmpty()) {
            return Json.fail("请输入新密码");
        }
        if (!store.useSmsCode(mobile, "2", r.get("validCode"))) {
            return Json.fail("验证码错误或已失效");
        }
        user.put("password", r.get("newPassword"));
        return Json.ok("密码修改成功，请重新登录", null);
    }

    /** Face login, step 1: is there an account of this name and ID number. */
    private Object checkFaceAccount(Req r) {
        JSONObject user = byIdentity(r.get("accountType"), decrypt(r.get("account")), decrypt(r.get("validCode")));
        return user == null ? Json.fail("未找到该实名信息对应的账号") : Json.ok("校验通过", null);
    }

    private Object permissions(Req r) {
        return Json.ok(store.object("permissions").getJSONArray(r.account().getString("kind")));
    }

    /** The newest Android version on record. */
    private Object latestVersion(Req r) {
        JSONObject latest = null;
        for (Object o : store.table("appVersions")) {
            JSONObject v = (JSONObject) o;
            if ("android".equals(v.getString("platform"))
                    && (latest == null || v.getIntValue("versionNum") > latest.getIntValue("versionNum"))) {
                latest = v;
            }
        }
        return Json.ok(latest);
    }

    /** A device reports a hot patch it applied: kept with the account and device that sent it. */
    private Object savePatchRecord(Req r) {
        if (r.get("appPackage").isEmpty() || r.get("versionNum").isEmpty()) {
            return Json.fail("缺少补丁信息");
        }
        store.insert("patchRecords", Json.of("appPackage", r.get("appPackage"), "versionName", r.get("versionName"),
                "versionNum", r.get("versionNum"), "userAccount", r.get("userAccount"), "userMac", r.get("userMac")));
        return Json.ok("保存成功", null);
    }
}
