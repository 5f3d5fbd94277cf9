// Stands in for the host's combo model of a setting's options (their names).
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Setting;

import javax.swing.DefaultComboBoxModel;

public class SettingComboBoxModel extends DefaultComboBoxModel<String> {

    public SettingComboBoxModel(Setting setting) {
        this(setting, null);
    }

    /** With a filter word, such as "Trigger" or "Sync", only the options tagged with it. */
    public SettingComboBoxModel(Setting setting, String filter) {
        super(setting.getOptions(filter).toArray(new String[0]));
    }
}
