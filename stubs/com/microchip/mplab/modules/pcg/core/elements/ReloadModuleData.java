// Stands in for the host's reload of a project file written by SaveConfigurationData.
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class ReloadModuleData {

    private final Properties properties = new Properties();

    public ReloadModuleData(File file) throws IOException {
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        List<ReloadedInitializer> initializers = new ArrayList<>();
        int count = Integer.parseInt(properties.getProperty("initializers", "0"));
        for (int i = 0; i < count; i++) {
            initializers.add(new ReloadedInitializer("init." + i + "."));
        }
        return initializers.iterator();
    }

    public String getOtherSettingOption(String name) {
        return properties.getProperty("setting." + name);
    }

    private Iterator<String> namesAfter(String prefix) {
        TreeSet<String> names = new TreeSet<>();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                names.add(key.substring(prefix.length()));
            }
        }
        return names.iterator();
    }

    public class ReloadedInitializer {

        private final String prefix;

        ReloadedInitializer(String prefix) {
            this.prefix = prefix;
        }

        public String getName() {
            return properties.getProperty(prefix + "name");
        }

        public String getComment() {
            return properties.getProperty(prefix + "comment");
        }

        public Iterator<String> getSettings() {
            return namesAfter(prefix + "setting.");
        }

        public String getOption(String name) {
            return properties.getProperty(prefix + "setting." + name);
        }

        public Iterator<String> getAdditionalSettings() {
            return namesAfter(prefix + "additional.");
        }

        public String getAdditionalSetting(String name) {
            return properties.getProperty(prefix + "additional." + name);
        }
    }
}
