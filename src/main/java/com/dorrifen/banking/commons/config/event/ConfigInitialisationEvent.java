/*
 * Event whose source is the given ConfigStore, which listeners get back through getSource().
 */
package com.dorrifen.banking.commons.config.event;

import java.util.EventObject;

import app.core.ConfigStore;

public class ConfigInitialisationEvent extends EventObject {

    public ConfigInitialisationEvent(ConfigStore source) {
        super(source);
    }
}
