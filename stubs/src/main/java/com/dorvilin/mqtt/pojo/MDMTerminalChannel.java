// Replacement of the maker's com.dorvilin.mqtt library (not available here): what the server packs for one device.
package com.dorvilin.mqtt.pojo;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.mqtt.entity.MDMDevice;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MDMTerminalChannel extends JSONModel {

    private MDMDevice toDevice;
    private Integer nid;
    private Integer cd;
    private Integer encrypt;
    private Integer confirm;
    private boolean request;
    /**
     * SUB 内容
     */
    private String content;
}
