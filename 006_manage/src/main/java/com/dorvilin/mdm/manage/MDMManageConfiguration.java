package com.dorvilin.mdm.manage;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class MDMManageConfiguration {
}
