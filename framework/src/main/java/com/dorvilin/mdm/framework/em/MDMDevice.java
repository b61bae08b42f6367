/*
 * Ties each device type code string to a DeviceType, with one entry at present, and lets callers
 * look the device up from either side.
 */
package com.dorvilin.mdm.framework.em;

import com.dorvilin.common.em.DeviceType;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 设备统一定义
 */
public enum MDMDevice {
    TRUCK("U0001", DeviceType.Car_Horizontal_Scales),// 卡车

    ;

    private String user; // 设备类型
    private DeviceType type;//设备编码类型

    MDMDevice(String user, DeviceType type) {
        this.user = user;
        this.type = type;
    }

    /**
     * Match is exact and case-sensitive, so find("U0001") gives TRUCK and find("u0001") gives
     * null; blank input also returns null.
     */
    public static MDMDevice find(String user){
        if (StringUtils.isNotBlank(user)){
            for (MDMDevice device : MDMDevice.values()){
                if (user.equals(device.getUser())){
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first constant whose DeviceType equals the argument, or null when the argument
     * is null or unmatched.
     */
    public static MDMDevice find(DeviceType type){
        if (Objects.nonNull(type)){
            for (MDMDevice device : MDMDevice.values()) {
                if (type.equals(device.getType())){
                    return device;
                }
            }
        }
        return null;
    }

    public String getUser() {
        return user;
    }

    public DeviceType getType() {
        return type;
    }
}
