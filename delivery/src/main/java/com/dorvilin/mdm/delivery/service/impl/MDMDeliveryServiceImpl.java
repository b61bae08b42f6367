/*
 * Works out which backend nodes hold the target devices and fans publish requests out to them. All
 * three publish methods share one path: getInvalidActive turns the requested devices into stored
 * active records grouped by module name, each group is sent through sendClient to its module, and
 * the devices each module returns are merged into one list. The two protocol-assembling variants
 * first store a terminal record carrying a freshly allocated NID for each module group. Node
 * lookups ask Consul for healthy instances and then query each instance over HTTP.
 */
package com.dorvilin.mdm.delivery.service.impl;

import com.ecwid.consul.v1.ConsulClient;
import com.ecwid.consul.v1.Response;
import com.ecwid.consul.v1.health.model.HealthService;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.mdm.client.MDMSendClient;
import com.dorvilin.mdm.delivery.config.MDMNidManager;
import com.dorvilin.mdm.delivery.service.MDMDeliveryService;
import com.dorvilin.mqtt.config.MQTTBizConfig;
import com.dorvilin.mqtt.entity.ActiveInfo;
import com.dorvilin.mqtt.entity.FormTerminal;
import com.dorvilin.mqtt.entity.FormTerminalInfo;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.entity.MDMNodeEntity;
import com.dorvilin.mqtt.entity.MDMServerClientRequest;
import com.dorvilin.mqtt.publish.MoreIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.MorePublishChannel;
import com.dorvilin.mqtt.publish.MoreSubPublishChannel;
import com.dorvilin.mqtt.publish.NodeIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.NodePublishChannel;
import com.dorvilin.mqtt.publish.NodeSubPublishChannel;
import com.dorvilin.mqtt.service.MQTTStorageService;
import com.ysscale.framework.domain.MDMCallBackTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

@Service
public class MDMDeliveryServiceImpl implements MDMDeliveryService {
    private static final Logger log = LoggerFactory.getLogger(MDMDeliveryServiceImpl.class);
    /**
     * Source of the healthy service instances used by the node lookups.
     */
    @Autowired
    private ConsulClient consulClient;

    /**
     * Calls each node's info endpoint; the qualifier selects the RestTemplate bean named
     * HCRestemplate.
     */
    @Autowired
    @Qualifier(value = "HCRestemplate")
    private RestTemplate restTemplate;

    @Autowired
    private MDMSendClient sendClient;

    /**
     * Supplies the lifetime, in seconds, of stored terminal records.
     */
    @Autowired
    private MQTTBizConfig mqttBizConfig;

    /**
     * Holds the devices' active info and the saved terminal records.
     */
    @Autowired
    private MQTTStorageService storageService;

    @Override
    public List<MDMNodeEntity> getServerClient(String server) {
        // Delegates with a newly constructed request.
        return getServerClient(server,new MDMServerClientRequest());
    }

    @Override
    public List<MDMNodeEntity> getServerClient(String server, MDMServerClientRequest request) {
        // Passing true limits the result to instances whose health checks pass.
        Response<List<HealthService>> healthServiceList = consulClient.getHealthServices(server, true, null);
        List<HealthService> healthServices = healthServiceList.getValue();
        List<MDMNodeEntity> entities = new ArrayList<>();
        if (!CollectionUtils.isEmpty(healthServices)) {
            for (HealthService healthService : healthServices) {
                HealthService.Service service = healthService.getService();
                if (Objects.nonNull(service)) {
                    // POSTs the request to each instance's /mdm/node/info; an exception from one
                    // call ends the whole lookup, while a null body is simply skipped.
                    MDMNodeEntity nodeEntity = restTemplate.postForObject(String.format("http://%s:%s%s",service.getAddress(),service.getPort(),"/mdm/node/info"), request ,MDMNodeEntity.class);
                    if (Objects.nonNull(nodeEntity)) {
                        entities.add(nodeEntity);
                    }
                }
            }
        }
        // Empty, not null, when Consul reports no healthy instances.
        return entities;
    }

    @Override
    public List<MDMNodeEntity> getServerClient(String server, String directory, MDMServerClientRequest request) {
        Response<List<HealthService>> healthServiceList = consulClient.getHealthServices(server, true, null);
        List<HealthService> healthServices = healthServiceList.getValue();
        List<MDMNodeEntity> entities = new ArrayList<>();
        if (!CollectionUtils.isEmpty(healthServices)) {
            for (HealthService healthService : healthServices) {
                HealthService.Service service = healthService.getService();
                if (Objects.nonNull(service)) {
                    MDMNodeEntity nodeEntity = restTemplate.postForObject(String.format("http://%s:%s%s",service.getAddress(),service.getPort(),"/mdm/node/info"), request ,MDMNodeEntity.class);
                    if (Objects.nonNull(nodeEntity)) {
                        // A blank directory turns the filter off; otherwise only nodes whose
                        // directory equals it exactly are kept, and a node with a null directory
                        // never matches.
                        if (StringUtils.isBlank(directory)) {
                            entities.add(nodeEntity);
                        } else {
                            if (directory.equals(nodeEntity.getDirectory())) {
                                entities.add(nodeEntity);
                            }
                        }
                    }
                }
            }
        }
        return entities;
    }

    @Override
    public MDMNodeEntity getInvalidNode(List<MDMNodeEntity> mdmNodeEntities) {
        if (!CollectionUtils.isEmpty(mdmNodeEntities)) {
            // Sorts the caller's list in place, so its order changes; the sort is stable, so ties
            // keep their relative order. Example: counts 5, 2, 9 become 2, 5, 9, and the node with
            // 2 is returned.
            Collections.sort(mdmNodeEntities, new Comparator<MDMNodeEntity>() {
                @Override
                public int compare(MDMNodeEntity o1, MDMNodeEntity o2) {
                    return o1.getNowCount()>o2.getNowCount()?1:(o1.getNowCount()<o2.getNowCount()?-1:0);
                }
            });
            return mdmNodeEntities.get(0);
        }
        // Null for a null or empty list.
        return null;
    }

    @Override
    public List<MDMDevice> imqttPublish(MoreIMQTTPublishChannel channel) {
        // Null or empty when no devices were given or none has active info; devices without active
        // info fall into no group and so are never sent.
        Map<String,List<ActiveInfo>> serverMap = getInvalidActive(channel.getToDevices());

        if(!CollectionUtils.isEmpty(serverMap)) {
            List<MDMDevice> success = new ArrayList<>();
            // Each module group gets its own saved terminal record and NID, so one request that
            // spans two modules stores two records with two different NIDs.
            serverMap.forEach((moduleName,actives) -> {
                FormTerminalInfo formTerminalInfo =  saveFormTerminalInfo(channel,channel.getTerminal());
                NodeIMQTTPublishChannel publishChannel = channel.toObject(NodeIMQTTPublishChannel.class);
                // Replaces the requested device list with only this module's active devices,
                // converted to MDMDevice.
                publishChannel.setToDevices(JSONUtils.listToList(actives, MDMDevice.class));
                publishChannel.setNid(formTerminalInfo.getNid());
                List<MDMDevice> devices = sendClient.imqttPublish(moduleName, publishChannel);
                // Only what a module returns is collected; a null or empty reply adds nothing.
                if (!CollectionUtils.isEmpty(devices)) {
                    success.addAll(devices);
                }
            });
            return success;
        }
        // Null, not an empty list, when there was nothing to group.
        return null;
    }

    @Override
    public List<MDMDevice> subPublish(MoreSubPublishChannel channel) {
        Map<String,List<ActiveInfo>> serverMap = getInvalidActive(channel.getToDevices());
        if (!CollectionUtils.isEmpty(serverMap)) {
            List<MDMDevice> success = new ArrayList<>();
            serverMap.forEach((moduleName,actives) -> {
                // Same flow as imqttPublish; only the node channel type and the send call differ.
                FormTerminalInfo formTerminalInfo =  saveFormTerminalInfo(channel,channel.getTerminal());
                NodeSubPublishChannel publishChannel = channel.toObject(NodeSubPublishChannel.class);
                publishChannel.setToDevices(JSONUtils.listToList(actives, MDMDevice.class));
                publishChannel.setNid(formTerminalInfo.getNid());
                List<MDMDevice> devices = sendClient.subPublish(moduleName, publishChannel);
                if (!CollectionUtils.isEmpty(devices)) {
                    success.addAll(devices);
                }
            });
            return success;
        }
        return null;
    }

    @Override
    public List<MDMDevice> publish(MorePublishChannel channel) {
        Map<String,List<ActiveInfo>> serverMap = getInvalidActive(channel.getToDevices());
        if (!CollectionUtils.isEmpty(serverMap)) {
            List<MDMDevice> success = new ArrayList<>();
            serverMap.forEach((moduleName,actives) -> {
                // Unlike the other two publish paths, no terminal record is saved and no NID is
                // set here.
                NodePublishChannel publishChannel = channel.toObject(NodePublishChannel.class);
                publishChannel.setToDevices(JSONUtils.listToList(actives, MDMDevice.class));
                List<MDMDevice> devices = sendClient.publish(moduleName, publishChannel);
                if (!CollectionUtils.isEmpty(devices)) {
                    success.addAll(devices);
                }
            });
            return success;
        }
        return null;
    }

    @Override
    public Integer nid(FormTerminal terminal) {
        // A fresh MDMCallBackTime is the source, so the stored record carries no callback data
        // from any request, only the terminal, NID and timestamp set in saveFormTerminalInfo.
        return saveFormTerminalInfo(new MDMCallBackTime(),terminal).getNid();
    }

    /**
     * Builds a terminal record from the request's callback-time fields, stamps it with the next
     * shared NID and the current time in milliseconds, and stores it for publishMaxLifeTime
     * seconds; callers read the NID from the returned record.
     */
    private FormTerminalInfo saveFormTerminalInfo(MDMCallBackTime callBackTime,FormTerminal terminal) {
        FormTerminalInfo formTerminalInfo = callBackTime.toObject(FormTerminalInfo.class);
        formTerminalInfo.setTerminal(terminal);
        // NIDs come from one synchronized process-wide counter, so concurrent publishes each get a
        // distinct value until the 0x100 to 0xffff range wraps.
        formTerminalInfo.setNid(MDMNidManager.getInstance().communication());
        formTerminalInfo.setSstime(System.currentTimeMillis());
        storageService.savePublishFormTerminalInfo(formTerminalInfo,mqttBizConfig.getPublishMaxLifeTime(),TimeUnit.SECONDS);
        return formTerminalInfo;
    }

    /**
     * Converts requested devices into active records grouped by module name, in two steps.
     */
    private Map<String,List<ActiveInfo>> getInvalidActive(List<MDMDevice> devices) {
        if (!CollectionUtils.isEmpty(devices)) {

            // First step groups identifies by directory so storage receives them all in one call;
            // a null directory is a valid HashMap key. Example: A and B in d1 and C in d2 give
            // {d1: [A, B], d2: [C]}.
            Map<String, List<String>> directoryIdentifyMap = new HashMap<>();
            for (MDMDevice device : devices) {
                List<String> list = directoryIdentifyMap.get(device.getDirectory());
                if (Objects.isNull(list)) {
                    list = new ArrayList<>();
                    directoryIdentifyMap.put(device.getDirectory(), list);
                }
                // A duplicated device adds its identify to the list twice.
                list.add(device.getIdentify());
            }

            List<List<ActiveInfo>> activeInfoListList = storageService.getDirectoryIdentifyActiveInfo(directoryIdentifyMap);
            // 按模块名分组
            Map<String,List<ActiveInfo>> serverMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(activeInfoListList)) {
                for (List<ActiveInfo> activeInfoList : activeInfoListList) {
                    if (!CollectionUtils.isEmpty(activeInfoList)) {
                        // Second step flattens the storage result and regroups it by module name,
                        // skipping null entries; if A and C are active on m1 and B on m2, the map
                        // becomes {m1: [A, C], m2: [B]}.
                        for (ActiveInfo activeInfo : activeInfoList) {
                            if (Objects.nonNull(activeInfo)) {
                                List<ActiveInfo> actives = serverMap.get(activeInfo.getModuleName());
                                if (Objects.isNull(actives)) {
                                    actives = new ArrayList<>();
                                    serverMap.put(activeInfo.getModuleName(),actives);
                                }
                                actives.add(activeInfo);
                            }
                        }
                    }
                }
            }
            return serverMap;
        }
        // Null when no devices were given, while an empty map means devices were given but none
        // had active info.
        return null;
    }
}
