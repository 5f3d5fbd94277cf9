// Stands in for the host's project file: a mode's initializers and settings written as properties.
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SaveConfigurationData {

    private final Properties properties = new Properties();

    public SaveConfigurationData(List<Initializer> initializers) {
        properties.setProperty("initializers", Integer.toString(initializers.size()));
        for (int i = 0; i < initializers.size(); i++) {
            Initializer init = initializers.get(i);
            String prefix = "init." + i + ".";
            properties.setProperty(prefix + "name", init.getName());
            if (init.getComment() != null) {
                properties.setProperty(prefix + "comment", init.getComment());
            }
            for (Map.Entry<String, String> option : init.getOptions().entrySet()) {
                properties.setProperty(prefix + "setting." + option.getKey(), option.getValue());
            }
            for (Map.Entry<String, String> setting : init.getAdditionalSettings().entrySet()) {
                properties.setProperty(prefix + "additional." + setting.getKey(), setting.getValue());
            }
        }
    }

    /** A setting of the mode outside its initializers, read back by getOtherSettingOption. */
    public void addSetting(String name, String option) {
        properties.setProperty("setting." + name, option);
    }

    public void setSaveProperty(String key, String value) {
        properties.setProperty("property." + key, value);
    }

    public void store(File file) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, "Input-capture module settings");
        }
    }
}
