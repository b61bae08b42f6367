/*
 * Maps an integer bind state to one of three device binding states, each carrying a description.
 */
package com.dorvilin.mdm.framework.em;

import java.util.Objects;

public enum DeviceBind {

    UNBIND(0,"未绑定"),
    BIND(1,"已绑定"),
    UNBOUND(2,"已解绑")

    ;

    private Integer state;
    private String description;

    DeviceBind(Integer state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Linear search over values() comparing with equals; bind(2) gives UNBOUND, while null or any
     * unmatched value such as 5 gives null.
     */
    public static DeviceBind bind(Integer bind){
        if (Objects.nonNull(bind)){
            for (DeviceBind deviceBind : values()) {
                if (bind.equals(deviceBind.getState())){
                    return deviceBind;
                }
            }
        }
        return null;
    }

    public Integer getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }
}
