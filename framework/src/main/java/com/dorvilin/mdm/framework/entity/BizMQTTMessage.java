/*
 * Base MQTT message holding device type, unique id, QoS and NID, with Lombok generating accessors,
 * equality and both constructors.
 */
package com.dorvilin.mdm.framework.entity;

import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel(value = "MQTT消息Base")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BizMQTTMessage extends JSONModel {

    /**
     * 设备的类型
     */
    @ApiModelProperty(value = "设备类型",name = "username",example = "U0001")
    private String username;

    /**
     * 设备的唯一标识
     */
    @ApiModelProperty(value = "设备唯一标识",name = "uid",example = "$10000000000")
    private String uid;

    /**
     * 命令QOS  0(一次) / 1(多次直到收到)
     */
    @ApiModelProperty(value = "级别 0 , 1",name = "qos",example = "0")
    private Integer qos;

    /**
     * 对应的NID
     */
    @ApiModelProperty(value = "NID标识",name = "nid",example = "0")
    private Integer nid;

    /**
     * True only when the runtime object is an MQTTRequest or one of its subclasses; plain base
     * instances return false.
     */
    public boolean ack(){
        return this instanceof MQTTRequest;
    }

    /**
     * Base messages report no confirmation level; MQTTRequest overrides this to return its qos.
     */
    public Integer confirm(){
        return null;
    }

}
