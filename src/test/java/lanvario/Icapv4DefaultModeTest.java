/*
 * Tests build the mode for IC1 on a device loaded into the shared manager, then change it through
 * the Swing controls in its viewer or through viewer events sent directly. After each change they
 * check the selected initializer's options, the project's module set, pins, alerts, saved files
 * and generated code. Controls are found by walking the component tree of the viewer's panel, for
 * example a combo box picked by an item it offers. Every test must call load or start first,
 * because the helpers read the mode field. loadDevice resets the singleton manager, so no state
 * carries over from earlier tests.
 */
package lanvario;

import com.microchip.mplab.modules.pcg.core.CodeGenerator;
import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.ui.WideComboBox;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Drives Icapv4DefaultMode the way the host joins it, on the device described in stubs/. */
class Icapv4DefaultModeTest {

    /**
     * A small device with the timer source in a setting named ICTMR rather than ICTSEL. It has no
     * trigger or sync settings, and its single pin entry, RB7:IC1:IC, is split on colons by
     * loadDevice.
     */
    private static final String TIMER_DEVICE = "modules=IC1 TMR2 TMR3\npins=RB7:IC1:IC\n"
            + "IC1.registers=IC1CON\nregister.IC1CON=ICM ICTMR\n"
            + "setting.ICM=0;Off:0;Every edge:1\nsetting.ICTMR=7;TMR3:0;TMR2:1\n";

    /**
     * The process-wide singleton, shared by every test; load resets it through loadDevice.
     */
    private final PCGManager manager = PCGManager.getManager();
    /**
     * Set by load. Every helper below reads it, so they throw a NullPointerException if used
     * before load.
     */
    private Icapv4DefaultMode mode;

    @TempDir
    Path folder;

    /**
     * Clears the manager through loadDevice and builds a new mode on IC1, but does not enable it,
     * so a test can take pins or reload settings first.
     */
    private Icapv4DefaultMode load(Reader description) throws IOException {
        Properties device = new Properties();
        device.load(description);
        manager.loadDevice(device);
        mode = new Icapv4DefaultMode(manager.getModule("IC1"));
        return mode;
    }

    /**
     * The device path is relative to the working folder. The mode is enabled before returning, so
     * its viewer is built.
     */
    private Icapv4DefaultMode start() throws IOException {
        try (Reader reader = new FileReader("stubs/device.properties")) {
            load(reader).enableMode();
        }
        return mode;
    }

    /**
     * Assumes the mode's data model is a DefaultModuleModel; any other model fails here with a
     * ClassCastException.
     */
    private DefaultModuleModel model() {
        return (DefaultModuleModel) mode.getDataModel();
    }

    /**
     * A live key set of the manager's project modules. assertEquals against Set.of compares
     * contents only, so order does not matter.
     */
    private Set<String> project() {
        return manager.getProjectModules();
    }

    /**
     * Searches depth-first: each child is tested before its descendants, the first match wins, and
     * `in` itself is never tested. It returns null when nothing matches, so click and similar
     * callers then throw a NullPointerException.
     */
    private static <T extends Component> T find(Container in, Class<T> type, Predicate<T> test) {
        for (Component child : in.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first combo box whose items include the offering, compared with equals. For
     * example, combo("ADC1") finds the sync source box, which also lists OC1.
     */
    private JComboBox<?> combo(String offering) {
        // Searches getIt(), not the whole container, so the initializer list in the container's
        // bar is never matched.
        return find(mode.getViewer().getIt(), JComboBox.class, box -> {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (box.getItemAt(i).equals(offering)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Treats the first box offering Off as the mode select. This relies on no earlier box in
     * search order also listing Off.
     */
    private JComboBox<?> modeSelect() {
        return combo("Off");
    }

    /**
     * Takes the first box that is not a WideComboBox as the timer source. This only holds while
     * every other box in the viewer's panel is a WideComboBox.
     */
    private JComboBox<?> source() {
        return find(mode.getViewer().getIt(), JComboBox.class, box -> !(box instanceof WideComboBox));
    }

    /**
     * doClick fires the button's listeners as a user click would. A radio button that is already
     * selected gets no new selection.
     */
    private void click(Class<? extends AbstractButton> type, String text) {
        find(mode.getViewer().getIt(), type, button -> button.getText().equals(text)).doClick();
    }

    /**
     * Sends straight to the viewer's listeners, skipping the bar's fireAction, so the bar is not
     * refreshed. The event is dropped while stopFire is set.
     */
    private void action(String property, Object value) {
        mode.getViewer().fireViewerEvent("action", property, value);
    }

    @Test
    void enableShowsDefaultInitializerAndTakesThePin() throws IOException {
        start();
        assertEquals("InitializerDefault", model().getSelectedInitializer().getName());
        assertEquals("Off", modeSelect().getSelectedItem());
        // enableMode has taken IC1's only IC pin, so none is free.
        assertFalse(manager.isPinAvailable("IC", manager.getModule("IC1")));
        assertTrue(mode.getAlerts().isEmpty());
    }

    @Test
    void pinFromThePinManagerIsTakenAndForgotten() throws IOException {
        try (Reader reader = new FileReader("stubs/device.properties")) {
            // Not enabled yet, so the test can take the pin first and enableMode then finds none
            // free.
            load(reader);
        }
        Pin pin = manager.requestPin("IC", manager.getModule("IC1"));
        mode.enableMode();
        // alerts is a TreeMap keyed by id, so get(0) reads alert id 0, not the first entry.
        assertEquals("The IC pin is not allocated to this module", mode.getAlerts().get(0));

        // Handing the pin over clears alert 0 and sets the pin up as a digital input.
        mode.pinAllocated(pin);
        assertTrue(mode.getAlerts().isEmpty());
        assertEquals(Pin.INPUT, pin.getDirection());
        assertTrue(pin.isDigital());

        mode.pinDeallocated(pin);
        assertEquals("The IC pin is not allocated to this module", mode.getAlerts().get(0));
        // The pin manager gives the pin elsewhere; the mode no longer holds it, so cleanUp leaves it.
        manager.releasePin(pin);
        manager.requestPin("IC", manager.getModule("IC1"));
        mode.cleanUp();
        // The second request still holds the pin, so it stays unavailable after cleanUp.
        assertFalse(manager.isPinAvailable("IC", manager.getModule("IC1")));
    }

    @Test
    void viewerEditsUpdateTheInitializerAndRequestModules() throws IOException {
        start();
        // Any mode other than Off requests the current timer source; TMR3 is the default here.
        modeSelect().setSelectedItem("Every rising edge");
        assertEquals("Every rising edge", model().getSelectedInitializer().getOptionByAlias("ICM"));
        assertEquals(Set.of("TMR3"), project());

        // Changing the source releases TMR3 and requests TMR2 in its place.
        source().setSelectedItem("TMR2");
        assertEquals("TMR2", model().getSelectedInitializer().getOptionByAlias("ICTSEL"));
        assertEquals(Set.of("TMR2"), project());

        click(JRadioButton.class, "Trigger");
        assertEquals("enabled", model().getSelectedInitializer().getOptionByAlias("ICTRIG"));
        // With Trigger chosen, the sync source OC1 joins TMR2 in the project.
        combo("ADC1").setSelectedItem("OC1");
        assertEquals("OC1", model().getSelectedInitializer().getOptionByAlias("SYNCSEL"));
        assertEquals(Set.of("OC1", "TMR2"), project());

        click(JCheckBox.class, "Enable IC Interrupt");
        assertTrue(model().usesInterrupt("ICI_INT"));
    }

    @Test
    void captureTriggerAlertsAndOffReleasesTheTimer() throws IOException {
        start();
        modeSelect().setSelectedItem("Every edge");
        click(JRadioButton.class, "Trigger");
        combo("ADC1").setSelectedItem("SCCP1 Capture");
        // Alert id 1 asks for a choice first, and SCCP1 stays out of the project, which still
        // holds only TMR3.
        assertEquals("Select Capture or Compare for SCCP1", mode.getAlerts().get(1));
        assertEquals(Set.of("TMR3"), project());

        // Off releases the timer, leaving the project empty.
        modeSelect().setSelectedItem("Off");
        assertEquals(Set.of(), project());
    }

    @Test
    void modulesStayWhileAnInitializerThatIsNotOffNamesThem() throws IOException {
        start();
        modeSelect().setSelectedItem("Every edge");
        combo("SCCP1 Sync").setSelectedItem("SCCP1 Sync");
        // Off releases both SCCP1 and TMR3.
        modeSelect().setSelectedItem("Off");
        assertEquals(Set.of(), project());
        // The initializer still holds the SCCP1 sync choice, so returning to Every edge requests
        // both modules again.
        modeSelect().setSelectedItem("Every edge");
        assertEquals(Set.of("SCCP1", "TMR3"), project());

        action("addInitializer", null);
        modeSelect().setSelectedItem("Every edge");
        action("initializerChanged", 0);
        // SCCP1 goes because only initializer 0 named it. TMR3 stays because initializer 1 is
        // still in Every edge with TMR3 as its source.
        modeSelect().setSelectedItem("Off");
        assertEquals(Set.of("TMR3"), project());

        action("initializerChanged", 1);
        combo("SCCP1 Sync").setSelectedItem("SCCP1 Sync");
        source().setSelectedItem("TMR2");
        // With initializer 0 Off and initializer 1 now on TMR2, nothing names TMR3, so it is
        // released.
        assertEquals(Set.of("SCCP1", "TMR2"), project());
    }

    @Test
    void timerDeviceLabelsTheSourceTimerAndRequestsTheNewTimer() throws IOException {
        load(new StringReader(TIMER_DEVICE)).enableMode();
        // On this device the source box is labelled Timer and writes ICTMR.
        assertTrue(find(mode.getViewer().getIt(), JLabel.class, label -> label.getText().equals("Timer")) != null);
        modeSelect().setSelectedItem("Every edge");
        assertEquals(Set.of("TMR3"), project());
        source().setSelectedItem("TMR2");
        assertEquals("TMR2", model().getSelectedInitializer().getOptionByAlias("ICTMR"));
        assertEquals(Set.of("TMR2"), project());
    }

    @Test
    void initializersAreAddedSelectedRenamedAndRemoved() throws IOException {
        start();
        action("addInitializer", null);
        assertEquals(2, model().getInitializers().size());
        // The first added initializer gets number 1 and becomes the selected one.
        assertEquals("InitializeNew1", model().getSelectedInitializer().getName());
        modeSelect().setSelectedItem("Every edge");
        // Name and comment events apply to the selected initializer.
        action("initializerNameChanged", "Fast");
        action("initializerComment", "edges");
        assertEquals("Fast", model().getSelectedInitializer().getName());
        assertEquals("edges", model().getSelectedInitializer().getComment());

        // Selecting by index reloads the controls from that initializer, so the mode box shows Off
        // again.
        action("initializerChanged", 0);
        assertEquals("InitializerDefault", model().getSelectedInitializer().getName());
        assertEquals("Off", modeSelect().getSelectedItem());

        // removeInit drops the selected initializer, here the default at index 0. Fast then
        // becomes selected and its Every edge setting is shown.
        action("removeInit", null);
        assertEquals(1, model().getInitializers().size());
        assertEquals("Fast", model().getSelectedInitializer().getName());
        assertEquals("Every edge", modeSelect().getSelectedItem());
    }

    @Test
    void saveAndReloadBringBackInitializersModulesAndInterrupt() throws IOException {
        // Saves two initializers. The default one has Every rising edge, SCCP1 sync and TMR3. The
        // second has Every edge, TMR2, a comment and the interrupt.
        start();
        modeSelect().setSelectedItem("Every rising edge");
        combo("SCCP1 Sync").setSelectedItem("SCCP1 Sync");
        action("addInitializer", null);
        modeSelect().setSelectedItem("Every edge");
        source().setSelectedItem("TMR2");
        action("initializerComment", "second");
        click(JCheckBox.class, "Enable IC Interrupt");
        File file = folder.resolve("ic1.properties").toFile();
        mode.getSaveConfiguration().store(file);

        // A fresh device and mode, so all state below must come from the file.
        try (Reader reader = new FileReader("stubs/device.properties")) {
            load(reader);
        }
        mode.reloadConfiguration(new ReloadModuleData(file));
        // reloadConfiguration requests the modules of both initializers before enableMode is
        // called.
        assertEquals(Set.of("SCCP1", "TMR2", "TMR3"), project());
        mode.enableMode();
        assertEquals(2, model().getInitializers().size());
        assertEquals("Every rising edge", model().getInitializers().get(0).getOptionByAlias("ICM"));
        assertEquals("TMR2", model().getInitializers().get(1).getOptionByAlias("ICTSEL"));
        assertEquals("second", model().getInitializers().get(1).getComment());
        // Takes the first check box in the viewer to be the interrupt box.
        assertTrue(find(mode.getViewer().getIt(), JCheckBox.class, box -> true).isSelected());
    }

    @Test
    void generatedCodeHoldsTheRegisterValuesUntilTheNextChange() throws IOException {
        start();
        // additionalActions is called here, and the test expects the mode on the generate list
        // after the next edit.
        mode.additionalActions();
        modeSelect().setSelectedItem("Every rising edge");
        source().setSelectedItem("TMR2");
        click(JRadioButton.class, "Trigger");
        combo("ADC1").setSelectedItem("OC1");

        // Files are named from the lower-cased module name, so they are ic1.c and ic1.h.
        CodeGenerator.generate(folder.toFile());
        String c = Files.readString(folder.resolve("ic1.c"));
        assertTrue(c.contains("void IC1_InitializerDefault(void)"), c);
        // These register values are built from the mode, source, trigger and sync choices made
        // above.
        assertTrue(c.contains("IC1CON1 = 0x0403;"), c);
        assertTrue(c.contains("IC1CON2 = 0x0083;"), c);
        assertTrue(Files.readString(folder.resolve("ic1.h")).contains("void IC1_InitializerDefault(void);"));
        // A successful generate takes the mode off the generate list, and the next edit puts it
        // back.
        assertFalse(manager.getGenerateList().contains(mode));

        modeSelect().setSelectedItem("Every edge");
        assertTrue(manager.getGenerateList().contains(mode));
    }

    @Test
    void cleanUpLetsGoOfViewerPinListAndInterrupts() throws IOException {
        start();
        mode.additionalActions();
        click(JCheckBox.class, "Enable IC Interrupt");
        ModeContainer viewer = mode.getViewer();
        // cleanUp empties the viewer, detaches its listeners, frees the pin, leaves the generate
        // list and clears the interrupts.
        mode.cleanUp();

        assertEquals(0, viewer.getComponentCount());
        // The listener is gone, so this event no longer reaches the model and the count stays 1.
        viewer.fireViewerEvent("action", "addInitializer", null);
        assertEquals(1, model().getInitializers().size());
        assertTrue(manager.isPinAvailable("IC", manager.getModule("IC1")));
        assertFalse(manager.getGenerateList().contains(mode));
        assertFalse(model().usesInterrupt("ICI_INT"));
    }
}
