package com.dorvilin.mdm.client;

import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;
import com.dorvilin.mqtt.publish.NodeIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.NodePublishChannel;
import com.dorvilin.mqtt.publish.NodeSubPublishChannel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class MDMSendClient {
    private static final Logger log = LoggerFactory.getLogger(MDMSendClient.class);
    /**
     * The qualifier picks the bean by its name from MDMClientConfiguration, so renaming that bean
     * breaks injection here.
     */
    @Autowired
    @Qualifier(value = "HCRestemplate")
    private RestTemplate restTemplate;
    /**
     * 业务回调
     */
    public boolean callback(MDMMeterChannel channel){
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<MDMMeterChannel> request = new HttpEntity<>(channel,headers);
        return restTemplate.postForObject(String.format("http://%s%s",channel.getModuleName(),"/mdm/message/callback"),request, Boolean.class);
    }


    public List<MDMDevice> imqttPublish(String moduleName,NodeIMQTTPublishChannel channel){
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<NodeIMQTTPublishChannel> request = new HttpEntity<>(channel,headers);
        // The anonymous ParameterizedTypeReference subclass keeps the List<MDMDevice> element type
        // at runtime, so the JSON array is bound to MDMDevice objects rather than maps. getBody
        // returns null when the reply has no body.
        return restTemplate.exchange(String.format("http://%s%s",moduleName,"/mdm/message/imqtt/publish"), HttpMethod.POST, request, new ParameterizedTypeReference<List<MDMDevice>>() {}).getBody();
    }

    /**
     * Builds the same kind of request as imqttPublish; only the payload type and the
     * /mdm/message/sub/publish path differ.
     */
    public List<MDMDevice> subPublish(String moduleName, NodeSubPublishChannel channel){
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<NodeSubPublishChannel> request = new HttpEntity<>(channel,headers);
        return restTemplate.exchange(String.format("http://%s%s",moduleName,"/mdm/message/sub/publish"), HttpMethod.POST, request, new ParameterizedTypeReference<List<MDMDevice>>() {}).getBody();
    }

    /**
     * Builds the same kind of request as imqttPublish, posting to /mdm/message/publish.
     */
    public List<MDMDevice> publish(String moduleName,NodePublishChannel channel){
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<NodePublishChannel> request = new HttpEntity<>(channel,headers);
        return restTemplate.exchange(String.format("http://%s%s",moduleName,"/mdm/message/publish"), HttpMethod.POST, request, new ParameterizedTypeReference<List<MDMDevice>>() {}).getBody();
    }
}
