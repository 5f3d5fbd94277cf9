// Stands in for the host's peripheral module of a device, such as IC1.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;

public class Module {

    private final String moduleName;
    private final ModuleData moduleData;

    public Module(String moduleName, ModuleData moduleData) {
        this.moduleName = moduleName;
        this.moduleData = moduleData;
    }

    public String getModuleName() {
        return moduleName;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }
}
