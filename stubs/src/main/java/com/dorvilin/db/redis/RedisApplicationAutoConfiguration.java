// Replacement of the maker's com.dorvilin.db.redis library (not available here): registers its service.
package com.dorvilin.db.redis;

import com.dorvilin.db.redis.service.RedisApplicationServiceImpl;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@Import(RedisApplicationServiceImpl.class)
public class RedisApplicationAutoConfiguration {
}
