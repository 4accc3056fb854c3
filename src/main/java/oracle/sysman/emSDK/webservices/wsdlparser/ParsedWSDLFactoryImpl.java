/*
 * Turns a WSDL URL into a ParsedWSDLImpl by reading it with a wsdl4j WSDLReader. Without a user
 * name the reader fetches the URL itself. With one, the document is fetched over an
 * HttpURLConnection carrying a Basic Authorization header, parsed into a namespace-aware DOM, and
 * handed to the reader together with the URL. Any failure, including a blank URL, reaches the
 * caller as a SoapTestException.
 */
package oracle.sysman.emSDK.webservices.wsdlparser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.emSDK.webservices.wsdlapi.ParsedWSDL;
import oracle.sysman.emSDK.webservices.wsdlapi.ParsedWSDLFactory;
import oracle.sysman.emSDK.webservices.wsdlapi.SoapTestException;

import org.w3c.dom.Document;

/**
 * The WSDL parser that ParsedWSDLFactory loads by name: reads a WSDL with wsdl4j, from its URL
 * (with HTTP basic authentication when a user is given).
 */
public class ParsedWSDLFactoryImpl extends ParsedWSDLFactory
{
  public ParsedWSDL getParsedWSDL(String wsdlUrl) throws SoapTestException
  {
    // Null credentials select the unauthenticated branch of the three-argument overload.
    return getParsedWSDL(wsdlUrl, null, null);
  }

  public ParsedWSDL getParsedWSDL(String wsdlUrl, String aUserName, String aPassword) throws SoapTestException
  {
    // A URL of only spaces counts as missing, since "  " trims to length 0.
    if (wsdlUrl == null || wsdlUrl.trim().length() == 0)
      throw new SoapTestException(new IllegalArgumentException("No WSDL URL"));
    try
    {
      WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
      reader.setFeature("javax.wsdl.verbose", false);
      // Imported WSDLs are read too, so ParsedWSDLImpl can collect their schemas and services.
      reader.setFeature("javax.wsdl.importDocuments", true);
      Definition definition;
      if (aUserName == null || aUserName.length() == 0)
        definition = reader.readWSDL(wsdlUrl);
      else
      {
        HttpURLConnection c = (HttpURLConnection)new URL(wsdlUrl).openConnection();
        // The header value is Base64 of user:password in UTF-8, and a null password is sent as
        // empty, so user "a" encodes "a:".
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
          (aUserName + ":" + (aPassword == null ? "" : aPassword)).getBytes(StandardCharsets.UTF_8)));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed because ParsedWSDLImpl and SchemaArgType match schema
        // nodes by namespace URI and local name.
        dbf.setNamespaceAware(true);
        // The DOM parser is set not to load external entities, the external DTD or XIncludes, so
        // only the fetched document itself is read.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setXIncludeAware(false);
        Document doc;
        try (InputStream in = c.getInputStream())
        {
          doc = dbf.newDocumentBuilder().parse(in);
        }
        // The URL is passed as the document base URI alongside the already parsed DOM.
        definition = reader.readWSDL(wsdlUrl, doc);
      }
      return new ParsedWSDLImpl(definition);
    }
    catch (Exception e)
    {
      // Every exception, checked or runtime, is wrapped, so callers handle one exception type.
      throw new SoapTestException(e);
    }
  }
}
