/*
 * Entry point for messages on subscribed MQTT topics. It unpacks the payload, looks up a bean by
 * the frame's command, and dispatches to that bean's request or response handler. A non-blank
 * reply is published back on the channel's topic with the channel's qos. Frames for which unpack
 * returns null stop here, and a MeterException from unpacking or dispatch is logged rather than
 * rethrown.
 */
package com.dorvilin.mdm.core.handler;

import com.dorvilin.mdm.core.domain.UnpackBuffer;
import com.dorvilin.mdm.core.service.MQTTProtocolService;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.mqtt.entity.MQTTMessage;
import com.dorvilin.mqtt.plugin.MDMCommandExecute;
import com.dorvilin.mqtt.plugin.TopicHandler;
import com.dorvilin.mqtt.service.MessageService;
import com.ysscale.framework.utils.SpringUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MDMTopicHandler implements TopicHandler {

    private static final Logger log = LoggerFactory.getLogger(MDMTopicHandler.class);

    @Autowired
    private MQTTProtocolService protocolService;

    @Autowired
    private MessageService messageService;

    /**
     * topic：  /{username}/{uid}/{qos}
     * qos 服务质量
     */
    public void execute(String topic, Integer qos, String payload) {
        log.debug("topic:{},qos:{},payload:{}", topic, qos, payload);
        try {
            //初步解析
            UnpackBuffer buffer = protocolService.unpack(topic, qos, payload);
            // null means the nid was at or above maxNid, so the frame was already handed to
            // CustomerExecute or logged and dropped.
            if (buffer == null) {
                return;
            }
            // The command's cache key serves as the bean name, so each executor must be registered
            // under that key; when nothing is found, the frame is only logged.
            MDMCommandExecute execute = (MDMCommandExecute) SpringUtil.getService(buffer.getChannel().getCmd());
            if (execute != null) {
                // The request flag, taken from the frame's ACK bit, picks callRequest or
                // callResponse.
                String response = buffer.getChannel().isRequest() ? execute.callRequest(buffer.getChannel(), buffer.getImqtts()) : execute.callResponse(buffer.getChannel(), buffer.getImqtts());
                log.debug("MDMCommandExecute Channel:{}, Response:{}", buffer.getChannel().toJSON(), response);
                // A null or blank reply means there is nothing to send.
                if (StringUtils.isNotBlank(response)) {
                    messageService.sendToMqtt(new MQTTMessage(buffer.getChannel().topic(), buffer.getChannel().getQos(), response));
                }
            } else {
                log.warn("指令：{} 未发现:{}", buffer.getChannel().getCmd(), buffer.toJSON());
            }
        } catch (MeterException e){
            log.error("订阅消息异常：{}",e.getMessage(),e);
        }
    }
}
