// Replacement of the maker's com.dorvilin.db.redis library (not available here): cached values in Redis.
package com.dorvilin.db.redis.service;

public interface IRedisApplicationService {

    /**
     * 读取 key "{prefix}:{key}" 的 JSON（带 @class 类型名），不存在时返回 null
     */
    Object getKeyValue(String prefix, String key);
}
