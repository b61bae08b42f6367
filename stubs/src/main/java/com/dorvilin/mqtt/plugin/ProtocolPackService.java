// Replacement of the maker's com.dorvilin.mqtt library (not available here): packs what the server sends a device.
package com.dorvilin.mqtt.plugin;

import com.dorvilin.mqtt.pojo.MDMTerminalChannel;

public interface ProtocolPackService {

    String pack(MDMTerminalChannel channel);
}
