// Stands in for the host's device pin: one function of one module, e.g. the IC input of IC1.
package com.microchip.mplab.modules.pcg.core.elements;

public class Pin {

    public static final int INPUT = 1;
    public static final int OUTPUT = 0;

    private final String name;
    private final String moduleName;
    private final String functionName;
    private int direction = OUTPUT;
    private boolean digital;

    public Pin(String name, String moduleName, String functionName) {
        this.name = name;
        this.moduleName = moduleName;
        this.functionName = functionName;
    }

    public String getName() {
        return name;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }
}
