/*
 * Handles device link reports under the MQTT_LINK bean name. A request is answered by packing the
 * same decoded items back through MQTTProtocolService. A response yields null.
 */
package com.dorvilin.mdm.server;

import com.dorvilin.mdm.core.service.MQTTProtocolService;
import com.dorvilin.mdm.framework.constant.MQTTCommandConstant;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.mqtt.plugin.MDMCommandExecute;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 示例: 设备上报联网状态，原样应答
 */
@Service(MQTTCommandConstant.MQTT_LINK)
public class MQTTLinkCommandExecute implements MDMCommandExecute {

    @Autowired
    private MQTTProtocolService protocolService;

    /**
     * DeviceMessageTest traces it: payload 0001|5|$100|0104:Y on /mdm/server/0 comes back on
     * /$100/0 as 0101|5||0104:Y, with the item unchanged.
     */
    @Override
    public String callRequest(MDMMeterChannel channel, List<IMQTT> imqtts) {
        return protocolService.responsePack(channel, imqtts.toArray(new IMQTT[0]));
    }

    @Override
    public String callResponse(MDMMeterChannel channel, List<IMQTT> imqtts) {
        return null;
    }
}
