/*
 * Holds the metadata of a library archive as read from its XML descriptor: name, namespace,
 * version, category, application, sequence, localizable display name and description, authorship
 * flag, listed documents and dependent archives. The InputStream constructor unmarshals the XML
 * with the shared JaxbAdapter and copies the values into fields. The no-argument constructor
 * leaves every field for the setters. LibraryArchive reads this object to key its database rows
 * and to choose which jar entries to expose.
 */
package oracle.sysman.provision.dlib.archive;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.common.URN.URNWithVersion;
import oracle.sysman.provision.dlib.archive.LibraryArchive.DependentArchive;
import oracle.sysman.provision.dlib.archive.LibraryArchive.LibraryDocument;
import oracle.sysman.provision.dlib.archive.jaxb.DepArchiveType;
import oracle.sysman.provision.dlib.archive.jaxb.DependentArchivesType;
import oracle.sysman.provision.dlib.archive.jaxb.DocumentType;
import oracle.sysman.provision.dlib.archive.jaxb.LibraryArchiveType;
import oracle.sysman.provision.util.CmdbUtils;
import oracle.sysman.provision.util.Tuple3;

public class LibraryArchiveDescriptor
{
    String                           m_name;
    String                           m_namespace;
    String                           m_category;
    String                           m_application;
    /**
     * Stays -1 on a descriptor built empty until setVersion is called.
     */
    int                              m_version     = -1;
    int                              m_sequence;
    /**
     * Holds the NLS id, the resource and the text, which the three display-name getters read as
     * e1, e2 and e3.
     */
    Tuple3<String, String, String>   m_displayName;
    Tuple3<String, String, String>   m_description;
    boolean                          m_oracleAuthored;
    ArrayList<LibraryDocument>       m_documents   = new ArrayList<LibraryDocument>();
    ArrayList<DependentArchive>      m_archives    = new ArrayList<DependentArchive>();

    /** Create an empty descriptor. */
    public LibraryArchiveDescriptor()
    {
        // do nothing here
    }

    /** Parses an XML document that is an archive descriptor. */
    public LibraryArchiveDescriptor(InputStream xml) throws IOException, MalformedURNException
    {
        // Any unmarshal failure, including a failed validation, reaches the caller as IOException.
        parseXML(xml);
    }

    public boolean isUserOwned()
    {
        // The match is exact and case-sensitive, and a null category gives false.
        if ("user".equals(m_category)) 
            return true;
        return false;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("LibraryArchive\n");
        sb.append("  name = ").append(m_name).append("\n");
        sb.append("  namespace = ").append(m_namespace).append("\n");
        sb.append("  category = ").append(m_category).append("\n");
        sb.append("  version = ").append(m_version).append("\n");
        sb.append("  sequence = ").append(m_sequence).append("\n");
        sb.append("  documents = \n");
        // The list prints through ArrayList.toString, which falls back to each LibraryDocument's
        // inherited Object.toString.
        sb.append(m_documents).append("\n");
        sb.append("  depends = \n");
        return sb.toString();
    }

    protected void parseXML(final InputStream in) throws IOException, MalformedURNException
    {
        try
        {
            LibraryArchiveType jaxb = JaxbAdapter.instance().unmarshal(in);
            m_name = jaxb.getName();
            m_namespace = jaxb.getNamespace();
            m_category = jaxb.getCategory();
            m_version = jaxb.getVersion();
            Boolean oracleAuthored = CmdbUtils.parseBooleanDef(jaxb.getOracleAuthored());
            // A value that parseBooleanDef cannot turn into a Boolean counts as false.
            m_oracleAuthored = (oracleAuthored != null) ? oracleAuthored.booleanValue() : false ;
            // A version of 0 or below in the XML becomes 1; for example, 0 is stored as 1.
            if (m_version <= 0) m_version = 1;
            m_sequence = jaxb.getSequence();
            m_application = jaxb.getApplication();

            // get the dependent archives
            DependentArchivesType depArchives = jaxb.getDependentArchives();
            // Either the wrapper element or its list may be missing, and both cases leave
            // m_archives empty.
            if ( depArchives != null )
            {
                List<DepArchiveType> archives = depArchives.getArchive();
                if ( null != archives )
                {
                        for (DepArchiveType curr : archives)
                        {
                            // A malformed urn attribute throws MalformedURNException out of the
                            // constructor. The cast expects URN.valueOf to return a versioned URN.
                            DependentArchive depArchive = new DependentArchive(
                                                                (URNWithVersion)URN.valueOf(curr.getUrn()), 
                                                                curr.getSrc());
                            m_archives.add(depArchive);
                        }
                }
            }
           
            List<DocumentType> docs = jaxb.getDocument();
            // Every listed document is kept here; LibraryArchive later drops those that are absent
            // from the jar.
            for ( DocumentType d : docs )
            {        
               String src = d.getSrc(); 
               String useXinclude = d.getUseXinclude();
               m_documents.add(new LibraryDocument(src, useXinclude));
            }

            // get the display name
            if ( jaxb.getDisplayName() != null )
            {
                // The display name and description stay null when their elements are absent, and
                // their getters then return null.
                m_displayName = Tuple3.make(jaxb.getDisplayName().getNLSID(), jaxb.getDisplayName().getResource(), jaxb.getDisplayName().getValue());
            }

            // get the description
            if ( jaxb.getDescription() != null )
            {
                m_description = Tuple3.make( jaxb.getDescription().getNLSID(), jaxb.getDescription().getResource(), jaxb.getDescription().getValue());
            }        
            
        }
        catch (JAXBException e)
        {
            IOException io = new IOException(e.toString());
            // initCause keeps the JAXBException as the cause, since this IOException constructor
            // takes only a message.
            io.initCause(e);
            throw io;
        }
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public void setNamespace(String namespace)
    {
        m_namespace = namespace;
    }

    public String getNamespace()
    {
        return m_namespace;
    }

    public void setCategory(String category)
    {
        m_category = category;
    }

    public String getCategory()
    {
        return m_category;
    }

    public void setVersion(int version)
    {
        m_version = version;
    }

    public int getVersion()
    {
        return m_version;
    }

    public void setSequence(int sequence)
    {
        m_sequence = sequence;
    }

    public int getSequence()
    {
        return m_sequence;
    }

    public ArrayList<LibraryDocument> getDocuments()
    {
        // Returns the live list, not a copy; LibraryArchive iterates it when filtering documents.
        return m_documents;
    }
    
    public ArrayList<DependentArchive> getDependentArchives()
    {
        // Returns the live list. LibraryArchive keeps this same instance as its dependent-archive
        // list, so a change in one shows in both.
        return m_archives;
    }
    
    public void setApplication(String application)
    {
        m_application = application;
    }

    public String getApplication()
    {
        return m_application;
    }

    public String getDisplayName()
    {
        // e3 is the text, while e1 and e2 are the NLS id and the resource, matching the order used
        // in parseXML.
        if ( m_displayName != null ) return m_displayName.e3(); else return null;
    }

    public String getDisplayNameID()
    {
        if ( m_displayName != null ) return m_displayName.e1(); else return null;
    }

    public String getDisplayNameResource()
    {
        if ( m_displayName != null ) return m_displayName.e2(); else return null;
    }

    public String getDescription()
    {
        if ( m_description != null ) return m_description.e3(); else return null;
    }

    public String getDescriptionID()
    {
        if ( m_description != null ) return m_description.e1(); else return null;
    }

    public String getDescriptionResource()
    {
        if ( m_description != null ) return m_description.e2(); else return null;
    }
    
    public boolean isOracleAuthored()
    {
        return m_oracleAuthored;
    }
}
