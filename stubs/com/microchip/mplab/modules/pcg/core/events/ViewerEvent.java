// Stands in for the host's viewer event: one change a mode's viewer reports to its mode.
package com.microchip.mplab.modules.pcg.core.events;

public class ViewerEvent {

    private final String type;
    private final String property;
    private final Object value;

    public ViewerEvent(String type, String property, Object value) {
        this.type = type;
        this.property = property;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
