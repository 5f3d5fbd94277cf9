// Stands in for the host's register setting: a bit field with its ordered options; the first is the default.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Setting {

    private final String name;
    private final int position;
    private final Map<String, Integer> values = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();

    /**
     * The stand-in's settings carry one name, which serves as their alias too. The description is
     * "position;option:value[:tags];...", tags naming the uses of an option, e.g. "Trigger Sync".
     */
    public Setting(String name, String description) {
        this.name = name;
        String[] parts = description.split(";");
        position = Integer.parseInt(parts[0].trim());
        for (int i = 1; i < parts.length; i++) {
            String[] option = parts[i].split(":");
            values.put(option[0].trim(), Integer.decode(option[1].trim()));
            tags.put(option[0].trim(), option.length > 2 ? option[2] : "");
        }
    }

    public String getName() {
        return name;
    }

    public String getDefaultOption() {
        return values.keySet().iterator().next();
    }

    /** The option names, or with a filter word only those tagged with it. */
    public List<String> getOptions(String filter) {
        List<String> options = new ArrayList<>();
        for (String option : values.keySet()) {
            if (filter == null || List.of(tags.get(option).split(" ")).contains(filter)) {
                options.add(option);
            }
        }
        return options;
    }

    /** The option's value shifted to the setting's bit position; an unknown option counts 0. */
    public int getBits(String option) {
        return values.getOrDefault(option, 0) << position;
    }
}
