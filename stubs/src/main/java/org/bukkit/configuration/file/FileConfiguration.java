// Stand-in for the Bukkit API: config.yml over its defaults.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Path file;
    private final Map<String, Object> values, defaults;
    private boolean copyDefaults;

    public FileConfiguration(Path file, InputStream defaults) {
        this.file = file;
        try {
            this.values = read(Files.exists(file) ? Files.newInputStream(file) : null);
            this.defaults = read(defaults);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A present value that is not a number gives 0 here, while Bukkit's getInt falls back to the
     * default's number.
     */
    public int getInt(String path) {
        Object value = get(values, path);
        value = value != null ? value : get(defaults, path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copy) {
        copyDefaults = copy;
        return this;
    }

    public void save() {
        if (copyDefaults) {
            merge(values, defaults);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object get(Object section, String path) {
        for (String key : path.split("\\.")) {
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        }
        return section;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            Object have = into.putIfAbsent(key, value);
            if (have instanceof Map && value instanceof Map) {
                merge((Map<String, Object>) have, (Map<String, Object>) value);
            }
        });
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        Map<String, Object> map = null;
        if (in != null) {
            try (InputStream stream = in) {
                map = new Yaml().load(stream);
            }
        }
        return map != null ? map : new LinkedHashMap<>();
    }
}
