// Replacement of the maker's com.dorvilin.mqtt library (not available here): a push to many devices, content sent as it is.
package com.dorvilin.mqtt.publish;

import com.dorvilin.mqtt.entity.MDMDevice;
import com.ysscale.framework.domain.MDMCallBackTime;

import java.util.List;

import lombok.Data;

@Data
public class MorePublishChannel extends MDMCallBackTime {

    private List<MDMDevice> toDevices;

    private Integer qos = 0;

    /**
     * 发送内容
     */
    private String content;
}
