// Replacement of the maker's com.ysscale library (not available here): beans by name.
package com.ysscale.framework.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /**
     * 按名称取 Bean，不存在时返回 null
     */
    public static Object getService(String name) {
        return name != null && context.containsBean(name) ? context.getBean(name) : null;
    }
}
