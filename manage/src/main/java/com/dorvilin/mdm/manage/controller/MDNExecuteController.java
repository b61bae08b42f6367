/*
 * Exposes a POST endpoint that takes a meter channel as a JSON body and passes it to the dispatch
 * service.
 */
package com.dorvilin.mdm.manage.controller;

import com.dorvilin.mdm.manage.service.MDNExecuteService;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mdm/manage")
@Api(description = "后置服务接口")
public class MDNExecuteController {

    private static final Logger log = LoggerFactory.getLogger(MDNExecuteController.class) ;

    @Autowired
    private MDNExecuteService mdnExecuteService;


    @ApiOperation(value = "业务执行")
    @PostMapping("execute")
    public boolean execute(@RequestBody MDMMeterChannel channel){
        // The service method is async on the mdm-execute pool, so this call returns before the
        // command is handled.
        mdnExecuteService.execute(channel);
        // This only acknowledges receipt: a missing handler or a failed handler is logged by the
        // service and never reaches the HTTP caller.
        return true;
    }

}
