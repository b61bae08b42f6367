package com.dorvilin.mdm.client;

import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface MDMCallClient {
    /**
     * 业务模块回调执行
     */
    @PostMapping(value = "/mdm/manage/execute")
    boolean execute(@RequestBody MDMMeterChannel channel);
}
