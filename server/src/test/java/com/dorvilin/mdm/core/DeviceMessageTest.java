/*
 * Drives the device-message path. Payloads shaped header|nid|identity|items are either published
 * over MQTT or passed straight to MQTTProtocolService.unpack. The tests check the decoded channel,
 * the answers on device topics, and the hand-off to CustomerExecute for high nids. They also cover
 * reply packing with AES, and the broker REST endpoints that publish.
 */
package com.dorvilin.mdm.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.dorvilin.mdm.MDMServerTest;
import com.dorvilin.mdm.core.domain.UnpackBuffer;
import com.dorvilin.mdm.core.service.MQTTProtocolService;
import com.dorvilin.mdm.framework.em.MQTTLink;
import com.dorvilin.mdm.framework.vo.MDMNotifyRequest;
import com.dorvilin.mdm.node.service.NodeService;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.mqtt.cmd.X0104_SMQTTLink;
import com.dorvilin.mqtt.em.Processor;
import com.dorvilin.mqtt.entity.FormTerminal;
import com.dorvilin.mqtt.entity.FormTerminalInfo;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.plugin.ProtocolPackService;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;
import com.dorvilin.mqtt.pojo.MDMTerminalChannel;

import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;

class DeviceMessageTest extends MDMServerTest {

    @Autowired
    private MQTTProtocolService protocolService;
    @Autowired
    private ProtocolPackService packService;
    @Autowired
    private NodeService nodeService;

    @Test
    void linkReportIsAnsweredAndBadPayloadsAreNot() throws Exception {
        // /+/0 catches an answer to any identity; only the third payload is valid, so the first
        // message read must be its answer.
        BlockingQueue<String> answers = subscribe("/+/0");
        for (String payload : List.of("hello", "0001|x|$1|0104:Y", "0001|5|$100|0104:Y")) {
            device.publish("/mdm/server/0", payload.getBytes(), 0, false);
        }
        assertEquals("/$100/0 0101|5||0104:Y", next(answers));
        // Only $100 is counted: the rejected payloads activate nothing, and connect() flushed what
        // the $ready handshake stored.
        assertEquals(1, nodeService.activeCount());
    }

    @Test
    void highNidIsHandedToCustomerExecute() throws Exception {
        device.publish("/mdm/server/0", "0001|256|$100|0104:Y".getBytes(), 0, false);
        // Nid 256 is looked up through CustomerExecute asynchronously, hence the 5-second timeout.
        verify(customerExecute, timeout(5000)).getFormTerminal(256);

        FormTerminalInfo info = new FormTerminalInfo();
        info.setTerminal(new FormTerminal());
        // From here nid 300 resolves to info; for each processor, unpack returns null because the
        // message goes to execute instead.
        doReturn(info).when(customerExecute).getFormTerminal(300);
        for (Processor processor : List.of(Processor.IMQTT, Processor.SUB_CONTENT, Processor.PUBLISH)) {
            info.getTerminal().setProcessor(processor);
            assertNull(protocolService.unpack("/mdm/server/0", 0, "0001|300|$100|0104:Y"));
        }
        // AES 报文不解密，SUB 原样交出
        protocolService.unpack("/mdm/server/0", 0, "1001|300|$100|c2VjcmV0");
        ArgumentCaptor<String> contents = ArgumentCaptor.forClass(String.class);
        // Four calls with this info: one per processor plus the AES one; the nid 256 call is not
        // counted, since same(info) matches only this object.
        verify(customerExecute, times(4)).execute(any(MDMMeterChannel.class), same(info), contents.capture());
        // IMQTT hands over a JSON array whose element has code 0104, SUB_CONTENT the item text,
        // PUBLISH the whole payload, and the AES message its fourth field as received.
        assertTrue(contents.getAllValues().get(0).matches("\\[\\{.*\"code\":\"0104\".*}]"));
        assertEquals(List.of("0104:Y", "0001|300|$100|0104:Y", "c2VjcmV0"), contents.getAllValues().subList(1, 4));
        // The AES message left the shared terminal at SUB_CONTENT, although the loop ended on
        // PUBLISH.
        assertEquals(Processor.SUB_CONTENT, info.getTerminal().getProcessor());
    }

    @Test
    void unpackReadsTheEnvelopeAndRejectsWhatDoesNotParse() throws Exception {
        // Traced: topic /mdm/server/1, qos 1 and header 0111 give cmd 1:0104, nid 7, confirm 1, a
        // non-request channel and reply topic /$100/1; items split on ';' and each on its first
        // ':' only, so 01a0:a:b keeps data a:b.
        UnpackBuffer buffer = protocolService.unpack("/mdm/server/1", 1, "0111|7|$100|0104:X;01a0:a:b");
        MDMMeterChannel channel = buffer.getChannel();
        assertEquals("1:0104", channel.getCmd());
        assertEquals(7, channel.getNid());
        assertEquals(1, channel.getConfirm());
        assertFalse(channel.isRequest());
        assertEquals("/$100/1", channel.topic());
        assertEquals('X', ((X0104_SMQTTLink) buffer.getImqtts().get(0)).getStatus());
        assertEquals("a:b", buffer.getImqtts().get(1).getData());
        // Each must throw MeterException: no separators, a non-numeric nid, a three-digit code,
        // empty items, header 0401, and header 1001 with nid 5, which with nid 300 was handed over
        // instead.
        for (String bad : List.of("hello", "0001|x|$1|0104:Y", "0001|5|$1|104:Y", "0001|5|$1|", "0401|5|$1|0104:Y", "1001|5|$1|0104:Y")) {
            assertThrows(MeterException.class, () -> protocolService.unpack("/mdm/server/0", 0, bad), bad);
        }
    }

    @Test
    void packBuildsTheEnvelopeAndEncryptsSubWithTheKey() throws Exception {
        MDMMeterChannel channel = protocolService.unpack("/mdm/server/0", 0, "0001|9|$100|0104:Y").getChannel();
        // With encrypt 1 and a 16-byte key, the reply header becomes 1101 instead of 0101; the
        // items are AES/ECB/PKCS5-encrypted, then Base64-encoded into the fourth field.
        channel.setEncrypt(1);
        channel.setAesKey("0123456789abcdef");
        X0104_SMQTTLink link = new X0104_SMQTTLink();
        link.setStatus('Y');
        String[] fields = protocolService.responsePack(channel, link).split("\\|");
        // The field that held $100 in the request stays empty in replies, as in the link test's
        // 0101|5||0104:Y.
        assertEquals(List.of("1101", "9", ""), List.of(fields).subList(0, 3));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        assertEquals("0104:Y", new String(cipher.doFinal(Base64.getDecoder().decode(fields[3]))));
        // Five bytes is not a valid AES key length, and responsePack answers null rather than
        // throwing.
        channel.setAesKey("short");
        assertNull(protocolService.responsePack(channel, link));

        // ProtocolPackService builds the same envelope from a terminal channel; changing the third
        // constructor argument from 1 to 9 makes pack return null.
        assertEquals("0011|300|$200|0140:a", packService.pack(new MDMTerminalChannel(new MDMDevice("$200"), 300, 1, 0, 1, true, "0140:a")));
        assertNull(packService.pack(new MDMTerminalChannel(new MDMDevice("$200"), 300, 9, 0, 1, true, "0140:a")));
    }

    @Test
    void linkNotifySendsX0104ToTheDeviceTopic() throws Exception {
        // linkNotify publishes to /U0001/$100/0, built from username U0001, uid $100 and qos 0,
        // unlike replies, which go to /$100/0.
        BlockingQueue<String> received = subscribe("/U0001/$100/0");
        MDMNotifyRequest request = new MDMNotifyRequest();
        request.setUsername("U0001");
        request.setUid("$100");
        request.setQos(0);
        request.setEncrypt(0);
        request.setLink(MQTTLink.SUCCESS);
        assertTrue(protocolService.linkNotify(request));
        String message = next(received);
        // SUCCESS becomes item 0104:Y under header 0001, with a generated nid and an empty
        // identity field.
        assertTrue(message.matches("/U0001/\\$100/0 0001\\|\\d+\\|\\|0104:Y"), message);
    }

    @Test
    void brokerRestPublishesToTheTopic() throws Exception {
        // sendDefaultMqtt takes no topic and publishes to /mdm/upgrade, so that topic is
        // subscribed too.
        BlockingQueue<String> received = subscribe("/t/1", "/mdm/upgrade");
        for (String query : List.of("sendMqtt?topic=/t/1&qos=1&data=a", "sendDefaultMqtt?sendData=b",
                "sendTopicMqtt?topic=/t/1&sendData=c", "sendQosTopicMqtt?topic=/t/1&qos=0&sendData=d")) {
            assertEquals(Boolean.TRUE, rest.postForObject("/broker-emqx/message/" + query, null, Boolean.class));
        }
        // A set, because the test does not rely on the four messages arriving in order.
        Set<String> messages = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            messages.add(next(received));
        }
        assertEquals(Set.of("/t/1 a", "/mdm/upgrade b", "/t/1 c", "/t/1 d"), messages);
    }
}
