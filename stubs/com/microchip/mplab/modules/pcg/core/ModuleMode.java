// Stands in for the host's base of a module's mode: alerts, module requests, generate and interrupt lists.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Map;
import java.util.TreeMap;

public abstract class ModuleMode {

    protected Module moduleBase;
    private final String modeName;
    private final Map<Integer, String> alerts = new TreeMap<>();

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public String getModuleName() {
        return moduleBase.getModuleName();
    }

    public String getModeName() {
        return modeName;
    }

    /** The alerts the host shows for this mode, by id. */
    public Map<Integer, String> getAlerts() {
        return alerts;
    }

    public void reportAlert(int id, String message) {
        alerts.put(id, message);
        PCGManager.report(getModuleName() + " alert: " + message);
    }

    public void removeAlert(int id) {
        String message = alerts.remove(id);
        if (message != null) {
            PCGManager.report(getModuleName() + " alert removed: " + message);
        }
    }

    /** Adds the named module to the project, in the given mode if any; the configuration is unused here. */
    public void requestModule(String moduleName, String inMode, String configuration) {
        PCGManager.getManager().requestModule(moduleName, inMode, this);
    }

    public void releaseModule(String moduleName, ModuleMode by) {
        PCGManager.getManager().releaseModule(moduleName, by);
    }

    public void addToGenerateList() {
        PCGManager.getManager().getGenerateList().add(this);
    }

    public void removeFromGenerateList() {
        PCGManager.getManager().getGenerateList().remove(this);
    }

    /** The host brings this mode's viewer to the front; the stand-in shows one viewer only. */
    public void needsFocus() {
    }

    /** Lists the interrupt with the host's interrupt sources and marks it used in the data model. */
    public void addToIntSrcList(String name, String display, String function) {
        getDataModel().addUsedInterrupt(name);
        PCGManager.report(getModuleName() + " interrupt listed: " + name + " (" + display + ", " + function + ")");
    }

    public void removeAllInterrupts() {
        if (getDataModel().getUseInterrupt()) {
            PCGManager.report(getModuleName() + " interrupts removed");
        }
        getDataModel().removeUsedInterrupts();
    }

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();

    public abstract void pcgSettingChanged(PCGEvent event);
}
