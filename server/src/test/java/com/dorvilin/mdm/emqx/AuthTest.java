/*
 * Posts forms to the broker hooks /mqtt/auth, /mqtt/superuser and /mqtt/acl. It checks the HTTP
 * status of each and whether EMQXAuthService was consulted.
 */
package com.dorvilin.mdm.emqx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.dorvilin.mdm.MDMServerTest;
import com.dorvilin.mdm.emqx.config.EMQXDeploy;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.LinkedMultiValueMap;

class AuthTest extends MDMServerTest {

    @Autowired
    private EMQXDeploy deploy;

    /**
     * Fields come in name, value pairs, so an odd count would index past the array; only the
     * status code is returned.
     */
    private int post(String path, String... fields) {
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return rest.postForEntity(path, form, Void.class).getStatusCode().value();
    }

    @Test
    void brokerAuthHookAnswersWithTheAuthStatus() {
        // The server's own client id is the app name plus _C, mdm-test_C under the test
        // properties; with the app id and secret it passes without calling the service.
        String server = deploy.getAppName() + "_C";
        assertEquals(200, post("/mqtt/auth", "clientid", server, "username", deploy.getAppId(), "password", deploy.getAppSecret()));
        verify(emqxAuthService, never()).mqttAuth(anyString(), anyString(), anyString());
        assertEquals(401, post("/mqtt/auth", "clientid", "device-1", "username", "U0001", "password", "secret"));
        // Stubbing the spy shows that the status mqttAuth returns becomes the HTTP status.
        doReturn(401).when(emqxAuthService).mqttAuth("device-1", "U0001", "bad");
        assertEquals(401, post("/mqtt/auth", "clientid", "device-1", "username", "U0001", "password", "bad"));

        assertEquals(200, post("/mqtt/superuser", "clientid", server, "username", deploy.getAppId()));
        assertEquals(401, post("/mqtt/superuser", "clientid", "device-1", "username", "U0001"));
        // Exactly one superuser call reached the service, the device's; the server check is
        // answered before it.
        verify(emqxAuthService).mqttSuperuser(any(), any());

        assertEquals(401, post("/mqtt/acl", "access", "1", "username", "U0001", "clientid", "device-1", "ipaddr", "127.0.0.1", "topic", "/$100/0"));
        // The acl fields are passed on in the order access, username, clientid, ipaddr, topic.
        verify(emqxAuthService).mqttAcl("1", "U0001", "device-1", "127.0.0.1", "/$100/0");
    }
}
