/*
 * Request path constants for the broker's HTTP endpoints.
 */
package com.dorvilin.mdm.emqx;

public interface BrokerPathConstant {
    // 基础路径
    String BASIC = "/broker-emqx";
    // 终端消息控制请求路径
    String MESSAGE = BASIC + "/message";
}
