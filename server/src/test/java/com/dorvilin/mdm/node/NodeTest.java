/*
 * Covers node bookkeeping through the /mdm/node REST endpoints, which mark devices active or
 * inactive, count them and report the node. It also tests expiry of a device's active record in
 * MQTTStorageService. Finally it checks that DeviceCacheService builds a device's data from Redis
 * keys holding JSON with @class type names.
 */
package com.dorvilin.mdm.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.dorvilin.mdm.MDMServerTest;
import com.dorvilin.mdm.core.service.DeviceCacheService;
import com.dorvilin.mqtt.entity.ActiveInfo;
import com.dorvilin.mqtt.entity.MDMNodeEntity;
import com.dorvilin.mqtt.entity.MDMServerClientRequest;
import com.dorvilin.mqtt.service.MQTTStorageService;
import com.ysscale.framework.domain.DeviceThreadLocal;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class NodeTest extends MDMServerTest {

    @Autowired
    private MQTTStorageService storageService;
    @Autowired
    private DeviceCacheService deviceCacheService;

    /**
     * identify fills the {identify} URI variable; paths without that variable ignore it, so null
     * is passed there.
     */
    private Object get(String path, Class<?> type, String identify) {
        return rest.getForObject(path, type, identify);
    }

    @Test
    void activeInactiveCountAndNodeInfo() {
        // val is the address of the node holding the device, here this server.
        assertEquals(true, get("/mdm/node/active?identify={identify}&val=127.0.0.1:18080", Boolean.class, "$100"));
        assertEquals(true, get("/mdm/node/active?identify={identify}&val=127.0.0.1:18080", Boolean.class, "$200"));
        assertEquals(2, get("/mdm/node/active-count", Integer.class, null));
        assertEquals(true, get("/mdm/node/inactive?identify={identify}", Boolean.class, "$200"));
        // Inactivating an unknown identity answers false and leaves the count at 1.
        assertEquals(false, get("/mdm/node/inactive?identify={identify}", Boolean.class, "$999"));
        assertEquals(1, get("/mdm/node/active-count", Integer.class, null));

        MDMServerClientRequest request = new MDMServerClientRequest();
        // An empty request reports nowCount 1; with identify $100 the node equals
        // MDMNodeEntity(null, MDM-NODE, 0, 10000).
        assertEquals(1, rest.postForObject("/mdm/node/info", request, MDMNodeEntity.class).getNowCount());
        request.setIdentify("$100");
        MDMNodeEntity node = rest.postForObject("/mdm/node/info", request, MDMNodeEntity.class);
        assertEquals(new MDMNodeEntity(null, "MDM-NODE", 0, 10000), node);
    }

    @Test
    void expiredLineKeyMakesTheDeviceInactive() throws Exception {
        // Counted at once; with these 1 and 60-second arguments, the test expects inactive("$100")
        // within 5 seconds and a count of 0 afterwards.
        storageService.active("$100", new ActiveInfo("MDM-NODE", "$100", "127.0.0.1:18080"), 1, 60, TimeUnit.SECONDS);
        assertEquals(1, storageService.activeCount("MDM-NODE"));
        verify(nodeActiveNotify, timeout(5000)).inactive("$100");
        assertEquals(0, storageService.activeCount("MDM-NODE"));
    }

    @Test
    void deviceInfoIsReadFromRedisAndNullWhereUnknown() {
        // Keys are prefix:identify; S-MARKET:7 matches the storeId 7 stored in D-info.
        redisTemplate.opsForValue().set("D-info:$100", "{\"@class\":\"com.ysscale.framework.domain.socket.DeviceInfo\",\"storeId\":7}");
        redisTemplate.opsForValue().set("D-fh:$100", "{\"@class\":\"com.ysscale.framework.domain.socket.DeviceFH\"}");
        redisTemplate.opsForValue().set("D-config:$100", "{\"@class\":\"com.ysscale.framework.domain.socket.DeviceConfig\"}");
        redisTemplate.opsForValue().set("S-MARKET:7", "{\"@class\":\"com.ysscale.framework.model.pay.MarketPayInfo\"}");
        DeviceThreadLocal local = deviceCacheService.getDeviceInfo("$100");
        assertEquals(7L, local.getStoreId());
        assertNotNull(local.getMarketPayInfo());
        assertNotNull(local.getStorePayInfo());
        // An identity without D-info gives null.
        assertNull(deviceCacheService.getDeviceInfo("$404"));
        redisTemplate.delete(List.of("D-fh:$100", "D-config:$100"));
        // Without D-fh and D-config the info is still built, so those keys are optional.
        assertEquals(7L, deviceCacheService.getDeviceInfo("$100").getStoreId());
    }
}
