/*
 * Scans this package tree for components and supplies a fallback CustomerExecute that is used only
 * when the application registers none.
 */
package com.dorvilin.mdm.core;

import com.dorvilin.mqtt.entity.FormTerminalInfo;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
public class MDMCoreConfiguration {
    private static final Logger log = LoggerFactory.getLogger(MDMCoreConfiguration.class);


    @Bean
    @ConditionalOnMissingBean
    public CustomerExecute customerExecute() {
        return new CustomerExecute() {
            @Override
            public FormTerminalInfo getFormTerminal(Integer nid) {
                return null;
            }

            @Override
            public void execute(MDMMeterChannel channel, FormTerminalInfo terminal, String content) {
                // Only logs the channel, terminal and content as a command this service does not
                // handle. The channel must be non-null because toJSON is called on it.
                log.warn(" 非本服务命令： Channel:{} \tTerminal：{} \tSubContent:{}",channel.toJSON(), terminal, content);
            }
        };
    }

}
