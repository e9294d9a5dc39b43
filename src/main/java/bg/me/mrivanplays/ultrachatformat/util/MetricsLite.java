package bg.me.mrivanplays.ultrachatformat.util;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the bStats metrics client. No metrics server can be reached here, so it collects
 * and sends nothing.
 */
public class MetricsLite {

  public MetricsLite(JavaPlugin plugin) {
  }
}
