package com.dorvilin.mdm.emqx.config;

import org.springframework.integration.annotation.MessagingGateway;
import org.springframework.integration.mqtt.support.MqttHeaders;
import org.springframework.messaging.handler.annotation.Header;

/**
 * Every overload sends to mqttOutboundChannel; topic and qos headers are set only by overloads
 * taking them.
 */
@MessagingGateway(defaultRequestChannel = "mqttOutboundChannel")
public interface EMQXGateway {
    /**
     * No topic header is set, so the topic must come from the outbound handler's configuration.
     */
    void sendToMqtt(String data);
    /**
     * 发送mqtt消息到指定topic
     *
     * @param topic 目标topic
     * @param data 发送的数据
     */
    void sendToMqtt(@Header(MqttHeaders.TOPIC) String topic, String data);

    /**
     * 发送mqtt消息到指定topic
     *
     * @param topic 目标topic
     * @param qos  消息质量
     *             <ul>
     *             <li>0：最多分发一次，消息可能丢失</li>
     *             <li>1：至少分发一次，消息不会丢失，但可能重复</li>
     *             <li>2：有且仅有一次，消息不会丢失，且不会重复</li>
     *             </ul>
     * @param data 发送的数据
     */
    void sendToMqtt(@Header(MqttHeaders.TOPIC) String topic, @Header(MqttHeaders.QOS) int qos, String data);
}
