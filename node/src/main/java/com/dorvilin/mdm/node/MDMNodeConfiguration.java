/*
 * Spring configuration that scans this package tree for components and supplies a do-nothing
 * activity notifier.
 */
package com.dorvilin.mdm.node;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class MDMNodeConfiguration {


    @ConditionalOnMissingBean
    @Bean
    public MDMNodeActiveNotify nodeActiveNotify() {

        return new MDMNodeActiveNotify() {
            @Override
            public void active(String identify) { }

            @Override
            public void inactive(String identify) { }
        };
    }
}
