/*
 * Contract for dispatching a received meter channel to its command handler.
 */
package com.dorvilin.mdm.manage.service;

import com.dorvilin.mqtt.pojo.MDMMeterChannel;

public interface MDNExecuteService {

    void execute(MDMMeterChannel meterChannel);

}
