// Stands in for the host's panel around a mode's viewer, with the bar that manages its initializers.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {

    /** While set, fireViewerEvent sends nothing. */
    protected boolean stopFire;

    private final JPanel it = new JPanel();
    private final JPanel bar = new JPanel();
    private final JComboBox<Initializer> initializerList = new JComboBox<>();
    private final JTextField nameField = new JTextField(12);
    private final JTextField commentField = new JTextField(16);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();
    private int selected;

    public ModeContainer() {
        JButton add = new JButton("Add");
        JButton remove = new JButton("Remove");
        initializerList.addActionListener(e -> fireAction("initializerChanged", initializerList.getSelectedIndex()));
        add.addActionListener(e -> fireAction("addInitializer", null));
        remove.addActionListener(e -> fireAction("removeInit", null));
        // Name and comment are taken when the user presses Enter.
        nameField.addActionListener(e -> fireAction("initializerNameChanged", nameField.getText()));
        commentField.addActionListener(e -> fireAction("initializerComment", commentField.getText()));
        bar.add(new JLabel("Initializer"));
        bar.add(initializerList);
        bar.add(add);
        bar.add(remove);
        bar.add(new JLabel("Name"));
        bar.add(nameField);
        bar.add(new JLabel("Comment"));
        bar.add(commentField);
    }

    /** The panel the viewer lays itself out in. */
    public JPanel getIt() {
        return it;
    }

    /** Puts the initializer bar above the viewer's panel. */
    public void relayout() {
        removeAll();
        setLayout(new BorderLayout());
        add(bar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
        revalidate();
    }

    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
        showInitializers();
    }

    public void setSelectedInitializer(int index) {
        selected = index;
        showInitializers();
    }

    private void showInitializers() {
        boolean stopped = stopFire;
        stopFire = true;
        initializerList.setModel(new DefaultComboBoxModel<>(initializers.toArray(new Initializer[0])));
        if (selected < initializers.size()) {
            Initializer initializer = initializers.get(selected);
            initializerList.setSelectedIndex(selected);
            nameField.setText(initializer.getName());
            commentField.setText(initializer.getComment() == null ? "" : initializer.getComment());
        }
        stopFire = stopped;
    }

    private void fireAction(String property, Object value) {
        if (!stopFire) {
            fireViewerEvent("action", property, value);
            showInitializers();
        }
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends the event unless stopFire is set. stopFire is held while the listeners handle it, so the
     * viewer's own updates of its controls in answer are not sent back as new events.
     */
    public void fireViewerEvent(String type, String property, Object value) {
        if (stopFire) {
            return;
        }
        stopFire = true;
        try {
            ViewerEvent event = new ViewerEvent(type, property, value);
            for (ViewerEventListener listener : new ArrayList<>(listeners)) {
                listener.viewerChanged(event);
            }
        } finally {
            stopFire = false;
        }
    }

    protected void cleanUp() {
        listeners.clear();
    }
}
