package bg.me.mrivanplays.ultrachatformat.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's public API for the latest version of a resource. When it differs from the
 * running version, it is logged and every joining player holding the permission is told. The
 * system property ucf.update-url replaces the address before the resource id.
 */
public class UpdateChecker implements Listener {

  private JavaPlugin plugin;
  private int resourceId;
  private String permission;
  private volatile String newVersion;

  public UpdateChecker(JavaPlugin plugin, int resourceId, String permission) {
    this.plugin = plugin;
    this.resourceId = resourceId;
    this.permission = permission;
  }

  public void fetch() {
    plugin.getServer().getPluginManager().registerEvents(this, plugin);
    plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
      String url = System.getProperty("ucf.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
      String latest;
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
        latest = reader.readLine().trim();
      } catch (Exception e) {
        plugin.getLogger().warning("Could not check for updates: " + e);
        return;
      }
      if (!latest.equals(plugin.getDescription().getVersion())) {
        plugin.getLogger().info("A new version is available: " + latest + " (running " + plugin.getDescription().getVersion() + ")");
        newVersion = latest;
      }
    });
  }

  @EventHandler
  public void onJoin(PlayerJoinEvent event) {
    if (newVersion != null && event.getPlayer().hasPermission(permission)) {
      event.getPlayer().sendMessage("A new version of " + plugin.getDescription().getName() + " is available: " + newVersion);
    }
  }
}
