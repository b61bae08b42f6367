/*
 * Dispatches a meter channel to the handler bean named by its command, running on the mdm-execute
 * pool. The channel content is decoded into the handler's request or response type, depending on
 * the channel's direction. A non-null reply is added to the channel and sent back through the send
 * client. A missing handler or a GeneralException is logged, not rethrown.
 */
package com.dorvilin.mdm.manage.service.impl;

import com.dorvilin.common.exception.GeneralException;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.mdm.client.MDMSendClient;
import com.dorvilin.mdm.manage.MDMBizExecute;
import com.dorvilin.mdm.manage.service.MDNExecuteService;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;
import com.ysscale.framework.utils.SpringUtil;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class MDNExecuteServiceImpl implements MDNExecuteService {

    private static final Logger log = LoggerFactory.getLogger(MDNExecuteServiceImpl.class) ;

    @Autowired
    private MDMSendClient sendClient ;

    @Override
    @Async("mdm-execute")
    public void execute(MDMMeterChannel meterChannel) {

        log.debug("业务请求参数:{}",meterChannel.toJSON());
        // The command string is used as the bean lookup key, and the raw type skips generic checks
        // on the payload types.
        MDMBizExecute meterExecute = (MDMBizExecute) SpringUtil.getService(meterChannel.getCmd());
        if(Objects.nonNull(meterExecute)){
            try {
                // entity 0 is the request content type, entity 2 the response content type
                JSONModel result = meterChannel.isRequest()?meterExecute.request(meterChannel,meterChannel.escapeContent(meterExecute.entity(0))):meterExecute.response(meterChannel,meterChannel.escapeContent(meterExecute.entity(2)));
                if(Objects.nonNull(result)) {
                    // The reply is attached to the same channel, so the callback carries the
                    // original command together with the result.
                    meterChannel.addContent(result);
                    sendClient.callback(meterChannel);
                }
            }catch (GeneralException e){
                log.error("指令：[{}] 参数：{},业务执行异常：{}" , meterChannel.getCmd() ,meterChannel.toJSON(),e.getMessage() ,e);
            }
        }else {
            log.error("指令：{} 未找到实现:{}" ,meterChannel.getCmd(), meterChannel.toJSON());
        }
    }
}
