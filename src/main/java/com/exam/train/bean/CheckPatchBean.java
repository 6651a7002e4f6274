/*
 * Result of a patch or update check. Every field is a string, including versionNum and both dates,
 * so a numeric version comparison has to parse versionNum first.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class CheckPatchBean implements Serializable {

    public String id ;//	1
    public String appId ;//	1
    public String appName ;//	1
    public String versionName ;//	自动更新测试1
    public String versionNum ;//	15
    public String createDate ;//	2019-02-22 22:52:56
    public String appPackage ;//	1
    public String updateContent ;//	1
    public String updateDate ;//	2019-02-22 00:00:00
    public String downloadLink ;//	https://www.pgyer.com/doc/view/release_grayscale
    public String sessionId ;//	1
    public String applySuccessStat ;//	1
}
