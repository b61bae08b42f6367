// Replacement of the maker's com.dorvilin.mqtt library (not available here): a terminal's information kept under its NID.
package com.dorvilin.mqtt.entity;

import com.ysscale.framework.domain.MDMCallBackTime;

import lombok.Data;

@Data
public class FormTerminalInfo extends MDMCallBackTime {

    private FormTerminal terminal;

    private Integer nid;
}
