// Replacement of the maker's com.dorvilin.common library (not available here): base of the JSON DTOs.
package com.dorvilin.common.model.simple;

import com.dorvilin.common.utils.JSONUtils;

public class JSONModel {

    public String toJSON() {
        return JSONUtils.objectToJSON(this);
    }

    /**
     * 按属性名转换为另一个模型，多余属性忽略
     */
    public <T> T toObject(Class<T> clazz) {
        return JSONUtils.MAPPER.convertValue(this, clazz);
    }
}
