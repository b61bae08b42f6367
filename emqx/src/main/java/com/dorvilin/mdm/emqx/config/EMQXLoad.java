/*
 * Wires the MQTT connection into Spring Integration: EMQXDeploy settings become Paho connect
 * options shared through one client factory. An inbound adapter subscribes to the configured
 * topics and pushes each message into mqttInputChannel, which feeds the handler bean qualified
 * "mqtt". Messages sent through EMQXGateway reach mqttOutboundChannel, and an async Paho handler
 * publishes them.
 */
package com.dorvilin.mdm.emqx.config;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.integration.annotation.IntegrationComponentScan;
import org.springframework.integration.annotation.ServiceActivator;
import org.springframework.integration.channel.DirectChannel;
import org.springframework.integration.core.MessageProducer;
import org.springframework.integration.mqtt.core.DefaultMqttPahoClientFactory;
import org.springframework.integration.mqtt.core.MqttPahoClientFactory;
import org.springframework.integration.mqtt.inbound.MqttPahoMessageDrivenChannelAdapter;
import org.springframework.integration.mqtt.outbound.MqttPahoMessageHandler;
import org.springframework.integration.mqtt.support.DefaultPahoMessageConverter;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;

/***
 * 基于mqtt 协议 emqx 服务端加载器
 */
@Configuration
@IntegrationComponentScan
public class EMQXLoad {
    private static final Logger log = LoggerFactory.getLogger(EMQXLoad.class);
    /**
     * Filled in before the bean methods run, since they all read it.
     */
    @Autowired
    private EMQXDeploy emqxDeploy;

    /**
     * Named bean so mqttClientFactory can reuse it. Its user name and password come from appId and
     * appSecret.
     */
    @Bean(name = "getMqttConnectOptions")
    public MqttConnectOptions getMqttConnectOptions() {
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // 是否清理session
        mqttConnectOptions.setCleanSession(emqxDeploy.isCleanSession());
        // 连接超时时间
        mqttConnectOptions.setConnectionTimeout(emqxDeploy.getConnectionTimeout());
        // 是否启用自动重连
        mqttConnectOptions.setAutomaticReconnect(emqxDeploy.isAutomaticReconnect());
        // 用户名
        mqttConnectOptions.setUserName(emqxDeploy.getAppId());
        // 密码
        mqttConnectOptions.setPassword(emqxDeploy.getAppSecret().toCharArray());
        // broker服务地址
        mqttConnectOptions.setServerURIs(emqxDeploy.getHosts());
        // 心跳间隔
        mqttConnectOptions.setKeepAliveInterval(emqxDeploy.getKeepAliveInterval());
        return mqttConnectOptions;
    }
    @Bean
    public MqttPahoClientFactory mqttClientFactory() {
        DefaultMqttPahoClientFactory factory = new DefaultMqttPahoClientFactory();
        // Inside a Configuration class this call returns the singleton options bean, not a fresh
        // object.
        factory.setConnectionOptions(getMqttConnectOptions());
        return factory;
    }
    //配置client,监听的topic
    @Bean
    public MessageProducer inbound() {
        // Client id appName + "_C" differs from the publisher's "_P", because MQTT brokers
        // disconnect an existing session when another connects with the same client id.
        MqttPahoMessageDrivenChannelAdapter adapter =
                // broker 服务 消息接收者
                new MqttPahoMessageDrivenChannelAdapter(emqxDeploy.getAppName() + "_C", mqttClientFactory(),
                        // 订阅主题  // topic
                        emqxDeploy.inTopics());
        // Time, in milliseconds, to wait for subscribe and similar operations to complete; 0 when
        // the property is unset.
        adapter.setCompletionTimeout(emqxDeploy.getCompletionTimeout());
        adapter.setConverter(new DefaultPahoMessageConverter());
        // qos
        adapter.setQos(emqxDeploy.inTopicQos());
        // Every received message is sent to mqttInputChannel.
        adapter.setOutputChannel(mqttInputChannel());
        return adapter;
    }
    @Bean
    public MessageChannel mqttInputChannel() {
        // DirectChannel runs the subscriber on the sending thread, so the handler runs on the MQTT
        // client's callback thread.
        return new DirectChannel();
    }
    @Bean
    @ServiceActivator(inputChannel = "mqttInputChannel")
    public MessageHandler handler(@Qualifier("mqtt") MessageHandler messageHandler) {
        // Returns the bean qualified "mqtt" and makes it the subscriber of mqttInputChannel.
        return messageHandler;
    }
    @Bean
    @ServiceActivator(inputChannel = "mqttOutboundChannel")
    public MessageHandler mqttOutbound() {
        // Publisher client id is appName + "_P", built from the same factory and connect options
        // as the subscriber.
        MqttPahoMessageHandler messageHandler = new MqttPahoMessageHandler(emqxDeploy.getAppName() + "_P", mqttClientFactory());
        // Sends return without waiting for the broker to confirm delivery.
        messageHandler.setAsync(true);
        // Messages with no topic header, such as sendToMqtt(data), go to outTopics, "/mdm/upgrade"
        // by default.
        messageHandler.setDefaultTopic(emqxDeploy.getOutTopics());
        return messageHandler;
    }
}
