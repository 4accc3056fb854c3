/*
 * Models a configuration property whose settings can be left unset and then resolved from a parent
 * property, and converts constraint objects into their JAXB XML form. The parent is never stored;
 * it is fetched on each lookup through the GetConfigurationProperty callback. Nullable settings
 * such as final, required, secret, constraint, custom UI, presentation order, visibility and
 * priority use null to mean "inherit", and their evaluating getters walk up the parent chain. The
 * value uses UseDefaultValue for the same purpose. The static as...Jaxb methods call one another
 * recursively, so nested logical, NOT, list-member and class-property constraints are serialized
 * to any depth.
 */
package oracle.sysman.provision.dlib.impl;

import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.xml.bind.JAXBException;

import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.PropertyType;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.constraint.ClassPropertyConstraint;
import oracle.sysman.provision.dlib.constraint.Constraint;
import oracle.sysman.provision.dlib.constraint.ConstraintManager;
import oracle.sysman.provision.dlib.constraint.DMQLConstraint;
import oracle.sysman.provision.dlib.constraint.EnumConstraint;
import oracle.sysman.provision.dlib.constraint.EqualityConstraint;
import oracle.sysman.provision.dlib.constraint.ExpressionConstraint;
import oracle.sysman.provision.dlib.constraint.ExtendsTypeConstraint;
import oracle.sysman.provision.dlib.constraint.InstanceConstraint;
import oracle.sysman.provision.dlib.constraint.IsOfTypeConstraint;
import oracle.sysman.provision.dlib.constraint.ListMemberConstraint;
import oracle.sysman.provision.dlib.constraint.ListSizeConstraint;
import oracle.sysman.provision.dlib.constraint.LogicalConstraint;
import oracle.sysman.provision.dlib.constraint.NotInstanceConstraint;
import oracle.sysman.provision.dlib.constraint.NotPropertyConstraint;
import oracle.sysman.provision.dlib.constraint.ProfileConstraint;
import oracle.sysman.provision.dlib.constraint.PropertyConstraint;
import oracle.sysman.provision.dlib.constraint.PropertyLogicalConstraint;
import oracle.sysman.provision.dlib.constraint.RangeConstraint;
import oracle.sysman.provision.dlib.constraint.TypeConstraint;
import oracle.sysman.provision.dlib.constraint.impl.ConstraintManagerImpl;
import oracle.sysman.provision.dlib.dal.SecureValueMap;
import oracle.sysman.provision.dlib.jaxb.AbstractConstraintType;
import oracle.sysman.provision.dlib.jaxb.AnyCmdbValueType;
import oracle.sysman.provision.dlib.jaxb.AnyConstraintType;
import oracle.sysman.provision.dlib.jaxb.AnyInstanceConstraintType;
import oracle.sysman.provision.dlib.jaxb.AnyPropertyConstraintType;
import oracle.sysman.provision.dlib.jaxb.AnyRangeValueType;
import oracle.sysman.provision.dlib.jaxb.AnyTypeConstraintType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.DmqlConstraintType;
import oracle.sysman.provision.dlib.jaxb.EnumConstraintType;
import oracle.sysman.provision.dlib.jaxb.EqualsConstraintType;
import oracle.sysman.provision.dlib.jaxb.ExtendsConstraintType;
import oracle.sysman.provision.dlib.jaxb.InstanceOfConstraintType;
import oracle.sysman.provision.dlib.jaxb.ListMemberConstraintType;
import oracle.sysman.provision.dlib.jaxb.ListSizeConstraintType;
import oracle.sysman.provision.dlib.jaxb.LogicalConstraintType;
import oracle.sysman.provision.dlib.jaxb.ProfileConstraintType;
import oracle.sysman.provision.dlib.jaxb.RangeConstraintType;
import oracle.sysman.provision.dlib.spi.CustomUI;

public abstract class ConfigurationPropertyImpl extends PropertyImpl implements ConfigurationProperty {
	/**
	 * Tri-state: null means the final flag is inherited from the parent; isFinal() resolves it.
	 */
	protected Boolean	m_isFinal;

	/**
	 * Tri-state like m_isFinal; isRequired() resolves null through the parent chain.
	 */
	protected Boolean	m_isRequired;

	/**
	 * Tri-state like m_isFinal; isSecret() resolves null through the parent, while the
	 * secret-length check in validateCmdbPropertyValue reads only this field.
	 */
	protected Boolean	m_isSecret;

	/**
	 * Plain boolean with no inheritance; defaults to false unless setIsTargetList is called.
	 */
	protected boolean	m_isTargetList;

	/**
	 * Null means getConstraint() falls back to the parent's constraint; setConstraint stores
	 * non-logical constraints wrapped in an AND.
	 */
	protected Constraint			m_constraint;

    /**
     * Fully qualified class name, not an instance; getCustomUI loads and constructs it by
     * reflection on every call.
     */
    protected String				m_customUI;

    /**
     * Null means getCustomPropertyPriorityEvaluated() takes the nearest ancestor's priority.
     */
    protected BigInteger			m_customPropertyPriority;

    /**
     * Null means getPresentationOrderEvaluated() takes the nearest ancestor's order.
     */
    protected BigInteger			m_presentationOrder;

    /**
     * Null means getVisibility() returns the parent's visibility.
     */
    protected ConfigurationProperty.Visibility	m_visibility;

	/**
	 * Invoked each time a parent is needed, so the parent is never cached and may change between
	 * calls; may be null, which getParentConfigurationProperty treats as having no parent.
	 */
	protected final GetConfigurationProperty	m_getInheritedProperty;

	/**
	 * Maximum length of the XML hex string of a secret value.
	 */
	public static final int		MAX_SECRET_VALUE_LENGTH	= 1900;

	/**
	 * Create a new ConfigurationPropertyImpl whose value is UseDefaultValue.
	 *
	 * @param getInheritedProperty callback to fetch the property this one inherits from
	 */
	public ConfigurationPropertyImpl(GetConfigurationProperty getInheritedProperty, PropertyContext propertyContext) {
		super(propertyContext);
		m_getInheritedProperty = getInheritedProperty;

		// Starting at UseDefaultValue rather than null keeps the non-null value invariant that
		// getValue relies on and makes evaluateAssignment defer to the parent.
		myValue = UseDefaultValue.getInstance();
	}

	public ConfigurationPropertyImpl(ConfigPropertyDefinitionType jaxbObject,
			GetConfigurationProperty getInheritedProperty, PropertyContext propertyContext)
			throws InvalidLibraryDocumentException {
		// The superclass constructor must run first because it sets myType, which the
		// ProfileConstraint check below reads.
		super(jaxbObject, propertyContext);

		m_getInheritedProperty = getInheritedProperty;

		// The parser is per thread, so this constructor can run on several threads without sharing
		// parser state.
		LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

		m_isFinal = parser.parseBooleanDef(jaxbObject.getFinal(), "configPropertyDefinitionType:final");
		m_isRequired = parser.parseBooleanDef(jaxbObject.getRequired(), "configPropertyDefinitionType:required");
		m_isSecret = parser.parseBooleanDef(jaxbObject.getSecret(), "configPropertyDefinitionType:secret");
		// The parsed constraint is stored as is, without the AND wrapping that setConstraint
		// applies.
		m_constraint = parser.parseAndWrapAnyConstraintType(jaxbObject.getConstraint());
		// A ProfileConstraint is accepted only when the CMDB model type is exactly "CLASS"; for
		// any other type the document is rejected.
		if (m_constraint instanceof ProfileConstraint && !myType.getCmdbTypeName().getModelType().equals("CLASS")){
			throw new InvalidLibraryDocumentException("ProfileConstraint cant be defined for a property of CMDB BASIC/LIST type ");
		}
		// The parsed assignment becomes the initial value; the parser decides what an absent
		// assignment maps to.
		myValue = parser.parseConfigPropertyAssignment(jaxbObject.getAssignment());
		m_customUI = jaxbObject.getCustomUI();
		m_customPropertyPriority = jaxbObject.getCustomPropertyPriority();
		m_presentationOrder = jaxbObject.getPresentationOrder();
		// The visibility is parsed from the document, while the custom UI, priority and order are
		// copied straight from the JAXB object.
		m_visibility = parser.parseCPVisibility(jaxbObject.getVisibility());
	}

	/**
	 * Builds the property-constraint XML element for a constraint. Its property name and role path
	 * are always copied, then the first if-chain and the separate second if-chain each fill at
	 * most one child element, depending on the runtime subclass.
	 */
	public static AnyPropertyConstraintType asAnyPropertyConstraintTypeJaxb(PropertyConstraint constraintValue) {
		AnyPropertyConstraintType prop = JaxbAdaptor.getFactory().createAnyPropertyConstraintType();
		prop.setPropertyName(constraintValue.getPropertyName());
		prop.setRolePath(constraintValue.getRolePath());
		if (constraintValue instanceof EqualityConstraint){
			EqualsConstraintType equalType = JaxbAdaptor.getFactory().createEqualsConstraintType();
			setBaseTypeValues(equalType, constraintValue);
			// The equality value is converted by the shared CMDB value serializer, so any
			// CmdbPropertyValue kind it supports is carried.
			AnyCmdbValueType cmdbValue = LibraryXMLGenerator.cmdbPropertyValueToJaxb(((EqualityConstraint) constraintValue).getValue());
			equalType.setValue(cmdbValue);
			prop.setEquals(equalType);
		} else if (constraintValue instanceof RangeConstraint){
			RangeConstraint< ? > rangecons = (RangeConstraint< ? >) constraintValue;
			RangeConstraintType rangeType = JaxbAdaptor.getFactory().createRangeConstraintType();
			setBaseTypeValues(rangeType, constraintValue);
			AnyRangeValueType upperValue = JaxbAdaptor.getFactory().createAnyRangeValueType();
			AnyRangeValueType lowerValue = JaxbAdaptor.getFactory().createAnyRangeValueType();
			CmdbPropertyValue upper = rangecons.getUpperBound();
			CmdbPropertyValue lower = rangecons.getLowerBound();
			// Each bound is placed in the string, date or number slot that matches its value
			// class. A bound of any other class leaves its range value element empty.
			if (upper instanceof CmdbStringValue){
				upperValue.setString(((CmdbStringValue) upper).getValue());
			}
			if (upper instanceof CmdbDateValue){
				upperValue.setDate(((CmdbDateValue) upper).getValue());
			}
			if (upper instanceof CmdbNumberValue){
				Number num = ((CmdbNumberValue) upper).getValue();
				// Numbers are widened to double for the XML, so a long bound above 2^53 loses
				// precision; for example 9007199254740993 is written as 9007199254740992.
				upperValue.setNumber(num.doubleValue());
			}
			if (lower instanceof CmdbStringValue){
				lowerValue.setString(((CmdbStringValue) lower).getValue());
			} else if (lower instanceof CmdbDateValue) {
				lowerValue.setDate(((CmdbDateValue)lower).getValue());
			}
			if (lower instanceof CmdbNumberValue){
				lowerValue.setNumber(((CmdbNumberValue) lower).getValue().doubleValue());
			}
			// The inclusive flags are written as the strings "true" or "false".
			rangeType.setUpperInclusive(String.valueOf(rangecons.isUpperBoundInclusive()));
			rangeType.setLowerInclusive((String.valueOf(rangecons.isLowerBoundInclusive())));
			rangeType.setUpperBound(upperValue);
			rangeType.setLowerBound(lowerValue);
			prop.setRange(rangeType);
		} else if (constraintValue instanceof ListSizeConstraint){
			ListSizeConstraintType listSizeType = JaxbAdaptor.getFactory().createListSizeConstraintType();
			ListSizeConstraint lsc = (ListSizeConstraint) constraintValue;
			setBaseTypeValues(listSizeType, lsc);
			// A size of -1 means "not set" and is left out. For example, min=2, max=-1 and
			// exact=-1 writes only minSize=2.
			if (lsc.getMaxSize() != -1){
				BigInteger maxInt = new BigInteger(String.valueOf(lsc.getMaxSize()));
				listSizeType.setMaxSize(maxInt);
			}
			if (lsc.getMinSize() != -1){
				BigInteger minInt  = new BigInteger(String.valueOf((lsc.getMinSize())));
				listSizeType.setMinSize(minInt);
			}
			if (lsc.getExactSize() != -1){
				BigInteger exact = new BigInteger(String.valueOf((lsc.getExactSize())));
				listSizeType.setExactSize(exact);
			}
			prop.setListSize(listSizeType);
		} else if (constraintValue instanceof ListMemberConstraint) {
			ListMemberConstraintType lmemberType = JaxbAdaptor.getFactory().createListMemberConstraintType();
			setBaseTypeValues(lmemberType, constraintValue);
			PropertyConstraint pc = ((ListMemberConstraint)constraintValue).getAllMemberConstraint();
			// The constraint applied to every list member is serialized recursively through this
			// same method.
			lmemberType.setAll(asAnyPropertyConstraintTypeJaxb(pc));
			prop.setListMember(lmemberType);

		} else if (constraintValue instanceof ClassPropertyConstraint){
			Constraint any = ((ClassPropertyConstraint)constraintValue).getConstraint();
			// A class-property constraint may hold any constraint kind, so it goes through the
			// general asAnyConstraintTypeJaxb, which can call back into this method.
			prop.setClassProperty(asAnyConstraintTypeJaxb(any));
		}

		// This chain is tested on its own, not as part of the else-if chain above.
		if (constraintValue instanceof NotPropertyConstraint){
			PropertyConstraint pc = ((NotPropertyConstraint) constraintValue).getConstraint();
			prop.setNot(asAnyPropertyConstraintTypeJaxb(pc));
		} else if (constraintValue instanceof ProfileConstraint){
			ProfileConstraintType profile = JaxbAdaptor.getFactory().createProfileConstraintType();
			setBaseTypeValues(profile, constraintValue);
			profile.setProfileURN(((ProfileConstraint) constraintValue).getReferencedProfileURN().toString());
			prop.setProfile(profile);
		} else if (constraintValue instanceof EnumConstraint){
			EnumConstraintType enumType = JaxbAdaptor.getFactory().createEnumConstraintType();
			setBaseTypeValues(enumType, constraintValue);
			List<CmdbPropertyValue> enumlist = new ArrayList< CmdbPropertyValue>();
			EnumConstraint<? extends CmdbPropertyValue> enumConst = (EnumConstraint< ? >)constraintValue;
			for (CmdbPropertyValue val : enumConst.values()){
				enumlist.add(val);
			}
			// A zero-length array passed to toArray makes the list allocate a correctly sized
			// CmdbPropertyValue array.
			CmdbPropertyValue[] arr = new CmdbPropertyValue[0];
			CmdbListPropertyValue enums = new CmdbListPropertyValue(enumlist.toArray(arr));

			enumType.setValues(LibraryXMLGenerator.enumCmdbListToJaxb(enums));
			prop.setEnum(enumType);
		} else if (constraintValue instanceof PropertyLogicalConstraint){
			PropertyLogicalConstraint logical = (PropertyLogicalConstraint) constraintValue;
			// The AND/OR operand and child constraints are serialized by
			// asLogicalConstraintTypeJaxb.
			prop.setLogical(asLogicalConstraintTypeJaxb(logical));
		}
		return prop;
	}

	/**
	 * Dispatches on the broad constraint family: instance, then type, then property. It returns
	 * null for a null input and for any constraint outside these three families, so callers must
	 * allow a null result.
	 */
	public static AnyConstraintType asAnyConstraintTypeJaxb(Constraint constraintValue) {
		if (constraintValue == null){
			return null;
		}
		AnyConstraintType cval = JaxbAdaptor.getFactory().createAnyConstraintType();
		if (constraintValue instanceof InstanceConstraint){
			AnyInstanceConstraintType inst = asAnyInstanceConstraintTypeJaxb((InstanceConstraint) constraintValue);
			cval.setInstance(inst);
		} else if (constraintValue instanceof TypeConstraint){
			AnyTypeConstraintType type = JaxbAdaptor.getFactory().createAnyTypeConstraintType();
			// A TypeConstraint that is neither an extends nor an instance-of constraint still
			// produces a type element, but with no child set.
			if (constraintValue instanceof ExtendsTypeConstraint) {
				ExtendsConstraintType extendType = JaxbAdaptor.getFactory().createExtendsConstraintType();
				setBaseTypeValues(extendType, constraintValue);
				// JAXB list properties have no setter, so the type names are added in place to the
				// list the getter returns.
				List<String> typelist = extendType.getCmdbTypeName();
				for (CmdbTypeName typename : ((ExtendsTypeConstraint)constraintValue).getExtendsType()){
					typelist.add(typename.toString());
				}
				type.setExtends(extendType);
			} else if (constraintValue instanceof IsOfTypeConstraint){
				InstanceOfConstraintType isOfType = JaxbAdaptor.getFactory().createInstanceOfConstraintType();
				setBaseTypeValues(isOfType, constraintValue);
				String typeStr = ((IsOfTypeConstraint) constraintValue).getTypeName().toString();
				isOfType.setCmdbTypeName(typeStr);
				type.setInstanceof(isOfType);
			}
			cval.setType(type);
		} else if (constraintValue instanceof PropertyConstraint) {
			AnyPropertyConstraintType prop = asAnyPropertyConstraintTypeJaxb((PropertyConstraint) constraintValue);
			cval.setProperty(prop);
		} else {
			return null;
		}

		return cval;
	}

	/**
	 * The operand enum is written by its toString name. Each child constraint is converted with
	 * asAnyConstraintTypeJaxb, which lets AND/OR trees nest to any depth.
	 */
	public static LogicalConstraintType asLogicalConstraintTypeJaxb(LogicalConstraint constraintValue) {
		LogicalConstraintType logical = JaxbAdaptor.getFactory().createLogicalConstraintType();
		logical.setOperand(constraintValue.getOperand().toString());
		List<AnyConstraintType> clist = logical.getConstraint();
		for (Constraint c : constraintValue.getConstraints()){
			AnyConstraintType cType = asAnyConstraintTypeJaxb(c);
			clist.add(cType);
		}
		return logical;
	}

	/**
	 * The instance type name is optional and written only when present. At most one of logical,
	 * expression, DMQL or NOT is then set, with NOT recursing into its inner instance constraint.
	 */
	public static AnyInstanceConstraintType asAnyInstanceConstraintTypeJaxb(InstanceConstraint constraintValue) {
		AnyInstanceConstraintType inst = JaxbAdaptor.getFactory().createAnyInstanceConstraintType();
		if (constraintValue.getInstanceTypeName() != null)
			inst.setCmdbTypeName(constraintValue.getInstanceTypeName().toString());
		if (constraintValue instanceof LogicalConstraint){
			LogicalConstraintType logical = asLogicalConstraintTypeJaxb((LogicalConstraint)constraintValue);
			inst.setLogical(logical);
		} else if (constraintValue instanceof ExpressionConstraint){
			inst.setExpression(((ExpressionConstraint)constraintValue).getExpression());
		} else if (constraintValue instanceof DMQLConstraint){
			DmqlConstraintType dmqlType = JaxbAdaptor.getFactory().createDmqlConstraintType();
			dmqlType.setValue(((DMQLConstraint)constraintValue).getDMQLString());
			inst.setDmql(dmqlType);
		} else if (constraintValue instanceof NotInstanceConstraint){
			AnyInstanceConstraintType notInst = asAnyInstanceConstraintTypeJaxb(((NotInstanceConstraint) constraintValue).getInstanceConstraint());
			inst.setNot(notInst);
		}
		return inst;
	}

	/**
	 * Copies the fields shared by every constraint element, the canonical name as a string and the
	 * description, so each branch above calls this before filling its own fields.
	 */
	protected static void setBaseTypeValues(AbstractConstraintType basetype, Constraint value){
		basetype.setName(value.getCanonicalName().toString());
		basetype.setDescription(value.getDescription());
	}

    /*
	 * (non-Javadoc)
	 *
	 * @see oracle.sysman.provision.dlib.impl.PropertyImpl#toString(boolean)
	 */
    @Override
    public String toString(boolean encodeSecret) throws LibraryException {
        // The encodeSecret flag is not consulted. The text comes from the evaluated assignment, so
        // a UseDefaultValue here is rendered as the inherited value, or as UnassignedValue when
        // there is no parent.
        return CmdbIntegration.cmdbPropValueToString(evaluateAssignment());
    }

	/**
	 * Get my value. If my value is UseDefaultValue then we return UseDefaultValue
	 */
	@Override
	public CmdbPropertyValue getValue()
	{
		CmdbPropertyValue result = super.getValue();
		if (result == null)
		{
			// Constructors and setValue never store null, so this branch only reports a broken
			// invariant and returns the "inherit" marker instead of null.
			DepLibUtils.assertionFailure("ConfigurationPropertyImpl value should never be null");
			return UseDefaultValue.getInstance();
		}
		return result;
	}

	/**
	 * Get my assigned value.
	 * If my value is UseDefaultValue this will return my parent's assignment.
	 *
	 * @see oracle.sysman.provision.dlib.api.ConfigurationProperty#evaluateAssignment()
	 */
	@Override
	public CmdbPropertyValue evaluateAssignment() throws LibraryException
	{
		// For example, if this value is UseDefaultValue and the parent holds the string "x", the
		// result is "x". A chain of several UseDefaultValue ancestors is resolved recursively up
		// to the first one that holds a real value.
		CmdbPropertyValue result = getValue();
		if (result instanceof UseDefaultValue)
		{
			result = getInheritedAssignment();
		}
		return result;
	}

	/**
	 * Get my inherited value, i.e. my parent's evaluated assignment.
	 * @return UnassignedValue if there is no parent
	 * @throws LibraryException
	 */
	@Override
	public CmdbPropertyValue getInheritedAssignment() throws LibraryException
	{
		final ConfigurationProperty parent = getParentConfigurationProperty();
		if (parent == null)
		{
			return UnassignedValue.getInstance();
		}
		else
		{
			// The parent evaluates its own assignment, so the lookup keeps going up the chain
			// until it reaches an assigned value or a root with no parent.
			return parent.evaluateAssignment();
		}
	}

	@Override
	public ConfigurationProperty getParentConfigurationProperty() throws LibraryException {
		// With no callback the property is treated as a root and has no parent.
		if (m_getInheritedProperty == null)
		{
			DepLibUtils.assertionFailure("A ConfigurationPropertyImpl's getInheritedProperty should not refer to itself!");
			return null;
		}
		final ConfigurationProperty result = m_getInheritedProperty.invoke();
		// A callback that returns this property would make every inheriting getter recurse
		// forever, so it is reported and treated as having no parent.
		if (result == this)
		{
			DepLibUtils.assertionFailure("A ConfigurationPropertyImpl's getInheritedProperty should not refer to itself!");
			return null;
		}
		return result;
	}

	/**
	 * Get parent property and convert any LibraryException to a LibraryRuntimeException
	 */
	public ConfigurationProperty getParentConfigurationPropertyNoException()
	{
		try
		{
			return getParentConfigurationProperty();
		}
		catch (final LibraryException e)
		{
			// Lets getters declared without checked exceptions, such as getPropertyType, walk the
			// parent chain while still surfacing failures.
			throw new LibraryRuntimeException("Failed to retrieve inherited property for " + toString(), e);
		}
	}

	/**
	 * Returns true if this property is overriding (inherits from) a parent property
	 */
	protected boolean isOverridding()
	{
		// A failure to fetch the parent is thrown as a LibraryRuntimeException rather than treated
		// as "not overriding".
		return getParentConfigurationPropertyNoException() != null;
	}

	@Override
	public MethodPermission getPermissionSetPropertyType()
	{
		// An overriding property takes its type from the parent (see getPropertyType), so changing
		// the type here is refused with a localized reason.
		if (isOverridding())
		{
			return new MethodPermissionImpl(false, getCannotOverrideTypeMsg());
		}
		else
		{
			return super.getPermissionSetPropertyType();
		}
	}

	/**
	 * @see oracle.sysman.provision.dlib.impl.PropertyImpl#getPropertyType()
	 */
	@Override
	public PropertyType getPropertyType()
	{
		// The type is always taken from the root of the chain. A child's own type is used only
		// when it has no parent.
		final ConfigurationProperty parentConfigurationProperty = getParentConfigurationPropertyNoException();
		if (parentConfigurationProperty != null)
		{
			return parentConfigurationProperty.getPropertyType();
		}
		else
		{
			return super.getPropertyType();
		}
	}

	protected LocalizableString getCannotOverrideIsReferenceMsg()
	{
		return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_IS_REFERENCE");
	}

	protected LocalizableString getCannotOverrideTypeMsg()
	{
		return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_TYPE");
	}

	/**
     * Overridden to ensure myValue is never null.
     * Instead of using null, use UseDefaultValue
     */
    @Override
    public void setValue(CmdbPropertyValue value) throws UneditablePropertyException
    {
    	if (value == null)
    	{
    		// Null is turned into the UseDefaultValue marker, so clearing a value means "inherit
    		// from parent" and getValue never sees null.
    		value = UseDefaultValue.getInstance();
    	}
    	super.setValue(value);
    }
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * oracle.sysman.provision.dlib.impl.PropertyImpl#validateCmdbPropertyValue(oracle.sysman.cmdb.api.CmdbPropertyValue)
	 */
	@Override
	public List<String> validateCmdbPropertyValue(CmdbPropertyValue value) throws LibraryException
	{
		// The base checks run first, and the secret check only adds messages to the list they
		// return.
		final List<String> result = super.validateCmdbPropertyValue(value);

		// Only an explicit true on this property triggers the length check; secrecy inherited from
		// a parent does not.
		if(m_isSecret != null && m_isSecret)
		{
			// Use the thread-local generator to encode the secret value and check its length
		    final LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
		    // beginExport and endExport must be paired on the thread's generator; the finally
		    // block closes the export even when encoding throws.
		    generator.beginExport();
		    try
		    {
				final String xmlHex = SecureValueMap.secretCmdbConfigPropertyValueToXMLHexString(value);
				// The limit applies to the encoded hex string, not to the raw value, so the raw
				// value must be roughly half that size or less.
				if (xmlHex.length() > MAX_SECRET_VALUE_LENGTH)
				{
					result.add("Value is too large to be stored as a secret property");
				}
		    }
		    catch (final JAXBException e)
		    {
		        // JAXB encoding failures are rethrown as LibraryException, so callers see a
		        // failure instead of a message in the list.
		        throw new LibraryException(e);
		    }
		    finally
		    {
		        generator.endExport();
		    }
		}
		return result;
	}

	@Override
	public CustomUI getCustomUI()
	{
		try
		{
			// With no class name of its own, the custom UI is resolved from the parent,
			// recursively, and null is returned at the root.
			if (m_customUI == null)
			{
				final ConfigurationProperty parent = getParentConfigurationProperty();
				if (parent != null)
				{
					return parent.getCustomUI();
				}
				return null;
			}
			// The class must be loadable, must be a CustomUI, and must have a public constructor
			// taking a LibraryEntityRevision. A new instance is created on every call, with null
			// passed as the revision.
			Class<? extends CustomUI> customUIDefn = Class.forName(m_customUI).asSubclass(CustomUI.class);
			Constructor<? extends CustomUI> cons = customUIDefn.getConstructor(LibraryEntityRevision.class);
			LibraryEntityRevision rev = null;
			CustomUI cui = cons.newInstance(rev);
			return cui;
		}
		catch (final Exception e)
		{
			// Any failure, including loading the class, building the instance or looking up the
			// parent, is wrapped in an unchecked RuntimeException that names the class.
			throw new RuntimeException("Error creating CustomUI object from class: " + m_customUI, e);
		}
	}

	@Override
	public void setPresentationOrder(BigInteger order) {
		m_presentationOrder = order;
	}

	@Override
	public BigInteger getPresentationOrder() {
		return m_presentationOrder;
	}

	@Override
	public BigInteger getPresentationOrderEvaluated() throws LibraryException {
		// For example, a child with null order whose parent has null and whose grandparent has 5
		// evaluates to 5. If no ancestor has an order, the result is null.
		final BigInteger thisValue = getPresentationOrder();
		if (thisValue != null)
			return thisValue;
		final ConfigurationProperty parent = getParentConfigurationProperty();
		if (parent == null)
			return null;
		return parent.getPresentationOrderEvaluated();
	}

	@Override
	public void setVisibility(ConfigurationProperty.Visibility visibility) {
		m_visibility = visibility;
	}

	@Override
	public ConfigurationProperty.Visibility getVisibility() throws LibraryException {
		// An explicit visibility wins. Otherwise it is inherited recursively, and null is returned
		// when no property in the chain sets one.
		if (m_visibility != null) {
			return m_visibility;
		}

		final ConfigurationProperty parent = getParentConfigurationProperty();
		if (parent == null)
		{
			return null;
		}

		return parent.getVisibility();
	}

	@Override
	public ResourceBundle getResourceBundle() {
		// Configuration properties supply no resource bundle or text hints of their own; both
		// getters return null.
		return null;
	}

	@Override
	public LocalizableString getTextHints(){
		return null;
	}

	/**
	 * @deprecated Always returns false.
	 */
	@Override
	@Deprecated
	public boolean isConfigurationItem()
	{
		return false;
	}

	/**
	 * Returns the current secret status of the property. If not explicitly set via setSecret, then we use the parent's secret
	 * status, reporting secret=false if parent is null
	 *
	 * @throws LibraryException
	 */
	@Override
	public boolean isSecret() throws LibraryException {
		// For example, null here with a parent whose flag is true gives true; null with no parent
		// gives false.
		final Boolean thisValue = m_isSecret;
		if (thisValue != null)
			return thisValue;

		final ConfigurationProperty parent = getParentConfigurationProperty();
		if (parent == null)
			return false;

		return parent.isSecret();
	}

	/**
	 * @return Null if secret status not explicitly set. Use {@link #isSecret()} if you want this property to take values from
	 *         parent.
	 */
	@Override
	public Boolean getSecret()
	{
		return m_isSecret;
	}

	public static boolean isSecret(ConfigurationProperty cp)
	{
		try
		{
			// Adapts the checked LibraryException so this can be used where checked exceptions are
			// not allowed.
			return cp.isSecret();
		}
		catch (final LibraryException e)
		{
			throw new LibraryRuntimeException("Failed to determine isSecret", e);
		}
	}

	/**
	 * @param b - use null to make the property inherit the secret status from its parent
	 * @throws UneditablePropertyException
	 */
	@Override
	public void setSecret(Boolean b) throws UneditablePropertyException {
		// No permission check happens here even though the signature declares
		// UneditablePropertyException.
		m_isSecret = b;
	}

	/**
	 * @return the final flag set on this property, else the parent's; false if neither is set.
	 *
	 * @throws LibraryException
	 */
	@Override
	public boolean isFinal() throws LibraryException {
		// Resolves like isSecret: an explicit flag wins, then the parent's evaluated flag, and
		// false at the root.
		final Boolean thisValue = getFinal();
		if (thisValue != null)
			return thisValue;

		final ConfigurationProperty parent = getParentConfigurationProperty();
		if (parent == null)
			return false;

		return parent.isFinal();
	}

	@Override
	public boolean isTargetList()
	{
		return m_isTargetList;
	}

	@Override
	@Deprecated
	public void setIsTargetList(boolean val)
	{
		m_isTargetList = val;
	}

	/**
	 * @return the final flag set on this property, or null if not set
	 */
	@Override
	public Boolean getFinal()
	{
		return m_isFinal;
	}

	/**
	 *
	 * @param b - use null to make the item inherit the final value of its parent
	 * @throws UneditablePropertyException
	 */
	@Override
	public void setFinal(Boolean b) throws UneditablePropertyException {
		m_isFinal = b;
	}

	@Override
	public void setCustomUI(CustomUI ui) {
		// A null argument leaves the current class name unchanged. Only the class name of a
		// non-null UI is kept, so that instance's state is not retained and getCustomUI builds a
		// fresh one.
		if (ui == null){
			return;
		}
		setCustomUI(ui.getClass().getName());
	}

	protected void setCustomUI(String customUIClassName) {
		// Unlike the CustomUI overload, this accepts null, which makes getCustomUI inherit from
		// the parent again.
		m_customUI = customUIClassName;
	}

	@Override
	public MethodPermission getPermissionSetIsReference()
	{
		// An overriding property may not change the reference setting. Otherwise the general edit
		// permission decides.
		if (isOverridding())
		{
			return new MethodPermissionImpl(false, getCannotOverrideIsReferenceMsg());
		}
		else
		{
			return getEditPermission();
		}
	}

	@Override
	public boolean isRequired() throws LibraryException {
		// Resolves like isFinal: explicit flag, then the parent's evaluated flag, and false when
		// there is no parent.
		final Boolean thisValue = getRequired();
		if (thisValue != null)
			return thisValue;

		final ConfigurationProperty parent = getParentConfigurationProperty();
		if (parent == null)
			return false;

		return parent.isRequired();
	}

	@Override
	public Boolean getRequired()
	{
		return m_isRequired;
	}

	/**
	 * @param b - use null to allow the required value to be inherited
	 * @throws UneditablePropertyException
	 */
	@Override
	public void setRequired(Boolean b) throws UneditablePropertyException {
		m_isRequired = b;
	}

	@Override
	public MethodPermission getPermissionSetFinal()
	{
		return getEditPermission();
	}

	@Override
	public MethodPermission getPermissionSetRequired()
	{
		return getEditPermission();
	}

	@Override
	public Constraint getConstraint() {
		try {
			// A null constraint inherits the parent's constraint, recursively; null is returned
			// only when no property in the chain has one.
			if (m_constraint == null) {
				final ConfigurationProperty parent = getParentConfigurationProperty();
				if (parent != null) {
					return parent.getConstraint();
				}
				return null;
			}
			return m_constraint;
		} catch (final Exception e) {
			// LibraryException from the parent lookup is rethrown unchecked, because this getter
			// declares no checked exceptions.
			throw new RuntimeException("Error getting Constraints from class: " + m_constraint, e);
		}
	}

	/**
	 * A ProfileConstraint is allowed only for properties of CMDB CLASS type or target list properties.
	 * Logical constraints are stored as given; any other constraint is wrapped in an AND constraint.
	 *
	 * @see oracle.sysman.provision.dlib.api.ConfigurationProperty#
	 *      setConstraint(oracle.sysman.provision.dlib.constraint.Constraint)
	 */
	@Override
	public void setConstraint(Constraint c){
		if ( c == null ) {
			// Storing null clears the constraint, so getConstraint falls back to the parent's.
			m_constraint = c;
			return;
		}

		if(ProfileConstraint.class.isInstance(c)){

			String modelType = myType.getCmdbTypeName().getModelType();
			// A target list property is treated as CLASS, so it may take a ProfileConstraint even
			// when its CMDB model type is not "CLASS".
			if ( this instanceof TargetListPropertyImpl ){
				modelType = "CLASS";
			}
			if (!modelType.equals("CLASS")){
				throw new IllegalArgumentException("ProfileConstraint cant be defined for a property of CMDB BASIC/LIST type ");
			}
			// A ProfileConstraint is stored unwrapped, like logical constraints.
			m_constraint = c;
			return;
		}

		// Allow AND/OR of constraints
		if (PropertyLogicalConstraint.class.isInstance(c))
		{
			m_constraint = c;
			return;
		}

		/*
		 *  Wrap the single constraint into an AND construct.
		 */
		final ConstraintManager cm = new ConstraintManagerImpl();
		final LogicalConstraint.Operand operand = LogicalConstraint.Operand.and;
		// The wrapper has no parent constraint. For example, setting an EnumConstraint stores
		// AND(enum), so getConstraint returns a PropertyLogicalConstraint holding that one child.
		final PropertyLogicalConstraint lc = cm.createPropertyLogicalConstraint(null);  // no parent
		lc.setOperand(operand);
		lc.addConstraint(c);
		m_constraint = lc;
	}

	/**
	 * Set relative priority of ConfigurationProperty for use in custom Library Property UI
	 * @param priority ConfigurationProperty with lower priority will be displayed at top in custom Property UI
	 */
	@Override
	public void setCustomPropertyPriority(BigInteger priority)
	{
		m_customPropertyPriority = priority;
	}

	/**
	 * Get relative priority of ConfigurationProperty to itself for use in custom Library Property UI
	 * @return Priority of configuration property
	 */
	@Override
	public BigInteger getCustomPropertyPriority()
	{
		return m_customPropertyPriority;
	}

	/**
	 * Description from superclass:
	 * Returns the relative priority of this ConfigurationProperty if it's non-null.
	 * If it's null, we will work our way up the parent chain until we find our first ancestor with a non-null priority.
	 * Returns null priority if no ancestors have a non-null priority.
	 */
	@Override
	public BigInteger getCustomPropertyPriorityEvaluated() throws LibraryException
	{
		final BigInteger thisValue = getCustomPropertyPriority();
		if (thisValue != null)
			return thisValue;
		final ConfigurationProperty parent = getParentConfigurationProperty();
		if (parent == null)
			return null;
		return parent.getCustomPropertyPriorityEvaluated();
	}

	@Override
	public String toString()
	{
		// Uses the platform line separator, so the output differs between operating systems.
		final String newLine = System.getProperty("line.separator");
		final StringBuffer buf = new StringBuffer();
		buf.append("[" + getClass().getName()	+ " Object {");
		buf.append("m_isFinal:" + String.valueOf(m_isFinal));
		buf.append(newLine);
		buf.append("m_isRequired:" + String.valueOf(m_isRequired));
		buf.append(newLine);
		buf.append("m_isSecret:" + String.valueOf(m_isSecret));
		buf.append(newLine);
		buf.append("m_isTargetList:" + String.valueOf(m_isTargetList));
		buf.append(newLine);
		buf.append("myValue:");
		try
		{
			// This calls the PropertyImpl version directly, bypassing this class's
			// toString(boolean), so it shows the stored value rather than the inherited one.
			buf.append(super.toString(false));
		}
		catch (final LibraryException e)
		{
			// toString() cannot throw checked exceptions, so a LibraryException from the value
			// conversion is wrapped unchecked.
			throw new LibraryRuntimeException(e);
		}
		buf.append(newLine);
		buf.append("}]");
		return buf.toString();
	}

}
