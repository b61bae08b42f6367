// Replacement of the maker's com.dorvilin.meter library (not available here): mark digit.
package com.dorvilin.meter.mqtt.em;

public enum Encrypt {
    Not_Encrypt(0), AES_Encrypt(1);

    private final Integer bit;

    Encrypt(Integer bit) {
        this.bit = bit;
    }

    /** null where the value is unknown */
    public static Encrypt bit(Integer bit) {
        for (Encrypt item : values()) {
            if (item.bit.equals(bit)) {
                return item;
            }
        }
        return null;
    }

    public Integer getBit() {
        return bit;
    }
}
