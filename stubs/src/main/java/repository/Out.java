/* Stand-in part of the repository database: an OUT or IN OUT parameter of a PL/SQL procedure class. */
package repository;

public final class Out
{
  /** The value passed in (IN OUT), then the value the procedure sets. */
  public Object value;

  Out(Object value) { this.value = value; }
}
