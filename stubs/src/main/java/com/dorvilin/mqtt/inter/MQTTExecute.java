// Replacement of the maker's com.dorvilin.mqtt library (not available here): a handler whose type arguments name its content types.
package com.dorvilin.mqtt.inter;

import com.dorvilin.common.model.simple.JSONModel;

import org.springframework.core.ResolvableType;
import org.springframework.util.ClassUtils;

public interface MQTTExecute {

    /**
     * 实现类在 MQTTExecute 子接口上第 index 个泛型参数的类型
     */
    @SuppressWarnings("unchecked")
    default Class<? extends JSONModel> entity(int index) {
        for (ResolvableType type : ResolvableType.forClass(ClassUtils.getUserClass(this)).getInterfaces()) {
            if (MQTTExecute.class.isAssignableFrom(type.toClass()) && type.hasGenerics()) {
                return (Class<? extends JSONModel>) type.getGeneric(index).resolve();
            }
        }
        return null;
    }
}
