/*
 * Stamps and logs a meter channel at two points: when the dispatch service receives it, and just
 * before the send client's callback forwards the handler result.
 */
package com.dorvilin.mdm.manage.aop;

import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ManageAop {
    private static final Logger log  = LoggerFactory.getLogger(ManageAop.class) ;

    /**
     * Binding args(channel) also limits matches to calls whose single argument is an
     * MDMMeterChannel.
     */
    @Pointcut(value = "execution(* com.dorvilin.mdm.manage.service.impl.MDNExecuteServiceImpl.execute(..))&& args(channel)" ,argNames = "channel")
    public void executeReceive(MDMMeterChannel channel){}

    @Before(value = "executeReceive(channel)" ,argNames = "channel")
    public void beforeReceive(MDMMeterChannel channel){
        // The receive time in epoch milliseconds is written onto the channel object itself, so it
        // travels with the later callback.
        channel.setRrtime(System.currentTimeMillis());
        log.debug("Service [{}] 业务服务器接受数据： {}" ,channel.getCmd() ,channel.toJSON());
    }

    @Pointcut(value = "execution(* com.dorvilin.mdm.client.MDMSendClient.callback(..))&& args(channel)" ,argNames = "channel")
    public void executeSend(MDMMeterChannel channel){}

    @Before(value = "executeSend(channel)" ,argNames = "channel")
    public void beforeCallBackSend(MDMMeterChannel channel){
        // This send time, paired with the receive stamp, brackets how long the command took to
        // handle.
        channel.setRstime(System.currentTimeMillis());
        log.debug("Service [{}] 业务服务器回调发送数据： {}" ,channel.getCmd() ,channel.toJSON());
    }

}
