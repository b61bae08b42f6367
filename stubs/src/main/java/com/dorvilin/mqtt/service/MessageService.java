// Replacement of the maker's com.dorvilin.mqtt library (not available here): hands a message to the broker's MQTTPublish.
package com.dorvilin.mqtt.service;

import com.dorvilin.mqtt.entity.MQTTMessage;
import com.dorvilin.mqtt.plugin.MQTTPublish;

public class MessageService {

    private final MQTTPublish mqttPublish;

    public MessageService(MQTTPublish mqttPublish) {
        this.mqttPublish = mqttPublish;
    }

    public void sendToMqtt(MQTTMessage message) {
        mqttPublish.publish(message);
    }
}
