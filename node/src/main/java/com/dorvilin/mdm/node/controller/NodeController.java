/*
 * Exposes node management over HTTP under /mdm/node, and each endpoint delegates directly to
 * NodeService. The info endpoint answers connecting clients. The active, inactive and count
 * endpoints let a tester create, remove and count activity records by hand.
 */
package com.dorvilin.mdm.node.controller;

import com.dorvilin.mdm.node.service.NodeService;
import com.dorvilin.mqtt.entity.MDMNodeEntity;
import com.dorvilin.mqtt.entity.MDMServerClientRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mdm/node")
@Api(description = "节点管理")
public class NodeController {

	private static final Logger log = LoggerFactory.getLogger(NodeController.class);
	
	@Autowired
	private NodeService nodeService;

	
	@ApiOperation("节点信息")
	@PostMapping("/info")
	public MDMNodeEntity nodeInfo(@RequestBody MDMServerClientRequest request) {
		
		return nodeService.nodeInfo(request);
	}
	
	@ApiOperation("Test-设备活跃记录添加")
	@GetMapping("/active")
	public boolean online(@RequestParam("identify") String identify,@RequestParam("val") String val) {
		
		return nodeService.active(identify,val);
	}
	
	@ApiOperation("Test-设备非活跃删除记录")
	@GetMapping("/inactive")
	public boolean offline(@RequestParam("identify") String identify) {
		
		return nodeService.inactive(identify);
	}
	
	@ApiOperation("Test-活跃数量")
	@GetMapping("/active-count")
	public int lineCount() {
		
		
		return nodeService.activeCount();
	}
	

	
	
}
