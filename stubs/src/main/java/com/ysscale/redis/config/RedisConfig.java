// Replacement of the maker's com.ysscale library (not available here): the prefix of the keys whose expiry is listened to.
package com.ysscale.redis.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "com.ysscale.redis")
public class RedisConfig {

    private String prefix = "mdm:line:";
}
