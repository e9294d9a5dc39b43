package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in of the server's plug-in manager: loads, enables and disables plug-ins, calls events. */
public class PluginManager {

  private final Server server;
  private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
  private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

  public PluginManager(Server server) {
    this.server = server;
  }

  /** Loads the plug-in that plugin.yml on the classpath names as main, and enables it. */
  public JavaPlugin loadPlugin() throws ReflectiveOperationException {
    Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    enablePlugin(plugin, description);
    return plugin;
  }

  /** Gives the plug-in its server and description (plugin.yml's keys), then enables it. */
  public void enablePlugin(JavaPlugin plugin, Map<String, Object> description) {
    PluginDescriptionFile descriptionFile = new PluginDescriptionFile(description);
    plugins.put(descriptionFile.getName(), plugin);
    plugin.init(server, descriptionFile);
    plugin.setEnabled(true);
  }

  public JavaPlugin getPlugin(String name) {
    return plugins.get(name);
  }

  public boolean isPluginEnabled(String name) {
    return plugins.containsKey(name) && plugins.get(name).isEnabled();
  }

  public void disablePlugin(JavaPlugin plugin) {
    plugin.setEnabled(false);
  }

  public Command getCommand(String name) {
    for (JavaPlugin plugin : plugins.values()) {
      if (plugin.isEnabled() && plugin.getCommand(name) != null) {
        return plugin.getCommand(name);
      }
    }
    return null;
  }

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    listeners.put(listener, plugin);
  }

  /** Calls each @EventHandler method of an enabled plug-in's listeners that takes this event. */
  public void callEvent(Object event) {
    for (Map.Entry<Listener, JavaPlugin> entry : listeners.entrySet()) {
      for (Method method : entry.getKey().getClass().getMethods()) {
        if (entry.getValue().isEnabled() && method.isAnnotationPresent(EventHandler.class)
            && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(entry.getKey(), event);
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not pass " + event + " to " + entry.getKey(), e);
          }
        }
      }
    }
  }
}
