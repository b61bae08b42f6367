// Replacement of the maker's com.dorvilin.db.redis library (not available here): reads JSON that names its class.
package com.dorvilin.db.redis.service;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;

import java.nio.charset.StandardCharsets;

public class RedisApplicationServiceImpl implements IRedisApplicationService {

    private final GenericJackson2JsonRedisSerializer serializer = new GenericJackson2JsonRedisSerializer();

    private final StringRedisTemplate redisTemplate;

    public RedisApplicationServiceImpl(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    @Override
    public Object getKeyValue(String prefix, String key) {
        String value = redisTemplate.opsForValue().get(prefix + ":" + key);
        return value == null ? null : serializer.deserialize(value.getBytes(StandardCharsets.UTF_8));
    }
}
