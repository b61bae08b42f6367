// Replacement of the maker's com.dorvilin.meter library (not available here): the envelope's device fields and the key and charset of SUB.
package com.dorvilin.meter.mqtt.entity;

import lombok.Getter;

@Getter
public class MQTTClient {

    private String uid;

    private Integer nid;

    private String key;

    private String charset;

    public MQTTClient appendUid(String uid) {
        this.uid = uid;
        return this;
    }

    public MQTTClient appendNid(Integer nid) {
        this.nid = nid;
        return this;
    }

    public MQTTClient appendKey(String key) {
        this.key = key;
        return this;
    }

    public MQTTClient appendEncoding(String charset) {
        this.charset = charset;
        return this;
    }
}
