/*
 * Hook for frames the core does not decode itself: look up a source terminal by nid, then hand the
 * channel, terminal and content over for handling.
 */
package com.dorvilin.mdm.core;

import com.dorvilin.mqtt.entity.FormTerminalInfo;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

public interface CustomerExecute {


    FormTerminalInfo getFormTerminal(Integer nid);

    void execute(MDMMeterChannel channel, FormTerminalInfo terminal, String content);
}
