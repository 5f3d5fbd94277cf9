// Stands in for the host's data of one peripheral module: its registers and its interrupts.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.List;

public class ModuleData {

    private final List<Register> registers;
    private final List<String> interrupts;

    public ModuleData(List<Register> registers, List<String> interrupts) {
        this.registers = registers;
        this.interrupts = interrupts;
    }

    public Iterator<Register> getRegistersIterator() {
        return registers.iterator();
    }

    public Setting getSettingByAlias(String alias) {
        for (Register register : registers) {
            for (Setting setting : register.getSettings()) {
                if (setting.getName().equals(alias)) {
                    return setting;
                }
            }
        }
        return null;
    }

    public boolean containsSettingByAlias(String alias) {
        return getSettingByAlias(alias) != null;
    }

    public boolean containsSetting(String name) {
        return containsSettingByAlias(name);
    }

    /** The interrupt of that name, or null when the module has none. */
    public String getInterrupt(String name) {
        return interrupts.contains(name) ? name : null;
    }
}
