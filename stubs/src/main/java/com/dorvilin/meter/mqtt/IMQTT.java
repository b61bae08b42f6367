// Replacement of the maker's com.dorvilin.meter library (not available here): one command of SUB, CODE:DATA.
package com.dorvilin.meter.mqtt;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IMQTT {

    private String code;

    private String data;

    public String sub() {
        return code + ":" + (data == null ? "" : data);
    }
}
