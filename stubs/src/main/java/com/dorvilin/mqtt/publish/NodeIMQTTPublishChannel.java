// Replacement of the maker's com.dorvilin.mqtt library (not available here): the part of a command push that one node sends.
package com.dorvilin.mqtt.publish;

import lombok.Data;

@Data
public class NodeIMQTTPublishChannel extends MoreIMQTTPublishChannel {

    private Integer nid;
}
