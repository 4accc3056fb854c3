/* Stand-in for the vendor security platform's error type: thrown when a security context cannot be had. */
package oracle.security.jps;

public class JpsException extends Exception
{
}
