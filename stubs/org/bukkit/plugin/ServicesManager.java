package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Stand-in of the server's services manager: one provider a service. */
public class ServicesManager {

  private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

  public <T> void register(Class<T> service, T provider) {
    // A new provider replaces the last; Bukkit keeps all of them and picks by priority.
    providers.put(service, new RegisteredServiceProvider<>(provider));
  }

  @SuppressWarnings("unchecked")
  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    return (RegisteredServiceProvider<T>) providers.get(service);
  }
}
