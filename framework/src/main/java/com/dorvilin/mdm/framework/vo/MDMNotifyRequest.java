/*
 * Carries a link-state notice for one device on top of the MQTTRequest fields. DeviceMessageTest
 * sends SUCCESS with encrypt 0 for username U0001 and uid $100. It then expects item 0104:Y on
 * topic /U0001/$100/0.
 */
package com.dorvilin.mdm.framework.vo;

import com.dorvilin.mdm.framework.em.MQTTLink;
import com.dorvilin.mdm.framework.entity.MQTTRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "MQTT连接状态通知")
@Data
public class MDMNotifyRequest extends MQTTRequest {

    /**
     * 连接状态
     */
    @ApiModelProperty(value = "连接状态", name = "link", example = "SUCCESS")
    private MQTTLink link;

    /**
     * 加密方式 0(不加密) / 1(AES)
     */
    @ApiModelProperty(value = "加密方式 0 , 1", name = "encrypt", example = "0")
    private Integer encrypt;

    /**
     * AES密钥
     */
    @ApiModelProperty(value = "AES密钥", name = "key")
    private String key;
}
