package com.dorvilin.mdm.core.service;

import com.dorvilin.mdm.core.domain.UnpackBuffer;
import com.dorvilin.mdm.framework.vo.MDMNotifyRequest;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

public interface MQTTProtocolService {

    /**
     * Returns null when the message went to CustomerExecute or was dropped.
     */
    UnpackBuffer unpack(String topic,Integer qos,String payload) throws MeterException;

    String responsePack(MDMMeterChannel channel, IMQTT... imqtts);


    /**
     * Returns false when packing the link command fails.
     */
    boolean linkNotify(MDMNotifyRequest request);
}
