// Stands in for the host's event about a project-wide setting, such as the clock.
package com.microchip.mplab.modules.pcg.core.events;

public class PCGEvent {

    private final Object source;
    private final String eventType;

    public PCGEvent(Object source, String eventType) {
        this.source = source;
        this.eventType = eventType;
    }

    public Object getSource() {
        return source;
    }

    public String getEventType() {
        return eventType;
    }
}
