// Replacement of the maker's com.dorvilin.meter library (not available here): which IMQTT class holds which command code.
package com.dorvilin.meter.mqtt;

import com.dorvilin.meter.mqtt.cmd.X0104_SMQTTLink;

import java.util.Map;
import java.util.function.Supplier;

public class ServerMQTTLoader {

    private final Map<String, Supplier<IMQTT>> commands = Map.of(X0104_SMQTTLink.CODE, X0104_SMQTTLink::new);

    public IMQTT load(String code, String data) {
        IMQTT imqtt = commands.getOrDefault(code.toUpperCase(), IMQTT::new).get();
        imqtt.setCode(code);
        imqtt.setData(data);
        return imqtt;
    }
}
