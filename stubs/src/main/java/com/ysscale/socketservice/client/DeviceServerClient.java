// Plain stand-in for the socket service's client (com.ysscale): that service is out of reach here, so nothing is known.
package com.ysscale.socketservice.client;

import com.ysscale.framework.domain.DeviceThreadLocal;

public class DeviceServerClient {

    public DeviceThreadLocal getDeviceInformation(String unique) {
        return null;
    }
}
