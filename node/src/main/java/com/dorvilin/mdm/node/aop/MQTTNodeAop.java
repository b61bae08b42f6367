/*
 * Intercepts calls to MDMCommandExecute's request and response handlers so that each device
 * sending traffic is stamped with this node's directory and recorded as active. Both advices run
 * before the target method and receive its channel and list arguments. Both apply the same two
 * steps in the same order.
 */
package com.dorvilin.mdm.node.aop;

import com.dorvilin.mdm.node.config.MDMNodeConfig;
import com.dorvilin.mdm.node.service.NodeService;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class MQTTNodeAop {

    private static final Logger log = LoggerFactory.getLogger(MQTTNodeAop.class);


    @Autowired
    private NodeService nodeService;
    @Autowired
    private MDMNodeConfig nodeConfig;


    /**
     * args(channel,list) binds the target's two arguments by position and type, so only
     * callRequest signatures taking an MDMMeterChannel and a List match.
     */
    @Pointcut(value = "execution(* com.dorvilin.mqtt.plugin.MDMCommandExecute.callRequest(..))&& args(channel,list)",argNames = "channel,list")
    public void callRequestCut(MDMMeterChannel channel,List list){}

    @Before(value = "callRequestCut(channel,list)",argNames = "channel,list")
    public void beforeCallRequest(MDMMeterChannel channel,List list) {
        // A null channel is skipped, and the target method still runs.
        if (channel != null ) {
            // The directory is set first, so the target method already sees the node's directory
            // on the device, matching the directory NodeService uses for the activity record.
            channel.getFromDevice().setDirectory(nodeConfig.getDirectory());
            // Refreshes the activity entry keyed by the device identifier, valued with this
            // server's address from SpringServerService.getIpPort.
            nodeService.active(channel.getFromDevice().getIdentify());
        }
    }



    @Pointcut(value = "execution(* com.dorvilin.mqtt.plugin.MDMCommandExecute.callResponse(..))&& args(channel,list)",argNames = "channel,list")
    public void callResponseCut(MDMMeterChannel channel,List list){}
    /**
     * Applies the same steps as beforeCallRequest, but for callResponse.
     */
    @Before(value = "callResponseCut(channel,list)",argNames = "channel,list")
    public void beforeCallResponse(MDMMeterChannel channel,List list) {
        if (channel != null ) {
            channel.getFromDevice().setDirectory(nodeConfig.getDirectory());
            nodeService.active(channel.getFromDevice().getIdentify());
        }
    }

}
