// Stands in for the host's generate step: renders each listed mode's C and header templates with FreeMarker.
package com.microchip.mplab.modules.pcg.core;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CodeGenerator {

    /** Writes module.c and module.h into the folder for every mode on the generate list. */
    public static List<File> generate(File folder) {
        List<File> written = new ArrayList<>();
        for (ModuleMode mode : new ArrayList<>(PCGManager.getManager().getGenerateList())) {
            Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
            configuration.setTemplateLoader(new ClassTemplateLoader(mode.getClass(), "/"));
            Map<String, Object> data = Map.of("moduleName", mode.getModuleName(), "model", mode.getDataModel());
            String base = mode.getModuleName().toLowerCase();
            try {
                File c = render(configuration, mode.getCTemplate(), data, new File(folder, base + ".c"));
                File h = render(configuration, mode.getHTemplate(), data, new File(folder, base + ".h"));
                written.add(c);
                written.add(h);
                mode.codeGenerationSuccessful();
            } catch (IOException | TemplateException e) {
                PCGManager.report("code generation failed for " + mode.getModuleName() + ": " + e.getMessage());
                mode.codeGenerationFailed();
            }
        }
        return written;
    }

    private static File render(Configuration configuration, String template, Object data, File file)
            throws IOException, TemplateException {
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            configuration.getTemplate(template).process(data, writer);
        }
        return file;
    }
}
