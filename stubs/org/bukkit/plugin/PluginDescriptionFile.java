package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

/** Stand-in of a plug-in's plugin.yml. */
public class PluginDescriptionFile {

  private final Map<String, Object> description;

  public PluginDescriptionFile(Map<String, Object> description) {
    this.description = description;
  }

  public String getName() {
    return (String) description.get("name");
  }

  public String getVersion() {
    // A missing version gives the text "null" here; Bukkit refuses a plugin.yml without one.
    return String.valueOf(description.get("version"));
  }

  @SuppressWarnings("unchecked")
  public Map<String, Map<?, ?>> getCommands() {
    return (Map<String, Map<?, ?>>) description.getOrDefault("commands", Collections.emptyMap());
  }
}
