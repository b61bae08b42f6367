package com.dorvilin.mdm;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@EnableFeignClients
@ComponentScan
@Configuration
public class MDMClientConfiguration {
}
