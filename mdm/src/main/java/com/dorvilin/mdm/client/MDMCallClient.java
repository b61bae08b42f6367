/*
 * Declarative HTTP client that posts an MDMMeterChannel as JSON to /mdm/manage/execute on the
 * service named by com.dorvilin.mdm-manage.server-id, or server-mdm-manage if that property is
 * unset; MDMCallClientHystrix is its fallback.
 */
package com.dorvilin.mdm.client;

import com.dorvilin.mdm.client.hystrix.MDMCallClientHystrix;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "${com.dorvilin.mdm-manage.server-id:server-mdm-manage}", fallback = MDMCallClientHystrix.class)
public interface MDMCallClient {
    /**
     * 业务模块回调执行
     */
    @PostMapping(value = "/mdm/manage/execute")
    boolean execute(@RequestBody MDMMeterChannel channel);
}
