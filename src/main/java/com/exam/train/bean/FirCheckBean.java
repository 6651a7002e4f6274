/*
 * Version check result in which build is the only numeric field; install_url and installUrl are
 * two separate fields.
 */
package com.exam.train.bean;

import java.io.Serializable;

public class FirCheckBean implements Serializable {

    public int build ;
    public String name ;
    public String version ;
    public String versionShort ;
    public String changelog ;
    public String updated_at ;
    public String update_url ;
    public String binary ;
    public String install_url ;
    public String direct_install_url ;

    public String installUrl ;
}
