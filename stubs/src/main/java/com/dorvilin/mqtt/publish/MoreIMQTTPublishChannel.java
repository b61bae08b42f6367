// Replacement of the maker's com.dorvilin.mqtt library (not available here): a push of commands; the server packs SUB and envelope.
package com.dorvilin.mqtt.publish;

import com.dorvilin.meter.mqtt.IMQTT;

import java.util.List;

import lombok.Data;

@Data
public class MoreIMQTTPublishChannel extends MoreSubPublishChannel {

    private List<IMQTT> imqtts;
}
