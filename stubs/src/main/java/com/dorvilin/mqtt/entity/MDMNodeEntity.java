// Replacement of the maker's com.dorvilin.mqtt library (not available here): a node's domain, directory and device counts.
package com.dorvilin.mqtt.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MDMNodeEntity {

    private String domain;

    private String directory;

    private int nowCount;

    private int maxCount;
}
