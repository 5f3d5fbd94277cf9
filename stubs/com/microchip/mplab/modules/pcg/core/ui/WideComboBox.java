// Stands in for the host's combo box; the host's widens its popup to the longest item.
package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

public class WideComboBox<E> extends JComboBox<E> {
}
