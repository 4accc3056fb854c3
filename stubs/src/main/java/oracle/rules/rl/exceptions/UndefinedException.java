/* Stand-in for the rule engine's exception for a call of a function that no loaded ruleset defines. */
package oracle.rules.rl.exceptions;

public class UndefinedException extends RLException
{
  public UndefinedException(String message)
  {
    super(message);
  }
}
