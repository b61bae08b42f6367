// Replacement of the maker's com.dorvilin.mqtt library (not available here): which node (moduleName) holds an active device.
package com.dorvilin.mqtt.entity;

import com.dorvilin.common.model.simple.JSONModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ActiveInfo extends JSONModel {

    private String directory;

    private String identify;

    private String moduleName;
}
