// Replacement of the maker's com.ysscale library (not available here): told of each expired key under RedisConfig's prefix.
package com.ysscale.redis.invalid;

import org.springframework.data.redis.connection.Message;

public interface RedisKeyExpireListener {

    void onMessage(Message message, byte[] pattern, String key);
}
