/*
 * Binds settings under the prefix com.dorvilin.emqx into the connection, client and topic values
 * that EMQXLoad reads. Lombok generates the getters and setters. Unset fields keep their initial
 * values. The inbound topic list is split into two parallel arrays, topic names and QoS levels,
 * for the subscribing adapter.
 */
package com.dorvilin.mdm.emqx.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * mqtt 部署配置
 */
@Configuration
@Data
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "com.dorvilin.emqx")
public class EMQXDeploy{
    /**
     * 是否清除会话状态
     */
    private boolean cleanSession = true;
    /**
     * 连接超时时间
     */
    private int connectionTimeout = 100 ;
    /**
     * 是否启用自动重连
     */
    private boolean automaticReconnect = true;
    /**
     * 应用名 (唯一)
     */
    private String appName;
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 应用 密钥
     */
    private String appSecret;
    /**
     * mqtt连接服务 集群
     * 单例就一条
     */
    private String[] hosts;
    /**
     * 心跳间隔
     */
    private int  keepAliveInterval = 30;
    /**
     * 输出 默认topic
     */
    private String outTopics = "/mdm/upgrade";
    /**
     * 订阅服务地址
     */
    private List<InTopic> inTopics = Arrays.asList(new InTopic("/mdm/server/0", 0), new InTopic("/mdm/server/1", 1));

    /**
     * Maps the topics in list order, so index i matches index i of inTopicQos; the defaults give
     * ["/mdm/server/0", "/mdm/server/1"].
     */
    public String[] inTopics () {
        return Optional.ofNullable(inTopics).orElse(Collections.emptyList()).stream().map(inTopic -> inTopic.getTopic()).collect(Collectors.toList()).toArray(new String[inTopics.size()]);
    }
    /**
     * Unboxes each entry's qos in the same order as inTopics; the defaults give [0, 1]. A null
     * list yields an empty array.
     */
    public int[] inTopicQos () {
        return Optional.ofNullable(inTopics).orElse(Collections.emptyList()).stream().map(inTopic -> inTopic.getQos()).mapToInt(Integer::valueOf).toArray();
    }
    /**
     * 消息传输质量
     */
    private int qos = 0;
    /**
     * 完成服务连接超时
     */
    private int completionTimeout;

    /**
     * One subscription entry, a topic paired with its QoS, bound from configuration list items.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class InTopic {
        /**
         * Topic filter to subscribe to.
         */
        private String topic;
        /**
         * QoS level for this topic, expected to be 0, 1 or 2.
         */
        private Integer qos;
    }
}
