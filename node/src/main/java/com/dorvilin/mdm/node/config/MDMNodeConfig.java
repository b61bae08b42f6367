/*
 * Holds node settings bound from properties under com.dorvilin.mdm.node, with Lombok generating
 * the accessors.
 */
package com.dorvilin.mdm.node.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "com.dorvilin.mdm.node")
@Data
public class MDMNodeConfig {

    /**
     * Names the group that scopes this node's activity records and that is stamped onto incoming
     * devices.
     */
    private String directory = "MDM-NODE";
    private String domain;
    /**
     * Capacity reported to clients in the node info, next to the current active count.
     */
    private int maxCount = 10000;
    private int lineSaveTime = 30;// 单位:分钟
    private int nodeLifeTime = 1440;// 单位:分钟
}
