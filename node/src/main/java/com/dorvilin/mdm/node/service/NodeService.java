/*
 * Contract for reporting node information and for maintaining the per-device activity records
 * counted toward the node's load.
 */
package com.dorvilin.mdm.node.service;

import com.dorvilin.mqtt.entity.MDMNodeEntity;
import com.dorvilin.mqtt.entity.MDMServerClientRequest;

public interface NodeService {

	MDMNodeEntity nodeInfo(MDMServerClientRequest request);

	/**
	 * Records activity with a value chosen by the implementation, not by the caller.
	 */
	boolean active(String identify);

	boolean active(String identify, String val);

	boolean inactive(String identify);

	int activeCount();

}
