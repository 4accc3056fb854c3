/* Stand-in for the vendor XML parser's schema exception XSDException: a schema that cannot be read or built. */
package oracle.xml.parser.schema;

public class XSDException extends Exception
{
  XSDException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
