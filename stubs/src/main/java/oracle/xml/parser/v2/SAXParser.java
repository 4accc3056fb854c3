/* Stand-in for the vendor XML parser's SAX parser SAXParser: a SAX2 XMLReader (also made by name through
   XMLReaderFactory) that runs the JDK's JAXP SAX parser, namespace aware by default, validating against a
   DTD or, in schema mode, against the schema given by setXMLSchema (or the document's own schema hints).
   Well-formedness and validity errors from the JDK parser come out as XMLParseException.
   Settings named "oracle.xml.parser.*" (setProperty / setAttribute) are kept here: the JDK parser already
   hands text over in chunks and expands entity references. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.SchemaFactory;

import oracle.xml.parser.schema.XMLSchema;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class SAXParser implements XMLReader
{
  private static final String NAMESPACES = "http://xml.org/sax/features/namespaces";
  private static final String OWN = "oracle.xml.parser.";
  private static final int SCHEMA_VALIDATION = 3;

  private final Map<String, Boolean> features = new LinkedHashMap<String, Boolean>();
  private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
  private int validationMode;
  private XMLSchema schema;
  private ContentHandler contentHandler;
  private ErrorHandler errorHandler;
  private EntityResolver entityResolver;
  private DTDHandler dtdHandler;

  public SAXParser()
  {
    features.put(NAMESPACES, Boolean.TRUE);
  }

  /** 0: no validation; 3: XML Schema validation; any other: DTD validation. */
  public void setValidationMode(int mode)
  {
    validationMode = mode;
  }

  public void setXMLSchema(XMLSchema schema)
  {
    this.schema = schema;
  }

  public void setAttribute(String name, Object value)
  {
    properties.put(name, value);
  }

  public void parse(InputStream in) throws IOException, SAXException
  {
    parse(new InputSource(in));
  }

  public void parse(String systemId) throws IOException, SAXException
  {
    parse(new InputSource(systemId));
  }

  public void parse(InputSource source) throws IOException, SAXException
  {
    XMLReader r = newReader();
    for (Map.Entry<String, Boolean> e : features.entrySet())
      r.setFeature(e.getKey(), e.getValue());
    for (Map.Entry<String, Object> e : properties.entrySet())
      if (!e.getKey().startsWith(OWN))
        r.setProperty(e.getKey(), e.getValue());
    if (contentHandler != null) r.setContentHandler(contentHandler);
    if (errorHandler != null) r.setErrorHandler(errorHandler);
    if (entityResolver != null) r.setEntityResolver(entityResolver);
    if (dtdHandler != null) r.setDTDHandler(dtdHandler);
    try
    {
      r.parse(source);
    }
    catch (SAXParseException e)
    {
      // only the JDK parser's own reports are turned into this parser's exception
      if (e.getClass() == SAXParseException.class)
        throw new XMLParseException(e);
      throw e;
    }
  }

  private XMLReader newReader() throws SAXException
  {
    SAXParserFactory f = SAXParserFactory.newInstance();
    f.setNamespaceAware(getFeature(NAMESPACES));
    if (validationMode == SCHEMA_VALIDATION)
      f.setSchema(schema != null ? schema.getSchema()
          : SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema());
    else if (validationMode != 0)
      f.setValidating(true);
    try
    {
      return f.newSAXParser().getXMLReader();
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }

  public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    Boolean b = features.get(name);
    if (b != null)
      return b;
    try
    {
      return newReader().getFeature(name);
    }
    catch (SAXNotRecognizedException | SAXNotSupportedException e)
    {
      throw e;
    }
    catch (SAXException e)
    {
      throw new SAXNotSupportedException(e.getMessage());
    }
  }

  public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    if (!name.equals(NAMESPACES))
      getFeature(name); // rejects what the JDK parser does not know
    features.put(name, value);
  }

  public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    if (properties.containsKey(name) || name.startsWith(OWN))
      return properties.get(name);
    try
    {
      return newReader().getProperty(name);
    }
    catch (SAXNotRecognizedException | SAXNotSupportedException e)
    {
      throw e;
    }
    catch (SAXException e)
    {
      throw new SAXNotSupportedException(e.getMessage());
    }
  }

  public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException
  {
    if (!name.startsWith(OWN))
      getProperty(name); // rejects what the JDK parser does not know
    properties.put(name, value);
  }

  public void setContentHandler(ContentHandler h) { contentHandler = h; }
  public ContentHandler getContentHandler() { return contentHandler; }
  public void setErrorHandler(ErrorHandler h) { errorHandler = h; }
  public ErrorHandler getErrorHandler() { return errorHandler; }
  public void setEntityResolver(EntityResolver r) { entityResolver = r; }
  public EntityResolver getEntityResolver() { return entityResolver; }
  public void setDTDHandler(DTDHandler h) { dtdHandler = h; }
  public DTDHandler getDTDHandler() { return dtdHandler; }
}
