/*
 * Scans this package and its subpackages to register the delivery components.
 */
package com.dorvilin.mdm.delivery;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
public class MDMDeliveryConfiguration {
}
