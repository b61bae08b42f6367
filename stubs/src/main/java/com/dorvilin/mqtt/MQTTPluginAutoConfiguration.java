// Replacement of the maker's com.dorvilin.mqtt library (not available here): registers its services, endpoints and the "mqtt" inbound handler.
package com.dorvilin.mqtt;

import com.dorvilin.mqtt.config.MQTTBizConfig;
import com.dorvilin.mqtt.controller.MDMMessageController;
import com.dorvilin.mqtt.controller.MQTTAuthController;
import com.dorvilin.mqtt.plugin.TopicHandler;
import com.dorvilin.mqtt.service.MQTTStorageService;
import com.dorvilin.mqtt.service.MessageService;
import com.dorvilin.mqtt.service.SpringServerService;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.integration.mqtt.support.MqttHeaders;
import org.springframework.messaging.MessageHandler;

@AutoConfiguration
@EnableConfigurationProperties(MQTTBizConfig.class)
@Import({MessageService.class, SpringServerService.class, MQTTStorageService.class, MDMMessageController.class, MQTTAuthController.class})
public class MQTTPluginAutoConfiguration {

    /**
     * 订阅消息 -> TopicHandler
     */
    @Bean(name = "mqtt")
    public MessageHandler mqtt(TopicHandler topicHandler) {
        return message -> topicHandler.execute(message.getHeaders().get(MqttHeaders.RECEIVED_TOPIC, String.class),
                message.getHeaders().get(MqttHeaders.RECEIVED_QOS, Integer.class), String.valueOf(message.getPayload()));
    }
}
