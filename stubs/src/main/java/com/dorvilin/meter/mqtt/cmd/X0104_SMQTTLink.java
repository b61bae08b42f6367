// Replacement of the maker's com.dorvilin.meter library (not available here): command 0104, the link status (first char of DATA).
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.IMQTT;

import org.apache.commons.lang3.StringUtils;

public class X0104_SMQTTLink extends IMQTT {

    public static final String CODE = "0104";

    public X0104_SMQTTLink() {
        setCode(CODE);
    }

    public Character getStatus() {
        return StringUtils.isEmpty(getData()) ? null : getData().charAt(0);
    }

    public void setStatus(Character status) {
        setData(String.valueOf(status));
    }
}
