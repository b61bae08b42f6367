// Replacement of the maker's com.dorvilin.mqtt library (not available here): a device and the node directory that holds it.
package com.dorvilin.mqtt.entity;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MDMDevice {

    private String identify;

    private String directory;

    public MDMDevice(String identify) {
        this.identify = identify;
    }
}
