// Replacement of the maker's com.dorvilin.mqtt library (not available here): settings of pushes.
package com.dorvilin.mqtt.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "com.dorvilin.mqtt")
public class MQTTBizConfig {

    /**
     * 终端信息保存时间 单位:秒
     */
    private int publishMaxLifeTime = 600;
}
