// Replacement of the maker's com.dorvilin.meter library (not available here): entry to the unpack and pack builders, and the AES of SUB.
package com.dorvilin.meter.mqtt;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.mqtt.entity.MQTTClient;
import com.dorvilin.meter.mqtt.entity.Mark;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

/**
 * 报文: MARK|NID|UID|SUB ; MARK = encrypt ack confirm cd ; SUB = CODE:DATA;CODE:DATA
 */
public final class MQTTBuilder {

    private MQTTBuilder() {
    }

    public static MQTTUnpackBuilder unpackBuilder() {
        return new MQTTUnpackBuilder();
    }

    public static MQTTPackBuilder packBuilder() {
        return new MQTTPackBuilder();
    }

    static String cacheKey(Mark mark, String code) {
        return mark.getCd().getVal() + ":" + code;
    }

    /**
     * AES/ECB/PKCS5Padding, 密文 Base64
     */
    static String aes(int mode, String text, MQTTClient client) throws MeterException {
        if (StringUtils.isEmpty(client.getKey())) {
            throw new MeterException("AES 缺少密钥");
        }
        try {
            Charset charset = client.getCharset() == null ? StandardCharsets.UTF_8 : Charset.forName(client.getCharset());
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(client.getKey().getBytes(charset), "AES"));
            return mode == Cipher.ENCRYPT_MODE
                    ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(charset)))
                    : new String(cipher.doFinal(Base64.getDecoder().decode(text)), charset);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new MeterException("AES 处理失败: " + e.getMessage());
        }
    }
}
