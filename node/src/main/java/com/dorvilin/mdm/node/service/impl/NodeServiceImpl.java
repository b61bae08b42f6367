/*
 * Implements the node services by delegating activity records to MQTTStorageService and scoping
 * each record to the configured directory. nodeInfo clears the caller's own record before
 * counting, so the caller is not counted in the active total it is shown. The class also acts as a
 * PluginsCacheService by forwarding published terminal info to storage.
 */
package com.dorvilin.mdm.node.service.impl;

import com.dorvilin.mdm.node.config.MDMNodeConfig;
import com.dorvilin.mdm.node.service.NodeService;
import com.dorvilin.mqtt.entity.ActiveInfo;
import com.dorvilin.mqtt.entity.FormTerminalInfo;
import com.dorvilin.mqtt.entity.MDMNodeEntity;
import com.dorvilin.mqtt.entity.MDMServerClientRequest;
import com.dorvilin.mqtt.plugin.PluginsCacheService;
import com.dorvilin.mqtt.service.MQTTStorageService;
import com.dorvilin.mqtt.service.SpringServerService;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NodeServiceImpl implements NodeService,PluginsCacheService {

	private static final Logger log = LoggerFactory.getLogger(NodeServiceImpl.class);
	
	@Autowired
	private MDMNodeConfig mdmNodeConfig;
	@Autowired
	private SpringServerService springServerService;
	@Autowired
	private MQTTStorageService storageService;

	@Override
	public MDMNodeEntity nodeInfo(MDMServerClientRequest request) {
		// 第一条 客户端来连接 则活跃记录表删除
		if (StringUtils.isNotBlank(request.getIdentify())) {
			// The record is removed before activeCount() below, so the returned count excludes
			// this client. For example, 5 records including the caller yields 4.
			inactive(request.getIdentify());
		}
		return new MDMNodeEntity(mdmNodeConfig.getDomain(), mdmNodeConfig.getDirectory(), activeCount(), mdmNodeConfig.getMaxCount());
	}

	@Override
	public boolean active(String identify) {
		// Delegates to the two-argument form with this server's ip:port, so each record points at
		// the node that saw the traffic.
		return active(identify,springServerService.getIpPort());
	}

	@Override
	public boolean active(String identify,String val) {
		
		// Passes lineSaveTime and nodeLifeTime (30 and 1440 by default) as minutes; how each
		// duration is applied is left to the storage service.
		return storageService.active(identify, new ActiveInfo(mdmNodeConfig.getDirectory(),identify,val),mdmNodeConfig.getLineSaveTime(), mdmNodeConfig.getNodeLifeTime(), TimeUnit.MINUTES);
	}

	@Override
	public boolean inactive(String identify) {
		
		return storageService.inactive(mdmNodeConfig.getDirectory(), identify);
	}

	@Override
	public int activeCount() {
		
		return storageService.activeCount(mdmNodeConfig.getDirectory());
	}

	/**
	 * Pass-through for PluginsCacheService, and time and timeUnit reach storage unchanged.
	 */
	public boolean savePublishFormTerminalInfo(FormTerminalInfo formTerminalInfo,int time,TimeUnit timeUnit){
		return  storageService.savePublishFormTerminalInfo(formTerminalInfo,time,timeUnit);
	}
	
}
