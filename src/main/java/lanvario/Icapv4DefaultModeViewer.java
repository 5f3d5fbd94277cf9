/*
 * Builds a Swing form for one mode's settings: a mode combo, a source combo, a trigger/sync panel
 * with two radio buttons and a combo, and an interrupt checkbox. The constructor binds the combos
 * to settings looked up by alias in ModuleData, choosing ICTSEL or ICTMR for the source and,
 * depending on whether ICTRIG exists, either two SYNCSEL-based models or a hidden trigger/sync
 * panel. displayCurrentInitializerSettings copies one Initializer's options into the widgets,
 * while each user action goes back out through fireViewerEvent as a "setting", alias and value
 * triple. The two final models are built once and shared with the display method, which swaps them
 * in and out of triggerSyncSelect.
 */
package lanvario;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.SettingComboBoxModel;
import com.microchip.mplab.modules.pcg.core.ui.WideComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class Icapv4DefaultModeViewer extends ModeContainer
{

    /**
     * Installed in triggerSyncSelect by displayCurrentInitializerSettings whenever the
     * initializer's ICTRIG option is exactly "enabled".
     */
    private final SettingComboBoxModel triggerICModel;
    /**
     * Counterpart of triggerICModel, used for any other ICTRIG value, and the model
     * triggerSyncSelect starts with when ICTRIG exists.
     */
    private final SettingComboBoxModel syncICModel;

    /** Creates new form Icapv4DefaultModeViewer */
    public Icapv4DefaultModeViewer(List<Initializer> initializers, ModuleData data, Setting modeIC)
    {
        // Must run first, because every widget field stays null until initComponents creates it
        // and the lines below call setBackground and setModel on them.
        initComponents();
        super.relayout();
        super.setInitializers(initializers);
        // If the look-and-feel has no such key, getColor returns null and setBackground(null)
        // leaves both panels inheriting their parent's background.
        Color color = UIManager.getDefaults().getColor("PCG.backgroundColor");
        this.setBackground(color);
        settings.setBackground(color);

        // The mode combo is bound to the Setting passed in, not looked up by alias like the
        // others.
        modeSelect.setModel(new SettingComboBoxModel(modeIC));
        // ICTSEL wins over ICTMR; if neither alias exists, source keeps the empty model from
        // initComponents and its "Source" label.
        if (data.containsSettingByAlias("ICTSEL"))
        {
            source.setModel(new SettingComboBoxModel(data.getSettingByAlias("ICTSEL")));
        }
        else if (data.containsSettingByAlias("ICTMR"))
        {
            // Only this branch relabels the source row, so a module using ICTMR shows "Timer"
            // instead of "Source".
            jLabel1.setText("Timer");
            source.setModel(new SettingComboBoxModel(data.getSettingByAlias("ICTMR")));
        }
        // Both models wrap the same SYNCSEL setting and differ only by their second argument; the
        // sync model is installed first, matching the display method's choice when ICTRIG is not
        // "enabled".
        if (data.containsSettingByAlias("ICTRIG"))
        {
            //TODO this needs to not be defined in viewer, to make this viewer more generic.
            // specifically for SYNCSEL use
            triggerICModel = new SettingComboBoxModel(data.getSettingByAlias("SYNCSEL"), "Trigger");
            syncICModel = new SettingComboBoxModel(data.getSettingByAlias("SYNCSEL"), "Sync");
            triggerSyncSelect.setModel(syncICModel);
        }
        else
        {
            // Both fields are final, so they need a value on this path too; here they wrap ICTMR
            // and the trigger/sync panel is hidden.
            triggerICModel = new SettingComboBoxModel(data.getSettingByAlias("ICTMR"));
            syncICModel = new SettingComboBoxModel(data.getSettingByAlias("ICTMR"));
            jPanel2.setVisible(false);
        }
    }

    /**
     * Records the index with the superclass, selects the ICM option in the mode combo, then either
     * enables and fills every dependent widget or disables them all. The comparison with "Off" is
     * exact and case-sensitive. Example: ICM "Off" disables source, the trigger/sync panel and its
     * contents but leaves their current selections untouched.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer, Initializer initializer)
    {
        super.setSelectedInitializer(selectedInitializer);
        modeSelect.setSelectedItem(initializer.getOptionByAlias("ICM"));
        if (!initializer.getOptionByAlias("ICM").contentEquals("Off"))
        {
            source.setEnabled(true);
            jLabel1.setEnabled(true);
            jPanel2.setEnabled(true);
            trigger.setEnabled(true);
            sync.setEnabled(true);
            jLabel5.setEnabled(true);
            triggerSyncSelect.setEnabled(true);
            jLabel6.setEnabled(true);
            // With ICTRIG present, an option of exactly "enabled" picks the trigger radio and
            // model; any other value, such as "disabled", picks sync.
            if (initializer.containsSetting("ICTRIG"))
            {
                if (initializer.getOptionByAlias("ICTRIG").equals("enabled"))
                {
                    sync.setSelected(false);
                    trigger.setSelected(true);
                    triggerSyncSelect.setModel(triggerICModel);
                }
                else
                {
                    trigger.setSelected(false);
                    sync.setSelected(true);
                    triggerSyncSelect.setModel(syncICModel);
                }
                // The model swap above has to happen first so the SYNCSEL option is selected in
                // the model now shown rather than in the one just replaced.
                triggerSyncSelect.setSelectedItem(initializer.getOptionByAlias("SYNCSEL"));
                // Shown again here because the constructor or an earlier call for a different
                // initializer may have hidden the panel.
                jPanel2.setVisible(true);
            }
            else
            {
                jPanel2.setVisible(false);
            }
            // Uses the same ICTSEL-before-ICTMR preference as the constructor.
            if (initializer.containsSetting("ICTSEL"))
            {
                source.setSelectedItem(initializer.getOptionByAlias("ICTSEL"));
            }
            else if (initializer.containsSetting("ICTMR"))
            {
                jLabel1.setText("Timer");
                source.setSelectedItem(initializer.getOptionByAlias("ICTMR"));
            }
            else
            {
                source.setSelectedItem(initializer.getOptionByAlias("ICTSEL"));
            }

        }
        else
        {
            // modeSelect, its label and interruptEnable stay enabled, so the user can still switch
            // the mode back on; the panel's visibility is not changed here.
            source.setEnabled(false);
            jLabel1.setEnabled(false);
            jPanel2.setEnabled(false);
            trigger.setEnabled(false);
            sync.setEnabled(false);
            jLabel5.setEnabled(false);
            triggerSyncSelect.setEnabled(false);
            jLabel6.setEnabled(false);
        }
    }

    @Override
    protected void cleanUp()
    {
        // Runs the superclass cleanup before detaching every child component from this container.
        super.cleanUp();
        removeAll();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget, wires each listener to one of the private handlers below, and lays
        // out three nested GroupLayouts: jPanel2, then settings, then the outer container.
        triggersync = new ButtonGroup();
        settings = new JPanel();
        jLabel3 = new JLabel();
        modeSelect = new WideComboBox();
        jPanel2 = new JPanel();
        jLabel5 = new JLabel();
        trigger = new JRadioButton();
        sync = new JRadioButton();
        jLabel6 = new JLabel();
        triggerSyncSelect = new WideComboBox();
        jLabel1 = new JLabel();
        source = new JComboBox<>();
        interruptEnable = new JCheckBox();

        // Matte border with no top edge and one black pixel on the left, bottom and right.
        settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0, 0, 0)));
        settings.setMaximumSize(new Dimension(370, 376));

        jLabel3.setText("Mode");

        // modeSelect has both an item listener and an action listener, and their handlers fire
        // identical events, so one selection change can send ICM more than once.
        modeSelect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                modeSelectItemStateChanged(evt);
            }
        });
        modeSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modeSelectActionPerformed(evt);
            }
        });

        jPanel2.setBorder(BorderFactory.createTitledBorder("Trigger/Sync"));

        jLabel5.setText("Mode");

        // Sharing one ButtonGroup makes trigger and sync mutually exclusive: selecting either
        // deselects the other.
        triggersync.add(trigger);
        trigger.setText("Trigger");
        trigger.setBorder(null);
        trigger.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                triggerActionPerformed(evt);
            }
        });

        triggersync.add(sync);
        sync.setText("Sync");
        sync.setBorder(null);
        sync.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                syncActionPerformed(evt);
            }
        });

        jLabel6.setText("Source");

        triggerSyncSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                triggerSyncSelectActionPerformed(evt);
            }
        });

        // Labels form the first column, then a 23-pixel gap, then a column holding the two radios
        // on one row and the 225-pixel combo below, followed by a fixed 90-pixel trailing gap.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addGap(23, 23, 23)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(trigger)
                        .addGap(26, 26, 26)
                        .addComponent(sync))
                    .addComponent(triggerSyncSelect, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE))
                .addGap(90, 90, 90))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(trigger)
                    .addComponent(sync))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(triggerSyncSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        jLabel1.setText("Source");

        // Like modeSelect, source feeds both its item and action events into handlers that send
        // the same SOURCE event.
        source.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                sourceItemStateChanged(evt);
            }
        });
        source.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sourceActionPerformed(evt);
            }
        });

        // Mode row, source row, then the trigger/sync panel, separated by 10-pixel gaps; the two
        // combos share a column with preferred width 225 that may stretch.
        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addGap(39, 39, 39)
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(modeSelect, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                            .addComponent(source, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(72, Short.MAX_VALUE))
        );
        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(modeSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(source, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );

        interruptEnable.setText("Enable IC Interrupt");
        interruptEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                interruptEnableActionPerformed(evt);
            }
        });

        // The outer layout is installed on the container from getIt(); settings spans the full
        // width and the checkbox sits 10 pixels below it, indented 10 pixels.
        GroupLayout layout = new GroupLayout(getIt());
        getIt().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(interruptEnable)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(interruptEnable)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void syncActionPerformed(ActionEvent evt)//GEN-FIRST:event_syncActionPerformed
    {//GEN-HEADEREND:event_syncActionPerformed
        // Clears ICTRIG and resets SYNCSEL to "None"; this handler does not swap
        // triggerSyncSelect's model, which only displayCurrentInitializerSettings does.
        fireViewerEvent("setting", "ICTRIG", "disabled");
        fireViewerEvent("setting", "SYNCSEL", "None");
    }//GEN-LAST:event_syncActionPerformed

    private void interruptEnableActionPerformed(ActionEvent evt)//GEN-FIRST:event_interruptEnableActionPerformed
    {//GEN-HEADEREND:event_interruptEnableActionPerformed
        // isSelected is read after the click has toggled the box, so the event carries the new
        // state.
        if (interruptEnable.isSelected())
        {
            fireViewerEvent("setting", "ICI_INT", "enabled");
        }
        else{
            fireViewerEvent("setting", "ICI_INT", "disabled");
        }
    }//GEN-LAST:event_interruptEnableActionPerformed

    private void modeSelectItemStateChanged(ItemEvent evt)//GEN-FIRST:event_modeSelectItemStateChanged
    {//GEN-HEADEREND:event_modeSelectItemStateChanged
        // Both branches send ICM; only a mode other than "Off" (case ignored) also resends the
        // source combo's current selection.
        if (modeSelect.getSelectedItem().toString().equalsIgnoreCase("Off"))
        {
            fireViewerEvent("setting", "ICM", modeSelect.getSelectedItem());
        }
        else
        {
            fireViewerEvent("setting", "ICM", modeSelect.getSelectedItem());
            fireViewerEvent("setting", "SOURCE", source.getSelectedItem());
        }
    }//GEN-LAST:event_modeSelectItemStateChanged

    private void sourceItemStateChanged(ItemEvent evt)//GEN-FIRST:event_sourceItemStateChanged
    {//GEN-HEADEREND:event_sourceItemStateChanged
        // A selection change raises a deselect and a select ItemEvent, so this can fire twice,
        // each time with the current selection.
        fireViewerEvent("setting", "SOURCE", source.getSelectedItem());
    }//GEN-LAST:event_sourceItemStateChanged

    private void triggerActionPerformed(ActionEvent evt)//GEN-FIRST:event_triggerActionPerformed
    {//GEN-HEADEREND:event_triggerActionPerformed
        // Mirror of syncActionPerformed: sets ICTRIG to "enabled" and likewise resets SYNCSEL to
        // "None".
        fireViewerEvent("setting", "ICTRIG", "enabled");
        fireViewerEvent("setting", "SYNCSEL", "None");
    }//GEN-LAST:event_triggerActionPerformed

    private void modeSelectActionPerformed(ActionEvent evt)//GEN-FIRST:event_modeSelectActionPerformed
    {//GEN-HEADEREND:event_modeSelectActionPerformed
        // Same body as modeSelectItemStateChanged, reached through the action listener instead.
        if (modeSelect.getSelectedItem().toString().equalsIgnoreCase("Off"))
        {
            fireViewerEvent("setting", "ICM", modeSelect.getSelectedItem());
        }
        else
        {
            fireViewerEvent("setting", "ICM", modeSelect.getSelectedItem());
            fireViewerEvent("setting", "SOURCE", source.getSelectedItem());
        }
    }//GEN-LAST:event_modeSelectActionPerformed

    private void sourceActionPerformed(ActionEvent evt)//GEN-FIRST:event_sourceActionPerformed
    {//GEN-HEADEREND:event_sourceActionPerformed
        // Sends the same value as sourceItemStateChanged, through the action listener.
        fireViewerEvent("setting", "SOURCE", source.getSelectedItem());
    }//GEN-LAST:event_sourceActionPerformed

    private void triggerSyncSelectActionPerformed(ActionEvent evt)//GEN-FIRST:event_triggerSyncSelectActionPerformed
    {//GEN-HEADEREND:event_triggerSyncSelectActionPerformed
        // The value comes from whichever of the two SYNCSEL models is currently installed in
        // triggerSyncSelect.
        fireViewerEvent("setting", "SYNCSEL", triggerSyncSelect.getSelectedItem());
    }//GEN-LAST:event_triggerSyncSelectActionPerformed


    /**
     * Sets the checkbox from outside the form, with stopFire raised for exactly the duration of
     * the call. JCheckBox.setSelected does not raise an ActionEvent, so
     * interruptEnableActionPerformed does not run for this change.
     */
    void setICIE(boolean b) {
        stopFire = true;
        interruptEnable.setSelected(b);
        stopFire = false;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup triggersync;
    /**
     * Its state is set only through setICIE and user clicks; displayCurrentInitializerSettings
     * leaves it alone.
     */
    private JCheckBox interruptEnable;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel2;
    private WideComboBox modeSelect;
    private JPanel settings;
    /**
     * Unlike the other two combos this is a plain JComboBox; its model is replaced in the
     * constructor when ICTSEL or ICTMR exists.
     */
    private JComboBox source;
    private JRadioButton sync;
    private JRadioButton trigger;
    private WideComboBox triggerSyncSelect;
    // End of variables declaration//GEN-END:variables
}
