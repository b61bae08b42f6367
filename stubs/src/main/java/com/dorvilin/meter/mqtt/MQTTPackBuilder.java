// Replacement of the maker's com.dorvilin.meter library (not available here): builds a payload for a device.
package com.dorvilin.meter.mqtt;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.mqtt.em.ACK;
import com.dorvilin.meter.mqtt.em.CD;
import com.dorvilin.meter.mqtt.em.Confirm;
import com.dorvilin.meter.mqtt.em.Encrypt;
import com.dorvilin.meter.mqtt.entity.MQTTClient;
import com.dorvilin.meter.mqtt.entity.Mark;

import java.util.Objects;
import java.util.StringJoiner;

import javax.crypto.Cipher;


public class MQTTPackBuilder {

    private Mark mark;
    private MQTTClient mqttClient = new MQTTClient();
    private final StringJoiner sub = new StringJoiner(";");
    private String payload;

    public MQTTPackBuilder mark(Encrypt encrypt, ACK ack, Confirm confirm, CD cd) {
        return mark(new Mark(encrypt, ack, confirm, cd));
    }

    public MQTTPackBuilder mark(Mark mark) {
        this.mark = mark;
        return this;
    }

    /**
     * 打包只拼接 SUB 文本，不需要加载器
     */
    public MQTTPackBuilder loader(ServerMQTTLoader loader) {
        return this;
    }

    public MQTTPackBuilder mqttClient(MQTTClient mqttClient) {
        this.mqttClient = mqttClient;
        return this;
    }

    public MQTTPackBuilder add(IMQTT... imqtts) {
        for (IMQTT imqtt : imqtts) {
            sub.add(imqtt.sub());
        }
        return this;
    }

    /**
     * 已组装好的 SUB 内容直接追加
     */
    public MQTTPackBuilder add(IMQTT imqtt, String content) {
        if (imqtt != null) {
            add(imqtt);
        }
        if (content != null) {
            sub.add(content);
        }
        return this;
    }

    public MQTTPackBuilder spack() throws MeterException {
        if (mark == null || !mark.complete()) {
            throw new MeterException("MARK 不完整");
        }
        if (mqttClient.getNid() == null) {
            throw new MeterException("缺少 NID");
        }
        String text = Encrypt.AES_Encrypt.equals(mark.getEncrypt()) ? MQTTBuilder.aes(Cipher.ENCRYPT_MODE, sub.toString(), mqttClient) : sub.toString();
        payload = String.join("|", mark.code(), String.valueOf(mqttClient.getNid()), Objects.toString(mqttClient.getUid(), ""), text);
        return this;
    }

    public String over() {
        return payload;
    }

    public String cacheKey() {
        return MQTTBuilder.cacheKey(mark, sub.toString().split(":", 2)[0]);
    }
}
