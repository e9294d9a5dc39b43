package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in of the base class of a plug-in: its server, plugin.yml, data folder, logger and config. */
public abstract class JavaPlugin {

  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private Logger logger;
  private FileConfiguration config;
  private boolean enabled;
  private final Map<String, Command> commands = new HashMap<>();

  /** Called by the plug-in manager before the plug-in is enabled; the log goes to the console. */
  public final void init(Server server, PluginDescriptionFile description) {
    this.server = server;
    this.description = description;
    dataFolder = new File(server.getPluginsFolder(), description.getName());
    description.getCommands().forEach((name, declaration) -> commands.put(name, new Command(name, declaration)));
    logger = new Logger(description.getName(), null) {
      @Override
      public void log(LogRecord record) {
        server.getConsoleSender().sendMessage("[" + record.getLevel() + "] [" + getName() + "] " + record.getMessage());
      }
    };
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  public Server getServer() {
    return server;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public Logger getLogger() {
    return logger;
  }

  public Command getCommand(String name) {
    return commands.get(name);
  }

  /** Copies the resource from the plug-in's jar; an existing file stays unless replace. */
  public void saveResource(String resourcePath, boolean replace) {
    File file = new File(dataFolder, resourcePath);
    if (file.exists() && !replace) {
      return;
    }
    file.getParentFile().mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
      file.delete();
      Files.copy(in, file.toPath());
    } catch (IOException e) {
      throw new IllegalArgumentException("Could not save " + resourcePath, e);
    }
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  /**
   * Bukkit also sets the jar's config.yml as defaults, so keys missing from the file fall back to
   * them; here they are simply missing.
   */
  public void reloadConfig() {
    config = new FileConfiguration(new File(dataFolder, "config.yml"));
  }
}
