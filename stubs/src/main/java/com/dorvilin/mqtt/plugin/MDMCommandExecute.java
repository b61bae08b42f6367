// Replacement of the maker's com.dorvilin.mqtt library (not available here): the handler of a device command, a bean named by the cmd.
package com.dorvilin.mqtt.plugin;

import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import java.util.List;

public interface MDMCommandExecute {

    String callRequest(MDMMeterChannel channel, List<IMQTT> imqtts);

    String callResponse(MDMMeterChannel channel, List<IMQTT> imqtts);
}
