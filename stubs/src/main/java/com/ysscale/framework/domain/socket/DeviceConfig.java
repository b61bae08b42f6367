// Replacement of the maker's com.ysscale library (not available here): a device's cached record.
package com.ysscale.framework.domain.socket;

public class DeviceConfig {
}
