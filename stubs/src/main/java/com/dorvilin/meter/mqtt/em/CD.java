// Replacement of the maker's com.dorvilin.meter library (not available here): mark digit.
package com.dorvilin.meter.mqtt.em;

public enum CD {
    MODULE(0), CMD(1), DATA(2), API(3);

    private final Integer val;

    CD(Integer val) {
        this.val = val;
    }

    /** null where the value is unknown */
    public static CD val(Integer val) {
        for (CD item : values()) {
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
