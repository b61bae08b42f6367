// Replacement of the maker's com.dorvilin.meter library (not available here): reads a device payload.
package com.dorvilin.meter.mqtt;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.mqtt.em.ACK;
import com.dorvilin.meter.mqtt.em.CD;
import com.dorvilin.meter.mqtt.em.Confirm;
import com.dorvilin.meter.mqtt.em.Encrypt;
import com.dorvilin.meter.mqtt.entity.MQTTClient;
import com.dorvilin.meter.mqtt.entity.Mark;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import lombok.Getter;

@Getter
public class MQTTUnpackBuilder extends JSONModel {

    private static final Pattern MARK = Pattern.compile("([0-9])([0-9])([0-9])([0-9])");
    private static final Pattern ITEM = Pattern.compile("([0-9A-Fa-f]{4}):(.*)", Pattern.DOTALL);

    @Getter(lombok.AccessLevel.NONE)
    private ServerMQTTLoader loader;
    @Getter(lombok.AccessLevel.NONE)
    private String[] fields;
    private Mark mark;
    private final MQTTClient mqttClient = new MQTTClient();
    private String subContent;
    private List<IMQTT> imqtts;

    public MQTTUnpackBuilder loader(ServerMQTTLoader loader) {
        this.loader = loader;
        return this;
    }

    public MQTTUnpackBuilder content(String content) {
        this.fields = content == null ? new String[0] : content.split("\\|", 4);
        return this;
    }

    public MQTTUnpackBuilder unpackMark() throws MeterException {
        Matcher matcher = fields.length == 4 ? MARK.matcher(fields[0]) : null;
        if (matcher == null || !matcher.matches()) {
            throw new MeterException("报文格式错误，应为 MARK|NID|UID|SUB");
        }
        mark = new Mark(Encrypt.bit(digit(matcher, 1)), ACK.val(digit(matcher, 2)), Confirm.val(digit(matcher, 3)), CD.val(digit(matcher, 4)));
        if (!mark.complete()) {
            throw new MeterException("MARK 无效: " + fields[0]);
        }
        return this;
    }

    public int unpackNid() throws MeterException {
        try {
            mqttClient.appendNid(Integer.parseInt(fields[1]));
        } catch (NumberFormatException e) {
            throw new MeterException("NID 无效: " + fields[1]);
        }
        return mqttClient.getNid();
    }

    /**
     * 只取 UID 与原始 SUB（加密时为密文）
     */
    public MQTTUnpackBuilder sunpackWithoutSub() {
        mqttClient.appendUid(fields[2]);
        subContent = fields[3];
        return this;
    }

    public MQTTUnpackBuilder sunpack() throws MeterException {
        sunpackWithoutSub();
        String sub = Encrypt.AES_Encrypt.equals(mark.getEncrypt()) ? MQTTBuilder.aes(Cipher.DECRYPT_MODE, subContent, mqttClient) : subContent;
        imqtts = new ArrayList<>();
        for (String item : sub.split(";", -1)) {
            Matcher matcher = ITEM.matcher(item);
            if (!matcher.matches()) {
                throw new MeterException("指令格式错误: " + item);
            }
            imqtts.add(loader == null ? new IMQTT(matcher.group(1), matcher.group(2)) : loader.load(matcher.group(1), matcher.group(2)));
        }
        return this;
    }

    public String cacheKey() {
        return MQTTBuilder.cacheKey(mark, imqtts.get(0).getCode());
    }

    private static Integer digit(Matcher matcher, int group) {
        return Integer.valueOf(matcher.group(group));
    }
}
