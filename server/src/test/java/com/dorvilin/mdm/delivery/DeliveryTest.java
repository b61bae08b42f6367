/*
 * Checks delivery through MDMDeliveryClient: sub content, IMQTT items and raw text go out to
 * device lists. Only devices that NodeService marked active receive anything, and the returned
 * list names exactly those. The tests also cover nid allocation and its wraparound, and node
 * lookup through the Consul agent. They end with the fallback answers given when no service
 * instance can be reached.
 */
package com.dorvilin.mdm.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvilin.mdm.MDMServerTest;
import com.dorvilin.mdm.client.MDMCallClient;
import com.dorvilin.mdm.client.MDMDeliveryClient;
import com.dorvilin.mdm.delivery.config.MDMNidManager;
import com.dorvilin.mdm.delivery.service.MDMDeliveryService;
import com.dorvilin.mdm.node.service.NodeService;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.mqtt.entity.FormTerminal;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.entity.MDMNodeEntity;
import com.dorvilin.mqtt.entity.MDMServerClientRequest;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;
import com.dorvilin.mqtt.publish.MoreIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.MorePublishChannel;
import com.dorvilin.mqtt.publish.MoreSubPublishChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;

class DeliveryTest extends MDMServerTest {

    @Autowired
    private MDMDeliveryClient deliveryClient;
    @Autowired
    private MDMCallClient callClient;
    @Autowired
    private MDMDeliveryService deliveryService;
    @Autowired
    private NodeService nodeService;
    @Autowired
    private SimpleDiscoveryProperties discoveryProperties;

    /**
     * Every device gets directory MDM-NODE, the node name under which NodeTest counts active
     * devices.
     */
    private static List<MDMDevice> devices(String... identifies) {
        return Stream.of(identifies).map(identify -> {
            MDMDevice device = new MDMDevice(identify);
            device.setDirectory("MDM-NODE");
            return device;
        }).collect(Collectors.toList());
    }

    private static Set<String> identifies(List<MDMDevice> devices) {
        return devices.stream().map(MDMDevice::getIdentify).collect(Collectors.toSet());
    }

    /**
     * Fills what every sub or IMQTT publish needs: targets, a terminal with command 1:0140, cd 1,
     * no encryption and no confirm; it is generic so that it returns the concrete channel type.
     */
    private static <T extends MoreSubPublishChannel> T envelope(T channel, String... identifies) {
        channel.setToDevices(devices(identifies));
        channel.setTerminal(new FormTerminal());
        channel.getTerminal().setCommand("1:0140");
        channel.setCd(1);
        channel.setEncrypt(0);
        channel.setConfirm(0);
        return channel;
    }

    @Test
    void subPublishReachesActiveDevicesThroughTheirNode() throws Exception {
        nodeService.active("$100");
        nodeService.active("$200");
        BlockingQueue<String> received = subscribe("/+/0");
        // $300 was never activated, so it is dropped and only $100 and $200 are returned.
        MoreSubPublishChannel channel = envelope(new MoreSubPublishChannel(), "$100", "$200", "$300");
        channel.setContent("0140:hello");
        assertEquals(Set.of("$100", "$200"), identifies(deliveryClient.subPublish(channel)));

        // The back-reference \1 makes the identity field match the topic, e.g. /$100/0
        // 0001|nid|$100|0140:hello.
        Pattern sent = Pattern.compile("/(\\$\\d00)/0 0001\\|(\\d+)\\|\\1\\|0140:hello");
        Set<String> nids = new HashSet<>();
        Set<String> to = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            Matcher matcher = sent.matcher(next(received));
            assertTrue(matcher.matches());
            to.add(matcher.group(1));
            nids.add(matcher.group(2));
        }
        assertEquals(Set.of("$100", "$200"), to);
        // Both devices get one shared nid, and Redis key mdm:nid:{nid} records the command 1:0140.
        assertEquals(1, nids.size());
        assertTrue(redisTemplate.opsForValue().get("mdm:nid:" + nids.iterator().next()).contains("1:0140"));
    }

    @Test
    void imqttAndPlainPublishInTheirForms() throws Exception {
        nodeService.active("$100");
        BlockingQueue<String> received = subscribe("/+/0");
        MoreIMQTTPublishChannel imqtt = envelope(new MoreIMQTTPublishChannel(), "$100", "$300");
        // Items are joined as code:data separated by ';', giving 0104:Y;0105:X.
        imqtt.setImqtts(List.of(new IMQTT("0104", "Y"), new IMQTT("0105", "X")));
        assertEquals(Set.of("$100"), identifies(deliveryClient.imqttPublish(imqtt)));
        String message = next(received);
        assertTrue(message.matches("/\\$100/0 0001\\|\\d+\\|\\$100\\|0104:Y;0105:X"), message);

        MorePublishChannel plain = new MorePublishChannel();
        plain.setToDevices(devices("$100", "$300"));
        // A plain channel has no envelope, so /$100/0 receives just raw.
        plain.setContent("raw");
        assertEquals(Set.of("$100"), identifies(deliveryClient.publish(plain)));
        assertEquals("/$100/0 raw", next(received));
        // Called on the service directly, it returns the same delivered device.
        assertEquals("$100", deliveryService.publish(plain).get(0).getIdentify());
    }

    @Test
    void nidIsFreshAndWrapsInItsRange() {
        // Two consecutive calls differ by one, and each issued nid is stored under mdm:nid:{nid}.
        int first = deliveryClient.nid(new FormTerminal());
        assertEquals(first + 1, deliveryClient.nid(new FormTerminal()));
        assertTrue(redisTemplate.hasKey("mdm:nid:" + first));

        MDMNidManager manager = MDMNidManager.getInstance();
        // The range 0x100..0xffff holds 0xffff - 0x100 + 1 = 0xff00 = 65280 values; after start,
        // 65279 calls stay in range and the 65280th returns start again, so the counter wraps
        // instead of leaving the range.
        int start = manager.communication();
        for (int i = 1; i < 0xff00; i++) {
            int nid = manager.communication();
            assertTrue(nid >= 0x100 && nid <= 0xffff, "nid " + nid);
        }
        assertEquals(start, manager.communication());
    }

    @Test
    void nodesRegisteredInConsulAreAskedForTheirCount() {
        // Registers this server, port 18080, with the Consul agent as mdm-node-test, so the node
        // query below is answered by the test process itself.
        rest.put("http://127.0.0.1:8500/v1/agent/service/register",
                Map.of("ID", "mdm-node-test", "Name", "mdm-node-test", "Address", "127.0.0.1", "Port", 18080));
        nodeService.active("$100");
        List<MDMNodeEntity> nodes = deliveryService.getServerClient("mdm-node-test");
        // One active device, $100, yields the single entity MDMNodeEntity(null, MDM-NODE, 1,
        // 10000).
        assertEquals(List.of(new MDMNodeEntity(null, "MDM-NODE", 1, 10000)), nodes);
        assertEquals(nodes, deliveryService.getServerClient("mdm-node-test", "MDM-NODE", new MDMServerClientRequest()));
        // Filtering by another node name leaves an empty list.
        assertTrue(deliveryService.getServerClient("mdm-node-test", "OTHER", new MDMServerClientRequest()).isEmpty());

        MDMNodeEntity fewest = new MDMNodeEntity("b", "B", 1, 9);
        // getInvalidNode returns the very instance with the lowest third field: b, with 1 against
        // 5 and 3.
        assertSame(fewest, deliveryService.getInvalidNode(new ArrayList<>(List.of(new MDMNodeEntity("a", "A", 5, 9), fewest, new MDMNodeEntity("c", "C", 3, 9)))));
    }

    @Test
    void clientsFallBackWhenTheServiceCannotBeReached() {
        Map<String, List<DefaultServiceInstance>> instances = discoveryProperties.getInstances();
        Map<String, List<DefaultServiceInstance>> saved = new HashMap<>(instances);
        instances.replaceAll((id, list) -> List.of(new DefaultServiceInstance(id + "-1", id, "127.0.0.1", 1, false)));
        try {
            // The fallbacks: nid gives 256, which is 0x100, the bottom of the nid range;
            // subPublish gives an empty list and execute gives false.
            assertEquals(256, deliveryClient.nid(new FormTerminal()));
            assertTrue(deliveryClient.subPublish(envelope(new MoreSubPublishChannel(), "$100")).isEmpty());
            assertFalse(callClient.execute(new MDMMeterChannel()));
        } finally {
            // Restores the original lists, because the discovery properties live in the context
            // shared with the other test classes.
            instances.putAll(saved);
        }
    }
}
