/*
 * Handler contract for meter commands, typed by the request payload, the request reply, the
 * response payload and the response reply.
 */
package com.dorvilin.mdm.manage;

import com.dorvilin.common.exception.GeneralException;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.mqtt.inter.MQTTExecute;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

public interface MDMBizExecute<T extends JSONModel,TR extends JSONModel,U extends JSONModel,UR extends JSONModel> extends MQTTExecute {

    default TR  request(MDMMeterChannel meterChannel ,T data)throws GeneralException {
        // A null reply makes the dispatch service skip the callback, so a handler that leaves a
        // direction unimplemented sends nothing back.
        return null;
    }

    default  UR response(MDMMeterChannel meterChannel ,U data)throws GeneralException {
        return null;
    }

}
