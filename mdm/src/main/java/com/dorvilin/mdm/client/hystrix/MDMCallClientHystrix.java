/*
 * Fallback for MDMCallClient: execute makes no remote call and returns false, so callers get a
 * failed result instead of an exception.
 */
package com.dorvilin.mdm.client.hystrix;

import com.dorvilin.mdm.client.MDMCallClient;
import com.dorvilin.mqtt.pojo.MDMMeterChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MDMCallClientHystrix implements MDMCallClient {
    private static final Logger log = LoggerFactory.getLogger(MDMCallClientHystrix.class);

    @Override
    public boolean execute(MDMMeterChannel channel) {
        return false;
    }
}
