// Replacement of the maker's com.dorvilin.mqtt library (not available here): what receives each broker message.
package com.dorvilin.mqtt.plugin;

public interface TopicHandler {

    void execute(String topic, Integer qos, String payload);
}
