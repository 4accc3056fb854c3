/*
 * Builds the Java objects that stand for elements of the library XML schema, passing each one the
 * Oracle parser XMLDocument held by this factory, so that everything made between owner-document
 * changes shares one document. Each typed create method constructs one implementation class per
 * call, and a few overloads take a String that they store through setValue before returning.
 * newInstance picks one of three implementation classes by the fully qualified interface name.
 * unmarshal wraps an already parsed DOM element, chosen by its local name, in one of those same
 * three classes. setOwnerDocument swaps the document for later calls, and getSchemaLocation finds
 * the schema resource on the class path.
 */
package oracle.sysman.provision.dlib.jaxb;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * The factory's only state is the owner document, so two factories give their objects two
 * different documents unless setOwnerDocument makes them share one.
 */
public class ObjectFactory {
    /**
     * Created eagerly with the factory, so the create methods see a non-null document unless
     * setOwnerDocument is later given null. Every object built here receives this reference when
     * it is constructed.
     */
    private XMLDocument ownerDocument = new XMLDocument();

    /**
     * Nothing to set up beyond the field initializer, which has already made a fresh empty
     * XMLDocument before this body runs.
     */
    public ObjectFactory() {
    }

    /**
     * Every create method has the same shape: construct the matching Impl class with the current
     * owner document and return it through its interface type. A new object is made on each call
     * and nothing is cached, so two calls give two distinct objects.
     */
    public CredentialType createCredentialType() {
        CredentialType elem = new CredentialTypeImpl(ownerDocument);
        return elem;
    }

    public ComputeStepType createComputeStepType() {
        ComputeStepType elem = new ComputeStepTypeImpl(ownerDocument);
        return elem;
    }

    public ConfigurationItemMappingType createConfigurationItemMappingType() {
        ConfigurationItemMappingType elem = new ConfigurationItemMappingTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * This is the plural record-list type. The single record comes from createJobCredRecordType
     * further down, and this method does not add one to the other.
     */
    public JobCredRecordsType createJobCredRecordsType() {
        JobCredRecordsType elem = new JobCredRecordsTypeImpl(ownerDocument);
        return elem;
    }

    public DefaultChoiceType createDefaultChoiceType() {
        DefaultChoiceType elem = new DefaultChoiceTypeImpl(ownerDocument);
        return elem;
    }

    public EnumConstraintType createEnumConstraintType() {
        EnumConstraintType elem = new EnumConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public LibraryStepType createLibraryStepType() {
        LibraryStepType elem = new LibraryStepTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * StepType, like most types in this class, can be built only through its create method.
     * newInstance below returns null for StepType.class.
     */
    public StepType createStepType() {
        StepType elem = new StepTypeImpl(ownerDocument);
        return elem;
    }

    public PhaseType createPhaseType() {
        PhaseType elem = new PhaseTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * String overload: builds the same HeaderTypeImpl as the no-argument version below, then
     * stores the given text through setValue before handing the object out. This method applies no
     * check of its own to null or empty text and passes it on as given.
     */
    public HeaderType createHeaderType(String value) {
        HeaderType elem = new HeaderTypeImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    /**
     * No-argument form: the value stays at whatever the Impl constructor leaves until the caller
     * calls setValue.
     */
    public HeaderType createHeaderType() {
        HeaderType elem = new HeaderTypeImpl(ownerDocument);
        return elem;
    }

    public BasicReferenceType createBasicReferenceType() {
        BasicReferenceType elem = new BasicReferenceTypeImpl(ownerDocument);
        return elem;
    }

    public InstanceBasicReferenceType createInstanceBasicReferenceType() {
        InstanceBasicReferenceType elem = new InstanceBasicReferenceTypeImpl(ownerDocument);
        return elem;
    }

    public InstanceOfConstraintType createInstanceOfConstraintType() {
        InstanceOfConstraintType elem = new InstanceOfConstraintTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * DocumentType and Document (two methods down) are separate interfaces with separate Impl
     * classes. Only Document can also be produced by newInstance and unmarshal.
     */
    public DocumentType createDocumentType() {
        DocumentType elem = new DocumentTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * SwitchStepType is a top-level type with its own Impl. It differs from the nested
     * StepChoiceType.Switch built by createStepChoiceTypeSwitch, and neither method links the two.
     */
    public SwitchStepType createSwitchStepType() {
        SwitchStepType elem = new SwitchStepTypeImpl(ownerDocument);
        return elem;
    }

    public UploadReferenceType createUploadReferenceType() {
        UploadReferenceType elem = new UploadReferenceTypeImpl(ownerDocument);
        return elem;
    }

    public CmdbInstanceType createCmdbInstanceType() {
        CmdbInstanceType elem = new CmdbInstanceTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Document is one of the three types that newInstance and unmarshal also handle. This method
     * and newInstance(Document.class) both build a DocumentImpl against the current owner
     * document, so either path gives an equivalent fresh object.
     */
    public Document createDocument() {
        Document elem = new DocumentImpl(ownerDocument);
        return elem;
    }

    public GroupType createGroupType() {
        GroupType elem = new GroupTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Builds a single FunctionType. The container type comes from createFunctionsType, and this
     * method does not attach the new function to any container.
     */
    public FunctionType createFunctionType() {
        FunctionType elem = new FunctionTypeImpl(ownerDocument);
        return elem;
    }

    public ListMemberConstraintType createListMemberConstraintType() {
        ListMemberConstraintType elem = new ListMemberConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public ExecJavaStepType createExecJavaStepType() {
        ExecJavaStepType elem = new ExecJavaStepTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Same pairing as the header type: this overload calls setValue right after construction, and
     * the next method returns the object without a value.
     */
    public DmqlConstraintType createDmqlConstraintType(String value) {
        DmqlConstraintType elem = new DmqlConstraintTypeImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public DmqlConstraintType createDmqlConstraintType() {
        DmqlConstraintType elem = new DmqlConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public OverriddenTargetListPropertyType createOverriddenTargetListPropertyType() {
        OverriddenTargetListPropertyType elem = new OverriddenTargetListPropertyTypeImpl(ownerDocument);
        return elem;
    }

    public LibraryObjectType createLibraryObjectType() {
        LibraryObjectType elem = new LibraryObjectTypeImpl(ownerDocument);
        return elem;
    }

    public AbstractPropertyDefinitionType createAbstractPropertyDefinitionType() {
        AbstractPropertyDefinitionType elem = new AbstractPropertyDefinitionTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * The StepChoiceType made here is independent of the nested-type objects built by the methods
     * below. None of them is attached to it by this factory.
     */
    public StepChoiceType createStepChoiceType() {
        StepChoiceType elem = new StepChoiceTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Nested interfaces of StepChoiceType are built from nested classes of StepChoiceTypeImpl.
     * These are created with a plain qualified new, outside any StepChoiceTypeImpl instance, so by
     * Java's rules they must be static nested classes that need no enclosing object.
     */
    public StepChoiceType.Flow createStepChoiceTypeFlow() {
        StepChoiceType.Flow elem =
            new StepChoiceTypeImpl.FlowImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.Switch createStepChoiceTypeSwitch() {
        StepChoiceType.Switch elem =
            new StepChoiceTypeImpl.SwitchImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.Choose createStepChoiceTypeChoose() {
        StepChoiceType.Choose elem =
            new StepChoiceTypeImpl.ChooseImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.Task createStepChoiceTypeTask() {
        StepChoiceType.Task elem =
            new StepChoiceTypeImpl.TaskImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.ComputeStep createStepChoiceTypeComputeStep() {
        StepChoiceType.ComputeStep elem =
            new StepChoiceTypeImpl.ComputeStepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.ManualStep createStepChoiceTypeManualStep() {
        StepChoiceType.ManualStep elem =
            new StepChoiceTypeImpl.ManualStepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.HostCommandStep createStepChoiceTypeHostCommandStep() {
        StepChoiceType.HostCommandStep elem =
            new StepChoiceTypeImpl.HostCommandStepImpl(ownerDocument);
        return elem;
    }

    /**
     * Same nested pattern as the methods around it: the returned Component102Step comes from the
     * matching nested class of StepChoiceTypeImpl. It is distinct from the top-level
     * Component102StepType built by createComponent102StepType further down.
     */
    public StepChoiceType.Component102Step createStepChoiceTypeComponent102Step() {
        StepChoiceType.Component102Step elem =
            new StepChoiceTypeImpl.Component102StepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.Directive102Step createStepChoiceTypeDirective102Step() {
        StepChoiceType.Directive102Step elem =
            new StepChoiceTypeImpl.Directive102StepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.EntityStageStep createStepChoiceTypeEntityStageStep() {
        StepChoiceType.EntityStageStep elem =
            new StepChoiceTypeImpl.EntityStageStepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.DirectiveStep createStepChoiceTypeDirectiveStep() {
        StepChoiceType.DirectiveStep elem =
            new StepChoiceTypeImpl.DirectiveStepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.ProcedureStep createStepChoiceTypeProcedureStep() {
        StepChoiceType.ProcedureStep elem =
            new StepChoiceTypeImpl.ProcedureStepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.OperationStep createStepChoiceTypeOperationStep() {
        StepChoiceType.OperationStep elem =
            new StepChoiceTypeImpl.OperationStepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.JmxStep createStepChoiceTypeJmxStep() {
        StepChoiceType.JmxStep elem =
            new StepChoiceTypeImpl.JmxStepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.ExecJavaStep createStepChoiceTypeExecJavaStep() {
        StepChoiceType.ExecJavaStep elem =
            new StepChoiceTypeImpl.ExecJavaStepImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.RollingPhase createStepChoiceTypeRollingPhase() {
        StepChoiceType.RollingPhase elem =
            new StepChoiceTypeImpl.RollingPhaseImpl(ownerDocument);
        return elem;
    }

    public StepChoiceType.ParallelPhase createStepChoiceTypeParallelPhase() {
        StepChoiceType.ParallelPhase elem =
            new StepChoiceTypeImpl.ParallelPhaseImpl(ownerDocument);
        return elem;
    }

    /**
     * This Group is the StepChoiceType nested interface. It differs from the top-level GroupType
     * built by createGroupType above, and the two come from different Impl classes.
     */
    public StepChoiceType.Group createStepChoiceTypeGroup() {
        StepChoiceType.Group elem =
            new StepChoiceTypeImpl.GroupImpl(ownerDocument);
        return elem;
    }

    /**
     * Builds the plural reference container. Single entries come from createNamedReferenceType
     * further down, and the caller must put them into this container.
     */
    public NamedReferencesType createNamedReferencesType() {
        NamedReferencesType elem = new NamedReferencesTypeImpl(ownerDocument);
        return elem;
    }

    public FunctionsType createFunctionsType() {
        FunctionsType elem = new FunctionsTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * This is the second of the three types that newInstance and unmarshal also handle. unmarshal
     * builds it around an existing element instead of the owner document.
     */
    public InternalCPValue createInternalCPValue() {
        InternalCPValue elem = new InternalCPValueImpl(ownerDocument);
        return elem;
    }

    public JMXInvokeType createJMXInvokeType() {
        JMXInvokeType elem = new JMXInvokeTypeImpl(ownerDocument);
        return elem;
    }

    public ChooseStepType createChooseStepType() {
        ChooseStepType elem = new ChooseStepTypeImpl(ownerDocument);
        return elem;
    }

    public HostCommandStepType createHostCommandStepType() {
        HostCommandStepType elem = new HostCommandStepTypeImpl(ownerDocument);
        return elem;
    }

    public AbstractCredRecordType createAbstractCredRecordType() {
        AbstractCredRecordType elem =
            new AbstractCredRecordTypeImpl(ownerDocument);
        return elem;
    }

    public CaseType createCaseType() {
        CaseType elem = new CaseTypeImpl(ownerDocument);
        return elem;
    }

    public CommentsType createCommentsType() {
        CommentsType elem = new CommentsTypeImpl(ownerDocument);
        return elem;
    }

    public TargetValueType createTargetValueType() {
        TargetValueType elem = new TargetValueTypeImpl(ownerDocument);
        return elem;
    }

    public InstanceTargetListPropertyOverrideType createInstanceTargetListPropertyOverrideType() {
        InstanceTargetListPropertyOverrideType elem =
            new InstanceTargetListPropertyOverrideTypeImpl(ownerDocument);
        return elem;
    }

    public FlowStepType createFlowStepType() {
        FlowStepType elem = new FlowStepTypeImpl(ownerDocument);
        return elem;
    }

    public AnyCmdbValueType createAnyCmdbValueType() {
        AnyCmdbValueType elem = new AnyCmdbValueTypeImpl(ownerDocument);
        return elem;
    }

    public DirectiveType createDirectiveType() {
        DirectiveType elem = new DirectiveTypeImpl(ownerDocument);
        return elem;
    }

    public ListenEventType createListenEventType() {
        ListenEventType elem = new ListenEventTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Value overload: setValue is called on the new LocalizedStringTypeImpl before it is returned.
     * The no-argument form below skips that step.
     */
    public LocalizedStringType createLocalizedStringType(String value) {
        LocalizedStringType elem = new LocalizedStringTypeImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public LocalizedStringType createLocalizedStringType() {
        LocalizedStringType elem = new LocalizedStringTypeImpl(ownerDocument);
        return elem;
    }

    public LibraryEntityType createLibraryEntityType() {
        LibraryEntityType elem = new LibraryEntityTypeImpl(ownerDocument);
        return elem;
    }

    public AnyTypeConstraintType createAnyTypeConstraintType() {
        AnyTypeConstraintType elem =
            new AnyTypeConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public InstanceTargetPropertiesOverrideType createInstanceTargetPropertiesOverrideType() {
        InstanceTargetPropertiesOverrideType elem =
            new InstanceTargetPropertiesOverrideTypeImpl(ownerDocument);
        return elem;
    }

    public InstanceReferenceType createInstanceReferenceType() {
        InstanceReferenceType elem =
            new InstanceReferenceTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Value overload, in the same pattern as the header and localized-string types: the text is
     * set right after construction.
     */
    public CommentType createCommentType(String value) {
        CommentType elem = new CommentTypeImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public CommentType createCommentType() {
        CommentType elem = new CommentTypeImpl(ownerDocument);
        return elem;
    }

    public JMXParamType createJMXParamType() {
        JMXParamType elem = new JMXParamTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Value overload for an exec-java argument: setValue runs before the object is returned. The
     * no-argument form below leaves the value unset.
     */
    public ExecJavaArgType createExecJavaArgType(String value) {
        ExecJavaArgType elem = new ExecJavaArgTypeImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public ExecJavaArgType createExecJavaArgType() {
        ExecJavaArgType elem = new ExecJavaArgTypeImpl(ownerDocument);
        return elem;
    }

    public ConfigurableEntityType createConfigurableEntityType() {
        ConfigurableEntityType elem =
            new ConfigurableEntityTypeImpl(ownerDocument);
        return elem;
    }

    public InstanceConfigPropertyOverrideType createInstanceConfigPropertyOverrideType() {
        InstanceConfigPropertyOverrideType elem =
            new InstanceConfigPropertyOverrideTypeImpl(ownerDocument);
        return elem;
    }

    public SudoStepType createSudoStepType() {
        SudoStepType elem = new SudoStepTypeImpl(ownerDocument);
        return elem;
    }

    public Component102StepType createComponent102StepType() {
        Component102StepType elem =
            new Component102StepTypeImpl(ownerDocument);
        return elem;
    }

    public ProfileConstraintType createProfileConstraintType() {
        ProfileConstraintType elem =
            new ProfileConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public TagsDef createTagsDef() {
        TagsDef elem = new TagsDefImpl(ownerDocument);
        return elem;
    }

    public TargetListValueType createTargetListValueType() {
        TargetListValueType elem = new TargetListValueTypeImpl(ownerDocument);
        return elem;
    }

    public ArchiveType createArchiveType() {
        ArchiveType elem = new ArchiveTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * ArchiveType.File has a value overload like the top-level string types, while
     * ArchiveType.Directory below has only the no-argument form. Both come from static nested
     * classes of ArchiveTypeImpl.
     */
    public ArchiveType.File createArchiveTypeFile(String value) {
        ArchiveType.File elem = new ArchiveTypeImpl.FileImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public ArchiveType.File createArchiveTypeFile() {
        ArchiveType.File elem = new ArchiveTypeImpl.FileImpl(ownerDocument);
        return elem;
    }

    /**
     * Builds a directory entry without attaching it to any ArchiveType. Placing it inside an
     * archive object is left to the caller.
     */
    public ArchiveType.Directory createArchiveTypeDirectory() {
        ArchiveType.Directory elem =
            new ArchiveTypeImpl.DirectoryImpl(ownerDocument);
        return elem;
    }

    public MetadataPropertyDefinitionsType createMetadataPropertyDefinitionsType() {
        MetadataPropertyDefinitionsType elem =
            new MetadataPropertyDefinitionsTypeImpl(ownerDocument);
        return elem;
    }

    public EventParamType createEventParamType() {
        EventParamType elem = new EventParamTypeImpl(ownerDocument);
        return elem;
    }

    public LogicalConstraintType createLogicalConstraintType() {
        LogicalConstraintType elem =
            new LogicalConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public ProfileType createProfileType() {
        ProfileType elem = new ProfileTypeImpl(ownerDocument);
        return elem;
    }

    public JMXSetAttributeType createJMXSetAttributeType() {
        JMXSetAttributeType elem = new JMXSetAttributeTypeImpl(ownerDocument);
        return elem;
    }

    public MetadataPropertyDefinitionType createMetadataPropertyDefinitionType() {
        MetadataPropertyDefinitionType elem =
            new MetadataPropertyDefinitionTypeImpl(ownerDocument);
        return elem;
    }

    public DirectoriesType createDirectoriesType() {
        DirectoriesType elem = new DirectoriesTypeImpl(ownerDocument);
        return elem;
    }

    public EntityStageStepType createEntityStageStepType() {
        EntityStageStepType elem = new EntityStageStepTypeImpl(ownerDocument);
        return elem;
    }

    public ConstructorArgType createConstructorArgType() {
        ConstructorArgType elem = new ConstructorArgTypeImpl(ownerDocument);
        return elem;
    }

    public Directive102StepType createDirective102StepType() {
        Directive102StepType elem =
            new Directive102StepTypeImpl(ownerDocument);
        return elem;
    }

    public ConfigPropertyListValueType createConfigPropertyListValueType() {
        ConfigPropertyListValueType elem =
            new ConfigPropertyListValueTypeImpl(ownerDocument);
        return elem;
    }

    public ApplicationsType createApplicationsType() {
        ApplicationsType elem = new ApplicationsTypeImpl(ownerDocument);
        return elem;
    }

    public EntityPropertyDefinitionsType createEntityPropertyDefinitionsType() {
        EntityPropertyDefinitionsType elem =
            new EntityPropertyDefinitionsTypeImpl(ownerDocument);
        return elem;
    }

    public CmdbClassValueType createCmdbClassValueType() {
        CmdbClassValueType elem = new CmdbClassValueTypeImpl(ownerDocument);
        return elem;
    }

    public AnyPropertyConstraintType createAnyPropertyConstraintType() {
        AnyPropertyConstraintType elem =
            new AnyPropertyConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public ManualStepType createManualStepType() {
        ManualStepType elem = new ManualStepTypeImpl(ownerDocument);
        return elem;
    }

    public OperationStepType createOperationStepType() {
        OperationStepType elem = new OperationStepTypeImpl(ownerDocument);
        return elem;
    }

    public ImportedConfigPropertyOverridesType createImportedConfigPropertyOverridesType() {
        ImportedConfigPropertyOverridesType elem =
            new ImportedConfigPropertyOverridesTypeImpl(ownerDocument);
        return elem;
    }

    public InstanceImportedConfigPropertyOverridesType createInstanceImportedConfigPropertyOverridesType() {
        InstanceImportedConfigPropertyOverridesType elem =
            new InstanceImportedConfigPropertyOverridesTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * OperationType is not the same interface as Operation (built by createOperation). Of the two,
     * only Operation can come from newInstance or unmarshal.
     */
    public OperationType createOperationType() {
        OperationType elem = new OperationTypeImpl(ownerDocument);
        return elem;
    }

    public TargetListConfigPropertyDefinitionType createTargetListConfigPropertyDefinitionType() {
        TargetListConfigPropertyDefinitionType elem =
            new TargetListConfigPropertyDefinitionTypeImpl(ownerDocument);
        return elem;
    }

    public EnumCmdbListValueType createEnumCmdbListValueType() {
        EnumCmdbListValueType elem = new EnumCmdbListValueTypeImpl(ownerDocument);
        return elem;
    }

    public AnyConstraintType createAnyConstraintType() {
        AnyConstraintType elem = new AnyConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public AbstractConstraintType createAbstractConstraintType() {
        AbstractConstraintType elem =
            new AbstractConstraintTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Value overload: the directory specification text is stored through setValue right after
     * construction.
     */
    public DirSpecType createDirSpecType(String value) {
        DirSpecType elem = new DirSpecTypeImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public DirSpecType createDirSpecType() {
        DirSpecType elem = new DirSpecTypeImpl(ownerDocument);
        return elem;
    }

    public EntityPropertyDefinitionType createEntityPropertyDefinitionType() {
        EntityPropertyDefinitionType elem =
            new EntityPropertyDefinitionTypeImpl(ownerDocument);
        return elem;
    }

    public DirectiveStepType createDirectiveStepType() {
        DirectiveStepType elem = new DirectiveStepTypeImpl(ownerDocument);
        return elem;
    }

    public IndexConstraintType createIndexConstraintType() {
        IndexConstraintType elem =
            new IndexConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public OverriddenTargetPropertiesType createOverriddenTargetPropertiesType() {
        OverriddenTargetPropertiesType elem =
            new OverriddenTargetPropertiesTypeImpl(ownerDocument);
        return elem;
    }

    public AbstractStepType createAbstractStepType() {
        AbstractStepType elem = new AbstractStepTypeImpl(ownerDocument);
        return elem;
    }

    public EqualsConstraintType createEqualsConstraintType() {
        EqualsConstraintType elem =
            new EqualsConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public BaseStepType createBaseStepType() {
        BaseStepType elem = new BaseStepTypeImpl(ownerDocument);
        return elem;
    }

    public UrlType createUrlType() {
        UrlType elem = new UrlTypeImpl(ownerDocument);
        return elem;
    }

    public Empty createEmpty() {
        Empty elem = new EmptyImpl(ownerDocument);
        return elem;
    }

    public ConfigPropertyMapElementValueType createConfigPropertyMapElementValueType() {
        ConfigPropertyMapElementValueType elem =
            new ConfigPropertyMapElementValueTypeImpl(ownerDocument);
        return elem;
    }

    public ParentReferenceType createParentReferenceType() {
        ParentReferenceType elem = new ParentReferenceTypeImpl(ownerDocument);
        return elem;
    }

    public OverriddenConfigPropertyType createOverriddenConfigPropertyType() {
        OverriddenConfigPropertyType elem =
            new OverriddenConfigPropertyTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * This is the third type that newInstance and unmarshal also handle. The similarly named
     * OperationType and OperationsType are separate classes that neither of those methods
     * produces.
     */
    public Operation createOperation() {
        Operation elem = new OperationImpl(ownerDocument);
        return elem;
    }

    public ConfigPropertyClassValueType createConfigPropertyClassValueType() {
        ConfigPropertyClassValueType elem =
            new ConfigPropertyClassValueTypeImpl(ownerDocument);
        return elem;
    }

    public AnyRangeValueType createAnyRangeValueType() {
        AnyRangeValueType elem = new AnyRangeValueTypeImpl(ownerDocument);
        return elem;
    }

    public InterviewHintType createInterviewHintType() {
        InterviewHintType elem = new InterviewHintTypeImpl(ownerDocument);
        return elem;
    }

    public StoredType createStoredType() {
        StoredType elem = new StoredTypeImpl(ownerDocument);
        return elem;
    }

    public ChoiceType createChoiceType() {
        ChoiceType elem = new ChoiceTypeImpl(ownerDocument);
        return elem;
    }

    public NfsType createNfsType() {
        NfsType elem = new NfsTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Mirrors the ArchiveType pair: File has a value overload and Directory does not. Both Impl
     * classes are static nested classes of NfsTypeImpl.
     */
    public NfsType.File createNfsTypeFile(String value) {
        NfsType.File elem = new NfsTypeImpl.FileImpl(ownerDocument);
        elem.setValue(value);
        return elem;
    }

    public NfsType.File createNfsTypeFile() {
        NfsType.File elem = new NfsTypeImpl.FileImpl(ownerDocument);
        return elem;
    }

    /**
     * Builds a directory entry on its own. It is not attached to any NfsType made by
     * createNfsType.
     */
    public NfsType.Directory createNfsTypeDirectory() {
        NfsType.Directory elem = new NfsTypeImpl.DirectoryImpl(ownerDocument);
        return elem;
    }

    public CmdbClassPropertyType createCmdbClassPropertyType() {
        CmdbClassPropertyType elem =
            new CmdbClassPropertyTypeImpl(ownerDocument);
        return elem;
    }

    public EntitiesType createEntitiesType() {
        EntitiesType elem = new EntitiesTypeImpl(ownerDocument);
        return elem;
    }

    public RangeConstraintType createRangeConstraintType() {
        RangeConstraintType elem =
            new RangeConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public ConfigPropertyMapValueType createConfigPropertyMapValueType() {
        ConfigPropertyMapValueType elem =
            new ConfigPropertyMapValueTypeImpl(ownerDocument);
        return elem;
    }

    public CredRowRecordType createCredRowRecordType() {
        CredRowRecordType elem = new CredRowRecordTypeImpl(ownerDocument);
        return elem;
    }

    public PublishEventType createPublishEventType() {
        PublishEventType elem = new PublishEventTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Plural preference-credential container. Its single records come from
     * createPrefCredRecordType further down.
     */
    public PrefCredRecordsType createPrefCredRecordsType() {
        PrefCredRecordsType elem =
            new PrefCredRecordsTypeImpl(ownerDocument);
        return elem;
    }

    public NamedReferenceType createNamedReferenceType() {
        NamedReferenceType elem = new NamedReferenceTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Builds the plural operations container. Neither this method nor any other here fills it with
     * OperationType or Operation objects.
     */
    public OperationsType createOperationsType() {
        OperationsType elem = new OperationsTypeImpl(ownerDocument);
        return elem;
    }

    public TargetPropertiesDefinitionType createTargetPropertiesDefinitionType() {
        TargetPropertiesDefinitionType elem =
            new TargetPropertiesDefinitionTypeImpl(ownerDocument);
        return elem;
    }

    public CustomConstraintType createCustomConstraintType() {
        CustomConstraintType elem =
            new CustomConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public TaskStepType createTaskStepType() {
        TaskStepType elem = new TaskStepTypeImpl(ownerDocument);
        return elem;
    }

    public InstanceNamedReferenceType createInstanceNamedReferenceType() {
        InstanceNamedReferenceType elem =
            new InstanceNamedReferenceTypeImpl(ownerDocument);
        return elem;
    }

    public BindingType createBindingType() {
        BindingType elem = new BindingTypeImpl(ownerDocument);
        return elem;
    }

    public ApplicationType createApplicationType() {
        ApplicationType elem = new ApplicationTypeImpl(ownerDocument);
        return elem;
    }

    public CmdbListValueType createCmdbListValueType() {
        CmdbListValueType elem = new CmdbListValueTypeImpl(ownerDocument);
        return elem;
    }

    public ConfigurationPropertyDefinitionsType createConfigurationPropertyDefinitionsType() {
        ConfigurationPropertyDefinitionsType elem =
            new ConfigurationPropertyDefinitionsTypeImpl(ownerDocument);
        return elem;
    }

    public ProcedureStepType createProcedureStepType() {
        ProcedureStepType elem = new ProcedureStepTypeImpl(ownerDocument);
        return elem;
    }

    public PrefCredRecordType createPrefCredRecordType() {
        PrefCredRecordType elem = new PrefCredRecordTypeImpl(ownerDocument);
        return elem;
    }

    public FileAttachmentType createFileAttachmentType() {
        FileAttachmentType elem =
            new FileAttachmentTypeImpl(ownerDocument);
        return elem;
    }

    public ConfigPropertyClassPropertyType createConfigPropertyClassPropertyType() {
        ConfigPropertyClassPropertyType elem =
            new ConfigPropertyClassPropertyTypeImpl(ownerDocument);
        return elem;
    }

    public JMXStepType createJMXStepType() {
        JMXStepType elem = new JMXStepTypeImpl(ownerDocument);
        return elem;
    }

    public ConfigPropertyValueType createConfigPropertyValueType() {
        ConfigPropertyValueType elem =
            new ConfigPropertyValueTypeImpl(ownerDocument);
        return elem;
    }

    public BaseType createBaseType() {
        BaseType elem = new BaseTypeImpl(ownerDocument);
        return elem;
    }

    public CredSetColumnType createCredSetColumnType() {
        CredSetColumnType elem = new CredSetColumnTypeImpl(ownerDocument);
        return elem;
    }

    public DefaultCaseType createDefaultCaseType() {
        DefaultCaseType elem = new DefaultCaseTypeImpl(ownerDocument);
        return elem;
    }

    public PackageType createPackageType() {
        PackageType elem = new PackageTypeImpl(ownerDocument);
        return elem;
    }

    public ExtendsConstraintType createExtendsConstraintType() {
        ExtendsConstraintType elem =
            new ExtendsConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public ProcedureType createProcedureType() {
        ProcedureType elem = new ProcedureTypeImpl(ownerDocument);
        return elem;
    }

    public ListSizeConstraintType createListSizeConstraintType() {
        ListSizeConstraintType elem =
            new ListSizeConstraintTypeImpl(ownerDocument);
        return elem;
    }

    public JMXEnvironmentType createJMXEnvironmentType() {
        JMXEnvironmentType elem =
            new JMXEnvironmentTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * Single job credential record, the counterpart of the container built by
     * createJobCredRecordsType near the top.
     */
    public JobCredRecordType createJobCredRecordType() {
        JobCredRecordType elem = new JobCredRecordTypeImpl(ownerDocument);
        return elem;
    }

    public DirectoryType createDirectoryType() {
        DirectoryType elem = new DirectoryTypeImpl(ownerDocument);
        return elem;
    }

    public ConfigPropertyDefinitionType createConfigPropertyDefinitionType() {
        ConfigPropertyDefinitionType elem =
            new ConfigPropertyDefinitionTypeImpl(ownerDocument);
        return elem;
    }

    public ListenStepType createListenStepType() {
        ListenStepType elem = new ListenStepTypeImpl(ownerDocument);
        return elem;
    }

    public PackageFileSetType createPackageFileSetType() {
        PackageFileSetType elem =
            new PackageFileSetTypeImpl(ownerDocument);
        return elem;
    }

    public FileSetType createFileSetType() {
        FileSetType elem = new FileSetTypeImpl(ownerDocument);
        return elem;
    }

    public AttachmentsType createAttachmentsType() {
        AttachmentsType elem = new AttachmentsTypeImpl(ownerDocument);
        return elem;
    }

    public PropertyMappingType createPropertyMappingType() {
        PropertyMappingType elem =
            new PropertyMappingTypeImpl(ownerDocument);
        return elem;
    }

    /**
     * This is the last typed create method. From here on, the methods choose what to build by
     * comparing names at run time instead of by which method is called.
     */
    public AnyInstanceConstraintType createAnyInstanceConstraintType() {
        AnyInstanceConstraintType elem =
            new AnyInstanceConstraintTypeImpl(ownerDocument);
        return elem;
    }

    /**
     *  Returns a new instance of the Java content interface.
     */
    public Object newInstance(Class javaContentInterface) throws JAXBException {
        // Stays null until one of the three branches assigns it. The else branch returns directly,
        // so it never reaches the final return.
        Object newInstance = null;

        // Dispatch uses Class.getName, the fully qualified binary name, so only the exact
        // interfaces in this package match. Passing an Impl class or any other type falls to the
        // null branch. For example, Operation.class gives
        // "oracle.sysman.provision.dlib.jaxb.Operation" and selects OperationImpl. Because this
        // call sits outside the try, a null argument throws NullPointerException directly instead
        // of JAXBException.
        String elemName = javaContentInterface.getName();

        // Only exceptions thrown inside this block are converted, such as one raised by an Impl
        // constructor.
        try {

            // Only three interfaces are recognised, the same three that unmarshal handles. Types
            // such as StepType or HeaderType have create methods here but are not produced by this
            // method.
            if (elemName.equals("oracle.sysman.provision.dlib.jaxb.Document")) {
                newInstance =
                        new oracle.sysman.provision.dlib.jaxb.DocumentImpl(ownerDocument);
            } else if (elemName.equals("oracle.sysman.provision.dlib.jaxb.InternalCPValue")) {
                newInstance =
                        new oracle.sysman.provision.dlib.jaxb.InternalCPValueImpl(ownerDocument);
            } else if (elemName.equals("oracle.sysman.provision.dlib.jaxb.Operation")) {
                newInstance =
                        new oracle.sysman.provision.dlib.jaxb.OperationImpl(ownerDocument);
            } else {
                // An unrecognised interface gives null rather than an exception, so callers must
                // check the result before using it.
                return null;
            }
            return newInstance;
        } catch (Exception e) {
            // Any exception thrown while constructing is rethrown as JAXBException. Its message is
            // e.toString(), which holds the exception's class name followed by its message, if
            // any.
            throw new JAXBException(e.toString());
        }
    }

    /**
     * No properties are supported: every name, including null, gets null back.
     */
    public Object getProperty(String property) {
        return (null);
    }

    /**
     * Accepts and discards any name and value, so a later getProperty still returns null.
     */
    public void setProperty(String property, Object value) {
    }

    /**
     * Wraps an existing parsed element instead of creating a new one, so the resulting object is
     * built from that element and not from the factory's owner document. Any element whose local
     * name is not one of the three handled names gives null.
     */
    public Object unmarshal(Node xmlElement) throws UnmarshalException {

        // Matching uses only the DOM local name, so the namespace and prefix are ignored:
        // <x:operation> and a plain <operation> both select OperationImpl. A null node throws
        // NullPointerException here, outside the try, and that exception is not wrapped. For nodes
        // created with DOM Level 1 methods, getLocalName returns null. The equals call below then
        // throws a NullPointerException, which the catch turns into an UnmarshalException.
        String elemName = xmlElement.getLocalName();
        // Construct the associated Java content object
        try {

            // Names are compared case-sensitively, so "Document" or "OPERATION" fall to the null
            // branch.
            if (elemName.equals("document")) {
                // The node is cast to the Oracle parser's XMLElement because the Impl constructor
                // takes that type. A Node from another DOM implementation, or any non-element
                // node, fails the cast with ClassCastException, which the catch below turns into
                // UnmarshalException.
                oracle.sysman.provision.dlib.jaxb.Document unode =
                    new oracle.sysman.provision.dlib.jaxb.DocumentImpl((oracle.xml.parser.v2.XMLElement)xmlElement);
                return unode;
            } else if (elemName.equals("internalCPValue")) {
                oracle.sysman.provision.dlib.jaxb.InternalCPValue unode =
                    new oracle.sysman.provision.dlib.jaxb.InternalCPValueImpl((oracle.xml.parser.v2.XMLElement)xmlElement);
                return unode;
            } else if (elemName.equals("operation")) {
                oracle.sysman.provision.dlib.jaxb.Operation unode =
                    new oracle.sysman.provision.dlib.jaxb.OperationImpl((oracle.xml.parser.v2.XMLElement)xmlElement);
                return unode;
            } else {
                // An unknown local name is not an error here: the caller receives null and decides
                // what to do.
                return null;
            }
        } catch (Exception e) {
            // Failures from the cast or from the Impl constructors surface as UnmarshalException,
            // whose message is the original exception's toString text.
            throw new UnmarshalException(e.toString());
        }
    }

    /**
     * Replaces the document handed to objects created from now on. Objects already built were
     * given the previous document, and this method does not update them. Null is accepted; after
     * that, each create method and newInstance pass null to their Impl constructors.
     */
    public void setOwnerDocument(XMLDocument ownerDoc) {
        ownerDocument = ownerDoc;
    }

    /**
     * Returns the field itself, the same instance the create methods pass along, not a copy.
     */
    public XMLDocument getOwnerDocument() {
        return (ownerDocument);
    }

    /**
     * The leading slash makes Class.getResource treat the path as absolute on the class path, not
     * relative to this class's package. The result is a URL, or null when the schema file cannot
     * be found.
     */
    public Object getSchemaLocation() throws Exception {
        return (getClass().getResource("/oracle/sysman/provision/dlib/xml/library.xsd"));
    }
}
