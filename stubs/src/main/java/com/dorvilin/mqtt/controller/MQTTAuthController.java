// Replacement of the maker's com.dorvilin.mqtt library (not available here): the broker's HTTP auth hook (as EMQX calls it).
package com.dorvilin.mqtt.controller;

import com.dorvilin.mqtt.plugin.MQTTAuthService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mqtt")
public class MQTTAuthController {

    @Autowired
    private MQTTAuthService authService;

    @PostMapping("/auth")
    public ResponseEntity<Void> auth(String clientid, String username, String password) {
        return ResponseEntity.status(authService.mqttAuth(clientid, username, password)).build();
    }

    @PostMapping("/superuser")
    public ResponseEntity<Void> superuser(String clientid, String username) {
        return ResponseEntity.status(authService.mqttSuperuser(clientid, username)).build();
    }

    @PostMapping("/acl")
    public ResponseEntity<Void> acl(String access, String username, String clientid, String ipaddr, String topic) {
        return ResponseEntity.status(authService.mqttAcl(access, username, clientid, ipaddr, topic)).build();
    }
}
