/*
 * Spring configuration that scans its package and supplies a fallback EMQXAuthService, created
 * only when the context holds no other bean of that type. The fallback rejects every login and
 * every publish/subscribe ACL check, yet reports any client as superuser, so a real implementation
 * must be registered to admit clients.
 */
package com.dorvilin.mdm.emqx;

import com.dorvilin.mqtt.em.AuthStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/***
 * broker 配置入口::唯一
 * @description
 * 1. broker protected 公共鉴权微服实现入口 // 未提供实现时默认登录与订阅发布鉴权不通过（系统应用自身除外）
 * 2. mqtt-in handler实现入口 // 客户端上送的信息
 * 3. mqtt-out 实现入口 // 下发给客户端的消息
 *
 */
@ComponentScan
@Configuration
public class BrokerEMQXStartConfiguration {
    private static final Logger log = LoggerFactory.getLogger(BrokerEMQXStartConfiguration.class);
    /**
     * ConditionalOnMissingBean lets any other EMQXAuthService bean replace this default.
     */
    @Bean
    @ConditionalOnMissingBean
    public EMQXAuthService authService () {
        return new EMQXAuthService() {
            @Override
            public int mqttAuth (String clientid, String username, String password) {
                // Every username/password login is refused.
                return AuthStatus.Auth_Fail.getStatus();
            }
            @Override
            public int mqttSuperuser (String clientid, String username) {
                // Any client id and username is reported as superuser.
                return AuthStatus.Auth_Success.getStatus();
            }
            @Override
            public int mqttAcl (String access, String username, String clientid, String ipaddr, String topic) {
                // Every topic access check is refused, whatever the access type, address or topic.
                return AuthStatus.Auth_Fail.getStatus();
            }
        };
    }
}
