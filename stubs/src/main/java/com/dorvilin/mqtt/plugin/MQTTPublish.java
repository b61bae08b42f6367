// Replacement of the maker's com.dorvilin.mqtt library (not available here): publishes to the broker.
package com.dorvilin.mqtt.plugin;

import com.dorvilin.mqtt.entity.MQTTMessage;

public interface MQTTPublish {

    void publish(MQTTMessage message);
}
