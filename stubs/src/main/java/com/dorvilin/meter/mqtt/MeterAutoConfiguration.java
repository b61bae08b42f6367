// Replacement of the maker's com.dorvilin.meter library (not available here): registers the command loader.
package com.dorvilin.meter.mqtt;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
public class MeterAutoConfiguration {

    @Bean
    public ServerMQTTLoader serverMQTTLoader() {
        return new ServerMQTTLoader();
    }
}
