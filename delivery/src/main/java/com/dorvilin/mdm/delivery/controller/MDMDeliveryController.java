/*
 * Exposes the delivery service over HTTP. Each POST endpoint under /mdm/delivery takes a JSON
 * body, passes it unchanged to the matching service method and returns that method's result as the
 * response. Three endpoints push to batches of devices and return the devices the nodes report
 * back. The fourth stores a terminal record and returns its newly allocated NID.
 */
package com.dorvilin.mdm.delivery.controller;

import com.dorvilin.mdm.delivery.service.MDMDeliveryService;
import com.dorvilin.mqtt.entity.FormTerminal;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.publish.MoreIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.MorePublishChannel;
import com.dorvilin.mqtt.publish.MoreSubPublishChannel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mdm/delivery")
@Api(description = "分发管理")
public class MDMDeliveryController {
    private static final Logger log = LoggerFactory.getLogger(MDMDeliveryController.class);

    @Autowired
    private MDMDeliveryService mdmDeliveryService;

    @ApiOperation("MDM批量对象推送[服务器负责(内容+外包)协议组装]")
    @PostMapping("/imqtt/publish")
    public List<MDMDevice> imqttPublish(@RequestBody MoreIMQTTPublishChannel channel){
        // The service returns null when no requested device has active info, which leaves the
        // response body empty; the same holds for the other two publish endpoints.
        return mdmDeliveryService.imqttPublish(channel);
    }

    @ApiOperation("MDM批量对象推送[服务器只负责(外包)协议组装]")
    @PostMapping("/sub/publish")
    public List<MDMDevice> subPublish(@RequestBody MoreSubPublishChannel channel){
        return mdmDeliveryService.subPublish(channel);
    }

    @ApiOperation("MDM批量对象推送[服务器负责直接发送")
    @PostMapping("/publish")
    public List<MDMDevice> publish(@RequestBody MorePublishChannel channel){
        return mdmDeliveryService.publish(channel);
    }

    @ApiOperation("前端自定义组装获取NID")
    @PostMapping("/nid")
    public Integer nid(@RequestBody FormTerminal terminal){
        // Each call takes a value from the shared NID counter and stores a record, even if the
        // caller never goes on to publish.
        return mdmDeliveryService.nid(terminal);
    }

}
