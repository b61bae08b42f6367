// Replacement of the maker's com.dorvilin.mqtt library (not available here): the part of a SUB push that one node sends.
package com.dorvilin.mqtt.publish;

import lombok.Data;

@Data
public class NodeSubPublishChannel extends MoreSubPublishChannel {

    private Integer nid;
}
