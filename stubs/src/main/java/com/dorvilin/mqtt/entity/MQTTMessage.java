// Replacement of the maker's com.dorvilin.mqtt library (not available here): a message for the broker.
package com.dorvilin.mqtt.entity;

import com.dorvilin.common.model.simple.JSONModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MQTTMessage extends JSONModel {

    private String topic;

    private Integer qos;

    private String data;

    public MQTTMessage(String data) {
        this.data = data;
    }

    public MQTTMessage(String topic, String data) {
        this.topic = topic;
        this.data = data;
    }
}
