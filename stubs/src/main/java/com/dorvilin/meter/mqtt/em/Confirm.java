// Replacement of the maker's com.dorvilin.meter library (not available here): mark digit.
package com.dorvilin.meter.mqtt.em;

public enum Confirm {
    Unconfirmed(0), Confirmed(1);

    private final Integer val;

    Confirm(Integer val) {
        this.val = val;
    }

    /** null where the value is unknown */
    public static Confirm val(Integer val) {
        for (Confirm item : values()) {
            if (item.val.equals(val)) {
                return item;
            }
        }
        return null;
    }

    public Integer getVal() {
        return val;
    }
}
