/* Stand-in for the vendor XML parser's schema builder XSDBuilder: compiles an XML Schema document with the JDK's
   javax.xml.validation SchemaFactory. */
package oracle.xml.parser.schema;

import javax.xml.XMLConstants;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XSDBuilder
{
  public XMLSchema build(InputSource source) throws XSDException
  {
    try
    {
      SchemaFactory f = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
      return new XMLSchema(f.newSchema(new SAXSource(source)));
    }
    catch (SAXException e)
    {
      throw new XSDException(e.getMessage(), e);
    }
  }
}
