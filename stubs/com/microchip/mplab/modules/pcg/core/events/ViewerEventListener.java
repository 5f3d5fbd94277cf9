// Stands in for the host's listener of viewer events.
package com.microchip.mplab.modules.pcg.core.events;

public interface ViewerEventListener {

    void viewerChanged(ViewerEvent event);
}
