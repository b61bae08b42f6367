// Replacement of the maker's com.dorvilin.mqtt library (not available here): a device message on its way through the server.
package com.dorvilin.mqtt.pojo;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.mqtt.entity.MDMDevice;
import com.ysscale.framework.domain.MDMCallBackTime;

import lombok.Data;

@Data
public class MDMMeterChannel extends MDMCallBackTime {

    private MDMDevice fromDevice;
    private Integer nid;
    private Integer cd;
    private String cmd;
    private Integer qos;
    private Integer encrypt;
    private Integer confirm;
    private boolean request;
    private String moduleName;
    private String aesKey;
    private String charset;
    /**
     * 业务内容 JSON
     */
    private String content;

    /**
     * 设备主题 /{uid}/{qos}
     */
    public String topic() {
        return String.format("/%s/%s", fromDevice.getIdentify(), qos);
    }

    public <T extends JSONModel> T escapeContent(Class<T> clazz) {
        return JSONUtils.jsonToObject(content, clazz);
    }

    public void addContent(JSONModel model) {
        this.content = model.toJSON();
    }
}
