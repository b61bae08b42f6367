// Replacement of the maker's com.dorvilin.meter library (not available here): mark digit.
package com.dorvilin.meter.mqtt.em;

public enum ACK {
    Request(0), Response(1);

    private final Integer val;

    ACK(Integer val) {
        this.val = val;
    }

    /** null where the value is unknown */
    public static ACK val(Integer val) {
        for (ACK item : values()) {
            if (item.val.equals(val)) {
                return item;
            }
        }
        return null;
    }

    public Integer getVal() {
        return val;
    }

    public boolean isRequest() {
        return this == Request;
    }
}
