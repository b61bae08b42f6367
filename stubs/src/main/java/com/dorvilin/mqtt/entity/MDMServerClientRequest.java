// Replacement of the maker's com.dorvilin.mqtt library (not available here): a node info request, naming the device that connects.
package com.dorvilin.mqtt.entity;

import lombok.Data;

@Data
public class MDMServerClientRequest {

    private String identify;
}
