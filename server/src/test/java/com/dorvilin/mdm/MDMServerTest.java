/*
 * Shared base of the integration tests. It boots the full server on port 18080 against Redis
 * database 15 and connects a fresh Paho device client before each test. Each test starts only
 * after the server has answered a device message and Redis has been flushed. The load-balancer
 * cache is off, so discovery lists that a test edits at runtime are read on each call.
 */
package com.dorvilin.mdm;

import com.dorvilin.mdm.core.CustomerExecute;
import com.dorvilin.mdm.emqx.EMQXAuthService;
import com.dorvilin.mdm.node.MDMNodeActiveNotify;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;

/**
 * 全部测试共用一个服务上下文；需要 bin/services 启动的 mosquitto、Redis 与 Consul 替身
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18080", "spring.data.redis.database=15", "com.dorvilin.emqx.app-name=mdm-test",
        "spring.cloud.loadbalancer.cache.enabled=false"})
public abstract class MDMServerTest {

    // Static because every test shares one context, so once any test has seen the server answer,
    // later tests skip the wait loop.
    private static boolean subscribed;

    @Autowired
    protected StringRedisTemplate redisTemplate;
    @Autowired
    protected TestRestTemplate rest;
    // Spies wrap the real beans, so calls run unchanged unless a test stubs them with doReturn,
    // and tests can verify the calls; Spring resets them after each test by default.
    @MockitoSpyBean
    protected CustomerExecute customerExecute;
    @MockitoSpyBean
    protected EMQXAuthService emqxAuthService;
    @MockitoSpyBean
    protected MDMNodeActiveNotify nodeActiveNotify;

    /** 设备端 MQTT 客户端 */
    protected MqttClient device;

    @BeforeEach
    void connect() throws Exception {
        // A random client id per test avoids clashing with an earlier session of the same id;
        // memory persistence writes no files.
        device = new MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), new MemoryPersistence());
        device.connect();
        // 服务端订阅异步完成，首次等到设备报文有应答
        BlockingQueue<String> ready = subscribe("/$ready/0");
        // At most 20 tries of 3 seconds, about 60 seconds in all; if nothing answers, the test
        // goes on anyway.
        for (int i = 0; !subscribed && i < 20; i++) {
            // A link report from $ready; its answer arrives on /$ready/0, the same shape as the
            // /$100/0 answers in DeviceMessageTest.
            device.publish("/mdm/server/0", "0001|1|$ready|0104:Y".getBytes(), 0, false);
            subscribed = ready.poll(3, TimeUnit.SECONDS) != null;
        }
        // Flushed after the handshake, so that whatever the $ready report stored and data from
        // earlier tests are both gone.
        try (RedisConnection connection = redisTemplate.getRequiredConnectionFactory().getConnection()) {
            connection.serverCommands().flushDb();
        }
    }

    @AfterEach
    void disconnect() throws MqttException {
        // Paho refuses to close a client that is still connected, so disconnect comes first.
        device.disconnect();
        device.close();
    }

    /** 订阅设备主题，收到的消息为 "topic payload" */
    protected BlockingQueue<String> subscribe(String... topics) throws MqttException {
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        for (String topic : topics) {
            // Messages arrive on a Paho callback thread, so a thread-safe queue hands them to the
            // test; message.toString() gives the payload text.
            device.subscribe(topic, 0, (received, message) -> queue.add(received + " " + message));
        }
        return queue;
    }

    // Returns null after 5 seconds of silence, so a missing message fails an assertion instead of
    // blocking the test.
    protected static String next(BlockingQueue<String> queue) throws InterruptedException {
        return queue.poll(5, TimeUnit.SECONDS);
    }
}
