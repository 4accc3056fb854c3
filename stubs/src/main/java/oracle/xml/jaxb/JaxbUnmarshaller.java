/* Stand-in for the vendor JAXB 1.0-style runtime's unmarshaller: reads the XML into a DOM, checks
 * it against the packages' schemas when validating is on and the schema is on the classpath,
 * copies it into a parser document and lets the package's ObjectFactory bind the root element. */
package oracle.xml.jaxb;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.helpers.AbstractUnmarshallerImpl;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class JaxbUnmarshaller extends AbstractUnmarshallerImpl
{
    private final JaxbContextImpl context;

    JaxbUnmarshaller(JaxbContextImpl context)
    {
        this.context = context;
    }

    protected Object unmarshal(XMLReader reader, InputSource source) throws JAXBException
    {
        DOMResult result = new DOMResult();
        try
        {
            TransformerFactory.newInstance().newTransformer().transform(new SAXSource(reader, source), result);
        }
        catch (TransformerException e)
        {
            throw new UnmarshalException(e);
        }
        return unmarshal(result.getNode());
    }

    public Object unmarshal(Node node) throws JAXBException
    {
        Node root = node instanceof Document ? ((Document) node).getDocumentElement() : node;
        if (isValidating())
            validate(root);
        XMLDocument doc = new XMLDocument();
        Node copy = doc.importNode(root, true);
        doc.appendChild(copy);
        return context.bind(copy);
    }

    public UnmarshallerHandler getUnmarshallerHandler()
    {
        // The SAX-pipeline path throws in this stub, unlike the JAXB Unmarshaller contract, under
        // which getUnmarshallerHandler returns a handler that builds the content tree from SAX
        // events.
        throw new UnsupportedOperationException("SAX handler unmarshalling is not supported");
    }

    /** Reports schema errors to the event handler; stops when the handler says so. */
    private void validate(Node root) throws JAXBException
    {
        final ValidationEventHandler handler = getEventHandler();
        for (Object url : context.schemaLocations())
        {
            final boolean[] stop = {false};
            try
            {
                Validator validator = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                                                   .newSchema((URL) url).newValidator();
                validator.setErrorHandler(new ErrorHandler()
                {
                    public void warning(SAXParseException e) throws SAXException
                    {
                        report(ValidationEvent.WARNING, e);
                    }

                    public void error(SAXParseException e) throws SAXException
                    {
                        report(ValidationEvent.ERROR, e);
                    }

                    public void fatalError(SAXParseException e) throws SAXException
                    {
                        report(ValidationEvent.FATAL_ERROR, e);
                    }

                    private void report(int severity, SAXParseException e) throws SAXException
                    {
                        ValidationEvent event = new ValidationEventImpl(severity, e.getMessage(),
                            new ValidationEventLocatorImpl(e), e);
                        if (!handler.handleEvent(event))
                        {
                            stop[0] = true;
                            throw e;
                        }
                    }
                });
                validator.validate(new DOMSource(root));
            }
            catch (SAXException e)
            {
                if (stop[0] || !(e instanceof SAXParseException))
                    throw new UnmarshalException(e);
            }
            catch (java.io.IOException e)
            {
                throw new UnmarshalException(e);
            }
        }
    }
}

