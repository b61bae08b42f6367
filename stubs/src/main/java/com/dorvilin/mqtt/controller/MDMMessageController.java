// Replacement of the maker's com.dorvilin.mqtt library (not available here): the node's publish and callback endpoints.
package com.dorvilin.mqtt.controller;

import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.entity.MQTTMessage;
import com.dorvilin.mqtt.plugin.ProtocolPackService;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;
import com.dorvilin.mqtt.pojo.MDMTerminalChannel;
import com.dorvilin.mqtt.publish.MoreSubPublishChannel;
import com.dorvilin.mqtt.publish.NodeIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.NodePublishChannel;
import com.dorvilin.mqtt.publish.NodeSubPublishChannel;
import com.dorvilin.mqtt.service.MessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mdm/message")
public class MDMMessageController {

    @Autowired
    private ProtocolPackService packService;

    @Autowired
    private MessageService messageService;

    /**
     * 服务器负责(内容+外包)协议组装
     */
    @PostMapping("/imqtt/publish")
    public List<MDMDevice> imqttPublish(@RequestBody NodeIMQTTPublishChannel channel) {
        return send(channel, channel.getNid(), channel.getImqtts().stream().map(IMQTT::sub).collect(Collectors.joining(";")));
    }

    /**
     * 服务器只负责(外包)协议组装
     */
    @PostMapping("/sub/publish")
    public List<MDMDevice> subPublish(@RequestBody NodeSubPublishChannel channel) {
        return send(channel, channel.getNid(), channel.getContent());
    }

    /**
     * 内容直接发送
     */
    @PostMapping("/publish")
    public List<MDMDevice> publish(@RequestBody NodePublishChannel channel) {
        channel.getToDevices().forEach(device -> publish(device.getIdentify(), channel.getQos(), channel.getContent()));
        return channel.getToDevices();
    }

    /**
     * 业务结果按指令打包回送设备
     */
    @PostMapping("/callback")
    public boolean callback(@RequestBody MDMMeterChannel channel) {
        String code = channel.getCmd().substring(channel.getCmd().indexOf(':') + 1);
        String payload = packService.pack(new MDMTerminalChannel(channel.getFromDevice(), channel.getNid(), channel.getCd(),
                channel.getEncrypt(), channel.getConfirm(), !channel.isRequest(), code + ":" + channel.getContent()));
        if (payload == null) {
            return false;
        }
        messageService.sendToMqtt(new MQTTMessage(channel.topic(), channel.getQos(), payload));
        return true;
    }

    private List<MDMDevice> send(MoreSubPublishChannel channel, Integer nid, String sub) {
        List<MDMDevice> sent = new ArrayList<>();
        for (MDMDevice device : channel.getToDevices()) {
            String payload = packService.pack(new MDMTerminalChannel(device, nid, channel.getCd(), channel.getEncrypt(),
                    channel.getConfirm(), channel.isRequest(), sub));
            if (payload != null) {
                publish(device.getIdentify(), channel.getQos(), payload);
                sent.add(device);
            }
        }
        return sent;
    }

    private void publish(String identify, Integer qos, String payload) {
        messageService.sendToMqtt(new MQTTMessage(String.format("/%s/%s", identify, qos), qos, payload));
    }
}
