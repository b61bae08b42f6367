// Replacement of the maker's com.dorvilin.mqtt library (not available here): the part of a plain push that one node sends.
package com.dorvilin.mqtt.publish;

import lombok.Data;

@Data
public class NodePublishChannel extends MorePublishChannel {
}
