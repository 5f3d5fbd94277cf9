// Plays the host program for the IC module: loads the device, starts Icapv4DefaultMode for IC1 and
// shows its viewer with the host's Generate and Save buttons. Argument: a saved settings file.

import com.microchip.mplab.modules.pcg.core.CodeGenerator;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lanvario.Icapv4DefaultMode;

public class HostExample {

    public static void main(String[] args) throws Exception {
        Properties device = new Properties();
        // The device path is relative to the working folder, so the program must start from the
        // folder that holds stubs/. A missing file ends main with the IOException.
        try (Reader reader = new FileReader("stubs/device.properties")) {
            device.load(reader);
        }
        // The device must be loaded before getModule, which looks IC1 up among the loaded modules.
        PCGManager.getManager().loadDevice(device);
        Icapv4DefaultMode mode = new Icapv4DefaultMode(PCGManager.getManager().getModule("IC1"));
        // With no argument nothing is reloaded and Save writes ic1-settings.properties in the
        // working folder. With one argument, the same file is read here and overwritten by Save.
        File saveFile = new File(args.length > 0 ? args[0] : "ic1-settings.properties");
        if (args.length > 0) {
            // Settings are reloaded before show calls enableMode, the same order the tests use.
            mode.reloadConfiguration(new ReloadModuleData(saveFile));
        }
        // invokeAndWait builds the window on the Swing event thread and keeps main waiting until
        // show returns.
        SwingUtilities.invokeAndWait(() -> show(mode, saveFile));
    }

    private static void show(Icapv4DefaultMode mode, File saveFile) {
        // The mode is enabled before getViewer is read for the frame.
        mode.enableMode();
        mode.additionalActions();

        JButton generate = new JButton("Generate");
        generate.addActionListener(e -> {
            // Writes into a generated folder under the working folder. The list comes back empty
            // when no mode was listed or every listed mode failed.
            List<File> files = CodeGenerator.generate(new File("generated"));
            System.out.println(files.isEmpty() ? "nothing to generate" : "generated " + files);
        });
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            try {
                // A failed store is only printed, so the window stays open and Save can be tried
                // again.
                mode.getSaveConfiguration().store(saveFile);
                System.out.println("saved " + saveFile.getAbsolutePath());
            } catch (IOException ex) {
                System.out.println("save failed: " + ex.getMessage());
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(generate);
        buttons.add(save);

        JFrame frame = new JFrame(mode.getModuleName() + " - " + mode.getConfigurationDescription());
        frame.add(mode.getViewer(), BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        // DISPOSE_ON_CLOSE lets windowClosed fire, so cleanUp runs before System.exit ends the
        // JVM.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                mode.cleanUp();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
