/*
 * Creates the XML-backed model objects for the CMDB metadata schema, each one bound to the single
 * XMLDocument that this factory holds. Every create method builds the matching Impl class around
 * ownerDocument, so all objects from one factory share that document and objects from two
 * factories do not. The create methods that take a String also store it through setValue before
 * returning. newInstance and unmarshal are the generic entry points and recognise only the
 * Metadata root, while getSchemaLocation finds the schema file on the classpath.
 */
package oracle.sysman.cmdb.api.xmlm;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

public class ObjectFactory {
    /**
     * Nothing to set up here: ownerDocument gets its new XMLDocument from its field initializer,
     * which runs before this body even though the field is declared at the end of the class.
     */
    public ObjectFactory() {
    }

    public EnumStringsT createEnumStringsT() {
        EnumStringsT elem = new EnumStringsTImpl(ownerDocument);
        return elem;
    }

    public UnitT createUnitT() {
        UnitT elem = new UnitTImpl(ownerDocument);
        return elem;
    }

    /**
     * One-step form of calling the no-argument overload below and then setValue on the result.
     */
    public UnitT.Synonym createUnitTSynonym(String value) {
        UnitT.Synonym elem = new UnitTImpl.SynonymImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public UnitT.Synonym createUnitTSynonym() {
        UnitT.Synonym elem = new UnitTImpl.SynonymImpl(ownerDocument);
        return elem;
    }

    /**
     * Builds the same MeasuresTypeImpl as createTypesTMeasuresType, so either method yields an
     * equivalent object tied to ownerDocument.
     */
    public TypesT.MeasuresType createMeasuresType() {
        TypesT.MeasuresType elem = new TypesTImpl.MeasuresTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Builds the same MeasureImpl as createTypesTMeasuresTypeMeasure.
     */
    public TypesT.MeasuresType.Measure createMeasuresTypeMeasure() {
        TypesT.MeasuresType.Measure elem = new TypesTImpl.MeasuresTypeImpl.MeasureImpl(ownerDocument);
        return elem;
    }

    public PhysicalImplT createPhysicalImplT() {
        PhysicalImplT elem = new PhysicalImplTImpl(ownerDocument);
        return elem;
    }

    public PhysicalImplT.CollectionUnitType createPhysicalImplTCollectionUnitType() {
        PhysicalImplT.CollectionUnitType elem = new PhysicalImplTImpl.CollectionUnitTypeImpl(ownerDocument);
        return elem;
    }

    public KeyT createKeyT() {
        KeyT elem = new KeyTImpl(ownerDocument);
        return elem;
    }

    /**
     * One-step form of the no-argument overload below followed by setValue.
     */
    public KeyT.PropertyName createKeyTPropertyName(String value) {
        KeyT.PropertyName elem = new KeyTImpl.PropertyNameImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public KeyT.PropertyName createKeyTPropertyName() {
        KeyT.PropertyName elem = new KeyTImpl.PropertyNameImpl(ownerDocument);
        return elem;
    }

    public ListT createListT() {
        ListT elem = new ListTImpl(ownerDocument);
        return elem;
    }

    public MetadataType createMetadataType() {
        MetadataType elem = new MetadataTypeImpl(ownerDocument);
        return elem;
    }

    public MetadataType.Types createMetadataTypeTypes() {
        MetadataType.Types elem = new MetadataTypeImpl.TypesImpl(ownerDocument);
        return elem;
    }

    public MetadataType.CollectionUnits createMetadataTypeCollectionUnits() {
        MetadataType.CollectionUnits elem = new MetadataTypeImpl.CollectionUnitsImpl(ownerDocument);
        return elem;
    }

    public MapT createMapT() {
        MapT elem = new MapTImpl(ownerDocument);
        return elem;
    }

    public ModelTypeT createModelTypeT() {
        ModelTypeT elem = new ModelTypeTImpl(ownerDocument);
        return elem;
    }

    public AssociationReferenceT createAssociationReferenceT() {
        AssociationReferenceT elem = new AssociationReferenceTImpl(ownerDocument);
        return elem;
    }

    public AssociationReferenceT.Map createAssociationReferenceTMap() {
        AssociationReferenceT.Map elem = new AssociationReferenceTImpl.MapImpl(ownerDocument);
        return elem;
    }

    /**
     * Metadata is the one type that newInstance and unmarshal can also produce.
     */
    public Metadata createMetadata() {
        Metadata elem = new MetadataImpl(ownerDocument);
        return elem;
    }

    public ImplicitAssociationT createImplicitAssociationT() {
        ImplicitAssociationT elem = new ImplicitAssociationTImpl(ownerDocument);
        return elem;
    }

    public QualifierT createQualifierT() {
        QualifierT elem = new QualifierTImpl(ownerDocument);
        return elem;
    }

    public BasicRawT createBasicRawT() {
        BasicRawT elem = new BasicRawTImpl(ownerDocument);
        return elem;
    }

    public BasicClobT createBasicClobT() {
        BasicClobT elem = new BasicClobTImpl(ownerDocument);
        return elem;
    }

    public TypesT createTypesT() {
        TypesT elem = new TypesTImpl(ownerDocument);
        return elem;
    }

    /**
     * Same result as createMeasuresType, kept under the name that follows the nesting
     * TypesT.MeasuresType.
     */
    public TypesT.MeasuresType createTypesTMeasuresType() {
        TypesT.MeasuresType elem = new TypesTImpl.MeasuresTypeImpl(ownerDocument);
        return elem;
    }

    public TypesT.MeasuresType.Measure createTypesTMeasuresTypeMeasure() {
        TypesT.MeasuresType.Measure elem = new TypesTImpl.MeasuresTypeImpl.MeasureImpl(ownerDocument);
        return elem;
    }

    public TypesT.Measures createTypesTMeasures() {
        TypesT.Measures elem = new TypesTImpl.MeasuresImpl(ownerDocument);
        return elem;
    }

    public TypesT.Type createTypesTType() {
        TypesT.Type elem = new TypesTImpl.TypeImpl(ownerDocument);
        return elem;
    }

    public CollectionUnitsT createCollectionUnitsT() {
        CollectionUnitsT elem = new CollectionUnitsTImpl(ownerDocument);
        return elem;
    }

    public CollectionUnitsT.CollectionUnit createCollectionUnitsTCollectionUnit() {
        CollectionUnitsT.CollectionUnit elem = new CollectionUnitsTImpl.CollectionUnitImpl(ownerDocument);
        return elem;
    }

    public MeasureT createMeasureT() {
        MeasureT elem = new MeasureTImpl(ownerDocument);
        return elem;
    }

    public ClassTypeT createClassTypeT() {
        ClassTypeT elem = new ClassTypeTImpl(ownerDocument);
        return elem;
    }

    public ClassTypeT.ExtendsClassesType createClassTypeTExtendsClassesType() {
        ClassTypeT.ExtendsClassesType elem = new ClassTypeTImpl.ExtendsClassesTypeImpl(ownerDocument);
        return elem;
    }

    public ClassTypeT.PropertiesType createClassTypeTPropertiesType() {
        ClassTypeT.PropertiesType elem = new ClassTypeTImpl.PropertiesTypeImpl(ownerDocument);
        return elem;
    }

    public ClassTypeT.KeysType createClassTypeTKeysType() {
        ClassTypeT.KeysType elem = new ClassTypeTImpl.KeysTypeImpl(ownerDocument);
        return elem;
    }

    public AnyT createAnyT() {
        AnyT elem = new AnyTImpl(ownerDocument);
        return elem;
    }

    public PropertyT createPropertyT() {
        PropertyT elem = new PropertyTImpl(ownerDocument);
        return elem;
    }

    public BasicBooleanT createBasicBooleanT() {
        BasicBooleanT elem = new BasicBooleanTImpl(ownerDocument);
        return elem;
    }

    public BasicT createBasicT() {
        BasicT elem = new BasicTImpl(ownerDocument);
        return elem;
    }

    public BasicT.TimestampType createBasicTTimestampType() {
        BasicT.TimestampType elem = new BasicTImpl.TimestampTypeImpl(ownerDocument);
        return elem;
    }

    public MetadataObjectT createMetadataObjectT() {
        MetadataObjectT elem = new MetadataObjectTImpl(ownerDocument);
        return elem;
    }

    public MetadataObjectT.QualifiersType createMetadataObjectTQualifiersType() {
        MetadataObjectT.QualifiersType elem = new MetadataObjectTImpl.QualifiersTypeImpl(ownerDocument);
        return elem;
    }

    public MetadataObjectT.QualifiersType.Qualifier createMetadataObjectTQualifiersTypeQualifier() {
        MetadataObjectT.QualifiersType.Qualifier elem = new MetadataObjectTImpl.QualifiersTypeImpl.QualifierImpl(ownerDocument);
        return elem;
    }

    public EnumNumericsT createEnumNumericsT() {
        EnumNumericsT elem = new EnumNumericsTImpl(ownerDocument);
        return elem;
    }

    public CollectionUnitT createCollectionUnitT() {
        CollectionUnitT elem = new CollectionUnitTImpl(ownerDocument);
        return elem;
    }

    public ClassRefT createClassRefT() {
        ClassRefT elem = new ClassRefTImpl(ownerDocument);
        return elem;
    }

    public BasicStringT createBasicStringT() {
        BasicStringT elem = new BasicStringTImpl(ownerDocument);
        return elem;
    }

    public ExplicitAssociationT createExplicitAssociationT() {
        ExplicitAssociationT elem = new ExplicitAssociationTImpl(ownerDocument);
        return elem;
    }

    public BasicNumberT createBasicNumberT() {
        BasicNumberT elem = new BasicNumberTImpl(ownerDocument);
        return elem;
    }

    public BasicNumberT.UnitMeasureType createBasicNumberTUnitMeasureType() {
        BasicNumberT.UnitMeasureType elem = new BasicNumberTImpl.UnitMeasureTypeImpl(ownerDocument);
        return elem;
    }

    public BasicNumberT.RangeType createBasicNumberTRangeType() {
        BasicNumberT.RangeType elem = new BasicNumberTImpl.RangeTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Maps an interface to a new instance by comparing its fully qualified class name, and returns
     * null for any name it does not know.
     */
    public Object newInstance(Class javaContentInterface) throws JAXBException
    {
        Object newInstance = null;
        String elemName = javaContentInterface.getName();
        try
        {
            // Only the interface name matches: Metadata.class yields a new MetadataImpl bound to
            // ownerDocument, while MetadataImpl.class or any other class yields null.
            newInstance = (!elemName.equals("oracle.sysman.cmdb.api.xmlm.Metadata"))?
                    null :
                    new oracle.sysman.cmdb.api.xmlm.MetadataImpl(ownerDocument);
        }
        catch (Exception e)
        {
            // Any failure while building the instance reaches the caller as a JAXBException
            // carrying only the original exception's text, not the exception itself.
            throw new JAXBException(e.toString());
        }
        return newInstance;
    }

    public Object getProperty(String name)
    {
        return null;
    }

    public void setProperty(String name, Object value)
    {
    }

    /**
     * Wraps an existing DOM node as a model object instead of building a new one, so the returned
     * object reads and writes that node's own content.
     */
    public Object unmarshal(Node node)
    throws UnmarshalException
    {
        // Matching uses the local name alone, so a Metadata element in any namespace, or in none,
        // is accepted.
        String elemName = node.getLocalName();
        try
        {
            // For a node named Metadata the cast needs an Oracle XMLElement; another DOM
            // implementation throws ClassCastException here, which the catch below turns into an
            // UnmarshalException. Any other name returns null.
            Metadata unode = (!elemName.equals("Metadata"))?
                    null :
                    new MetadataImpl((XMLElement)node);
            return unode;
        }
        catch (Exception e)
        {
            // A null local name also lands here, because equals is called inside the try.
            throw new UnmarshalException(e.toString());
        }
    }

    /**
     * Returns the URL of the schema file from the classpath as an Object, or null when
     * Class.getResource finds no such resource.
     */
    public Object getSchemaLocation() throws Exception
    {
        return ((Object)getClass().getResource("/oracle/sysman/cmdb/api/CMDB.xsd"));
    }

    /**
     * Owner document for every node this factory creates; each factory instance gets its own.
     */
    private XMLDocument ownerDocument = new XMLDocument();
}
