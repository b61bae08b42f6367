package com.dorvilin.mdm.delivery.service;

import com.dorvilin.mqtt.entity.FormTerminal;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.dorvilin.mqtt.entity.MDMNodeEntity;
import com.dorvilin.mqtt.entity.MDMServerClientRequest;
import com.dorvilin.mqtt.publish.MoreIMQTTPublishChannel;
import com.dorvilin.mqtt.publish.MorePublishChannel;
import com.dorvilin.mqtt.publish.MoreSubPublishChannel;

import java.util.List;

/**
 * Delivery operations. Devices are grouped by the module that holds their active info, and one
 * request is sent per module. The getServerClient variants query only instances that Consul
 * reports as passing. getInvalidNode sorts the given list in place, returns the node with the
 * lowest nowCount, and returns null on an empty or null list.
 */
public interface MDMDeliveryService {
    /**
     * 根据服务名称查询所有服务端信息
     * @param server
     * @return
     */
    List<MDMNodeEntity> getServerClient(String server);

    /**
     * 获取服务器下客户端
     * @param server
     * @param request
     * @return
     */
    List<MDMNodeEntity> getServerClient(String server, MDMServerClientRequest request);

    /**
     * 获取服务器指定目录下客户端
     * @param server
     * @param directory
     * @param request
     * @return
     */
    List<MDMNodeEntity> getServerClient(String server,String directory, MDMServerClientRequest request);

    /**
     * 按当前数量排序，返回数量最少的节点
     * @param mdmNodeEntities
     * @return
     */
    MDMNodeEntity getInvalidNode(List<MDMNodeEntity> mdmNodeEntities);

    /**
     * 推送数据 - 获取设备活跃信息并按模块分组
     *          - 每组保存终端信息并生成唯一NID
     *          - 请求分发到各模块(服务器负责内容+包头组装)
     * @param channel
     * @return
     */
    List<MDMDevice> imqttPublish(MoreIMQTTPublishChannel channel);

    /**
     * 推送数据 - 获取设备活跃信息并按模块分组
     *          - 每组保存终端信息并生成唯一NID
     *          - 请求分发到各模块(服务器只负责包头组装)
     * @param channel
     * @return
     */
    List<MDMDevice> subPublish(MoreSubPublishChannel channel);

    /**
     * 推送数据 - 按模块分组直接下发推送请求，不做协议封装
     * @param channel
     * @return
     */
    List<MDMDevice> publish(MorePublishChannel channel);

    /**
     * 获取唯一NID
     * @param terminal
     * @return
     */
    Integer nid(FormTerminal terminal);

}
