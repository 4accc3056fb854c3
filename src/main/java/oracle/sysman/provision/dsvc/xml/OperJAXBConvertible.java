package oracle.sysman.provision.dsvc.xml;

import java.io.PrintWriter;

/**
 * Interface OperJAXBConvertible provides methods for converting from POJO (Plain Old Java Object)
 * objects into the <operation> format, and vice versa.
 *
 * Once unmarshalled, these elements retain their own knowledge in how to marshal/dump details
 * out in detail.  This allows the caller of this code to remain unaware of the differences in
 * what each element will do at runtime.
 *
 */
public interface OperJAXBConvertible
{
  /**
   * OperJAXBAdapter creates implementations with their no-arg constructor, then fills them from
   * the JAXB object through this method.
   */
  void unmarshall(Object aPojo) throws DeplSvcUnmarshallException;
  /**
   * OperJAXBAdapter passes its XML document as anElement and null as aDoc.
   */
  Object marshall(Object anElement, Object aDoc) throws DeplSvcMarshallException;
  void debug(PrintWriter out, String prefix);
}
