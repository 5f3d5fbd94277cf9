// Stands in for the host's manager: the device's modules and pins, the project's modules, the generate list.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.Setting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public class PCGManager {

    private static final PCGManager manager = new PCGManager();

    private final Map<String, Module> modules = new LinkedHashMap<>();
    private final List<Pin> pins = new ArrayList<>();
    private final Set<Pin> allocatedPins = new HashSet<>();
    private final Map<String, Set<ModuleMode>> projectModules = new TreeMap<>();
    private final Set<ModuleMode> generateList = new LinkedHashSet<>();

    public static PCGManager getManager() {
        return manager;
    }

    /** What the host tells its user, one line each. */
    static void report(String line) {
        System.out.println("host: " + line);
    }

    /**
     * Loads a device description (see stubs/device.properties) and starts an empty project.
     */
    public void loadDevice(Properties device) {
        modules.clear();
        pins.clear();
        allocatedPins.clear();
        projectModules.clear();
        generateList.clear();
        for (String name : words(device.getProperty("modules"))) {
            List<Register> registers = new ArrayList<>();
            for (String register : words(device.getProperty(name + ".registers"))) {
                List<Setting> settings = new ArrayList<>();
                for (String setting : words(device.getProperty("register." + register))) {
                    settings.add(new Setting(setting, device.getProperty("setting." + setting)));
                }
                registers.add(new Register(register, settings));
            }
            ModuleData data = new ModuleData(registers, words(device.getProperty(name + ".interrupts")));
            modules.put(name, new Module(name, data));
        }
        for (String pin : words(device.getProperty("pins"))) {
            String[] parts = pin.split(":");
            pins.add(new Pin(parts[0], parts[1], parts[2]));
        }
    }

    private static List<String> words(String text) {
        return text == null || text.isBlank() ? List.of() : List.of(text.trim().split("\\s+"));
    }

    public Module getModule(String name) {
        return modules.get(name);
    }

    /** The stand-in sends no PCG events, so it keeps no listeners. */
    public void addPCGListener(ModuleMode listener) {
    }

    public void removePCGListener(ModuleMode listener) {
    }

    private Pin freePin(String function, Module module) {
        for (Pin pin : pins) {
            if (pin.getFunctionName().equals(function) && pin.getModuleName().equals(module.getModuleName())
                    && !allocatedPins.contains(pin)) {
                return pin;
            }
        }
        return null;
    }

    public boolean isPinAvailable(String function, Module module) {
        return freePin(function, module) != null;
    }

    /** Gives the module a free pin carrying its function, or null when none is free. */
    public Pin requestPin(String function, Module module) {
        Pin pin = freePin(function, module);
        if (pin != null) {
            allocatedPins.add(pin);
            report("pin " + pin.getName() + " given to " + module.getModuleName() + " " + function);
        }
        return pin;
    }

    public void releasePin(Pin pin) {
        if (allocatedPins.remove(pin)) {
            report("pin " + pin.getName() + " freed");
        }
    }

    /** The project's modules; each stays while any mode holds it. */
    public Set<String> getProjectModules() {
        return projectModules.keySet();
    }

    void requestModule(String name, String inMode, ModuleMode by) {
        if (!modules.containsKey(name)) {
            return;
        }
        Set<ModuleMode> holders = projectModules.computeIfAbsent(name, key -> new LinkedHashSet<>());
        if (holders.add(by) && holders.size() == 1) {
            report(name + " added to the project" + (inMode == null ? "" : " as " + inMode)
                    + ", requested by " + by.getModuleName());
        }
    }

    void releaseModule(String name, ModuleMode by) {
        Set<ModuleMode> holders = projectModules.get(name);
        if (holders != null && holders.remove(by) && holders.isEmpty()) {
            projectModules.remove(name);
            report(name + " removed from the project, released by " + by.getModuleName());
        }
    }

    /** The modes whose code the next generate step writes. */
    public Set<ModuleMode> getGenerateList() {
        return generateList;
    }
}
