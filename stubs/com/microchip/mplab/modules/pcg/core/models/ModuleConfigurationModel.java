// Stands in for the host's base of a mode's data model: the interrupts the mode uses.
package com.microchip.mplab.modules.pcg.core.models;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ModuleConfigurationModel {

    private final Set<String> usedInterrupts = new LinkedHashSet<>();

    public void addUsedInterrupt(String interrupt) {
        usedInterrupts.add(interrupt);
    }

    public void removeUsedInterrupts() {
        usedInterrupts.clear();
    }

    public boolean usesInterrupt(String interrupt) {
        return usedInterrupts.contains(interrupt);
    }

    public boolean getUseInterrupt() {
        return !usedInterrupts.isEmpty();
    }
}
