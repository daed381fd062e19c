/*
 * Describes a client update with its version, download URL, description, size and a status code
 * for the current version.
 */
package com.jalladex.custom.net.entity;

import app.net.StringUtils;

import java.io.Serializable;

public class ClientUpdateInfo implements Serializable{

    public String version;
    public String url;
    public String desc;
    public String size;
    public String current_version_status; //1: normal,  2: unusable, re-install, 3: downgrade 降级

    public boolean isNeedWarning = true;

    /**
     * Reports an update as present only when url passes StringUtils.isValidUrl.
     */
    public boolean isUpdate(){
        return StringUtils.isValidUrl(url);
    }

    //是否为正常版本
    public boolean isAvailable(){
        return "1".equals(current_version_status);
    }
}
