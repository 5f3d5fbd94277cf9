// Stands in for the host's register; each initializer holds its own copy with chosen options.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Register {

    private final String name;
    private final List<Setting> settings;
    private final Map<String, String> options = new LinkedHashMap<>();

    public Register(String name, List<Setting> settings) {
        this.name = name;
        this.settings = settings;
        for (Setting setting : settings) {
            options.put(setting.getName(), setting.getDefaultOption());
        }
    }

    /** A copy of this register for one initializer, every setting at its default. */
    public Register getRegisterInterface() {
        return new Register(name, settings);
    }

    public String getName() {
        return name;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /** Setting name to chosen option name. */
    public Map<String, String> getOptions() {
        return options;
    }

    /** The register's value from the chosen options, as C hex. */
    public String getValue() {
        int value = 0;
        for (Setting setting : settings) {
            value |= setting.getBits(options.get(setting.getName()));
        }
        return String.format("0x%04X", value);
    }
}
