/*
 * Request message whose confirmation level, via confirm(), is simply its QoS.
 */
package com.dorvilin.mdm.framework.entity;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@ApiModel(value = "MQTT信息请求发送")
@Data
public class MQTTRequest extends BizMQTTMessage {

    @Override
    public Integer confirm(){
        return getQos();
    }


}
