/*
 * Contract for broker authentication callbacks, each returning an AuthStatus status code.
 */
package com.dorvilin.mdm.emqx;

public interface EMQXAuthService {
    int mqttAuth (String clientid, String username, String password);
    int mqttSuperuser (String clientid, String username);
    int mqttAcl (String access, String username, String clientid, String ipaddr, String topic);
}
