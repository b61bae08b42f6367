/*
 * Turns on component scanning and async execution for this package and supplies the named thread
 * pool that command dispatch runs on.
 */
package com.dorvilin.mdm.manage;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
@ComponentScan
@EnableAsync
public class MDMManageConfiguration {

    @Bean(name = "mdm-execute")
    public ThreadPoolTaskExecutor mdmExecute() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // Only the thread name prefix is set, so all other pool settings keep the
        // ThreadPoolTaskExecutor defaults.
        executor.setThreadNamePrefix("mdm-execute-");
        return executor;
    }
}
