// Replacement of the maker's com.dorvilin.mqtt library (not available here): how a terminal wants device answers handed on.
package com.dorvilin.mqtt.em;

public enum Processor {
    IMQTT, SUB_CONTENT, PUBLISH
}
