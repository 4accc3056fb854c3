/*
 * Holds one shared JAXB context for the archive descriptor classes and uses it to read and write
 * LibraryArchiveType documents. instance creates the adapter on its first call and returns the
 * same object afterwards. Each unmarshal or marshal call then builds a fresh Unmarshaller or
 * Marshaller from that context.
 */
package oracle.sysman.provision.dlib.archive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import oracle.sysman.provision.dlib.archive.jaxb.LibraryArchiveType;
import oracle.sysman.provision.dlib.archive.jaxb.ObjectFactory;
import oracle.xml.jaxb.JaxbUnmarshaller;

public class JaxbAdapter
{
    private static final String CONTEXT_PATH      = "oracle.sysman.provision.dlib.archive.jaxb";
    /**
     * Created on the first instance call and reused after that.
     */
    private static       JaxbAdapter s_instance;
    private final        JAXBContext m_context;
    ObjectFactory m_factory;
    
    public static JaxbAdapter instance() throws JAXBException
    {
        if (s_instance == null) s_instance = new JaxbAdapter();
        return s_instance;
    }

    /**
     * Any failure to build the context propagates out of instance as JAXBException.
     */
    private JaxbAdapter() throws JAXBException
    {
        // get the JaxbContext, using this class's ClassLoader
        m_context = JAXBContext.newInstance(CONTEXT_PATH,
                                            JaxbAdapter.class.getClassLoader());          
    }
    
    public LibraryArchiveType unmarshal(InputStream inStream) throws JAXBException, IOException
    {
        // A new Unmarshaller is made per call. It is cast to the Oracle XML JaxbUnmarshaller to
        // switch validation on, so the context must come from that implementation.
        Unmarshaller unmarshaller = m_context.createUnmarshaller();
        // turn on schema validation
        ((JaxbUnmarshaller) unmarshaller).setValidating(true);
        return (LibraryArchiveType) unmarshaller.unmarshal(inStream);
    }
    
    public ObjectFactory  getFactory() 
    {
    	// Created on first use and reused afterwards.
    	if (m_factory == null) m_factory = new ObjectFactory();
    	return m_factory;
    }
    
    public void marshal(LibraryArchiveType archive, OutputStream out ) 
    throws JAXBException
    {
        Marshaller marshaller = m_context.createMarshaller();
        // Asks for indented output.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(archive, out);
    }
}
