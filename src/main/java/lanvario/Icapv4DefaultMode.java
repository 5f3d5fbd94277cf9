/*
 * Implements the default mode of an input-capture module for a peripheral code generator. It keeps
 * a list of named initializers, each holding this module's registers and option values, and shows
 * the selected one in a viewer. enableMode builds the model, viewer, pin claim and interrupt
 * state, and cleanUp undoes them. viewerChanged turns each viewer event into model updates, plus
 * requests and releases of the timer and trigger-source modules that the selected initializer
 * names. reloadConfiguration rebuilds initializers from saved data and requests their modules
 * again. Viewer edits request or release a shared module only when no other initializer whose mode
 * is not Off already names it.
 */
package lanvario;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

/**
 * Listens to its own viewer (registered in enableMode) and to the PCG manager; events arrive
 * through viewerChanged and pcgSettingChanged.
 */
public class Icapv4DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {

    public static final boolean ON = true;
    public static final boolean OFF = false;
    public static final boolean SET = true;
    public static final boolean RESET = false;
    /**
     * Setting aliases used as keys into each initializer. An initializer whose IC_MODE value
     * equals IC_MODE_OFF holds no timer or trigger module.
     */
    public static final String IC_MODE = "ICM";
    public static final String IC_MODE_OFF = "Off";
    public static final String IC_SRC = "SOURCE";
    public static final String IC_CLK ="ICTSEL";
    public static final String IC_TMR = "ICTMR";
    public static final String IC_TRIG_SYNC = "ICTRIG";
    public static final String IC_TRIG_SYNC_SELECT = "SYNCSEL";
    /**
     * Name, function and display text passed together to addToIntSrcList whenever the input
     * interrupt is turned on.
     */
    public static final String INTERRUPT_INPUT = "ICI_INT";
    public static final String INTERRUPT_INPUT_FUNCTION = "Input";
    public static final String INTERRUPT_INPUT_DISPLAY = "Signal Input";

    //-----Pin Connections
    private final String IC_INPUT_PIN = "IC";
    /**
     * Pin claimed for the capture input, or null while none is held. enableMode requests a pin
     * only when this is null, and cleanUp releases it only when it is not null.
     */
    private Pin inputPin = null;

    //-----Alerts
    private final int ALERT_ID_NO_INPUT_CAPTURE_PIN = 0;
    /**
     * Alert 0 is reported when no capture pin is held and removed once one is allocated.
     */
    private final String ALERT_MESSAGE_NO_INPUT_CAPTURE_PIN = "The IC pin is not allocated to this module";

    /**
     * Alert 1 asks the user to pick Capture or Compare for a CCP trigger source; its message is
     * built when it is reported.
     */
    private final int ALERT_ID_SELECT_MODULE = 1;

    //---Elements of a module
    String instanceNumber;
    private Icapv4DefaultModeViewer viewer;
    private DefaultModuleModel model;
    /**
     * Set after a successful generation. The next viewer change other than an initializer switch
     * clears it and puts the module back on the generate list.
     */
    private boolean codeGenerated;
    
    // constructor
    public Icapv4DefaultMode(Module moduleBase) {
        super(moduleBase, "IC");
        // Strips letters from the module name to get the instance number, so a module named IC3
        // gives "3".
        instanceNumber = moduleBase.getModuleName().replaceAll("[aA-zZ]", "");
        model = new DefaultModuleModel("IC", instanceNumber);
    }

    @Override
    public String pinAllocated(Pin pin) {
        // Any allocated pin whose function name contains "IC" counts as the capture input. It
        // becomes a digital input, and the missing-pin alert is cleared.
        if (pin.getFunctionName().contains(IC_INPUT_PIN)) {
            setInputCapturePin(pin);
            removeAlert(ALERT_ID_NO_INPUT_CAPTURE_PIN);
        }
        return null;
    }

    @Override
    public void pinDeallocated(Pin pin) {
        // Losing the capture pin clears the field and reports the missing-pin alert again, so
        // enableMode would request a new pin.
        if (pin.getFunctionName().contains(IC_INPUT_PIN)) {
            inputPin = null;
            reportAlert(ALERT_ID_NO_INPUT_CAPTURE_PIN, ALERT_MESSAGE_NO_INPUT_CAPTURE_PIN);
        }
    }

    /**
     * Builds a new initializer from every register interface in this module's data, appends it to
     * the model and selects it, so the viewer edits it next.
     */
    private void addNewInitializer(String name) {
        Initializer init = new Initializer(name);

        // add all registers to initializer
        ModuleData moduleData = super.getModuleData();
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while (registersIterator.hasNext()) {
            init.add(registersIterator.next().getRegisterInterface());
        }

        // add initializer model and select
        model.addInitializer(init);
        // The new entry is the last one, so with two existing initializers the selection becomes
        // index 2.
        model.setSelectedInitializer(model.getInitializers().size() - 1);
    }

    /**
     * Pushes the selected initializer and its index to the viewer. This needs the viewer, so it
     * only works once enableMode has created one.
     */
    private void displayCurrentInitializerSettings() {
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        Initializer initializer = model.getInitializers().get(selectedInitializerIndex);
        viewer.displayCurrentInitializerSettings(selectedInitializerIndex, initializer);
    }

    @Override
    public ModeContainer getViewer() {
        return viewer;
    }

    @Override
    public void enableMode() {
        ModuleData data = super.getModuleData();

        if (model == null) {
            model = new DefaultModuleModel("IC", instanceNumber);
        }

        //add a new initializer to model if list of initializers is empty
        if (model.getInitializers().isEmpty()) {
            // Ensures at least one initializer, so the selected-index lookup in
            // displayCurrentInitializerSettings has an entry. After reloadConfiguration the list
            // is already filled and this step is skipped.
            addNewInitializer("InitializerDefault");
        }

        // A new viewer is built on each enable from the model's initializer list, the module data
        // and the ICM setting.
        viewer = new Icapv4DefaultModeViewer(model.getInitializers(), data, data.getSettingByAlias(IC_MODE));
        viewer.setName(this.getModuleName());
        viewer.addViewerListener(this);

        displayCurrentInitializerSettings();
        
        PCGManager.getManager().addPCGListener(this);

        // Claims the IC pin only if none is held. If the manager has none free, the missing-pin
        // alert stays until pinAllocated clears it.
        if (inputPin == null) {
            if (PCGManager.getManager().isPinAvailable(IC_INPUT_PIN, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(IC_INPUT_PIN, moduleBase);
                setInputCapturePin(pin);
            } else {
                reportAlert(ALERT_ID_NO_INPUT_CAPTURE_PIN, ALERT_MESSAGE_NO_INPUT_CAPTURE_PIN);
            }
        }

        //------Interrupt----------------------------------------
        boolean state = model.getUseInterrupt();

        // The interrupt checkbox starts cleared. It is set, and the source registered, only when
        // the model uses interrupts and lists the input interrupt, for example after
        // reloadConfiguration restored a saved true.
        viewer.setICIE(false);

        if (state && model.usesInterrupt(INTERRUPT_INPUT)) {
            addToIntSrcList(INTERRUPT_INPUT, INTERRUPT_INPUT_DISPLAY, INTERRUPT_INPUT_FUNCTION);
            viewer.setICIE(true);
        }
    }

    @Override
    public void additionalActions() {
        // Registers for PCG events and queues the module for generation once the mode is added.
        PCGManager.getManager().addPCGListener(this);
        addToGenerateList();
        needsFocus();
    }

    @Override
    public void cleanUp() {
        // Undoes enableMode: it detaches from and cleans the viewer, cleans the model, gives back
        // the pin and nulls the field so a later enable claims a fresh one, stops PCG events,
        // leaves the generate list and drops interrupts.
        if (viewer != null) {
            viewer.removeViewerListener(this);
            viewer.cleanUp();
        }

        if (model != null) {
            model.cleanUp();
        }

        PCGManager manager = PCGManager.getManager();
        if (inputPin != null) {
            manager.releasePin(inputPin);
            inputPin = null;
        }
        manager.removePCGListener(this);

        removeFromGenerateList();

        //--Interrupt---------------------------------------
        removeAllInterrupts();
    }

    /*..........................................................................
     *........ Save Specific methods ...........................................
     *..........................................................................
     */
    @Override
    public SaveConfigurationData getSaveConfiguration() {
        // Saves every initializer plus the input-interrupt flag as "true" or "false";
        // reloadConfiguration reads the same key back.
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());

        retVal.addSetting(INTERRUPT_INPUT, Boolean.toString(model.usesInterrupt(INTERRUPT_INPUT)));
        retVal.setSaveProperty("mcc.save.pin", "auto");
        return retVal;
    }

    @Override
    public String getConfigurationDescription() {
        return getModeName();
    }

    @Override
    public void codeGenerationSuccessful() {
        // Leaving the generate list here, with codeGenerated set, lets viewerChanged queue
        // generation again after the next edit.
        removeFromGenerateList();
        codeGenerated = true;
    }

    @Override
    public void codeGenerationFailed() {
    }

    /*..........................................................................
     *.......... Model Specific methods .........................................
     *..........................................................................
     */
    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }

    /*..........................................................................
     *........ Reload Specific methods ..........................................
     *..........................................................................
     */
    @Override
    public String reloadConfiguration(ReloadModuleData data) {

        // Creates the model if it is missing so reloaded initializers have a list to join.
        if (model == null) {
            model = new DefaultModuleModel("IC", instanceNumber);
        }

        // Each reloaded initializer gets all registers first, as in addNewInitializer, and then
        // its saved options and additional settings are applied on top.
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();

        while (initializers.hasNext()) {
            ReloadModuleData.ReloadedInitializer next = initializers.next();

            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());

            // add all registers to initializer
            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext()) {
                init.add(registersIterator.next().getRegisterInterface());
            }

            // add all settings
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }
            
            Iterator<String> additionalSettings = next.getAdditionalSettings(); 
            while (additionalSettings.hasNext()) {
                String settingName = additionalSettings.next();
                init.setAdditionalSetting(settingName, next.getAdditionalSetting(settingName));
            }
            
            // request modules
            if (!init.getOptionByAlias(IC_MODE).contentEquals(IC_MODE_OFF)) {
                //IC Module

                if (init.containsSetting(IC_TMR)) {
                    String srcModule = init.getOptionByAlias(IC_TMR);
                    if (srcModule.contains("TMR")) {
                        super.requestModule(srcModule, null, null);
                    }
                }
                else {
                    String srcModule = init.getOptionByAlias(IC_CLK);
                    if (srcModule.contains("TMR")) {
                        super.requestModule(srcModule, null, null);
                    }
                }

                //Trigger Sync
                if (init.containsSetting(IC_TRIG_SYNC_SELECT)) {
                    String triggerModule = init.getOptionByAlias(IC_TRIG_SYNC_SELECT);                    
                    // Only trigger values naming one of these module kinds are requested, and a CCP
                    // Sync source as a timer; anything else requests nothing.
                    if (triggerModule.contains("TMR") || triggerModule.contains("IC") || triggerModule.contains("OC") || triggerModule.contains("ADC") || triggerModule.contains("CMP")) {
                        super.requestModule(triggerModule, null, null);
                    } else if (triggerModule.contains("Sync")) {
                        // For a Sync value, the first five characters are taken as the module name
                        // and requested with the "Timer" option.
                        super.requestModule(triggerModule.substring(0, 5), "Timer", null);
                    }
                }
            }
            // Initializers that are Off are added as well; they simply hold no modules.
            model.addInitializer(init);
        }

        //------------------------------------------------------------
        // Interrupt enable
        //------------------------------------------------------------

        String savedInterrupt = data.getOtherSettingOption(INTERRUPT_INPUT);
        // A missing saved value leaves the interrupt off. Otherwise Boolean.parseBoolean treats
        // "true" in any letter case as on.
        boolean state = false;
        if (savedInterrupt != null) {
            state = Boolean.parseBoolean(savedInterrupt);
        }

        if (state) {
            // Marks the input interrupt as used in the model, which enableMode later checks before
            // showing the checkbox set.
            model.addUsedInterrupt(getModuleData().getInterrupt(INTERRUPT_INPUT));
        }

        return null;
    }

    //---------- Code Generation ------------------------------------
    @Override
    public String getCTemplate() {
        return "/lanvario/templates/template_c.c";
    }

    @Override
    public String getHTemplate() {
        return "/lanvario/templates/template_h.h";
    }

    /*..........................................................................
     *........ Managing/handling events .........................................
     *..........................................................................
     */
    @Override
    public void pcgSettingChanged(PCGEvent evt) {
        // Only events whose source is the PCG manager are handled further.
        Object source = evt.getSource();

        if (source instanceof PCGManager) {
            pcgManagerActionPerformed(evt);
        }
    }

    @Override
    public void viewerChanged(ViewerEvent ve) {
            // "action" events go to viewerAction; "setting" events are matched by property below.
            String property = ve.getProperty();
            String type = ve.getType();

            //-- ACTION
            if (type.equals("action")) {
                viewerAction(ve);
            } //-- SETTING
            else if (type.equals("setting")) {
                //-- Interrupt
                if (property.equals(INTERRUPT_INPUT)) {
                    boolean use = false;
                    // The value "enabled" registers the input interrupt; any other value removes
                    // all interrupts. The viewer checkbox then mirrors the result.
                    if (ve.getValue().equals("enabled")) {
                        addToIntSrcList(INTERRUPT_INPUT, INTERRUPT_INPUT_DISPLAY,
                                INTERRUPT_INPUT_FUNCTION);
                        use = true;
                    } else {
                        removeAllInterrupts();
                    }

                    viewer.setICIE(use);

                } //IC Mode Changed
                else if (property.equals(IC_MODE)) {
                    // The new mode is stored first. The sharing checks below skip the selected
                    // initializer, so its own value does not affect them.
                    model.updateSelectedInitializer(property, ve.getValue().toString());

                    String clkValue;
                    String clkAlias = IC_CLK;

                    // If the data has ICTMR, that setting is the clock alias; otherwise ICTSEL is
                    // used. The alias goes with clkValue so the sharing check compares the same
                    // setting across initializers.
                    if (model.getSelectedInitializer().containsSetting(IC_TMR)) {
                        clkAlias = IC_TMR;
                        clkValue = model.getSelectedInitializer().getOptionByAlias(IC_TMR);
                    }
                    else {
                        clkValue = model.getSelectedInitializer().getOptionByAlias(IC_CLK);
                    }


                    //Release Module unless another initializer that is not Off still uses it
                    if (ve.getValue().equals(IC_MODE_OFF)) {
                        // For example, if the selected initializer and another one not Off both
                        // use TMR2, turning this one Off keeps TMR2 requested.
                        if (clkValue.contains("TMR") && !anyActiveInitializerExceptSelectedUsesByAlias(clkAlias, clkValue)) {
                            super.releaseModule(clkValue, this);
                        }

                        if (model.getSelectedInitializer().containsSetting(IC_TRIG_SYNC_SELECT)) {
                            String trigSncValue = model.getSelectedInitializer().getOptionByAlias(IC_TRIG_SYNC_SELECT);
                            if (!anyActiveInitializerExceptSelectedUsesByAlias(IC_TRIG_SYNC_SELECT, trigSncValue)) {
                                // A CCP Sync source was requested by its first five characters
                                super.releaseModule(trigSncValue.contains("Sync") ? trigSncValue.substring(0, 5) : trigSncValue, this);
                            }
                        }
                    }
                    //Request Module unless another initializer that is not Off already uses it
                    else if (!ve.getValue().equals(IC_MODE_OFF)) {
                        // When several initializers use the same timer, only the first one
                        // switched on requests it; the others see it in use and skip the request.
                        if (clkValue.contains("TMR") && !anyActiveInitializerExceptSelectedUsesByAlias(clkAlias, clkValue)) {
                            super.requestModule(clkValue, null, null);
                        }

                        if (model.getSelectedInitializer().containsSetting(IC_TRIG_SYNC_SELECT)) {
                            String trigSncValue = model.getSelectedInitializer().getOptionByAlias(IC_TRIG_SYNC_SELECT);
                            // None, CTMU, self trigger and a CCP Capture source name no module to request
                            if (!trigSncValue.contains("None") && !trigSncValue.contains("CTMU") && !trigSncValue.contains("Self") && !trigSncValue.contains("Capture")
                                    && !anyActiveInitializerExceptSelectedUsesByAlias(IC_TRIG_SYNC_SELECT, trigSncValue)) {
                                if (trigSncValue.contains("Sync")) {
                                    super.requestModule(trigSncValue.substring(0, 5), "Timer", null);
                                } else {
                                    super.requestModule(trigSncValue, null, null);
                                }
                            }
                        }
                    }

                    // Refreshes the viewer so it shows the settings just stored.
                    displayCurrentInitializerSettings();
                }
                //IC Source

                else if (property.equals(IC_SRC) && model.getSelectedInitializer().containsSetting(IC_TRIG_SYNC_SELECT)) {
                    String mode = model.getSelectedInitializer().getOptionByAlias(IC_MODE);
                    String value = ve.getValue().toString();
                    String oldValue = model.getSelectedInitializer().getOptionByAlias(IC_CLK);
                    String trigSncValue = model.getSelectedInitializer().getOptionByAlias(IC_TRIG_SYNC_SELECT);

                    // RELEASE after switching the old module back
                    if (oldValue.contains("TMR") && !oldValue.equals(trigSncValue)) {
                        // While the mode is Off nothing was requested, so nothing is released or
                        // requested.
                        if ((!anyActiveInitializerExceptSelectedUsesByAlias(IC_CLK, oldValue)) && !mode.equalsIgnoreCase(IC_MODE_OFF)) {
                            super.releaseModule(oldValue, this);
                        }
                    }

                    // REQUEST after switching
                    if (value.contains("TMR")) {
                        if ((!anyActiveInitializerExceptSelectedUsesByAlias(IC_CLK, value)) && !mode.equalsIgnoreCase(IC_MODE_OFF)) {
                            super.requestModule(value, null, null);
                        }
                    }

                    // switch state at the END providing old value for request/release
                    model.getSelectedInitializer().setOptionByAlias(IC_CLK, value);
                    displayCurrentInitializerSettings();

                }
                else if (property.equals(IC_SRC) && !model.getSelectedInitializer().containsSetting(IC_TRIG_SYNC_SELECT)) {
                    String mode = model.getSelectedInitializer().getOptionByAlias(IC_MODE);
                    String value = ve.getValue().toString();
                    String oldValue = model.getSelectedInitializer().getOptionByAlias(IC_TMR);

                    // RELEASE after switching the old module back
                    if (oldValue.contains("TMR")) {
                        if ((!anyActiveInitializerExceptSelectedUsesByAlias(IC_TMR, oldValue)) && !mode.equalsIgnoreCase(IC_MODE_OFF)) {
                            super.releaseModule(oldValue, this);
                        }
                    }

                    // REQUEST after switching
                    if (value.contains("TMR")) {
                        if ((!anyActiveInitializerExceptSelectedUsesByAlias(IC_TMR, value)) && !mode.equalsIgnoreCase(IC_MODE_OFF)) {
                            super.requestModule(value, null, null);
                        }
                    }

                    // switch state at the END
                    model.updateSelectedInitializer(IC_TMR, ve.getValue().toString());

                    displayCurrentInitializerSettings();

                }

                else if (property.equals(IC_TRIG_SYNC_SELECT)) {

                    // A trigger-source change releases the old module and requests the new one
                    // under the same sharing and mode rules as the clock.
                    String mode = model.getSelectedInitializer().getOptionByAlias(IC_MODE);
                    String value = ve.getValue().toString();
                    String oldValue = model.getSelectedInitializer().getOptionByAlias(IC_TRIG_SYNC_SELECT);
                    String clkValue = model.getSelectedInitializer().getOptionByAlias(IC_CLK);

                    // RELEASE after switching the old module back unless it is None, CTMU, self trigger or the clock source
                    if (!oldValue.contains("None") && !oldValue.contains("CTMU") && !oldValue.contains("Self") && !oldValue.equals(clkValue)) {
                        // Release only when no other initializer that is not Off uses the module and
                        // the mode is not Off, since nothing was requested while Off.
                        if ((!anyActiveInitializerExceptSelectedUsesByAlias(IC_TRIG_SYNC_SELECT, oldValue)) && !mode.equalsIgnoreCase(IC_MODE_OFF)) {

                            // If CCP/ECCP then module name differs
                            if (oldValue.contains("CCP")) {
                                // CCP sources are released by their first five characters, the
                                // name they were requested under. The select-module alert is
                                // cleared with them.
                                super.releaseModule(oldValue.substring(0, 5), this);
                                removeAlert(ALERT_ID_SELECT_MODULE);
                            } else {
                                super.releaseModule(oldValue, this);
                            }
                        }
                    }

                    // REQUEST after switching unless it is None, CTMU or self trigger
                    if (!value.contains("None") && !value.contains("CTMU") && !value.contains("Self")) {
                        if ((!anyActiveInitializerExceptSelectedUsesByAlias(IC_TRIG_SYNC_SELECT, value)) && !mode.equalsIgnoreCase(IC_MODE_OFF)) {


                            // CCP/ECCP Special treatment
                            //Requires Capture or Compare
                            if (value.contains("Capture")) {
                                // A Capture source requests nothing and instead raises the
                                // select-module alert. It is removed first so the message names
                                // the current module.
                                removeAlert(ALERT_ID_SELECT_MODULE);
                                reportAlert(ALERT_ID_SELECT_MODULE, "Select Capture or Compare for " + value.substring(0, 5));

                            //Requires Timer
                            } else if (value.contains("Sync")) {
                                // A Sync source requests its five-character module in Timer mode.
                                super.requestModule(value.substring(0, 5), "Timer", null);

                            } //All other modules
                            else {
                                super.requestModule(value, null, null);
                            }
                        }
                    }

                    // switch state at the END
                    model.updateSelectedInitializer(property, ve.getValue().toString());
                    displayCurrentInitializerSettings();
                } 
                else {
                    // Any other setting is stored only if the module data defines it. The viewer
                    // is refreshed either way, so it shows what the model holds.
                    if (super.getModuleData().containsSetting(property)) {
                        model.updateSelectedInitializer(property, ve.getValue().toString());
                    }
                 displayCurrentInitializerSettings();
                }
            }
        // The property is checked whatever the event type, so switching initializers never marks
        // generated code as out of date.
        if(codeGenerated && !property.equals("initializerChanged"))
        {
            codeGenerated = false;
            addToGenerateList();
        }
    }

    /**
     * Handles initializer-list actions from the viewer. Name and comment edits update the model
     * without refreshing the viewer.
     */
    private void viewerAction(ViewerEvent ve) {
        String property = ve.getProperty();

        if (property.equals("addInitializer")) {
            // The name is derived from "InitializeNew" so that it differs from every existing
            // initializer's name.
            addNewInitializer(Initializer.getInitializerUniqueName("InitializeNew", model.getInitializers()));
            displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            // After removal the viewer shows whichever initializer the model now selects.
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerChanged")) {
            // The event value must be an Integer index here, or the cast throws
            // ClassCastException.
            int selectedInitializerIndex = (Integer) ve.getValue();
            model.setSelectedInitializer(selectedInitializerIndex);
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerNameChanged")) {
            model.setSelectedInitializerName(ve.getValue().toString());
        } else if (property.equals("initializerComment")) {
            model.setSelectedInitializerComment(ve.getValue().toString());
        }
    }

    /**
     * Only initializers whose mode is not Off hold the modules they name, so only those count as
     * other users of a module.
     */
    private boolean anyActiveInitializerExceptSelectedUsesByAlias(String alias, String value) {
        // Compares by identity to skip the selected initializer, and ignores initializers whose
        // mode is Off. For example, with initializers A (TMR2, on), B (TMR2, Off) and selected C,
        // asking about TMR2 returns true because of A alone. A null option never matches, because
        // value.equals(null) is false.
        for (Initializer init : model.getInitializers()) {
            if (init != model.getSelectedInitializer() && !init.getOptionByAlias(IC_MODE).contentEquals(IC_MODE_OFF)
                    && value.equals(init.getOptionByAlias(alias))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the event's value under its property in the selected initializer without refreshing
     * the viewer.
     */
    private void viewerSetting(ViewerEvent ve) {
        String property = ve.getProperty();
        String option = ve.getValue().toString();
        model.updateSelectedInitializer(property, option);
    }

    @Override
    public void moduleChanged(ModuleEvent me) {
    }

    /**
     * Keeps the pin and configures it as a digital input.
     */
    private void setInputCapturePin(Pin pin) {
        inputPin = pin;
        inputPin.setDirection(Pin.INPUT);
        inputPin.setDigital(true);
    }

    /**
     * Receives manager events routed by pcgSettingChanged; a "clockChanged" event is matched but
     * triggers no further action.
     */
    private void pcgManagerActionPerformed(PCGEvent evt) {
        if (evt.getEventType().equals("clockChanged")) {
        }
    }
}
