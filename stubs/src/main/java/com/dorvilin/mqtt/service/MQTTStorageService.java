// Replacement of the maker's com.dorvilin.mqtt library (not available here): active devices and terminal information in Redis.
package com.dorvilin.mqtt.service;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.mqtt.entity.ActiveInfo;
import com.dorvilin.mqtt.entity.FormTerminalInfo;
import com.ysscale.redis.config.RedisConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * {prefix}{identify}       在线记录，lineSaveTime 后过期
 * mdm:active:{directory}   Hash identify -> ActiveInfo，nodeLifeTime 后过期
 * mdm:nid:{nid}            FormTerminalInfo
 */
public class MQTTStorageService {

    private static final String DIRECTORY = "mdm:active:";
    private static final String NID = "mdm:nid:";

    private final StringRedisTemplate redisTemplate;
    private final RedisConfig redisConfig;

    public MQTTStorageService(StringRedisTemplate redisTemplate, RedisConfig redisConfig) {
        this.redisTemplate = redisTemplate;
        this.redisConfig = redisConfig;
    }

    public boolean active(String identify, ActiveInfo activeInfo, int lineSaveTime, int nodeLifeTime, TimeUnit timeUnit) {
        redisTemplate.opsForValue().set(redisConfig.getPrefix() + identify, activeInfo.getModuleName(), lineSaveTime, timeUnit);
        redisTemplate.opsForHash().put(DIRECTORY + activeInfo.getDirectory(), identify, activeInfo.toJSON());
        return Boolean.TRUE.equals(redisTemplate.expire(DIRECTORY + activeInfo.getDirectory(), nodeLifeTime, timeUnit));
    }

    public boolean inactive(String directory, String identify) {
        redisTemplate.delete(redisConfig.getPrefix() + identify);
        return redisTemplate.opsForHash().delete(DIRECTORY + directory, identify) > 0;
    }

    public int activeCount(String directory) {
        return redisTemplate.opsForHash().size(DIRECTORY + directory).intValue();
    }

    public boolean savePublishFormTerminalInfo(FormTerminalInfo formTerminalInfo, int time, TimeUnit timeUnit) {
        redisTemplate.opsForValue().set(NID + formTerminalInfo.getNid(), formTerminalInfo.toJSON(), time, timeUnit);
        return true;
    }

    /**
     * 按目录查询设备活跃信息，未活跃的位置为 null
     */
    public List<List<ActiveInfo>> getDirectoryIdentifyActiveInfo(Map<String, List<String>> directoryIdentifyMap) {
        List<List<ActiveInfo>> result = new ArrayList<>();
        directoryIdentifyMap.forEach((directory, identifies) -> result.add(redisTemplate.<String, String>opsForHash()
                .multiGet(DIRECTORY + directory, identifies).stream()
                .map(json -> JSONUtils.jsonToObject(json, ActiveInfo.class)).toList()));
        return result;
    }
}
