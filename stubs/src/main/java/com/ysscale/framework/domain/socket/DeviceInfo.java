// Replacement of the maker's com.ysscale library (not available here): a device's D-info record.
package com.ysscale.framework.domain.socket;

import lombok.Data;

@Data
public class DeviceInfo {

    private Long storeId;
}
