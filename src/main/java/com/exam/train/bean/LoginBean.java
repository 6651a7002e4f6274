/*
 * Login token response: the access and refresh tokens, token type, expiry and scope, all as
 * strings. The nested EnhanceMap carries the account's ids, account type, names and signature
 * flag.
 */
package com.exam.train.bean;

public class LoginBean {

    public String access_token;//" : "<access_token>",
    public String token_type;//" : "bearer",
    public String refresh_token;//" : "<refresh_token>",
    public String expires_in;//" : 1799,
    public String scope;//" : "select"

    public EnhanceMap enhanceMap;

    /**
     * A non-static inner class, so each instance needs an enclosing LoginBean.
     */
    public class EnhanceMap{
        public String managerExistId;//"管理人员id",
        public String workerExistId;//"工人账号id",
        public String userId;//":"使用身份id",
        public String accountType;//":"0用户登录   1系统维护人员登录   2systemManager表中插入数据的供应商登录（招标部门）3政府部门登录",
		public String userName;
		public String userAccount;
		public boolean electronicSignatureStatus;//是否签字过
		public String openId;
		public String orgId;
    }


}
