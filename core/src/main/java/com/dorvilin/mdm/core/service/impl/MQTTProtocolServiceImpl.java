/*
 * Implements the MQTT frame protocol for the core: unpacking inbound payloads into channels,
 * packing replies and terminal commands, and publishing link notifications. unpack reads the mark
 * and nid first, then uses the configured maxNid to choose between two paths. One is full local
 * decoding, whose result goes back to MDMTopicHandler; the other hands the frame to
 * CustomerExecute and returns null. responsePack and pack build frames through the pack builder
 * and return null on MeterException, while linkNotify publishes directly through MessageService
 * and reports success as a boolean. serverMQTTLoader is given to both the unpack builder and pack.
 */
package com.dorvilin.mdm.core.service.impl;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.mdm.core.CustomerExecute;
import com.dorvilin.mdm.core.config.CoreMDMConfig;
import com.dorvilin.mdm.core.domain.UnpackBuffer;
import com.dorvilin.mdm.core.service.MQTTProtocolService;
import com.dorvilin.mdm.framework.vo.MDMNotifyRequest;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.meter.mqtt.MQTTBuilder;
import com.dorvilin.meter.mqtt.MQTTPackBuilder;
import com.dorvilin.meter.mqtt.MQTTUnpackBuilder;
import com.dorvilin.meter.mqtt.ServerMQTTLoader;
import com.dorvilin.meter.mqtt.cmd.X0104_SMQTTLink;
import com.dorvilin.meter.mqtt.em.ACK;
import com.dorvilin.meter.mqtt.em.CD;
import com.dorvilin.meter.mqtt.em.Confirm;
import com.dorvilin.meter.mqtt.em.Encrypt;
import com.dorvilin.meter.mqtt.entity.MQTTClient;
import com.dorvilin.meter.mqtt.entity.Mark;
import com.dorvilin.mqtt.em.Processor;
import com.dorvilin.mqtt.entity.FormTerminal;
import com.dorvilin.mqtt.entity.FormTerminalInfo;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.entity.MQTTMessage;
import com.dorvilin.mqtt.plugin.ProtocolPackService;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;
import com.dorvilin.mqtt.pojo.MDMTerminalChannel;
import com.dorvilin.mqtt.service.MessageService;
import com.dorvilin.mqtt.service.SpringServerService;

import java.util.Objects;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 1.MQTT协议解析
 * 2.MQTT上报指令处理
 * 3.MQTT下发指令填装
 */
@Service
public class MQTTProtocolServiceImpl implements MQTTProtocolService, ProtocolPackService {

    private static final Logger log = LoggerFactory.getLogger(MQTTProtocolServiceImpl.class);

    @Autowired
    private ServerMQTTLoader serverMQTTLoader;

    @Autowired
    private SpringServerService springServerService;

    @Autowired
    private CoreMDMConfig coreMDMConfig;

    @Autowired
    private MessageService messageService;

    /**
     * Either the application's bean or the fallback from MDMCoreConfiguration.
     */
    @Autowired
    private CustomerExecute customerExecute;

    /**
     * nid 小于配置的最大nid 可正常解包，返回buffer
     * 否则查询来源终端信息 包装成MDMMeterChannel 交由 CustomerExecute 处理，返回null
     */
    @Override
    public UnpackBuffer unpack(String topic, Integer qos, String payload) throws MeterException {
        // Only the builder is prepared here; the header and body are read in later steps, so the
        // nid can be checked before the body is decoded.
        MQTTUnpackBuilder unpack = MQTTBuilder.unpackBuilder().loader(serverMQTTLoader).content(payload);
        // The mark is read before the nid, and the nid alone decides the branch taken below.
        int nid = unpack.unpackMark().unpackNid();
        //最大nid
        int maxNid = coreMDMConfig.getMaxNid();
        // With the default maxNid of 256, nid 10 is decoded here, while nid 256 or 300 goes to
        // CustomerExecute.
        if (nid < maxNid) {
            // Full decode of the header and command bodies; the client and mark fields read below
            // come from it.
            unpack.sunpack();
            log.debug("sunpack:{}", unpack.toJSON());
            MDMMeterChannel channel = new MDMMeterChannel();

            channel.setFromDevice(new MDMDevice(unpack.getMqttClient().getUid()));
            channel.setNid(unpack.getMqttClient().getNid());
            channel.setCd(unpack.getMark().getCd().getVal());
            // The cache key becomes cmd, which MDMTopicHandler uses as the executor bean name.
            channel.setCmd(unpack.cacheKey());
            channel.setQos(qos);
            channel.setEncrypt(unpack.getMark().getEncrypt().getBit());
            channel.setConfirm(unpack.getMark().getConfirm().getVal());
            channel.setRequest(unpack.getMark().getAck().isRequest());
            channel.setModuleName(springServerService.getIpPort());
            // The frame's key and charset are kept so that responsePack can encode the reply with
            // the same settings.
            channel.setAesKey(unpack.getMqttClient().getKey());
            channel.setCharset(unpack.getMqttClient().getCharset());
            return new UnpackBuffer(channel, unpack.getImqtts());
        } else {
            // With the fallback CustomerExecute this is always null, so the frame is logged and
            // dropped.
            FormTerminalInfo formTerminal = customerExecute.getFormTerminal(nid);
            // Both the info and its terminal must be present; otherwise the frame is only decoded
            // and logged.
            if (Objects.nonNull(formTerminal) && Objects.nonNull(formTerminal.getTerminal())) {
                FormTerminal terminal = formTerminal.getTerminal();
                MDMMeterChannel channel = new MDMMeterChannel();
                channel.setNid(nid);
                channel.setCd(unpack.getMark().getCd().getVal());
                channel.setQos(qos);
                channel.setEncrypt(unpack.getMark().getEncrypt().getBit());
                channel.setConfirm(unpack.getMark().getConfirm().getVal());
                channel.setRequest(unpack.getMark().getAck().isRequest());
                channel.setModuleName(springServerService.getIpPort());
                // Here cmd comes from the terminal's configuration, not from the frame.
                channel.setCmd(terminal.getCommand());
                String subcontent = null;
                // The processor sets how much is decoded. IMQTT decodes fully and passes the
                // bodies as JSON. SUB_CONTENT decodes the header and passes the raw sub content.
                // Anything else forwards the untouched payload.
                if (Processor.IMQTT.equals(terminal.getProcessor())) {
                    unpack.sunpack();
                    subcontent = JSONUtils.objectToJSON(unpack.getImqtts());
                    // The chosen processor is written back into the terminal, so execute can tell
                    // which form subcontent has.
                    terminal.setProcessor(Processor.IMQTT);
                    channel.setFromDevice(new MDMDevice(unpack.getMqttClient().getUid()));
                } else if (Processor.SUB_CONTENT.equals(terminal.getProcessor()) || Encrypt.AES_Encrypt.equals(unpack.getMark().getEncrypt())) {
                    unpack.sunpackWithoutSub();
                    subcontent = unpack.getSubContent();
                    terminal.setProcessor(Processor.SUB_CONTENT);
                    channel.setFromDevice(new MDMDevice(unpack.getMqttClient().getUid()));
                } else {
                    subcontent = payload;
                    terminal.setProcessor(Processor.PUBLISH);
                    // The header was not decoded here, so the source device is built without a
                    // uid.
                    channel.setFromDevice(new MDMDevice());
                }
                customerExecute.execute(channel, formTerminal, subcontent);
            } else {
                unpack.sunpack();
                log.warn("内容：{}, 未发现来源终端信息：{}",payload,unpack);
            }
            // null tells MDMTopicHandler that no further dispatch is needed.
            return null;
        }
    }

    @Override
    public String responsePack(MDMMeterChannel channel, IMQTT... imqtts) {
        log.debug("MDMChannel:{},IMQTTS:{}", channel.toJSON(), JSONUtils.objectToJSON(imqtts));
        try {
            // The reply reuses the inbound channel's encryption, confirm, cd, nid, AES key and
            // charset, with ACK forced to Response.
            return MQTTBuilder.packBuilder()
                    .mark(Encrypt.bit(channel.getEncrypt()), ACK.Response, Confirm.val(channel.getConfirm()), CD.val(channel.getCd()))
                    .mqttClient(new MQTTClient().appendNid(channel.getNid()).appendKey(channel.getAesKey()).appendEncoding(channel.getCharset()))
                    .add(imqtts)
                    .spack()
                    .over();
        } catch (MeterException e) {
            log.error("MQTT responsePack Error:{}", e.getMessage(), e);
        }
        // Returned after logging when packing fails.
        return null;
    }

    @Override
    public boolean linkNotify(MDMNotifyRequest request) {
        try {
            // Link-status command carrying the request's link state.
            X0104_SMQTTLink x0104_smqttLink = new X0104_SMQTTLink();
            x0104_smqttLink.setStatus(request.getLink().getState());
            // Request frame with CD.CMD and a random nid below maxNid, for example 0 to 255 by
            // default, which is the range that unpack decodes locally.
            MQTTPackBuilder pack = MQTTBuilder.packBuilder()
                    .mark(new Mark(Encrypt.bit(request.getEncrypt()), ACK.Request, Confirm.val(request.confirm()), CD.CMD))
                    .mqttClient(new MQTTClient()
                            .appendNid(RandomUtils.nextInt(0,coreMDMConfig.getMaxNid()))
                            .appendKey(request.getKey()))
                    .add(x0104_smqttLink)
                    .spack();
            // The topic follows the /{username}/{uid}/{qos} layout that MDMTopicHandler receives,
            // for example /u1/42/1 for username u1, uid 42 and qos 1.
            String topic = String.format("/%s/%s/%s",request.getUsername(),request.getUid(),request.getQos());
            log.debug("MQTT Send cmd:{}, topic:{}, content:{}", pack.cacheKey(),topic,pack.over());
            messageService.sendToMqtt(new MQTTMessage(topic,request.getQos(),pack.over()));
            // true only means the message was handed to sendToMqtt without a MeterException.
            return true ;
        } catch (MeterException e) {
            log.error("X0104_SMQTTLink Error:{}", e.getMessage(), e);
        }
        return false;
    }

    /**
     *  终端下发指令拼包
     */
    @Override
    public String pack(MDMTerminalChannel channel) {
        log.debug("MDMChannel:{}",channel.toJSON());
        try {
            // Packs a terminal-issued command for a target device. The uid comes from the target
            // device's identify, the content is added as a raw body with no command object, and
            // ACK follows the channel's request flag.
            return MQTTBuilder.packBuilder()
                    .mark(Encrypt.bit(channel.getEncrypt()), channel.isRequest() ? ACK.Request : ACK.Response, Confirm.val(channel.getConfirm()), CD.val(channel.getCd()))
                    .loader(serverMQTTLoader)
                    .mqttClient(new MQTTClient().appendUid(channel.getToDevice().getIdentify()).appendNid(channel.getNid()))
                    .add(null,channel.getContent())
                    .spack()
                    .over();
        } catch (MeterException e) {
            log.error("MQTT pack Error:{}", e.getMessage(), e);
        }
        // Returned after logging when packing fails.
        return null;
    }

}
