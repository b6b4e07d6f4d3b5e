/*
 * Serializable record of one remote switch. Only the switch status and its extra info string can
 * be read from outside, and the rest have no accessors here.
 */
package com.ixbevia.youth.camera.update.switches;

import java.io.Serializable;

public class SwitchInfo implements Serializable {

    private String switchCode;
    private int switchId;
    private String endPointType;
    private String endPointVersion;
    private int switchStatus;
    private String extraInfo;
    private String createTime;
    private String updateTime;

    public int getSwitchStatus() {
        return switchStatus;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

}
