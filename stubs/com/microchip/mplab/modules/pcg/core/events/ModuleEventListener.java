// Stands in for the host's listener of module events.
package com.microchip.mplab.modules.pcg.core.events;

public interface ModuleEventListener {

    void moduleChanged(ModuleEvent event);
}
