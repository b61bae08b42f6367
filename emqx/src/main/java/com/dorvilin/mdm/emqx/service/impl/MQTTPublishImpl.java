/*
 * Routes an MQTTMessage to one of three EMQXGateway.sendToMqtt overloads, depending on which
 * fields the message carries. A non-blank topic with a qos uses the topic-and-qos overload, and a
 * non-blank topic without a qos uses the topic-only overload. A blank topic sends the data alone.
 */
package com.dorvilin.mdm.emqx.service.impl;

import com.dorvilin.mdm.emqx.config.EMQXGateway;
import com.dorvilin.mqtt.entity.MQTTMessage;
import com.dorvilin.mqtt.plugin.MQTTPublish;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MQTTPublishImpl implements MQTTPublish {
    private static final Logger log = LoggerFactory.getLogger(MQTTPublishImpl.class);
    @Autowired
    private EMQXGateway emqxGateway;

    @Override
    public void publish(MQTTMessage data) {
        // toJSON runs before any field is read, so a null message throws before anything is sent.
        log.debug("EMQXMessageServiceImpl.sendToMqtt:{}", data.toJSON());
        String sendData = data.getData();
        // A qos is ignored without a non-blank topic: for example, qos 1 with topic "" reaches the
        // data-only overload.
        if (Objects.nonNull(data.getQos()) && StringUtils.isNotBlank(data.getTopic())) {
            this.emqxGateway.sendToMqtt(data.getTopic(), data.getQos(), sendData);
        } else if (Objects.isNull(data.getQos()) && StringUtils.isNotBlank(data.getTopic())) {
            this.emqxGateway.sendToMqtt(data.getTopic(), sendData);
        } else {
            this.emqxGateway.sendToMqtt(sendData);
        }
    }
}
