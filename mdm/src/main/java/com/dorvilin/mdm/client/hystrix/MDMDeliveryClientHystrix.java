/*
 * Fallback for MDMDeliveryClient that answers without any network call: each publish method
 * returns a new empty list, and nid returns the fixed number 256.
 */
package com.dorvilin.mdm.client.hystrix;

import com.dorvilin.mdm.client.MDMDeliveryClient;
import com.dorvilin.mqtt.entity.FormTerminal;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.publish.MoreIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.MorePublishChannel;
import com.dorvilin.mqtt.publish.MoreSubPublishChannel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MDMDeliveryClientHystrix implements MDMDeliveryClient {

    @Override
    public List<MDMDevice> imqttPublish(MoreIMQTTPublishChannel moreIMQTTPublishChannel) {
        // A new list is made on each call, so a caller that adds to its result does not change
        // what other callers get.
        return new ArrayList<MDMDevice>();
    }

    @Override
    public List<MDMDevice> subPublish(MoreSubPublishChannel moreSubPublishChannel) {
        return new ArrayList<MDMDevice>();
    }

    @Override
    public List<MDMDevice> publish(MorePublishChannel morePublishChannel) {
        return new ArrayList<MDMDevice>();
    }

    @Override
    public Integer nid(FormTerminal terminal) {
        return 256;
    }
}
