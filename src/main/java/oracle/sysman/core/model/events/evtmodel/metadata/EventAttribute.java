package oracle.sysman.core.model.events.evtmodel.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.metadata.AttributeOperator;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;

/**
 * This class holds metadata information of an Event for a particular attribute. 
 * This data is specified in Event Definition file. This metadata information is used by the Event Management Framework
 * and is shown/used by different features/applications of the Enterprise Manager.
 */
public class EventAttribute
{
  /**
   * Attribute name
   */
  private String  mName        = null;

  /**
   * Attribute data type
   */
  private AttributeDataType mDataType    = null;

  /**
   * Attribute NLS ID
   */
  private String  mNLSID       = null;

  /**
   * Attribute Label
   */
  private String  mLabel       = null;

  /**
   * Flag to check if the attribute is part of signature.
   */
  private boolean mIsSignature = false;

  /**
   * Flag to check if the attribute is to be used in console.
   */
  private boolean mUsedInConsole = false;

  /**
   * Flag to check if the attribute is to be used used to create rules.
   */
  private boolean mUsedInRules = false;

  /**
   * Flag to check if the attribute is part of event identifier.
   */
  private boolean mIsIdentifier = false;

  /**
   * Attribute type
   */
  private AttributeType    mAttribType = null;

  /**
   * Operators which are to be used with attributes
   */
  private List<String>                 mOperators = null;

  /**
   * List of possible enumerated values for an attribute
   */
  private List<AttributeEnum>           mEnums = null;

  /**
   * Flag to check if the value of this attribute can be translated
   */
  private boolean mIsValueTranslatable = false;

  /**
   * Flag to check if the attribute will have some reference value.
   */
  private boolean mIsReferenced = false;

  /**
   * The id of the snmp variable list object
   */
  private String mSNMPOID = "";

  /**
   * Name of the resource bundle used to look up the localized label
   */
  private String mResBundle = null;

  /**
   * To check whether to apply the rules on the change of value of this attribute.
   */
  private boolean mApplyRulesOnChange = false;

  /**
   * Localized labels cached by locale
   */
  private HashMap<String, String> mLocalizedLabel = new HashMap<String, String>();

  /**
   * The lock is static, so label caching in every EventAttribute instance shares one lock.
   */
  private static Object syncObj = new Object();

  /**
   * Constructor
   * 
   * @param aName 
   * @param aAttribType 
   * @param aType 
   * @param aNLSID 
   * @param aLabel 
   * @param aTranslate 
   * @param aRefNeeded 
   */
  public EventAttribute(String aName, 
                        AttributeType aAttribType, 
                        AttributeDataType aType, 
                        String aNLSID, 
                        String aLabel,
                        boolean aTranslate, 
                        boolean aRefNeeded)
  {
    mName = aName;
    mAttribType = aAttribType;
    mDataType = aType;
    mIsValueTranslatable = aTranslate;
    mIsReferenced = aRefNeeded;
    mLabel = aLabel;
    mNLSID = aNLSID;
  }

  /**
   * Set the resource bundle.
   * 
   * @param aRsBundle 
   */
  public void addResourceBundle(String aRsBundle)
  {
    mResBundle = aRsBundle;
  }

  /**
   * Set the attribute usage as part of signature.
   * 
   * @param aAdd 
   */
  public void usedInSignature(boolean aAdd)
  {
    mIsSignature = aAdd;
  }

  /**
   * Should the attribute be used as part of the event identifier.
   * 
   * @param aAdd 
   */
  public void usedInIdentifier(boolean aAdd)
  {
    mIsIdentifier = aAdd;
  }

  /**
   * Should the value of the attribute should be shown in the console and also be used by Console.
   * 
   * @param aFlag 
   */
  public void usedInConsole(boolean aFlag)
  {
    mUsedInConsole = aFlag;
  }

  /**
   * Should the attribute be used for rules definition.
   * 
   * @param aFlag 
   */
  public void usedInRules(boolean aFlag)
  {
    mUsedInRules = aFlag;
  }

  /**
   * Set the snmp oid id for the attribute. This is the id of the SNMPVarBind.
   * 
   * @param aOID 
   */
  public void setSNMPOID(String aOID)
  {
    mSNMPOID = aOID;
  }

  /**
   * Set flag to check if the Event Processing engine should process the rules based on the change in value of this
   * specific atribute.
   * 
   * @param aApply 
   */
  public void setApplyRulesOnChange(boolean aApply)
  {
    mApplyRulesOnChange = aApply;
  }

  /**
   * Add operators for an attribute.
   * 
   * @param aList 
   */
  public void addOperators(List<String> aList)
  {
    // The first list is adopted without a copy. Later calls append into that same list, so the
    // first caller's list grows as well.
    if (mOperators == null)
    {
      mOperators = aList;
    }
    else
    {
      // Duplicate names are kept, because nothing here filters repeats.
      for (int i = 0; i < aList.size(); i++)
      {
        mOperators.add(aList.get(i));
      }
    }
  }

  /**
   * Get the value of the attribute name.
   * 
   * @return 
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Get the value of the attribute label.
   * 
   * @return 
   */
  public String getLabel()
  {
    return mLabel;
  }

  /**
   * Get the label according to current Locale.
   * 
   * @return 
   */
  public String getEventAttributeLabel()
  {
    // The cache key is the locale string of the current execution context. For example, en_US and
    // en are cached separately.
    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    String key = locale.toString();
    String label = null;
    synchronized (syncObj)
    {
      if (!mLocalizedLabel.containsKey(key))
      {
        // The label is resolved once per locale and then reused. If no label is found, the
        // attribute name is cached for that locale.
        label = EventMessageUtil.getLabel(mLabel, mNLSID, mResBundle);
        if (label == null)
        {
          label = mName;
        }
        mLocalizedLabel.put(key, label);
      }
    }
    return mLocalizedLabel.get(key);
  }

  /**
   * Get the value of the nls id.
   * 
   * @return 
   */
  public String getNLSID()
  {
    return mNLSID;
  }

  /**
   * Get the data type of the attribute.
   * 
   * @return 
   */
  public AttributeDataType getDataType()
  {
    return mDataType;
  }

  /**
   * Is the attribute a system defined attribute.
   * 
   * @return 
   */
  public boolean isSystemAttribute()
  {
    return AttributeType.SYSTEM.equals(mAttribType);
  }

  /**
   * Is the attribute a user defined attribute.
   * 
   * @return 
   */
  public boolean isCustomAttribute()
  {
    return AttributeType.CUSTOM.equals(mAttribType);
  }

  /**
   * Is the attribute a pre-defined attribute for a specific event type.
   * 
   * @return 
   */
  public boolean isTypeSpecificAttribute()
  {
    return AttributeType.TYPE_SPECIFIC.equals(mAttribType);
  }

  /**
   * Should the attribute be used for constructing event identifier.
   * 
   * @return 
   */
  public boolean isIdentifier()
  {
    return mIsIdentifier;
  }

  /**
   * Should the attribute be used by the console for values shown.
   * 
   * @return 
   */
  public boolean isUsedInConsole()
  {
    return mUsedInConsole;
  }

  /**
   * Should the attribute be used for creting rule definition.
   * 
   * @return 
   */
  public boolean isUsedInRules()
  {
    return mUsedInRules;
  }

  /**
   * Should the attribute be used for generating event signature.
   * 
   * @return 
   */
  public boolean isSignaturePart()
  {
    return mIsSignature;
  }

  /**
   * Get the specific Operators for the attribute. Without specified operators the default operators of the
   * data type are returned.
   * 
   * @return 
   * @throws EventMetadataUnavailableException If the event metadata is unavailable
   */
  public List<AttributeOperator> getOperators()
    throws EventMetadataUnavailableException
  {
    // The manager is fetched even when defaults are used, because both paths need it.
    EventMetadataManager mgr = EventMetadataManager.getInstance();
    if (mOperators != null)
    {
      List<AttributeOperator> oprList = new ArrayList<AttributeOperator>();
      AttributeOperator opr;
      for (int i = 0; i < mOperators.size(); i++)
      {
        // Names the manager cannot resolve for this data type give null and are skipped. The
        // result may therefore be shorter than the configured list, or empty.
        opr = mgr.getAttributeOperator(mDataType, mOperators.get(i));
        if (opr != null)
        {
          oprList.add(opr);
        }
      }
      // An empty configured list yields an empty result, not the defaults.
      return oprList;
    }
    else
    {
      // Defaults apply only when addOperators was never called.
      return mgr.getDefaultOperators(mDataType);
    }
  }

  /**
   * For the particular attribute operators have been defined or not.
   * 
   * @return 
   */
  public boolean hasOperatorsSpecified()
  {
    // An empty list still counts as specified.
    if (mOperators != null)
    {
      return true;
    }
    return false;
  }

  /**
   * Get the names of the operators specified for the attribute.
   * 
   * @return 
   */
  public List<String> getOperatorNames()
  {
    // Returns the live internal list, or null when none is configured.
    return mOperators;
  }

  /**
   * Check whether the value of an attribute has a reference associated.
   * 
   * @return 
   */
  public boolean isReferenced()
  {
    return mIsReferenced;
  }

  /**
   * Check if the value of an attribute can be translated.
   * 
   * @return 
   */
  public boolean isValueTranslatable()
  {
    return mIsValueTranslatable;
  }

  /**
   * Get the snmp oid id for the attribute if we need to get the value from the snmp var bind object.
   * 
   * @return String
   */
  public String getSNMPOID()
  {
    // Defaults to an empty string rather than null when not set.
    return mSNMPOID;
  }

  /**
   * Get the flag indicating whether to apply the rules when the value of this attribute changes.
   * @return 
   */
  public boolean shouldApplyRulesOnChange()
  {
    return mApplyRulesOnChange;
  }
}
