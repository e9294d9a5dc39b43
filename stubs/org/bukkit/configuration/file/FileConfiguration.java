package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in of a plug-in's YAML configuration, read by dotted paths; a missing file is empty. */
public class FileConfiguration {

  private Object root = Collections.emptyMap();

  public FileConfiguration(File file) {
    try (InputStream in = new FileInputStream(file)) {
      root = new Yaml().load(in);
    } catch (IOException e) {
      // No file yet: every key is missing.
    }
  }

  private Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null || value instanceof Map ? null : String.valueOf(value);
  }

  public int getInt(String path) {
    Object value = get(path);
    // A numeric string such as "5" gives 0 in this stub, unlike Bukkit, which parses it to 5.
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }
}
