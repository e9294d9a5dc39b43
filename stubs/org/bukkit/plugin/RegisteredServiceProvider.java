package org.bukkit.plugin;

/** Stand-in of a service's registration. */
public class RegisteredServiceProvider<T> {

  private final T provider;

  public RegisteredServiceProvider(T provider) {
    this.provider = provider;
  }

  public T getProvider() {
    return provider;
  }
}
