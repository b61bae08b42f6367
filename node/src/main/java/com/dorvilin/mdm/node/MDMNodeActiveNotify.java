/*
 * Callback contract for when a device identifier becomes active or inactive.
 */
package com.dorvilin.mdm.node;

public interface MDMNodeActiveNotify {

    void active(String identify);
    void inactive(String identify);
}
