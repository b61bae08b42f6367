/*
 * Boots the whole MDM server as one Spring Boot process, scanning components from this package
 * downward.
 */
package com.dorvilin.mdm;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * MDM 服务启动: 一个进程包含七个模块
 */
@SpringBootApplication
public class MDMServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(MDMServerApplication.class, args);
    }
}
