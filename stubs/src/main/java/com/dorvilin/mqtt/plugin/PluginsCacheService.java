// Replacement of the maker's com.dorvilin.mqtt library (not available here): keeps a terminal's information under its NID.
package com.dorvilin.mqtt.plugin;

import com.dorvilin.mqtt.entity.FormTerminalInfo;

import java.util.concurrent.TimeUnit;

public interface PluginsCacheService {

    boolean savePublishFormTerminalInfo(FormTerminalInfo formTerminalInfo, int time, TimeUnit timeUnit);
}
