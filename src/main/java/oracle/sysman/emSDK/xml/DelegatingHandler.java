/*
 * Parses an XML source into a DOM using a default DocumentBuilderFactory and hands the root
 * element to DtdXml.fill to populate the bean; the file variant opens the file, parses it and
 * closes it.
 */
package oracle.sysman.emSDK.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.emSDK.emd.dtd.DtdXml;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fills a document bean (a collection Schedule, a TargetMetadata) from its XML document.
 */
public class DelegatingHandler
{
	public static void parseObj(InputSource src, Object bean) throws SAXException, IOException
	{
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(src).getDocumentElement();
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
		{
			// Parser configuration failures are wrapped, so callers only handle SAXException and
			// IOException.
			throw new SAXException(e);
		}
		DtdXml.fill(bean, root);
	}

	public static void parseObjFromFile(String fileName, Object bean) throws SAXException, IOException
	{
		InputStream in = new FileInputStream(fileName);
		try
		{
			parseObj(new InputSource(in), bean);
		}
		finally
		{
			// Runs whether or not parsing succeeded.
			in.close();
		}
	}
}
