// Replacement of the maker's com.dorvilin.common library (not available here): device kinds.
package com.dorvilin.common.em;

public enum DeviceType {
    Car_Horizontal_Scales
}
