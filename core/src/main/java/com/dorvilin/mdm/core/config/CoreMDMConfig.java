/*
 * Binds the properties under com.dorvilin.mdm.core, with Lombok generating the accessors.
 */
package com.dorvilin.mdm.core.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * maxNid defaults to 256 and splits frames: below it the core unpacks them itself, at or above it
 * they go to CustomerExecute. linkNotify also draws its random nids from 0 up to, but not
 * including, maxNid.
 */
@Configuration
@Data
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "com.dorvilin.mdm.core")
public class CoreMDMConfig {

    //默认最大nid
    private Integer maxNid = 256;
}
