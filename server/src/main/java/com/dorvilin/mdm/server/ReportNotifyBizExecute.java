/*
 * Handles REPORT_NOTIFY business calls, selected by that bean name, by returning the request
 * message unchanged.
 */
package com.dorvilin.mdm.server;

import com.dorvilin.mdm.framework.constant.MQTTCommandConstant;
import com.dorvilin.mdm.framework.entity.BizMQTTMessage;
import com.dorvilin.mdm.manage.MDMBizExecute;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import org.springframework.stereotype.Service;

/**
 * 示例: 状态数据上报，请求数据作为结果回送设备
 */
@Service(MQTTCommandConstant.REPORT_NOTIFY)
public class ReportNotifyBizExecute implements MDMBizExecute<BizMQTTMessage, BizMQTTMessage, BizMQTTMessage, BizMQTTMessage> {

    /**
     * ManageTest checks that the JSON sent back to the device equals the BizMQTTMessage placed in
     * the channel.
     */
    @Override
    public BizMQTTMessage request(MDMMeterChannel meterChannel, BizMQTTMessage data) {
        return data;
    }
}
