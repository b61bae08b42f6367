/*
 * Shared string constant: the prefix that this module's error codes start with.
 */
package com.dorvilin.mdm.core;

public interface Constants {

    String JSL_PREFIX_MDM = "JSL-mdm-";
}
