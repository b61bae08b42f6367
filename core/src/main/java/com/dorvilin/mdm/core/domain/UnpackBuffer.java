/*
 * Result of a successful local unpack: the routing channel built from the frame header, plus the
 * decoded command bodies that MDMTopicHandler passes to the matching executor.
 */
package com.dorvilin.mdm.core.domain;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import io.swagger.annotations.ApiModel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@ApiModel("解析缓冲区")
@NoArgsConstructor
@AllArgsConstructor
public class UnpackBuffer extends JSONModel {

    /**
     * Header data such as uid, nid, cmd, request flag, key and charset, which picks the executor
     * and the reply topic.
     */
    private MDMMeterChannel channel;

    /**
     * Decoded commands, passed unchanged to callRequest or callResponse.
     */
    private List<IMQTT> imqtts;
}
