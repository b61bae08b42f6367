// Replacement of the maker's com.dorvilin.mqtt library (not available here): this node's own address (setting com.dorvilin.mqtt.ip-port).
package com.dorvilin.mqtt.service;

import org.springframework.beans.factory.annotation.Value;

public class SpringServerService {

    @Value("${com.dorvilin.mqtt.ip-port}")
    private String ipPort;

    public String getIpPort() {
        return ipPort;
    }
}
