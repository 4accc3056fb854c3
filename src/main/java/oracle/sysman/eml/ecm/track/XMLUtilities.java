/*
 * Runs a caller's SAX handler over XML from a string, a file or a stream, through one private
 * method that builds a new parser on each call. IO and parser configuration errors reach the
 * caller wrapped in SAXException.
 */
package oracle.sysman.eml.ecm.track;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses snapshot documents with a SAX handler. Read and parser set-up errors are reported as
 * SAXException.
 */
public class XMLUtilities
{
   public static void parseXMLString(String xml, DefaultHandler handler) throws SAXException
   {
      parse(new InputSource(new StringReader(xml)), handler);
   }

   public static void parseXMLFile(File file, DefaultHandler handler) throws SAXException
   {
      // The file is given as a URI system id, so the parser opens and reads it itself.
      parse(new InputSource(file.toURI().toString()), handler);
   }

   public static void parseInputStream(InputStream in, DefaultHandler handler) throws SAXException
   {
      parse(new InputSource(in), handler);
   }

   private static void parse(InputSource source, DefaultHandler handler) throws SAXException
   {
      try
      {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setNamespaceAware(false);
         // FEATURE_SECURE_PROCESSING is turned on and external general and parameter entities are
         // not loaded; a factory that rejects one of these features makes the call fail with a
         // SAXException.
         factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         factory.newSAXParser().parse(source, handler);
      }
      catch (IOException e)
      {
         throw new SAXException(e);
      }
      catch (ParserConfigurationException e)
      {
         throw new SAXException(e);
      }
   }
}
