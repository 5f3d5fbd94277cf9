// Stands in for the host's data model of a mode: its initializers, one of them selected.
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

public class DefaultModuleModel extends ModuleConfigurationModel {

    private final List<Initializer> initializers = new ArrayList<>();
    private int selected = -1;

    /** The stand-in keeps nothing of the module type and instance the host's model is named by. */
    public DefaultModuleModel(String moduleType, String instanceNumber) {
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
        if (selected < 0) {
            selected = 0;
        }
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void setSelectedInitializer(int index) {
        if (index >= 0 && index < initializers.size()) {
            selected = index;
        }
    }

    public int getSelectedInitializerIndex() {
        return selected;
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selected);
    }

    public void updateSelectedInitializer(String alias, String option) {
        getSelectedInitializer().setOptionByAlias(alias, option);
    }

    /** Removes the selected initializer unless it is the last one; the one before it is selected. */
    public void removeSelectedInitializer() {
        if (initializers.size() > 1) {
            initializers.remove(selected);
            selected = Math.max(0, selected - 1);
        }
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    /** The stand-in model holds no listeners or resources to let go. */
    public void cleanUp() {
    }
}
