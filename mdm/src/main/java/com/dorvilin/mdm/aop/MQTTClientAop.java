/*
 * Runs before each matched call to MDMCallClient.execute: it stamps the channel with the current
 * epoch milliseconds through setSstime, then logs the channel's command and JSON form at debug
 * level.
 */
package com.dorvilin.mdm.aop;

import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class MQTTClientAop {
    private static final Logger log = LoggerFactory.getLogger(MQTTClientAop.class);

    /**
     * The args(channel) binding matches only calls with a single argument of type MDMMeterChannel
     * and passes that same object to the advice.
     */
    @Pointcut(value = "execution(* com.dorvilin.mdm.client.MDMCallClient.execute(..))&& args(channel)", argNames = "channel")
    public void executeCut(MDMMeterChannel channel){ }

    @Before(value = "executeCut(channel)", argNames = "channel")
    public void beforeExecuteCut(MDMMeterChannel channel){
        // The stamp is set before execute proceeds, so the channel already holds it when execute
        // runs.
        channel.setSstime(System.currentTimeMillis());
        log.debug("Service [{}] 业务服务器回调接受数据： {}",channel.getCmd(),channel.toJSON());
    }
}
