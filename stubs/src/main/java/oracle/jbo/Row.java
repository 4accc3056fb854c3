/* Stand-in for the business components' Row: a row whose attributes are read by index. */
package oracle.jbo;

public interface Row
{
  public Object getAttribute(int index);
}
