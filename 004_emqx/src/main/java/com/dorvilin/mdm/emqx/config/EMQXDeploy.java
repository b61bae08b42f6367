package com.dorvilin.mdm.emqx.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * mqtt 部署配置
 */
@Configuration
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

    public String[] inTopics () {
        return ((List<String>) Optional.ofNullable(inTopics).orElse(Collections.emptyList()).stream().map(inTopic -> inTopic.getTopic()).collect(Collectors.toList())).toArray(new String[inTopics.size()]);
    }
    public int[] inTopicQos () {
        return ((List<Integer>) Optional.ofNullable(inTopics).orElse(Collections.emptyList()).stream().map(inTopic -> inTopic.getQos()).collect(Collectors.toList())).stream().mapToInt(Integer::valueOf).toArray();
    }
    /**
     * 消息传输质量
     */
    private int qos = 0;
    /**
     * 完成服务连接超时
     */
    private int completionTimeout;

    public boolean isCleanSession() {
        return this.cleanSession;
    }

    public int getConnectionTimeout() {
        return this.connectionTimeout;
    }

    public boolean isAutomaticReconnect() {
        return this.automaticReconnect;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public String[] getHosts() {
        return this.hosts;
    }

    public int getKeepAliveInterval() {
        return this.keepAliveInterval;
    }

    public String getOutTopics() {
        return this.outTopics;
    }

    public List<InTopic> getInTopics() {
        return this.inTopics;
    }

    public int getQos() {
        return this.qos;
    }

    public int getCompletionTimeout() {
        return this.completionTimeout;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setAutomaticReconnect(boolean automaticReconnect) {
        this.automaticReconnect = automaticReconnect;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public void setOutTopics(String outTopics) {
        this.outTopics = outTopics;
    }

    public void setInTopics(List<InTopic> inTopics) {
        this.inTopics = inTopics;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public void setCompletionTimeout(int completionTimeout) {
        this.completionTimeout = completionTimeout;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EMQXDeploy)) return false;
        final EMQXDeploy other = (EMQXDeploy) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.isCleanSession() != other.isCleanSession()) return false;
        if (this.getConnectionTimeout() != other.getConnectionTimeout()) return false;
        if (this.isAutomaticReconnect() != other.isAutomaticReconnect()) return false;
        final Object this$appName = this.getAppName();
        final Object other$appName = other.getAppName();
        if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName)) return false;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) return false;
        final Object this$appSecret = this.getAppSecret();
        final Object other$appSecret = other.getAppSecret();
        if (this$appSecret == null ? other$appSecret != null : !this$appSecret.equals(other$appSecret)) return false;
        if (!java.util.Arrays.deepEquals(this.getHosts(), other.getHosts())) return false;
        if (this.getKeepAliveInterval() != other.getKeepAliveInterval()) return false;
        final Object this$outTopics = this.getOutTopics();
        final Object other$outTopics = other.getOutTopics();
        if (this$outTopics == null ? other$outTopics != null : !this$outTopics.equals(other$outTopics)) return false;
        final Object this$inTopics = this.getInTopics();
        final Object other$inTopics = other.getInTopics();
        if (this$inTopics == null ? other$inTopics != null : !this$inTopics.equals(other$inTopics)) return false;
        if (this.getQos() != other.getQos()) return false;
        if (this.getCompletionTimeout() != other.getCompletionTimeout()) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof EMQXDeploy;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isCleanSession() ? 79 : 97);
        result = result * PRIME + this.getConnectionTimeout();
        result = result * PRIME + (this.isAutomaticReconnect() ? 79 : 97);
        final Object $appName = this.getAppName();
        result = result * PRIME + ($appName == null ? 43 : $appName.hashCode());
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $appSecret = this.getAppSecret();
        result = result * PRIME + ($appSecret == null ? 43 : $appSecret.hashCode());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getHosts());
        result = result * PRIME + this.getKeepAliveInterval();
        final Object $outTopics = this.getOutTopics();
        result = result * PRIME + ($outTopics == null ? 43 : $outTopics.hashCode());
        final Object $inTopics = this.getInTopics();
        result = result * PRIME + ($inTopics == null ? 43 : $inTopics.hashCode());
        result = result * PRIME + this.getQos();
        result = result * PRIME + this.getCompletionTimeout();
        return result;
    }

    @Override
    public String toString() {
        return "EMQXDeploy(cleanSession=" + this.isCleanSession() + ", connectionTimeout=" + this.getConnectionTimeout() + ", automaticReconnect=" + this.isAutomaticReconnect() + ", appName=" + this.getAppName() + ", appId=" + this.getAppId() + ", appSecret=" + this.getAppSecret() + ", hosts=" + java.util.Arrays.deepToString(this.getHosts()) + ", keepAliveInterval=" + this.getKeepAliveInterval() + ", outTopics=" + this.getOutTopics() + ", inTopics=" + this.getInTopics() + ", qos=" + this.getQos() + ", completionTimeout=" + this.getCompletionTimeout() + ")";
    }


    public static class InTopic {
        private String topic;
        private Integer qos;

        public String getTopic() {
            return this.topic;
        }

        public Integer getQos() {
            return this.qos;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setQos(Integer qos) {
            this.qos = qos;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof InTopic)) return false;
            final InTopic other = (InTopic) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$topic = this.getTopic();
            final Object other$topic = other.getTopic();
            if (this$topic == null ? other$topic != null : !this$topic.equals(other$topic)) return false;
            final Object this$qos = this.getQos();
            final Object other$qos = other.getQos();
            if (this$qos == null ? other$qos != null : !this$qos.equals(other$qos)) return false;
            return true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof InTopic;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $topic = this.getTopic();
            result = result * PRIME + ($topic == null ? 43 : $topic.hashCode());
            final Object $qos = this.getQos();
            result = result * PRIME + ($qos == null ? 43 : $qos.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "EMQXDeploy.InTopic(topic=" + this.getTopic() + ", qos=" + this.getQos() + ")";
        }

        public InTopic() {
        }

        public InTopic(String topic, Integer qos) {
            this.topic = topic;
            this.qos = qos;
        }
    }
}
