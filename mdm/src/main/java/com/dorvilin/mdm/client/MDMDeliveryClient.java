/*
 * Feign client for the delivery service, whose id comes from com.dorvilin.mdm-delivery.server-id,
 * or server-mdm-delivery if that property is unset. Three methods post a batch publish request
 * (the IMQTT, sub or plain form) and return a list of MDMDevice. nid posts a FormTerminal and
 * returns an Integer. MDMDeliveryClientHystrix supplies the fallback results.
 */
package com.dorvilin.mdm.client;

import com.dorvilin.mdm.client.hystrix.MDMDeliveryClientHystrix;
import com.dorvilin.mqtt.entity.FormTerminal;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.publish.MoreIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.MorePublishChannel;
import com.dorvilin.mqtt.publish.MoreSubPublishChannel;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "${com.dorvilin.mdm-delivery.server-id:server-mdm-delivery}", fallback = MDMDeliveryClientHystrix.class)
public interface MDMDeliveryClient {

    @PostMapping(value = "/mdm/delivery/imqtt/publish")
    List<MDMDevice> imqttPublish(@RequestBody MoreIMQTTPublishChannel moreIMQTTPublishChannel);

    @PostMapping(value = "/mdm/delivery/sub/publish")
    List<MDMDevice> subPublish(@RequestBody MoreSubPublishChannel moreSubPublishChannel);

    @PostMapping(value = "/mdm/delivery/publish")
    List<MDMDevice> publish(@RequestBody MorePublishChannel morePublishChannel);

    /**
     * When the fallback answers, this returns 256 rather than a value from the service.
     */
    @PostMapping(value = "/mdm/delivery/nid")
    Integer nid(@RequestBody FormTerminal terminal);
}
