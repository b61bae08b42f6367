/*
 * Decodes a device connection status string into one of four link states by its first letter.
 */
package com.dorvilin.mdm.framework.em;

import org.apache.commons.lang3.StringUtils;

/**
 * 设备连接状态，按状态字符串首字母匹配
 */
public enum MQTTLink {
    SUCCESS('Y',"连接成功"),
    FAIL('X',"连接失败"),
    UNBIND('U',"绑定解除"),
    OFF_LINE('E',"设备下线")
    ;

    private Character state;
    private String description;

    MQTTLink(Character state, String description) {
        this.state = state;
        this.description = description;
    }

    public static MQTTLink status(String status){
        if (StringUtils.isNotBlank(status)){
            for (MQTTLink mqttLink : MQTTLink.values()) {
                // Only the first character is compared, after upper-casing, so "yes" and "Y" both
                // give SUCCESS; blank input or an unlisted letter returns null.
                if (status.toUpperCase().charAt(0) == mqttLink.getState()){
                    return mqttLink;
                }
            }
        }
        return null;
    }

    public Character getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }
}
