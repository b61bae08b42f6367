package com.dorvilin.mdm.core.service;

import com.ysscale.framework.domain.DeviceThreadLocal;

/**
 * Looks up device info by its unique key.
 */
public interface DeviceCacheService {

    DeviceThreadLocal getDeviceInfo(String unique);
}
