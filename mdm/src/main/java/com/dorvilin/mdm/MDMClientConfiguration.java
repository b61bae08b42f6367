/*
 * Enables Feign clients and component scanning for this package and its subpackages, and registers
 * a plain RestTemplate bean named HCRestemplate, which MDMSendClient selects by that name.
 */
package com.dorvilin.mdm;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@EnableFeignClients
@ComponentScan
@Configuration
public class MDMClientConfiguration {

    @Bean(name = "HCRestemplate")
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
