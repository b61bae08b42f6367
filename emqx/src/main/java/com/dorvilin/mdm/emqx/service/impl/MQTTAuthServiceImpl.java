/*
 * Answers the broker's login, superuser and topic-ACL checks by first comparing the client against
 * the application's own identity from EMQXDeploy, then deferring to EMQXAuthService. A client
 * counts as this application when its client id starts with the app name and its username equals
 * the app id, and login also requires the app secret. The delegation runs in opposite directions:
 * login and ACL defer only for non-matching clients, while superuser defers only for matching ones
 * and rejects all others.
 */
package com.dorvilin.mdm.emqx.service.impl;

import com.dorvilin.mdm.emqx.EMQXAuthService;
import com.dorvilin.mdm.emqx.config.EMQXDeploy;
import com.dorvilin.mqtt.em.AuthStatus;
import com.dorvilin.mqtt.plugin.MQTTAuthService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MQTTAuthServiceImpl implements MQTTAuthService {
    private static final Logger log = LoggerFactory.getLogger(MQTTAuthServiceImpl.class);

    @Autowired
    private EMQXAuthService emqxAuthService;
    @Autowired
    private EMQXDeploy emqxDeploy;

    /**
     * 系统用户 用户名密码验证
     */
    @Override
    public int mqttAuth(String clientid, String username, String password) {
        //默认验证通过
        if (StringUtils.isNotBlank(clientid) && clientid.startsWith(emqxDeploy.getAppName())
                && StringUtils.isNotBlank(username) && username.equals(emqxDeploy.getAppId())
                && StringUtils.isNotBlank(password) && password.equals(emqxDeploy.getAppSecret())) {
            // A client whose id and username match but whose password does not is not rejected
            // here; it falls through to the custom check below.
            return AuthStatus.Auth_Success.getStatus();
        }
        //自定义验证
        return emqxAuthService.mqttAuth(clientid, username, password);
    }

    /**
     * 超级用户验证
     */
    @Override
    public int mqttSuperuser(String clientid, String username) {
        log.debug("超级用户；Client ID:{}; 用户名:{}", clientid, username);
        if (StringUtils.isNotBlank(clientid) && clientid.startsWith(emqxDeploy.getAppName())
                && StringUtils.isNotBlank(username) && username.equals(emqxDeploy.getAppId())) {
            // Matching the app identity is required but not sufficient, because the custom service
            // still makes the final superuser decision.
            return emqxAuthService.mqttSuperuser(clientid, username);
        } else {
            return AuthStatus.Auth_Fail.getStatus();
        }
    }

    /**
     * 用户订阅消息权限校验
     */
    @Override
    public int mqttAcl(String access, String username, String clientid, String ipaddr, String topic) {
        //默认验证通过
        if (StringUtils.isNotBlank(clientid) && clientid.startsWith(emqxDeploy.getAppName())
                && StringUtils.isNotBlank(username) && username.equals(emqxDeploy.getAppId())) {
            // The app's own clients pass every topic and access type here, and no secret is
            // checked, only the client id prefix and the username.
            return AuthStatus.Auth_Success.getStatus();
        }
        //自定义验证
        return emqxAuthService.mqttAcl(access, username, clientid, ipaddr, topic);
    }
}
