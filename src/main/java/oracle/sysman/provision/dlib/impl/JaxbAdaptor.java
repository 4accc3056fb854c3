/*
 * Converts XML streams into JAXB object trees, and back, using a JAXBContext built for the dlib
 * jaxb package. Adaptors are kept per thread: getThreadLocalInstance creates one on the first call
 * in each thread and reuses it after that, and getFactory does the same for ObjectFactory. Both
 * unmarshal methods go through standardUnmarshal, which turns on validation and then casts the
 * root object to the expected type. Document marshalling uses the per-thread context, while config
 * property value marshalling builds a new context on every call.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEventHandler;

import oracle.sysman.provision.dlib.jaxb.ConfigPropertyValueType;
import oracle.sysman.provision.dlib.jaxb.Document;
import oracle.sysman.provision.dlib.jaxb.InternalCPValue;
import oracle.sysman.provision.dlib.jaxb.ObjectFactory;
import oracle.xml.jaxb.JaxbUnmarshaller;

public class JaxbAdaptor
{

    public static JaxbAdaptor getThreadLocalInstance() throws JAXBException
    {
        // Each thread gets its own adaptor, so the JAXBContext cost is paid once per thread. If
        // construction throws JAXBException, nothing is stored and the next call tries again.
        JaxbAdaptor result = ADAPTOR.get();
        if( result == null )
        {
            result = new JaxbAdaptor();
            ADAPTOR.set(result);
        }
        return result;
    }

    public static ObjectFactory getFactory()
    {
        ObjectFactory result = FACTORY.get();
        if( result == null )
        {
            result = new ObjectFactory();
            FACTORY.set(result);
        }
        return result;
    }

    public Document unmarshalToJaxbFromXml( final InputStream inStream, final ValidationEventHandler handler ) throws JAXBException
    {
        final Object obj = standardUnmarshal(inStream, handler);
        // If the XML root is not a Document, the cast throws ClassCastException.
        return (Document) obj;
    }

    public ConfigPropertyValueType unmarshalConfigPropValueToJaxbFromXml( final InputStream inStream, final ValidationEventHandler handler )
            throws JAXBException
    {
        final Object obj = standardUnmarshal(inStream, handler);
        return (ConfigPropertyValueType) obj;
    }

    private Object standardUnmarshal( final InputStream inStream, final ValidationEventHandler handler ) throws JAXBException
    {
        // A null stream is rejected before any unmarshaller is created.
        if( inStream == null )
        {
            throw new IllegalArgumentException("XML input stream cannot be null");
        }

        // A new unmarshaller is made on each call. The cast requires the context's provider to
        // return the oracle.xml.jaxb implementation, or it throws ClassCastException.
        Unmarshaller unmarshaller = m_context.createUnmarshaller();
        ((JaxbUnmarshaller) unmarshaller).setValidating(true);
        // With a null handler, the unmarshaller keeps its default validation event handling.
        if( handler != null )
        {
            unmarshaller.setEventHandler(handler);
        }
        final Object obj = unmarshaller.unmarshal(inStream);

        return obj;
    }

    /**
     * Marshals jaxb data structures to xml without formatting
     * 
     * @param document
     *            The documents to be marshalled.
     * @param outStream
     *            Output stream to create the xml into
     * @throws JAXBException
     */
    public void marshalToXmlFromJaxb( final Document document, final OutputStream outStream ) throws JAXBException
    {
        // This overload always writes unformatted XML, with no added newlines or indentation.
        final Boolean formattedOutput = Boolean.FALSE;
        marshalToXmlFromJaxb(document, outStream, formattedOutput);
    }

    /**
     * Marshals jaxb data structures to xml
     * 
     * @param document
     *            The documents to be marshalled.
     * @param outStream
     *            Output stream to create the xml into
     * @param formattedOutput
     *            Indicates if format is applied or not (newline, whitespace)
     * @throws JAXBException
     */
    public void marshalToXmlFromJaxb( final Document document, final OutputStream outStream, final Boolean formattedOutput ) throws JAXBException
    {
        Marshaller marshaller = m_context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formattedOutput);
        marshaller.marshal(document, outStream);
    }

    public void marshalConfigPropValueToXmlFromJaxb( final InternalCPValue cpValue, final OutputStream outStream ) throws JAXBException
    {
        // This method builds a new JAXBContext from the same package and class loader instead of
        // reusing m_context, and it always writes formatted output.
        ClassLoader ccl = LibraryXMLParser.class.getClassLoader();
        final JAXBContext tempContext = JAXBContext.newInstance(CONTEXT_PATH, ccl);
        final Marshaller marshaller = tempContext.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(cpValue, outStream);
    }

    private JaxbAdaptor() throws JAXBException
    {
        // The JAXB package classes are resolved through the class loader that loaded
        // LibraryXMLParser.
        final ClassLoader ccl = LibraryXMLParser.class.getClassLoader();
        m_context = JAXBContext.newInstance(CONTEXT_PATH, ccl);
    }

    private final JAXBContext m_context;
    /**
     * Both holders are ThreadLocal, so a thread never sees another thread's adaptor or factory.
     */
    private final static ThreadLocal<JaxbAdaptor> ADAPTOR = new ThreadLocal<>();
    private final static String CONTEXT_PATH = "oracle.sysman.provision.dlib.jaxb";
    private final static ThreadLocal<ObjectFactory> FACTORY = new ThreadLocal<>();
}
