// Replacement of the maker's com.dorvilin.mqtt library (not available here): the terminal (business system) a push came from.
package com.dorvilin.mqtt.entity;

import com.dorvilin.mqtt.em.Processor;

import lombok.Data;

@Data
public class FormTerminal {

    private String command;

    private Processor processor;
}
