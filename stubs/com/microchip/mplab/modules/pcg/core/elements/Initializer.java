// Stands in for the host's initializer: one named set of register settings a mode generates code for.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Initializer {

    private String name;
    private String comment;
    private final List<Register> registers = new ArrayList<>();
    private final Map<String, String> additionalSettings = new LinkedHashMap<>();

    public Initializer(String name) {
        this.name = name;
    }

    /** The name plus the lowest number from 1 that no initializer in the list has. */
    public static String getInitializerUniqueName(String name, List<Initializer> initializers) {
        for (int i = 1; ; i++) {
            String candidate = name + i;
            if (initializers.stream().noneMatch(init -> init.getName().equals(candidate))) {
                return candidate;
            }
        }
    }

    public void add(Register register) {
        registers.add(register);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<Register> getRegisters() {
        return registers;
    }

    /** Every setting name to its chosen option, register by register. */
    public Map<String, String> getOptions() {
        Map<String, String> options = new LinkedHashMap<>();
        registers.forEach(register -> options.putAll(register.getOptions()));
        return options;
    }

    public boolean containsSetting(String name) {
        return getOptions().containsKey(name);
    }

    public void setOption(String name, String option) {
        for (Register register : registers) {
            if (register.getOptions().containsKey(name)) {
                register.getOptions().put(name, option);
            }
        }
    }

    public void setOptionByAlias(String alias, String option) {
        setOption(alias, option);
    }

    public String getOptionByAlias(String alias) {
        return getOptions().get(alias);
    }

    public Map<String, String> getAdditionalSettings() {
        return additionalSettings;
    }

    public void setAdditionalSetting(String name, String value) {
        additionalSettings.put(name, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
