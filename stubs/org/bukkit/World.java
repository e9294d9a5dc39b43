package org.bukkit;

/** Stand-in of a server's world: only its name. */
public class World {

  private final String name;

  public World(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
