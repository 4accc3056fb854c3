/*
 * Stand-in for the repository's PL/SQL package CPF_POLICY (the patch advisories of a host's
 * installed software). This repository holds no patch advisories, so there is nothing to set up
 * for a host when its inventory changes.
 */
package repository;

public final class CpfPolicy
{
  private CpfPolicy() {}

  /** SETUP_CPF_FOR_NAMED_HOST(host): no advisories apply here. */
  public static void setupCpfForNamedHost(String host)
  {
  }
}
