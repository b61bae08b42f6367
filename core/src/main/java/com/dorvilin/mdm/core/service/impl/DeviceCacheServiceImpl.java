/*
 * Builds a DeviceThreadLocal for a device key, preferring Redis cache entries and falling back to
 * the socket service client. The info, fh and config entries are read first, and any failure there
 * is only logged. If the info entry is missing, the remote client's result is returned as it is.
 * Otherwise the object is assembled from the cached parts plus a market pay entry keyed by store
 * id. The result is null when the info entry is absent and the remote call times out.
 */
package com.dorvilin.mdm.core.service.impl;

import com.dorvilin.db.redis.service.IRedisApplicationService;
import com.dorvilin.mdm.core.service.DeviceCacheService;
import com.ysscale.framework.domain.DeviceThreadLocal;
import com.ysscale.framework.domain.socket.DeviceConfig;
import com.ysscale.framework.domain.socket.DeviceFH;
import com.ysscale.framework.domain.socket.DeviceInfo;
import com.ysscale.framework.exception.FeignTimeoutException;
import com.ysscale.framework.model.pay.AgentPayInfo;
import com.ysscale.framework.model.pay.BalancePayInfo;
import com.ysscale.framework.model.pay.MarketPayInfo;
import com.ysscale.framework.model.pay.MerchantPayInfo;
import com.ysscale.framework.model.pay.StorePayInfo;
import com.ysscale.socketservice.client.DeviceServerClient;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceCacheServiceImpl implements DeviceCacheService {

    private static final Logger log = LoggerFactory.getLogger(DeviceCacheServiceImpl.class);

    @Autowired
    private IRedisApplicationService redisApplicationService;

    @Autowired
    private DeviceServerClient deviceServerClient;

    @Override
    public DeviceThreadLocal getDeviceInfo(String unique) {
        DeviceThreadLocal deviceThreadLocal = null;
        DeviceInfo deviceInfo = null;
        DeviceFH deviceFH = null;
        DeviceConfig deviceConfig = null;
        MarketPayInfo marketPayInfo = null;
        // A failure on one read skips the later reads and leaves their variables null. For
        // example, if the D-fh read throws, deviceConfig stays null even if it is cached, while
        // deviceInfo is kept.
        try {
            deviceInfo = (DeviceInfo) redisApplicationService.getKeyValue("D-info", unique);
            deviceFH = (DeviceFH) redisApplicationService.getKeyValue("D-fh", unique);
            deviceConfig = (DeviceConfig) redisApplicationService.getKeyValue("D-config", unique);
        } catch (Exception e) {
            log.error("Redis获取[{}]缓存信息失败:{}", unique, e.getMessage(), e);
        }
        // The info entry decides the path: without it, any fh and config entries read above are
        // ignored.
        if (Objects.isNull(deviceInfo)) {
            try {
                // Only FeignTimeoutException is caught, and on a timeout the method returns null.
                deviceThreadLocal = deviceServerClient.getDeviceInformation(unique);
            } catch (FeignTimeoutException e) {
                log.error("Socket-Service 获取设备缓存信息异常：{}", e.getMessage(), e);
            }
        } else {
            deviceThreadLocal = new DeviceThreadLocal();
            try {
                // The market entry is keyed by the store id's text. A null store id or a failed
                // read is caught and logged here, which leaves marketPayInfo null.
                marketPayInfo = (MarketPayInfo) redisApplicationService.getKeyValue("S-MARKET",deviceInfo.getStoreId().toString());
            } catch (Exception e) {
                log.error("Device-zuul 获取设备 市场 缓存信息异常：{}", e.getMessage(), e);
            }
            // Each pay-info view is filled by copying matching properties from deviceInfo, so no
            // further lookups are needed.
            BalancePayInfo balancePayInfo = new BalancePayInfo();
            BeanUtils.copyProperties(deviceInfo, balancePayInfo);
            StorePayInfo storePayInfo = new StorePayInfo();
            BeanUtils.copyProperties(deviceInfo, storePayInfo);
            MerchantPayInfo merchantPayInfo = new MerchantPayInfo();
            BeanUtils.copyProperties(deviceInfo, merchantPayInfo);
            AgentPayInfo agentPayInfo = new AgentPayInfo();
            BeanUtils.copyProperties(deviceInfo, agentPayInfo);
            // Copy order matters: fh and then config properties overwrite any same-named values
            // already taken from deviceInfo.
            BeanUtils.copyProperties(deviceInfo, deviceThreadLocal);
            if (Objects.nonNull(deviceFH)) BeanUtils.copyProperties(deviceFH, deviceThreadLocal);
            if (Objects.nonNull(deviceConfig)) BeanUtils.copyProperties(deviceConfig, deviceThreadLocal);
            deviceThreadLocal.setMerchantPayInfo(merchantPayInfo);
            deviceThreadLocal.setStorePayInfo(storePayInfo);
            deviceThreadLocal.setBalancePayInfo(balancePayInfo);
            deviceThreadLocal.setAgentPayInfo(agentPayInfo);
            deviceThreadLocal.setMerchantPayInfo(merchantPayInfo);
            deviceThreadLocal.setMarketPayInfo(marketPayInfo);
        }
        return deviceThreadLocal;
    }
}
