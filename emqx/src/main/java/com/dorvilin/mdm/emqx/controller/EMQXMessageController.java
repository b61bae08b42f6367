/*
 * Exposes HTTP endpoints under /broker-emqx/message that wrap request parameters into an
 * MQTTMessage and hand it to the injected MQTTPublish. The four handlers differ only in which
 * MQTTMessage constructor they use: the whole bound object, data alone, topic plus data, or topic,
 * qos and data. Each returns true once publish returns, and a failure inside publish surfaces as
 * an exception rather than as false.
 */
package com.dorvilin.mdm.emqx.controller;

import com.dorvilin.mqtt.entity.MQTTMessage;
import com.dorvilin.mqtt.plugin.MQTTPublish;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/broker-emqx/message")
@Api(description = "消息管理器")
public class EMQXMessageController {
    private static final Logger log = LoggerFactory.getLogger(EMQXMessageController.class);
    @Autowired
    private MQTTPublish mqttPublish;

    @ApiOperation("MQTT消息发送")
    @RequestMapping(value = "/sendMqtt")
    public boolean sendMqtt(MQTTMessage message) {
        mqttPublish.publish(message);
        return true;
    }

    @RequestMapping(value = "/sendDefaultMqtt")
    public boolean sendDefaultMqtt(String sendData) {
        mqttPublish.publish(new MQTTMessage(sendData));
        return true;
    }

    @RequestMapping(value = "/sendTopicMqtt")
    public boolean sendTopicMqtt(String sendData, String topic) {
        mqttPublish.publish(new MQTTMessage(topic, sendData));
        return true;
    }

    @RequestMapping(value = "/sendQosTopicMqtt")
    public boolean sendQosTopicMqtt(String sendData, int qos, String topic) {
        mqttPublish.publish(new MQTTMessage(topic, qos, sendData));
        return true;
    }
}
