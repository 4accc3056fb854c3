/*
 * Wraps a ConfigurableInstanceReferenceDefinition built over one configurable entity revision, and
 * converts it to and from the library's XML document form. createNew builds the definition from a
 * revision already saved in the library. fromXml parses a stream inside a per-thread parser
 * session and passes the unmarshalled Document to fromJaxb. Export runs the other way:
 * asJaxbLibraryDocumentAndSecretValues exports the delegate inside a per-thread generator session
 * and pairs the document with that session's secure value map, and asXmlAndSecretValues marshals
 * the document to bytes. The deprecated asXml and asJaxbLibraryDocument keep only the document
 * half of the pair.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBException;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.dal.SecureValueMap;
import oracle.sysman.provision.dlib.jaxb.Document;
import oracle.sysman.provision.dlib.jaxb.InstanceReferenceType;
import oracle.sysman.provision.util.Pair;

/**
 * Encapsulates the state of Deployment Instance Properties, for a Deployment Instance with a single entity.
 */
public class DeploymentInstanceProperties {

    /**
     * All state lives in this delegate: getConfigurationProperties and the export methods read
     * through it, and clone wraps delegate.clone() in a new instance.
     */
    private final ConfigurableInstanceReferenceDefinition<ConfigurableEntityRevisionImpl> delegate;

    protected DeploymentInstanceProperties(ConfigurableInstanceReferenceDefinition<ConfigurableEntityRevisionImpl> del) {
        delegate = del;
    }

    public static DeploymentInstanceProperties createNew(ConfigurableEntityRevision baseEntity) {
        // A null revision yields null rather than an exception, so callers must check the result.
        if (baseEntity == null) {
            return null;
        }

        // This check guards the cast to ConfigurableEntityRevisionImpl below; revisions from any
        // other implementation are rejected.
        if (!(baseEntity instanceof ConfigurableEntityRevisionImpl)) {
            throw new LibraryUsageException("invalid entity - it must come from the same implementation");
        }

        LibraryEntity<? extends LibraryEntityRevision> libraryEntity = baseEntity.getLibraryEntity();
        // The entity type for the new definition comes from the library entity, and a revision not
        // yet saved has none.
        if (libraryEntity == null) {
            throw new LibraryUsageException("invalid entity revision - it must already be saved in library");
        }

        try {
            ConfigurableInstanceReferenceDefinition<ConfigurableEntityRevisionImpl> configurableInstanceReferenceDefinition = new ConfigurableInstanceReferenceDefinition<ConfigurableEntityRevisionImpl>(
                    (ConfigurableEntityRevisionImpl) baseEntity, libraryEntity.getEntityType(), true);

            InstanceConfigurationPropertyFolderOverride configurationProperties = configurableInstanceReferenceDefinition
                    .getConfigurationProperties();

            DeploymentInstanceProperties dip = new DeploymentInstanceProperties(configurableInstanceReferenceDefinition);

            // Runs the full-specification check on the new properties before the object is handed
            // back.
            configurationProperties.isFullySpecified(true);

            return dip;
        } catch (LibraryException e) {
            // A checked LibraryException from building or evaluating the definition is rethrown
            // unchecked, so createNew declares no checked exceptions.
            throw new LibraryRuntimeException("Unable to evaluate all properties while creating the Deployment Instance", e);
        }

    }

    @Override
    public DeploymentInstanceProperties clone() throws CloneNotSupportedException {
        return new DeploymentInstanceProperties(delegate.clone());
    }

    public static final CanonicalName DEPLOYMENT_INSTANCE_TAG = CanonicalName.valueOf("DEPLOYMENT_INSTANCE");

    @Deprecated
    public byte[] asXml() throws JAXBException {
        // Returns only the XML bytes; the secure values collected during export are dropped, so
        // callers needing them use asXmlAndSecretValues.
        return (byte[]) asXmlAndSecretValues().first();
    }

    public Pair<byte[], SecureValueMap> asXmlAndSecretValues() throws JAXBException {
        Pair<Document, SecureValueMap> exportResult = asJaxbLibraryDocumentAndSecretValues();
        Document document = exportResult.first();

        JaxbAdaptor adaptor = JaxbAdaptor.getThreadLocalInstance();
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        adaptor.marshalToXmlFromJaxb(document, outStream);
        return Pair.make(outStream.toByteArray(), exportResult.second());
    }

    public static DeploymentInstanceProperties fromXml(InputStream inStream) throws JAXBException, LibraryException {

        // The cast requires the factory's entity manager to be an AbstractEntityManagerImpl; any
        // other implementation fails with ClassCastException.
        AbstractEntityManagerImpl entityManager = (AbstractEntityManagerImpl) LibraryManagerFactory.getEntityManager();

        // The parse session is bound to the current thread; the finally block ends it even when
        // unmarshalling or construction throws.
        LibraryXMLParser parser = LibraryXMLParser.beginParseForThisThread(entityManager, inStream);

        try {
            JaxbAdaptor adaptor = JaxbAdaptor.getThreadLocalInstance();

            // JAXB validation events raised while unmarshalling go to the parser's handler.
            Document document = adaptor.unmarshalToJaxbFromXml(inStream, parser.getJaxbValidationEventHandler());

            DeploymentInstanceProperties result = DeploymentInstanceProperties.fromJaxb(parser, entityManager, document);

            return result;
        } finally {
            parser.endParse();
        }

    }

    public ConfigurationPropertyFolder getConfigurationProperties() throws LibraryException {
        return delegate.getConfigurationProperties();
    }

    public static DeploymentInstanceProperties fromJaxb(LibraryXMLParser parser, AbstractEntityManagerImpl entityManager,
            Document libraryDocument) throws LibraryException {

        // Only the instance reference of the document is used to rebuild the properties.
        InstanceReferenceType reference = libraryDocument.getInstanceReference();

        return new DeploymentInstanceProperties(new ConfigurableInstanceReferenceDefinition<ConfigurableEntityRevisionImpl>(parser,
                entityManager, reference, null));
    }

    @Deprecated
    public Document asJaxbLibraryDocument() {
        return (Document) asJaxbLibraryDocumentAndSecretValues().first();
    }

    public Pair<Document, SecureValueMap> asJaxbLibraryDocumentAndSecretValues() {
        LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
        // The delegate is exported inside this session, and the secure value map is read before
        // endExport, while the session state is still current.
        generator.beginExport();
        try {
            Document resultDocument = JaxbAdaptor.getFactory().createDocument();

            InstanceReferenceType reference = delegate.asJaxb();

            resultDocument.setInstanceReference(reference);

            SecureValueMap secureValueMap = generator.getCurrentState().getSecureValueMap();

            return Pair.make(resultDocument, secureValueMap);
        } finally {
            generator.endExport();
        }
    }
}
