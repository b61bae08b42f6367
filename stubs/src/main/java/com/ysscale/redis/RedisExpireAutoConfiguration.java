// Replacement of the maker's com.ysscale library (not available here): listens to Redis's expired-key events and hands them to every RedisKeyExpireListener.
package com.ysscale.redis;

import com.ysscale.framework.utils.SpringUtil;
import com.ysscale.redis.config.RedisConfig;
import com.ysscale.redis.invalid.RedisKeyExpireListener;
import com.ysscale.socketservice.client.DeviceServerClient;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.PatternTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

@AutoConfiguration(after = RedisAutoConfiguration.class)
@EnableConfigurationProperties(RedisConfig.class)
@Import({SpringUtil.class, DeviceServerClient.class})
public class RedisExpireAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(RedisExpireAutoConfiguration.class);

    @Bean
    public RedisMessageListenerContainer redisKeyExpireContainer(RedisConnectionFactory factory, RedisConfig redisConfig,
                                                                 ObjectProvider<RedisKeyExpireListener> listeners,
                                                                 @Value("${spring.data.redis.database:0}") int database) {
        // 打开过期事件通知 (E: keyevent, x: expired)
        try (RedisConnection connection = factory.getConnection()) {
            String events = connection.serverCommands().getConfig("notify-keyspace-events").getProperty("notify-keyspace-events", "");
            connection.serverCommands().setConfig("notify-keyspace-events", events + "Ex");
        }
        String channel = "__keyevent@" + database + "__:expired";
        log.info("Redis 已连接，监听过期事件: {}", channel);
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(factory);
        container.addMessageListener((message, pattern) -> {
            String key = new String(message.getBody(), StandardCharsets.UTF_8);
            if (key.startsWith(redisConfig.getPrefix())) {
                listeners.orderedStream().forEach(listener -> listener.onMessage(message, pattern, key));
            }
        }, new PatternTopic(channel));
        return container;
    }
}
