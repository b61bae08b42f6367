/*
 * Reacts to Redis key-expiry events by treating the expired key as the identifier of a device that
 * has gone inactive. It first deletes that device's activity record through NodeService, then
 * tells the MDMNodeActiveNotify bean, which does nothing unless the application supplies its own.
 */
package com.dorvilin.mdm.node.service.impl;

import com.dorvilin.mdm.node.MDMNodeActiveNotify;
import com.dorvilin.mdm.node.service.NodeService;
import com.ysscale.redis.config.RedisConfig;
import com.ysscale.redis.invalid.RedisKeyExpireListener;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.Message;
import org.springframework.stereotype.Service;

@Service
public class RedisKeyExpireListenerImpl implements RedisKeyExpireListener {

    private static final Logger log = LoggerFactory.getLogger(RedisKeyExpireListenerImpl.class);
    @Autowired
    private NodeService nodeService;
    @Autowired
    private RedisConfig redisConfig;
    @Autowired
    private MDMNodeActiveNotify mdmNodeActiveNotify;


    public void onMessage(Message message, byte[] pattern, String key) {

        if (StringUtils.isNotBlank(key)) {
            // Strips the configured Redis prefix to get the bare identifier; replace removes every
            // occurrence of the prefix, not just a leading one.
            String identify = key.replace(redisConfig.getPrefix(),"");
            // A key equal to the prefix alone leaves a blank identifier, and that key is ignored.
            if (StringUtils.isNotBlank(identify)) {
                nodeService.inactive(identify);
                mdmNodeActiveNotify.inactive(identify);
            }

        }

    }
}
