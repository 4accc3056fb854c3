package oracle.sysman.provision.dlib.impl;

import java.math.BigInteger;
import java.util.ResourceBundle;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.constraint.Constraint;
import oracle.sysman.provision.dlib.jaxb.InstanceConfigPropertyOverrideType;
import oracle.sysman.provision.dlib.spi.CustomUI;

/**
 *  Implementation of the {@link oracle.sysman.provision.dlib.api.ConfigurationProperty} interface for the
 *  case where a single instance has an override for a <code>osm.library:configurationPropertyType element</code>.
 *  The {@link oracle.sysman.provision.dlib.api.ConfigurationProperty#getDelegate()} method returns
 *  the inherited property, which is the object that this InstanceConfigurationPropertyOverride is
 *  overriding.
 */

public class InstanceConfigurationPropertyOverride extends InstancePropertyOverride
        implements ConfigurationProperty {
    /**
     * Whether the value of this property is treated as secret
     */
    protected boolean m_bSecret = false;

    /**
     * Whether this property requires a value
     */
    protected boolean m_bRequired = false;

    /**
     * Gets the property being overridden
     */
    protected final GetConfigurationProperty m_oGetInheritedProperty;


/**
 * Constructs an instance of this class using the values specified in <code>jaxbObject</code> .
 *
 * @param parser parser used to parse embedded {@link oracle.sysman.provision.dlib.api.ConfigurableEntityReference}
 * journal description objects
 * @param jaxbObject JaxB object to parse
 * @param getInheritedProperty Gets the {@link oracle.sysman.provision.dlib.api.ConfigurationProperty}
 *          whose value is being overridden
 * @throws oracle.sysman.provision.dlib.api.LibraryException If a problem occurs
 */

    public InstanceConfigurationPropertyOverride (LibraryXMLParser parser,
                                                  InstanceConfigPropertyOverrideType jaxbObject,
                                                  GetConfigurationProperty getInheritedProperty
                                                 ) throws LibraryException {
        // Starts from the inherited property without cloning its value. The parsed override value,
        // required flag and secret flag then replace what the delegating constructor set.
        this (getInheritedProperty, false);
        populateFromInstanceConfigPropertyOverrideType (parser, jaxbObject);

    }


    /**
     * <p>Constructs an instance of this class with the values initialized to those of the inherited property.
     * </p>
     * <p>This is functionally equivalent to the  InstanceConfigurationPropertyOverride (getInheritedProperty, false) constructor
     * and is provided as a convenience method.</p>
     *
     * @param getInheritedProperty Gets the {@link oracle.sysman.provision.dlib.api.ConfigurationProperty}
     *          whose value is being overridden
     *
     * @throws oracle.sysman.provision.dlib.api.LibraryException If a problem occurs
     */
    public InstanceConfigurationPropertyOverride (GetConfigurationProperty getInheritedProperty) throws LibraryException {
        // Passing false leaves no local value, so getValue() falls through to the inherited
        // property.
        this (getInheritedProperty, false);
    }


/**
 * Constructs an instance of this class with the values initialized to those of the inherited property.
 *
 * @param getInheritedProperty Gets the {@link oracle.sysman.provision.dlib.api.ConfigurationProperty}
 *          whose value is being overridden
 * @param bCloneValue Specifies whether the value of this object should be
 *          initialized to be a clone of the value of the inherited property
 *
 * @throws oracle.sysman.provision.dlib.api.LibraryException If a problem occurs
 */

    public InstanceConfigurationPropertyOverride (GetConfigurationProperty getInheritedProperty,
            boolean bCloneValue) throws LibraryException {
        // The getter must be stored before getDelegate() is first used, which happens on the next
        // line.
        super (PropertyContext.getInstancePropertyOverrideContext());
        m_oGetInheritedProperty = getInheritedProperty;

        // A getter that yields null, such as GET_NULL_CONFIG_PROP_FOLDER style builders, makes
        // construction fail here. A LibraryException from the getter instead surfaces as
        // LibraryRuntimeException through getDelegate().
        if (m_oGetInheritedProperty == null || getDelegate() == null) {
            throw new LibraryException (getNoInheritPropertyMessage().getLocalizedStringDefaultLocale());
        }

        if (bCloneValue) {
            try {
                // Clones the parent's evaluated assignment, not its raw value.
                CmdbPropertyValue oValue = getDelegate().evaluateAssignment();

                // Target-list values need this override as the owner of the clone, which requires
                // the subclass. Any other value uses its plain clone().
                if (oValue instanceof TargetListPropertyValue && this instanceof InstanceTargetListPropertyOverride) {
                    setValue (((TargetListPropertyValue) oValue).clone ((InstanceTargetListPropertyOverride) this));
                }

                else {
                    setValue ((CmdbPropertyValue) oValue.clone());
                }
            }

            catch (CloneNotSupportedException cnse) {
                // Wraps the clone failure so the constructor only declares LibraryException.
                throw new LibraryException ("Failed to clone value", cnse);
            }
        }

        // These two flags are copied once, after any cloning. Later changes to the parent's secret
        // or required flags are not seen here, unlike final, visibility and the other attributes,
        // which are read through getDelegate() on every call.
        m_bSecret = getDelegate().isSecret();
        m_bRequired = getDelegate().isRequired();
    }


/**
 * Return JaxB object. <code> osm.library:instanceConfigPropertyOverrideType </code><br>&nbsp;
 *
 * @param name The name of the property
 * @return A JaxB object
 */

    public InstanceConfigPropertyOverrideType asInstanceConfigPropertyOverrideJaxb (final CanonicalName name) {
        InstanceConfigPropertyOverrideType oJaxbPropertyOverride =
                JaxbAdaptor.getFactory().createInstanceConfigPropertyOverrideType();
        oJaxbPropertyOverride.setName (name.toString());
        // Writes getValue(), so an override with no local value serializes the parent's raw value.
        // The secret flag used is this override's own, not the parent's.
        oJaxbPropertyOverride.setOverriddenAssignment (LibraryXMLGenerator.cmdbConfigPropertyValueToJaxb (getValue(), isSecret()));
        // Required and secret are written from this override's fields, so parsing the result back
        // through populateFromInstanceConfigPropertyOverrideType restores them.
        oJaxbPropertyOverride.setRequired (getRequired().toString());
        oJaxbPropertyOverride.setSecret (getSecret().toString());
        return oJaxbPropertyOverride;
    }

    /**
     * Get locatizable msg
     *
     * @return localizable string
     */
    protected LocalizableString getNoInheritPropertyMessage()
    {
        return LibraryResources.get("PROPERTY_OVERRIDE_NO_INHERIT_PROP_MSG");
    }

/**
 * Returns the inherited property.
 *
 * @return The inherited property<br>&nbsp;
 */

    public ConfigurationProperty getDelegate() {
        try {
            // Invoked again on every call; the inherited property is never cached in this class.
            return m_oGetInheritedProperty.invoke();
        }

        catch (LibraryException le) {
            // Converted to an unchecked exception because many callers here, such as getValue()
            // and isTargetList(), declare no LibraryException. Those callers can therefore throw
            // LibraryRuntimeException.
            throw new LibraryRuntimeException ("Failed to get parent property", le);
        }
    }

/**
 * Return the property we are overriding<br>&nbsp;
 *
 * @return The property being overridden
 * @throws oracle.sysman.provision.dlib.api.LibraryException If a problem occurs
 */
    @Override
    public ConfigurationProperty getParentConfigurationProperty ()
    throws LibraryException
    {
        return getDelegate ();
    }

/**
 * <p>Returns whether the value of this property is to be treated as secret.</p>
 * <p>The flag is initialized from the inherited property and may be replaced
 * by the value parsed from the override definition.</p>

 * @return Indicates whether the value of this property is to be treated as secret
 *         <br>&nbsp;
 */

    public boolean isSecret() {
        // setSecret always refuses, so after construction only parsing changes this flag.
        return m_bSecret;
    }


/**
 * Returns whether this property is "secret".<br>&nbsp;
 * </p>
 *<p>This method is a convenience method, provided to allow java bean style
 * manipulation of {@link oracle.sysman.provision.dlib.api.InstanceConfigurationPropertyFolder} objects.</p>
 *
 * @return Indicates whether this property is secret<br>&nbsp;
 */
    @Override
    public Boolean getSecret ()
    {
        return isSecret ();
    }

    /**
     * Attempts to change the value of this property is to be treated as secret.  Since
     * this InstanceConfigurationPropertyOverride object cannot override the secret attribute
     * of the inherited property, this method will generate an
     * {@link oracle.sysman.provision.common.UneditablePropertyException}.
     *
     * @param bSecret the value of "Secret" flag
     *
     * @throws oracle.sysman.provision.common.UneditablePropertyException since this object
     * cannot a secret attribute that differs from the secret attribute of the inherited
     * property.
     */
    @Override
    public void setSecret (Boolean bSecret)
    throws UneditablePropertyException
    {
        // Always throws, even when bSecret equals the current flag.
        throw new UneditablePropertyException (getCannotSetSecretFlagMessage().getLocalizedStringDefaultLocale());
    }

    /**
     * Get locatizable msg
     *
     * @return localizable string
     */
    protected LocalizableString getCannotSetSecretFlagMessage()
    {
        return LibraryResources.get ("PERMISSION_CANNOT_SET_SECRET_FLAG_MSG");
    }


/**
 * Returns whether the inherited property is final. <p>The "final" option cannot be
 * modified.</p>
 * <p>This method is functionally equivalent to:
 * <br>&nbsp;&nbsp;{@link oracle.sysman.provision.dlib.api.ConfigurationProperty#isFinal()  this_object.getDelegate().isFinal()}</p>
 *
 * @return Indicates whether this property is final
 *         <br>&nbsp;
 *
 * @throws oracle.sysman.provision.dlib.api.LibraryException If an error occurs
 */

    public boolean isFinal ()
    throws LibraryException
    {
        return getDelegate ().isFinal ();
    }


/**
 * Returns whether this property is "final".<br>&nbsp;
 * </p>
 *<p>This method is a convenience method, provided to allow java bean style
 * manipulation of {@link oracle.sysman.provision.dlib.api.InstanceConfigurationPropertyFolder} objects.</p>
 *
 * @return Indicates whether this property is final
 *         <br>&nbsp;
 */
    @Override
    public Boolean getFinal ()
    {
        return getDelegate ().getFinal ();
    }

/**
 * Returns a {@link oracle.sysman.provision.common.MethodPermission} that indicates whether the
 * "final" attribute of this property may be modified.
 *
 * @return <i>Always returns false</i>
 *         <br>&nbsp;
 */

    public MethodPermission getPermissionSetFinal ()
    {
        // Returns a new permission per call. It always denies and carries the same message that
        // setFinal throws.
        return new MethodPermissionImpl (false, getCannotSetFinalFlagMessage());
    }


/**
 * Attempts to specify a "finalized" value for this property. As we do not allow the value of
 * the final attribute to change for an InstanceConfigurationPropertyOverride, this method
 * will generate an {@link oracle.sysman.provision.common.UneditablePropertyException}.
 *
 * @param b The value desired for the Final flag
 *         <br>&nbsp;
 *
 * @throws UneditablePropertyException because this method
 * cannot modify the "final" attribute.
 */
    @Override
    public void setFinal (Boolean b)
    throws UneditablePropertyException
    {
        throw new UneditablePropertyException (getCannotSetFinalFlagMessage ().getLocalizedStringDefaultLocale ());
    }

    /**
     * Get locatizable msg
     *
     * @return localizable string
     */

    protected LocalizableString getCannotSetFinalFlagMessage() {
        return LibraryResources.get ("PERMISSION_CANNOT_SET_FINAL_FLAG_MSG");
    }


/**
 * <p>Returns whether this property requires a value.</p>
 * <p>The flag is initialized from the inherited property and may be replaced
 * by the value parsed from the override definition.</p>
 *
 * @return Indicates whether this property requires a value<br>&nbsp;
 */

    public boolean isRequired() {
        return m_bRequired;
    }


/**
 * <p>Returns whether this property requires a value.</p> 
 *  <p> This method is a convenience method for java bean programming.
 *</p>
 *
 * @return Indicates whether this property requires a value<br>&nbsp;
 */
    @Override
    public Boolean getRequired ()
    {
        // Boxes the field directly instead of calling isRequired(), so a subclass overriding
        // isRequired() does not change this result.
        return m_bRequired;
    }
    /**
     * Returns a {@link oracle.sysman.provision.common.MethodPermission} that indicates whether this
     * {@link oracle.sysman.provision.dlib.api.ConfigurationProperty} allows its "required" attribute to be toggled.
     * @return <i>Always returns false, because the "required" attribute can not be modified</i>
     */
    @Override
    public MethodPermission getPermissionSetRequired ()
    {
        // Always denies, matching setRequired, which always throws.
        return new MethodPermissionImpl (false,getCannotSetRequiredFlagMessage ());
    }

    /**
     * Attempts to specify whether this property requires a non-default value.  Since
     * the "required" attribute can not be modified, this method will generate an
     * {@link oracle.sysman.provision.common.UneditablePropertyException}.
     *
     * @param bRequired The value desired for the Required flag
     *
     * @throws oracle.sysman.provision.common.UneditablePropertyException Since this method is attempting
     * to change the "Required" flag, which cannot be modified
     */
    @Override
    public void setRequired (Boolean bRequired)
    throws UneditablePropertyException
    {
        throw new UneditablePropertyException (getCannotSetRequiredFlagMessage ().getLocalizedStringDefaultLocale ());
    }

    /**
     * Get locatizable msg
     *
     * @return localizable string
     */
    protected LocalizableString getCannotSetRequiredFlagMessage()
    {
        return LibraryResources.get("PERMISSION_CANNOT_SET_REQUIRED_FLAG_MSG");
    }


/**
 * <p>Returns whether this description object contains a reference to another description.</p>
 * <p>
 *                                     This method is functionally equivalent to <code>return
 *                                     getDelegate().isReference()</code>.
 * </p>
 *
 * @return Indicates whether this description object contains a reference to another description
 *         <br>&nbsp;
 */

    public boolean isReference() {
        return getDelegate().isReference();
    }


/**
 * <p>Returns permission for changing whether this description object contains a reference to another description.</p>      
 *
 * @return <i>Always returns false, because the reference attribute can not be overridden</i>
 *         <br>&nbsp;
 */

    public MethodPermission getPermissionSetIsReference() {
                return new MethodPermissionImpl (false, getCannotOverrideIsReferenceMsg());
    }


/**
 * Attempts to set whether this property contains a reference. This always generates an
 * {@link oracle.sysman.provision.common.UneditablePropertyException}.<br>&nbsp;
 *
* @param bIsReference Indicates if property is a reference
 */

    public void setIsReference (boolean bIsReference) {
        // UneditablePropertyException is thrown here without a throws clause, so it is an
        // unchecked exception. The same holds for the other undeclared setters in this class.
        throw new UneditablePropertyException (getCannotOverrideIsReferenceMsg().getLocalizedStringDefaultLocale());
    }
    /**
     * Get locatizable msg
     *
     * @return localizable string
     */
    protected LocalizableString getCannotOverrideIsReferenceMsg()
    {
        return LibraryResources.get("PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_IS_REFERENCE");
    }


/**
 *  Return whether this Property is a TargetList.<br>&nbsp;
 *
 * @return Indicates whether this property isa TargetList
 */

    public boolean isTargetList() {
        return getDelegate().isTargetList();
    }

    /**
     * Attempts to modify the "targetList" attribute of this object.  This cannot be done
     * on objects of this type; this method will generate an
     * {@link oracle.sysman.provision.common.UneditablePropertyException}.
     *
     *
     * @deprecated
     * @param bIsTargetList Indicates if this Property is a TargetList
     */
    @Deprecated
    public void setIsTargetList (boolean bIsTargetList) {
        throw new UneditablePropertyException (getCannotOverrideTypeMsg().getLocalizedStringDefaultLocale());
    }

    /**
     * Get presentation order<br>&nbsp;
     *
     * @return BigInteger
     */
    @Override
    public BigInteger getPresentationOrder ()
    {
        // Presentation order, raw and evaluated, comes only from the parent; this override holds
        // no order of its own.
        return this.getDelegate().getPresentationOrder();
    }

    /**
     * Attempts to specify where this property should appear in sequence of customizable properties
     * displayed. Since the "order" attribute of the inherited property can not be modified, this method
     * will generate an {@link oracle.sysman.provision.common.UneditablePropertyException}.
     *
     * @param order The presentation order desired
     */
    @Override
    public void setPresentationOrder (BigInteger order)
    {
        throw new UneditablePropertyException(getCannotSetPresentationOrderMessage().getLocalizedStringDefaultLocale());
    }

    /**
     * Get calc'd presentation order = the parent's calculated presentation order
     * Spec'd in parent class
     */
    public BigInteger getPresentationOrderEvaluated ()
    throws LibraryException
    {
        return this.getDelegate().getPresentationOrderEvaluated();
    }


    /**
     * Get locatizable msg
     *
     * @return localizable string
     */
    protected LocalizableString getCannotSetPresentationOrderMessage()
    {
        return LibraryResources.get("PERMISSION_CANNOT_SET_PRESENTATION_ORDER_MSG");
    }

    /**
     * Returns whether this property can be viewed or edited.<br>&nbsp;
     * </p>
     *<p>This method is a convenience method, provided to allow java bean style
     * manipulation of {@link oracle.sysman.provision.dlib.api.InstanceConfigurationPropertyFolder} objects.</p>
     *
     * @return Indicates whether this property can be viewed or edited.<br>&nbsp;
     * @throws oracle.sysman.provision.dlib.api.LibraryException If an error occurs
     * @see oracle.sysman.provision.dlib.api.ConfigurationProperty#getVisibility()
     */
        public Visibility getVisibility ()
        throws LibraryException
        {
            return getDelegate ().getVisibility ();
        }

        /**
         * Attempts to specify the visibility of this property.  Since the "visibility" specification
         * is an inherited attributed, and cannot be overriddden, this method will generate an
         * {@link oracle.sysman.provision.common.UneditablePropertyException}.
         *
         * @param visibility Visibility of this property
         * @see {@link Visibility}
         */
        public void setVisibility (Visibility visibility)
        {
            // Always throws whatever visibility is passed; visibility is read from the parent on
            // every call.
            throw new UneditablePropertyException (getCannotSetVisibilityFlagMessage().getLocalizedStringDefaultLocale());
        }


        /**
         * Get locatizable msg
         *
         * @return localizable string
         */
        protected LocalizableString getCannotSetVisibilityFlagMessage()
        {
            return LibraryResources.get("PERMISSION_CANNOT_SET_VISIBILITY_MSG");
        }


/**
 * Returns a localized message that can be used to implement a "ToolTips" for
 * the control which allows the value of this property to be edited.
 *
 * @return The text to be displayed in a pop-up tooltip box for this property
 */

    public LocalizableString getTextHints() {
        return getDelegate().getTextHints();
    }

        /**
         * Returns the resource bundle containing the localized literals used
         * by this property and controlled by it.
         *
         * @return The resource bundle for this property
         */
        public ResourceBundle getResourceBundle() {
            return getDelegate().getResourceBundle();
        }


/**
 * <p>Returns a {@link CustomUI} object, if any, for use in generating
 * HTML GUI elements"HTML" interfaces for getting user input for this property. </p>
 *  <p>This method is functionally equivalent to:
 * <br>&nbsp;&nbsp;{@link oracle.sysman.provision.dlib.api.ConfigurationProperty#getCustomUI() this_object.getDelegate().getCustomUI()}</p>
 *
 * @return The CustomUI object to use for this property, if any<br>&nbsp;
 */

    public CustomUI getCustomUI() {
        return getDelegate().getCustomUI();
    }


/**
 * Attempts to specify the custom UI to use when displaying this property. The custom UI
 * is taken from the inherited property and cannot be overridden, so this method always
 * generates an {@link oracle.sysman.provision.common.UneditablePropertyException}.
 *
 * @param ui The custom UI to attach to this property
 */

    public void setCustomUI (CustomUI ui) {
        throw new UneditablePropertyException (getCannotSetCustomUIMsg().getLocalizedStringDefaultLocale());
    }
    /**
     * Get locatizable msg
     *
     * @return localizable string
     */
    protected LocalizableString getCannotSetCustomUIMsg()
    {
        return LibraryResources.get("PERMISSION_CANNOT_SET_CUSTOM_UI_MSG");
    }


/**
 * <p>Returns whether this property is to be displayed as a configuration item in
 * {@link oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder}.
 *  <code>INSTANCE</code>"target service view"</code> target service views for use in
 * instance configuration. </p> <p>This method is functionally equivalent to:
 * <code>
 *                   <br>&nbsp;&nbsp;{@link oracle.sysman.provision.dlib.api.ConfigurationProperty#isConfigurationItem()
 * getDelegate().isConfigurationItem()}</code>.
 *</p>
 *
 * @return Indicates whether this property is to be displayed as a configuration item<br>&nbsp;
 *
* @deprecated The concept of Configuration Items is being deprecated.
 */
    @Deprecated
    public boolean isConfigurationItem() {
        return getDelegate().isConfigurationItem();
    }


/**
 * Returns the constraint of the inherited property.<br>&nbsp; <p>
 * This method returns <code>getDelegate().getConstraint()</code>.
 *</p>
 *
 * @return The constraint of the inherited property
 */

    public Constraint getConstraint() {
        return getDelegate().getConstraint();
    }


    /**
     * Override to raise exception
     */
    public void setConstraint(Constraint constraint)
    throws IllegalArgumentException
    {
        // Always throws UneditablePropertyException, whatever constraint is passed; the constraint
        // is read from the parent.
        throw new UneditablePropertyException(getCannotSetConstraintsMsg().getLocalizedStringDefaultLocale());
    }

    /**
     * Get locatizable msg
     *
     * @return localizable string
     */
    protected LocalizableString getCannotSetConstraintsMsg()
    {
        return LibraryResources.get("PERMISSION_CANNOT_SET_CONSTRAINTS_MSG");
    }

/**
 * Returns the value of the property that we are overriding </br>
 * <p>This method is functionally equivalent to:
 * <br><code>&nbsp;&nbsp;this_object.getDelegate().evaluateAssignment()</code>.
 *
 * @return The value of the property that we are overriding
 * @throws oracle.sysman.provision.dlib.api.LibraryException
 */
    public CmdbPropertyValue getInheritedAssignment() throws LibraryException {
        // Uses the parent's evaluated assignment rather than its raw value.
        return getDelegate ().evaluateAssignment();
    }

    /**
     * <p>Gets the value of this property.  If the value of this property is a {@link oracle.sysman.provision.dlib.api.UseDefaultValue}, </p>
     * <p>then this method returns the value specified by the {@link #getParentConfigurationProperty() parent property}.</p>
     *
     * @return  The value of this property
     * @throws oracle.sysman.provision.dlib.api.LibraryException
     */

    public CmdbPropertyValue evaluateAssignment() throws LibraryException {
        // getValue() already falls back to the parent's raw value when no local value is set.
        CmdbPropertyValue oResult = getValue();

        // A UseDefaultValue marker defers to the parent's evaluated assignment. This also covers
        // the fallback case: with no local value and a parent raw value of UseDefaultValue,
        // getValue() returns the marker and this line resolves it through the parent.
        if (oResult instanceof UseDefaultValue) {
            return getInheritedAssignment();
        }

        else {
            return oResult;
        }
    }

    /**
     * Returns the overridden value, or the inherited property's value if none is set.
     *
     * @return The value of this property
     */
    public CmdbPropertyValue getValue ()
    {
        // A null local value means "not overridden", so null cannot be stored as a distinct
        // override value. The parent's raw value is returned, not its evaluated assignment.
        if (super.getValue () == null)
        {
            return getDelegate().getValue ();
        }
        else
        {
            return super.getValue ();
        }
    }

    /**
     * Sets the overridden value of this property.<br>&nbsp;
     *
     * @param value The value desired for the property
     * @throws oracle.sysman.provision.common.UneditablePropertyException If the value cannot be set
     */
    public void setValue (CmdbPropertyValue value)
    throws UneditablePropertyException
    {
        // The constructors call this, so a subclass override of setValue runs before that
        // subclass's own fields are initialized.
        super.setValue(value);
    }

    /**
     * Get priority<br>&nbsp;
     *
     * @return BigInteger
     */
    public BigInteger getCustomPropertyPriority ()
    {
        return this.getDelegate().getCustomPropertyPriority();
    }

    /**
     * Set priority<br>&nbsp;
     *
     * @param priority The priority
     */
    public void setCustomPropertyPriority (BigInteger priority)
    {
        // Always throws whatever priority is passed; priority, raw and evaluated, is read from the
        // parent.
        throw new UneditablePropertyException(getCannotSetCustomPropertyPriorityMsg().getLocalizedStringDefaultLocale());
    }

    /**
     * Get calculated pri<br>&nbsp;
     *
     * @return BigInteger
     */
    public BigInteger getCustomPropertyPriorityEvaluated ()
    throws LibraryException
    {
        return this.getDelegate().getCustomPropertyPriorityEvaluated();
    }

    /**
     * Get message<br>&nbsp;
     *
     * @return localizable string
     */
    protected LocalizableString getCannotSetCustomPropertyPriorityMsg()
    {
        return LibraryResources.get("PERMISSION_CANNOT_SET_CUSTOM_PROPERTY_PRIORITY_MSG");
    }

    /**
     * Populate
     *
     * @param parser The parser
     * @param curr JaxB object to adapt
     * @throws oracle.sysman.provision.dlib.api.LibraryException
     */
    void populateFromInstanceConfigPropertyOverrideType (LibraryXMLParser parser,
            InstanceConfigPropertyOverrideType curr) throws LibraryException {
        // The value is set before the flags are parsed. Both flags overwrite the values copied
        // from the parent in the constructor.
        CmdbPropertyValue oVal = parser.parseConfigPropertyAssignment(curr.getOverriddenAssignment());

        setValue (oVal);
        m_bRequired = parser.parseBooleanDef (curr.getRequired(), "dlib:instanceConfigPropertyOverrideType:required");
        m_bSecret = parser.parseBooleanDef (curr.getSecret(), "dlib:instanceConfigPropertyOverrideType:secret");
    }
}
