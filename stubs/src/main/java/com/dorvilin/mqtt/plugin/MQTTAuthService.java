// Replacement of the maker's com.dorvilin.mqtt library (not available here): the broker's auth decisions, as HTTP status.
package com.dorvilin.mqtt.plugin;

public interface MQTTAuthService {

    int mqttAuth(String clientid, String username, String password);

    int mqttSuperuser(String clientid, String username);

    int mqttAcl(String access, String username, String clientid, String ipaddr, String topic);
}
