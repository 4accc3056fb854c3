/*
 * Holds the metadata of one event type: its identity, flags, severities, an ordered map of the
 * type's own attributes, and optional UI, rule, SNMP, signature, identifier and email
 * specifications. Attributes must be added with addAttribute before the UI, rule, SNMP or
 * identifier specifications, because those setters look up each named attribute through
 * getAttribute and mark or number it, which throws for unknown names. Lookups that need system and
 * custom attributes merge them from EventMetadataManager with this type's own. Static helpers
 * parse display formats whose placeholders are attribute names between caret characters and
 * substitute values into them.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;

import oracle.sysman.core.model.events.evtmodel.UndefinedAttributeException;
import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.EventSeverity;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventType
{
  /**
   * Used only by getFormattedValue, to log unparsable formats at debug level.
   */
  private static final Log4jLogger m_log = Log4jLogger.getLogger(EventType.class.getName());

  public static final String SOURCE_OBJ_TARGET = "TARGET";
  public static final String SOURCE_OBJ_JOB = "JOB";
  public static final String SOURCE_OBJ_CONFIG = "CONFIG";
  public static final String SOURCE_OBJ_NONE = "NONE";

  private String mName = null;
  private String mDescription = null;
  private String mLabel = null;
  private String mNLSID = null;
  private TargetAwareType mIsTargetAware = null;
  private String mSourceObjectType = null;
  private String mEventSource = null;
  private boolean mUseSeparateStore = false;
  private boolean mIsTransient = false;
  private boolean mIsViewable = true;
  private double mVersion = -1.0d;

  private List<String> mSeverities = null;
  /**
   * Keys are looked up in lowercase by getAttribute, isValidAttributeName and getAnyAttribute, so
   * only attributes whose names are stored in lowercase can be found. Insertion order is kept and
   * drives the order of every attribute list returned.
   */
  private LinkedHashMap<String, EventAttribute> mAttributes = null;

  private DetailUI mUISpec = null;
  private String mTitle = null;
  private EventSignature mSignature = null;
  private RuleSpecification mRuleSpec = null;
  private SNMPSpecification mSNMPSpec = null;

  private String mResourcebundle = null;
  private boolean mIgnoreInBlackout = false;
  private List<String> mIdentifiers = null;
  private EmailFormat mEmailFormat = null;

  private String mSQLSource = null;
  private String mSQLSourceType = null;
  /**
   * Per-instance cache of resolved labels keyed by locale string, filled by getEventTypeLabel.
   */
  private HashMap<String, String> mLocalizedLabel = new HashMap<>();
  /**
   * Static, so the label cache of every EventType instance is guarded by this one lock.
   */
  private static Object syncObj = new Object();

  public EventType(String name, String label, String nlsID, TargetAwareType targetAware, String srcObjType, String source, boolean isTransient, boolean isViewable, String resourceBundle, boolean useSeparateStore, boolean ignoreInBlackout, double version)
  {
    this.mEventSource = source;
    this.mIgnoreInBlackout = ignoreInBlackout;
    this.mIsTargetAware = targetAware;
    this.mIsTransient = isTransient;
    this.mIsViewable = isViewable;
    this.mLabel = label;
    this.mName = name;
    this.mNLSID = nlsID;
    this.mResourcebundle = resourceBundle;
    this.mUseSeparateStore = useSeparateStore;
    this.mSourceObjectType = srcObjType;
    this.mVersion = version;

    // Starts empty and with the four default severities, so the getters work before any add method
    // is called.
    this.mAttributes = new LinkedHashMap<>();
    this.mSeverities = getDefaultSeveritiesList();
  }

  public void addDescription(String desc)
  {
    this.mDescription = desc;
  }

  public void addAttribute(List<EventAttribute> attribs)
  {
    if (this.mAttributes == null)
      this.mAttributes = new LinkedHashMap<>();
    // Each attribute is given this type's resource bundle before it is stored. A repeated name
    // replaces the earlier attribute but keeps its original position in the map.
    for (int i = 0; i < attribs.size(); i++) {
      EventAttribute attrib = attribs.get(i);
      attrib.addResourceBundle(getResourcebundle());
      this.mAttributes.put(attrib.getName(), attrib);
    }
  }

  public void addSQLSourceInfo(String sourceType, String source)
  {
    this.mSQLSource = source;
    this.mSQLSourceType = sourceType;
  }

  public void addSeverities(List<String> severities)
  {
    // Replaces the whole list, including the defaults; getSeverities still appends CLEAR if the
    // new list lacks it.
    this.mSeverities = severities;
  }

  public void addTitle(String title)
  {
    this.mTitle = title;
  }

  public void addUISpec(DetailUI uiSpec)
  {
    this.mUISpec = uiSpec;
    List<String> attribNames = uiSpec.getAttribNameList();
    if (attribNames != null)
      for (int i = 0; i < attribNames.size(); i++) {
        String attribName = attribNames.get(i);
        // Throws UndefinedAttributeException if the UI specification names an attribute not yet
        // added.
        EventAttribute attribute = getAttribute(attribName);
        attribute.usedInConsole(true);
      }
  }

  public void addRuleSpecification(RuleSpecification ruleSpec)
  {
    this.mRuleSpec = ruleSpec;
    List<String> attribNames = ruleSpec.getRuleAttribNameList();
    if (attribNames != null)
      for (int i = 0; i < attribNames.size(); i++) {
        String attribName = attribNames.get(i);
        EventAttribute attribute = getAttribute(attribName);
        attribute.usedInRules(true);
      }
  }

  public void addSNMPSpecification(SNMPSpecification snmpSpec)
  {
    this.mSNMPSpec = snmpSpec;
    List<String> attribNames = snmpSpec.getSNMPAttribNameList();
    String oidprefix = snmpSpec.getOIDPrefix();
    if (attribNames != null)
      for (int i = 0; i < attribNames.size(); i++) {
        String attribName = attribNames.get(i);
        EventAttribute attribute = getAttribute(attribName);
        // Numbers SNMP attributes by list position starting at 51, so with prefix P the third
        // name, i = 2, gets "P.1.1.53".
        attribute.setSNMPOID(oidprefix + ".1.1." + (i + 51));
      }
  }

  public void addSignature(EventSignature signature)
  {
    this.mSignature = signature;
    List<String> attribNames = signature.getAttribNameList();
    if (attribNames != null)
      for (int i = 0; i < attribNames.size(); i++) {
        String attribName = attribNames.get(i);
        // Unlike the other specification setters, names that are not type-specific attributes are
        // skipped here instead of causing an exception.
        if (!isValidAttributeName(attribName))
          continue;
        EventAttribute attribute = getAttribute(attribName);
        attribute.usedInSignature(true);
      }
  }

  public void addIdentifiers(List<String> identifiers)
  {
    // Stores the caller's list itself; getDefinedIdentifiers and isIdentifierPart read this same
    // list.
    this.mIdentifiers = identifiers;
    List<String> attribNames = this.mIdentifiers;
    if (attribNames != null)
      for (int i = 0; i < attribNames.size(); i++) {
        String attribName = attribNames.get(i);
        EventAttribute attribute = getAttribute(attribName);
        attribute.usedInIdentifier(true);
      }
  }

  public void addEmailFormat(EmailFormat emailFormat)
  {
    this.mEmailFormat = emailFormat;
  }

  public String getName()
  {
    return this.mName;
  }

  public String getLabel()
  {
    return this.mLabel;
  }

  /**
   * Caches one label per locale string, such as "en_US". The check, fill and read share a lock
   * across all event types, so each locale is looked up at most once per type.
   */
  public String getEventTypeLabel()
  {
    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    String key = locale.toString();

    synchronized (syncObj)
    {
      if (!this.mLocalizedLabel.containsKey(key))
      {
        String label = EventMessageUtil.getLabel(this.mLabel, this.mNLSID, this.mResourcebundle);
        // Falls back to the internal name when no label resolves, so the cached value for a locale
        // is the name if the first lookup failed.
        if (label == null)
          label = this.mName;
        this.mLocalizedLabel.put(key, label);
      }
      return this.mLocalizedLabel.get(key);
    }
  }

  public String getNLSID()
  {
    return this.mNLSID;
  }

  public String getEventSource()
  {
    return this.mEventSource;
  }

  public double getVersion()
  {
    return this.mVersion;
  }

  public String getDescription()
  {
    return this.mDescription;
  }

  public TargetAwareType getTargetAware()
  {
    return this.mIsTargetAware;
  }

  public boolean isTransient()
  {
    return this.mIsTransient;
  }

  public boolean isViewable()
  {
    return this.mIsViewable;
  }

  public boolean useSeparateStore()
  {
    return this.mUseSeparateStore;
  }

  public String getSourceObjectType()
  {
    return this.mSourceObjectType;
  }

  public List<EventAttribute> getAllAttributes()
    throws EventMetadataUnavailableException
  {
    // Order is system, then custom, then this type's attributes; duplicates across the three
    // sources are not removed.
    List<EventAttribute> attribList = new ArrayList<>();
    EventMetadataManager mgr = EventMetadataManager.getInstance();

    List<EventAttribute> sysList = mgr.getSystemAttribList();
    if (sysList != null) {
      attribList.addAll(sysList);
    }
    List<EventAttribute> cList = mgr.getCustomAttribList();
    if (cList != null) {
      attribList.addAll(cList);
    }
    // values() of the map is never null, so the attribute list always includes this type's
    // attributes, possibly none.
    Collection<EventAttribute> etList = this.mAttributes.values();
    if (etList != null) {
      attribList.addAll(etList);
    }
    return attribList;
  }

  public List<String> getTypeSpecificAttributes()
  {
    List<String> attribList = new ArrayList<>();

    Set<String> keys = this.mAttributes.keySet();
    int keySize = keys.size();
    if (keySize != 0) {
      Iterator<String> keyIter = keys.iterator();
      while (keyIter.hasNext()) {
        attribList.add(keyIter.next());
      }
    }
    return attribList;
  }

  /**
   * Returns, in insertion order, the names of type-specific attributes whose isReferenced()
   * reports false.
   */
  public List<String> getNonReferencedAttributes()
  {
    List<String> attribList = new ArrayList<>();
    Collection<EventAttribute> etList = this.mAttributes.values();
    Iterator<EventAttribute> attribs = etList.iterator();

    while (attribs.hasNext()) {
      EventAttribute attrib = attribs.next();

      if (!attrib.isReferenced())
        attribList.add(attrib.getName());
    }
    return attribList;
  }

  /**
   * Stops at the first referenced attribute; the list created below is not used for the result.
   */
  public boolean hasReferencedAttribute()
  {
    List<String> attribList = new ArrayList<>();

    Collection<EventAttribute> etList = this.mAttributes.values();
    Iterator<EventAttribute> attribs = etList.iterator();

    while (attribs.hasNext()) {
      EventAttribute attrib = attribs.next();

      if (attrib.isReferenced()) {
        return true;
      }
    }
    return false;
  }

  public String getSQLSource()
  {
    return this.mSQLSource;
  }

  public String getSQLSourceType()
  {
    return this.mSQLSourceType;
  }

  public RuleSpecification getRuleSpecification()
  {
    return this.mRuleSpec;
  }

  public SNMPSpecification getSNMPSpecification()
  {
    return this.mSNMPSpec;
  }

  public boolean hasRuleSpecDefined() {
    if (this.mRuleSpec != null)
      return true;
    return false;
  }

  public boolean hasSNMPSpecDefined() {
    if (this.mSNMPSpec != null)
      return true;
    return false;
  }

  public List<EventSeverity> getSeverities()
    throws EventMetadataUnavailableException
  {
    List<EventSeverity> severityList = new ArrayList<>();
    boolean includeClear = true;
    EventMetadataManager mgr = EventMetadataManager.getInstance();
    // Keeps the stored order and silently drops names the manager does not resolve to a severity.
    for (int i = 0; i < this.mSeverities.size(); i++) {
      String sName = this.mSeverities.get(i);
      if (sName.equals(SeverityCode.CLEAR.name())) {
        includeClear = false;
      }
      EventSeverity severity = mgr.getEventSeverity(sName);
      if (severity != null)
        severityList.add(severity);
    }
    // CLEAR is always present: a stored list ["WARNING", "CRITICAL"] yields WARNING, CRITICAL,
    // then CLEAR appended last.
    if (includeClear) {
      EventSeverity severity = mgr.getEventSeverity(SeverityCode.CLEAR.name());
      severityList.add(severity);
    }

    return severityList;
  }

  /**
   * Builds a new list on each call, so callers may modify the returned list without affecting the
   * defaults.
   */
  public List<String> getDefaultSeveritiesList()
  {
    List<String> retNames = new ArrayList<>();

    retNames.add(SeverityCode.INFORMATIONAL.name());
    retNames.add(SeverityCode.WARNING.name());
    retNames.add(SeverityCode.CRITICAL.name());
    retNames.add(SeverityCode.CLEAR.name());

    return retNames;
  }

  public List<String> getSeverityNameList()
  {
    // Returns the stored list itself, not a copy.
    return this.mSeverities;
  }

  public EventSignature getSignature() {
    return this.mSignature;
  }

  public boolean isValidAttributeName(String attribName) {
    if (this.mAttributes == null) {
      return false;
    }
    // Lowercases only the lookup name; stored keys are compared as they are.
    String name = attribName.toLowerCase();
    return this.mAttributes.containsKey(name);
  }

  public List<String> getDefinedIdentifiers()
  {
    return this.mIdentifiers;
  }

  public List<String> getIdentifiers()
  {
    // Always starts with event_type. A target-aware value of NEVER omits target_guid; any other
    // value, null included, adds it. For a non-NEVER type with identifiers ["a"] the result is
    // [event_type, target_guid, a].
    List<String> ids = new ArrayList<>();
    ids.add("event_type");

    if (!TargetAwareType.NEVER.equals(getTargetAware()))
      ids.add("target_guid");
    if (this.mIdentifiers != null) {
      for (int i = 0; i < this.mIdentifiers.size(); i++) {
        ids.add(this.mIdentifiers.get(i));
      }
    }
    return ids;
  }

  public boolean isIdentifierPart(String attribName)
  {
    if (this.mIdentifiers == null) {
      return false;
    }
    // Matches only identifiers that were stored in lowercase, since the input is lowercased and
    // compared exactly.
    String name = attribName.toLowerCase();
    for (int i = 0; i < this.mIdentifiers.size(); i++) {
      if (name.equals(this.mIdentifiers.get(i)))
        return true;
    }
    return false;
  }

  /**
   * Searches only this type's own attributes; use getAnyAttribute to include system and custom
   * ones.
   */
  public EventAttribute getAttribute(String attribName)
  {
    String name = attribName.toLowerCase();
    if (!this.mAttributes.containsKey(name))
    {
      throw new UndefinedAttributeException("Invalid event type specific attribute name.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR", null, null);
    }

    return this.mAttributes.get(name);
  }

  public EventAttribute getAnyAttribute(String attribName)
    throws EventMetadataUnavailableException
  {
    // Because getAllAttributes lists system attributes first, then custom ones, the first match
    // wins: a system attribute shadows a custom or type-specific one with the same name.
    String name = attribName.toLowerCase();

    List<EventAttribute> attribs = null;
    try {
      attribs = getAllAttributes();
    }
    catch (EventMetadataUnavailableException ex) {
      // Unavailable metadata is reported to callers as an undefined attribute, not as the declared
      // checked exception.
      throw new UndefinedAttributeException("Invalid event type specific attribute name.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR", null, null);
    }

    for (int i = 0; i < attribs.size(); i++) {
      EventAttribute attrib = attribs.get(i);
      if (attrib.getName().equals(name)) {
        return attrib;
      }
    }
    throw new UndefinedAttributeException("Invalid event type specific attribute name.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR", null, null);
  }

  public String getTitle()
  {
    return this.mTitle;
  }

  public DetailUI getUISpecification()
  {
    return this.mUISpec;
  }

  public boolean hasUISpecDefined() {
    if (this.mUISpec != null)
      return true;
    return false;
  }

  public String getResourcebundle()
  {
    return this.mResourcebundle;
  }

  public boolean rejectInBlackout()
  {
    // A true value from the constructor's ignoreInBlackout argument is reported here as rejection
    // during blackout.
    return this.mIgnoreInBlackout;
  }

  public EmailFormat getEmailFormat()
  {
    return this.mEmailFormat;
  }

  public boolean hasEmailFormatDefined()
  {
    if (this.mEmailFormat != null)
      return true;
    return false;
  }

  /**
   * Reads placeholders as consecutive caret pairs: "Disk ^name^ at ^pct^%" gives [name, pct]. An
   * odd number of carets throws, returns null rather than an empty array when there are no carets,
   * and "^^" yields an empty name.
   */
  public static String[] extractAttribNames(String displayFormat)
    throws InvalidDisplayFormatException
  {
    List<String> attribs = new ArrayList<>();
    String[] retVal = null;
    int startIndex = 0;
    int endIndex = 0;

    while ((startIndex = displayFormat.indexOf("^", startIndex)) != -1)
    {
      endIndex = displayFormat.indexOf("^", startIndex + 1);
      // The second condition cannot hold, since endIndex is searched from startIndex + 1; only a
      // missing closing caret triggers the exception.
      if ((endIndex == -1) || (startIndex > endIndex))
      {
        throw new InvalidDisplayFormatException("Invalid display format specified in the event type definition.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "INVALID_DISPLAY_FORMAT_ERROR", null, null, 200005);
      }

      String subStr = displayFormat.substring(startIndex + 1, endIndex);
      attribs.add(subStr);
      // Resumes after the closing caret, so text between pairs is never read as a name.
      startIndex = endIndex + 1;
    }
    if (attribs.size() == 0) {
      return null;
    }
    retVal = new String[attribs.size()];
    retVal = attribs.toArray(retVal);

    return retVal;
  }

  public static String getFormattedValue(String formatStr, HashMap<String, String> attribValues)
  {
    String[] attribs = null;
    // Returns null for a null format or map, an unparsable format, or a format with no
    // placeholders, so callers cannot tell these cases apart from the result.
    if ((formatStr == null) || (attribValues == null)) {
      return null;
    }
    try
    {
      attribs = extractAttribNames(formatStr);
    } catch (Exception ie) {
      if (m_log.isDebugEnabled()) {
        m_log.debug("Failed to parse format: " + formatStr, ie);
      }
    }
    if (attribs == null) {
      return null;
    }

    String DISPLAY_FORMAT_SEPARATOR = "\\^";
    String value = formatStr;
    for (int i = 0; i < attribs.length; i++)
    {
      // A placeholder without a value in the map stays in the output: "^name^ is ^state^" with
      // only name = db1 gives "db1 is ^state^". Repeated placeholders are all replaced on the
      // first pass, since replaceAll replaces every match.
      String attribPattern = "\\^" + attribs[i] + "\\^";
      String attribVal = attribValues.get(attribs[i]);
      if (attribVal != null) {
        // attribute values are substituted literally
        value = value.replaceAll(attribPattern, Matcher.quoteReplacement(attribVal));
      }
    }
    return value;
  }
}
