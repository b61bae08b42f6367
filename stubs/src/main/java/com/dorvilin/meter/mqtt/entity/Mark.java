// Replacement of the maker's com.dorvilin.meter library (not available here): the four mark digits: encrypt, ack, confirm, cd.
package com.dorvilin.meter.mqtt.entity;

import com.dorvilin.meter.mqtt.em.ACK;
import com.dorvilin.meter.mqtt.em.CD;
import com.dorvilin.meter.mqtt.em.Confirm;
import com.dorvilin.meter.mqtt.em.Encrypt;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Mark {

    private final Encrypt encrypt;

    private final ACK ack;

    private final Confirm confirm;

    private final CD cd;

    /**
     * 四位标识都有效
     */
    public boolean complete() {
        return encrypt != null && ack != null && confirm != null && cd != null;
    }

    public String code() {
        return "" + encrypt.getBit() + ack.getVal() + confirm.getVal() + cd.getVal();
    }
}
