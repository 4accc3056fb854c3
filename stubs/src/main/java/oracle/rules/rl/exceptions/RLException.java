/* Stand-in for the rule engine's base exception: an error parsing or running rule-language text. */
package oracle.rules.rl.exceptions;

public class RLException extends Exception
{
  public RLException(String message)
  {
    super(message);
  }
}
