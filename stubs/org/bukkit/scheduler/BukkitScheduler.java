package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in of the server's scheduler. */
public class BukkitScheduler {

  /** Runs the task at once, on the calling thread. */
  public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
    task.run();
  }
}
