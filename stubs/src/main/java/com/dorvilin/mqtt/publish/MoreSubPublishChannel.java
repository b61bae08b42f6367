// Replacement of the maker's com.dorvilin.mqtt library (not available here): a push whose content is SUB; the server packs the envelope.
package com.dorvilin.mqtt.publish;

import com.dorvilin.mqtt.entity.FormTerminal;

import lombok.Data;

@Data
public class MoreSubPublishChannel extends MorePublishChannel {

    private FormTerminal terminal;

    private Integer cd;

    private Integer encrypt;

    private Integer confirm;

    private boolean request = true;
}
