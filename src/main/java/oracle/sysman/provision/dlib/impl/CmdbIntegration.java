/*
 * Translates in both directions between the JAXB objects read from library XML documents and CMDB
 * property values, and opens CMDB model and instance managers over the library's database
 * connection. Parsing starts at jaxbPropertyValueToCmdb or parseConfigPropertyValue. These test
 * the JAXB choice fields in a fixed order and pass the first one present to a per-kind parser;
 * list, map and class values recurse back into parseConfigPropertyValue. Problems that should not
 * stop a document load become warnings on the LibraryXMLParser bound to the current thread, so
 * several methods need such a parser on the calling thread. createTargetListValueFromJaxb builds
 * target-list values and their job and preferred credentials, and convertTargetListValueToJaxb
 * writes them back. An empty credential list is written as an absent element and read back as an
 * empty list.
 */
package oracle.sysman.provision.dlib.impl;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassKey;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbCollectionGroup;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbInstanceName;
import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyIterator;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.provision.dlib.api.CmdbInstanceReferenceValue;
import oracle.sysman.provision.dlib.api.CredRowRecordValue;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.JobCredRecordValue;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.MapPropertyElementValue;
import oracle.sysman.provision.dlib.api.MapPropertyValue;
import oracle.sysman.provision.dlib.api.PrefCredValue;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.jaxb.AnyCmdbValueType;
import oracle.sysman.provision.dlib.jaxb.CmdbClassPropertyType;
import oracle.sysman.provision.dlib.jaxb.CmdbClassValueType;
import oracle.sysman.provision.dlib.jaxb.CmdbInstanceType;
import oracle.sysman.provision.dlib.jaxb.CmdbListValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyClassPropertyType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyClassValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyListValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyMapElementValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyMapValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyValueType;
import oracle.sysman.provision.dlib.jaxb.CredRowRecordType;
import oracle.sysman.provision.dlib.jaxb.CredSetColumnType;
import oracle.sysman.provision.dlib.jaxb.Empty;
import oracle.sysman.provision.dlib.jaxb.JobCredRecordType;
import oracle.sysman.provision.dlib.jaxb.JobCredRecordsType;
import oracle.sysman.provision.dlib.jaxb.OverriddenTargetPropertiesType;
import oracle.sysman.provision.dlib.jaxb.PrefCredRecordType;
import oracle.sysman.provision.dlib.jaxb.PrefCredRecordsType;
import oracle.sysman.provision.dlib.jaxb.TargetListValueType;
import oracle.sysman.provision.dlib.jaxb.TargetValueType;
import oracle.sysman.provision.util.CmdbUtils;
import oracle.sysman.provision.util.HexStringUtil;
import oracle.sysman.provision.util.Pair;
import oracle.sysman.provision.util.SaferSet;

/**
 * Holds only static helpers and constants and keeps no instance state; per-thread context comes
 * from LibraryXMLParser and from the CMDB context bound by prepareCmdbManagerFactory.
 */
public class CmdbIntegration
{

  /**
   * Collection group given to the instances and instance names built by parseCmdbInstance and
   * parseConfigPropClassValue; its value is null.
   */
  static final CmdbCollectionGroup LIBRARY_COLLECTION_GROUP = null;

  /**
   * Separators used by cmdbPropValueToString: a class instance renders as {name:value,...} and a
   * list as [value,...].
   */
  static final String ASSIGNMENT_OPER=":";

  static final String COMMA_SEPARATOR=",";

  static final String LIST_BEGIN="[";

  static final String LIST_END="]";

  static final String BLOCK_BEGIN="{";

  static final String BLOCK_END="}";

  /**
   * Parse a value stored in a non-configuration property (within a
   * &lt;dlib:target&gt;).  This will be some sort of dlib:anyCmdbValueType type
   * value.
   */
  public static CmdbPropertyValue jaxbPropertyValueToCmdb(AnyCmdbValueType jaxbObject) throws InvalidLibraryDocumentException
  {
    // A missing element yields null here, unlike parseConfigPropertyValue, which maps a missing
    // element to UseDefaultValue.
    if (jaxbObject == null)
    {
      return null;
    }

    // The getters are tried in a fixed order and the first non-null one decides, so an element
    // carrying both a boolean and a string parses as a boolean. Class and list values reach
    // helpers that throw RuntimeException rather than InvalidLibraryDocumentException.
    String rawBoolean = jaxbObject.getBoolean();
    if (rawBoolean != null)
    {
      return parseBooleanDef(rawBoolean);
    }

    CmdbClassValueType classValue = jaxbObject.getClassValue();
    if (classValue != null)
    {
      return parseClassValue(classValue);
    }

    CmdbInstanceType cmdbInstance = jaxbObject.getCmdbInstance();
    if (cmdbInstance != null)
    {
      return parseCmdbInstance( cmdbInstance);
    }

    Calendar date = jaxbObject.getDate();
    if (date != null)
    {
      return parseDate(date);
    }

    String raw = jaxbObject.getRaw();
    if (raw != null)
    {
      return parseRaw(raw);
    }

    CmdbListValueType list = jaxbObject.getList();
    if (list != null)
    {
      return parseList(list);
    }

    String string = jaxbObject.getString();
    if (string != null)
    {
      return parseString(string);
    }

    // The number choice is a primitive double, so NaN stands for an absent number; it is checked
    // last because it is the only choice that cannot be null.
    double number = jaxbObject.getNumber();
    if (!Double.isNaN(number))
    {
      return parseNumber(number);
    }

    throw new InvalidLibraryDocumentException("No value was found to parse.");
  }

  /**
   * Parse the given cmdbInstanceType
   *
   * @param cmdbInstance The &lt;cmdbInstance&gt; as read from being parsed
   * by JAXB
   *
   * @return A CmdbInstanceReferenceValue naming the instance by its type and
   * key properties.
   */
  static CmdbInstanceReferenceValue parseCmdbInstance(CmdbInstanceType cmdbInstance)
  {

    // The type name string is converted by CmdbUtils and supplies the package, name and model type
    // of the resulting instance name.
    String rawCmdbTypeName = cmdbInstance.getCmdbTypeName();
    CmdbTypeName typeName = CmdbUtils.cmdbTypeNameFromString(rawCmdbTypeName);

    List<CmdbProperty> keyProperties = new ArrayList<CmdbProperty>();
    List<CmdbClassPropertyType> keys = cmdbInstance.getKeyProperty();
    for (CmdbClassPropertyType curr : keys)
    {
      String name = curr.getName();
      AnyCmdbValueType value = curr.getValue();

      // A key property whose value fails to parse is left out with a warning on this thread's
      // parser, and the loop goes on, so the returned name can hold fewer key properties than the
      // document lists.
      try
      {
        CmdbPropertyValue cmdbValue = jaxbPropertyValueToCmdb(value);
        CmdbProperty currProperty = new CmdbProperty(name, cmdbValue);
        keyProperties.add(currProperty);
      }
      catch (Exception e)
      {
        LibraryXMLParser.getInstanceForThisThread().addWarning("Unable to parse key property value, name="
                                                               + name + " in cmdbInstance of type "
                                                               + typeName, e);
      }

    }

    CmdbPropertyValueSet keyPropertyValues = new CmdbPropertyValueSet(keyProperties.toArray(new CmdbProperty[0]));

    // Key properties keep document order, and the name carries the shared LIBRARY_COLLECTION_GROUP
    // constant.
    CmdbInstanceName instanceName = new CmdbInstanceName(typeName.getPackage(), typeName.getName(),
                                                         typeName.getModelType(), keyPropertyValues,
                                                         LIBRARY_COLLECTION_GROUP);
    return new CmdbInstanceReferenceValue(instanceName);
  }

  @Deprecated
  static CmdbDateValue parseDate(Calendar date)
  {
    return new CmdbDateValue(date);
  }

  public static CmdbRawValue parseRaw(String raw)
  {
    // The string is read as hex text and the decoded bytes are wrapped unchanged.
    byte[] bytes = HexStringUtil.hexStringToRawBytes(raw);
    return new CmdbRawValue(bytes);
  }

  /**
   * Populates the CredRowRecord
   *
   * @param Instance of {@link CredRowRecordType}
   *
   * @return {@link CredRowRecordValue}
   *
   */
  static CredRowRecordValue parseCredRowRecord(CredRowRecordType record)
  {
    // Copies one credential row field for field (column name, value and encrypted flag) without
    // decoding or checking the value.
    String column = record.getCredentialSetColumn();
    String value = record.getCredentialValue();
    boolean bEncrypt = record.isEncrypted();
    CredRowRecordValue val = new CredRowRecordValue(column, value, bEncrypt);

    return val;
  }

  private static CmdbPropertyValue parseClassValue(CmdbClassValueType classValue)
  {
    throw new RuntimeException(
                               "Nested CMDB Class instances are not supported yet for non-configuration properties");
  }

  private static CmdbPropertyValue parseList(CmdbListValueType list)
  {
    throw new RuntimeException("List values are not supported yet for non-configuration properties");
  }

  /**
   * Parses instance of {@link ConfigPropertyListValueType} and converts
   * into {@link CmdbListPropertyValue}
   *
   * @param Instance of {@link ConfigPropertyListValueType}
   *
   * @return {@link CmdbListPropertyValue}
   *
   * @throws InvalidLibraryDocumentException
   */
  static CmdbPropertyValue parseConfigPropList(ConfigPropertyListValueType listVal) throws InvalidLibraryDocumentException
  {
    // Each element goes through parseConfigPropertyValue, so elements may themselves be
    // expressions, maps, lists or class values. Element order is kept, and a failing element
    // aborts the whole list by propagating InvalidLibraryDocumentException.
    List<CmdbPropertyValue> resultlist = new ArrayList<CmdbPropertyValue>();
    List<ConfigPropertyValueType> cpvlist = listVal.getElement();
    for (ConfigPropertyValueType cpvalue : cpvlist)
    {
      CmdbPropertyValue listElement = parseConfigPropertyValue(cpvalue);
      resultlist.add(listElement);
    }
    CmdbPropertyValue[] arr = new CmdbPropertyValue[0];
    CmdbListPropertyValue retval = new CmdbListPropertyValue(resultlist.toArray(arr));
    return retval;

  }
  
  /**
   * Parses instance of {@link ConfigPropertyMapValueType} and converts
   * into {@link MapPropertyValue}
   *
   * @param Instance of {@link ConfigPropertyMapValueType}
   *
   * @return {@link MapPropertyValue}
   *
   * @throws InvalidLibraryDocumentException
   */
  static MapPropertyValue parseConfigPropMap(ConfigPropertyMapValueType listVal)  throws InvalidLibraryDocumentException
  {

    // Entries are converted in document order and kept as a list of key/value elements, so
    // duplicate keys are not merged here; any failing value aborts the whole map.
    List<MapPropertyElementValue>           resultlist = new ArrayList<MapPropertyElementValue> ();
    List<ConfigPropertyMapElementValueType> cpvlist = listVal.getElement();

    for (ConfigPropertyMapElementValueType cpvalue : cpvlist)
    {
        MapPropertyElementValue listElement = parseConfigPropMapElement(cpvalue);
        resultlist.add(listElement);
    }

    MapPropertyElementValue[] arr = new MapPropertyElementValue[0];
    MapPropertyValue retval = new MapPropertyValue(resultlist.toArray(arr));
    return retval;
  }

  
  /**
   * Parses instance of {@link ConfigPropertyMapElementValueType} and converts
   * into {@link MapPropertyElementValue}
   *
   * @param Instance of {@link ConfigPropertyMapElementValueType}
   *
   * @return {@link MapPropertyElementValue}
   *
   * @throws InvalidLibraryDocumentException
   */
  static MapPropertyElementValue parseConfigPropMapElement(ConfigPropertyMapElementValueType mapElemVal) throws InvalidLibraryDocumentException
  {
      // The key is taken as is; a missing value element becomes UseDefaultValue through
      // parseConfigPropertyValue's null rule.
      String                   name = mapElemVal.getKey();
      CmdbPropertyValue        value = parseConfigPropertyValue (mapElemVal.getValue());

      return new MapPropertyElementValue (name, value);
  }

  
  @Deprecated
  static CmdbNumberValue parseNumber(double number)
  {
    return new CmdbNumberValue(new Double(number));
  }

  @Deprecated
  static CmdbStringValue parseString(String string)
  {
    return new CmdbStringValue(string);
  }

  /**
   * Converts {@link ConfigPropertyValueType} to
   * {@link CmdbPropertyValue}
   *
   * @param Instance of {@link ConfigPropertyValueType}
   *
   * @return {@link CmdbPropertyValue}
   *
   * @throws InvalidLibraryDocumentException
   */
  public static CmdbPropertyValue parseConfigPropertyValue(ConfigPropertyValueType jaxbObject)  throws InvalidLibraryDocumentException
  {
    // An absent value element means use the default, which is kept distinct from an explicit
    // unassigned element handled below.
    if (jaxbObject == null)
    {
      return UseDefaultValue.getInstance();
    }

    // Choices are tested in a fixed order and the first present one wins: expression, unassigned,
    // secure value GUID, boolean, class, CMDB instance, date, raw, list, map, string, then number.
    String expression = jaxbObject.getExpression();
    if (expression != null)
    {
      return new ExpressionValue(expression);
    }

    Empty unassigned = jaxbObject.getUnassigned();
    if (unassigned != null)
    {
      return  UnassignedValue.getInstance();
    }
    
    // A secure value is not stored inline; its GUID is resolved by the LibraryXMLParser bound to
    // this thread, so this branch needs that parser to be set.
    String secureValueGUID = jaxbObject.getSecureValueGUID();
    if (secureValueGUID != null)
    {
      LibraryXMLParser parser =  LibraryXMLParser.getInstanceForThisThread();
      return parser.retrieveSecretConfigProp(secureValueGUID);
    }

    String rawBoolean = jaxbObject.getBoolean();
    if (rawBoolean != null)
    {
      return parseBooleanDef(rawBoolean);
    }

    ConfigPropertyClassValueType classValue = jaxbObject.getClassValue();
    if (classValue != null)
    {
      return parseConfigPropClassValue(classValue);
    }

    CmdbInstanceType cmdbInstance = jaxbObject.getCmdbInstance();
    if (cmdbInstance != null)
    {
      return parseCmdbInstance( cmdbInstance);
    }

    Calendar date = jaxbObject.getDate();
    if (date != null)
    {
      return parseDate(date);
    }

    String raw = jaxbObject.getRaw();
    if (raw != null)
    {
      return parseRaw(raw);
    }

    ConfigPropertyListValueType list = jaxbObject.getList();
    if (list != null)
    {
      return parseConfigPropList(list);
    }
    
    ConfigPropertyMapValueType map = jaxbObject.getMap();

    if (map != null)
    {
        return parseConfigPropMap(map);
    }
    
    String string = jaxbObject.getString();
    if (string != null)
    {
      return parseString(string);
    }

    // As in jaxbPropertyValueToCmdb, NaN marks an absent number and only reaches here when no
    // other choice was present.
    double number = jaxbObject.getNumber();
    if (!Double.isNaN(number))
    {
      return parseNumber(number);
    }

    throw new InvalidLibraryDocumentException("No value was found to parse.");
  }

  public static CmdbModelManager getCmdbModelManager() throws SQLException,
      CmdbException
  {
    // The thread's CMDB context must be installed before the factory creates a manager, so each
    // call prepares it first.
    prepareCmdbManagerFactory();
    return CmdbManagerFactory.createCmdbModelManager();
  }

  public static CmdbInstanceManager getCmdbInstanceManager()
      throws SQLException, CmdbException
  {
    prepareCmdbManagerFactory();
    return CmdbManagerFactory.createCmdbInstanceManager();
  }

  private static void prepareCmdbManagerFactory() throws SQLException,
      CmdbException
  {
    // Builds a fresh repository context on the current library connection, marks it rollback-only
    // and binds it to this thread, replacing any context the thread had; managers created
    // afterwards on this thread use it.
    LibraryContext libraryContext = LibraryManagerFactory.getLibraryContext();
    CmdbRepositoryContext context = new CmdbRepositoryContext();
    context.setConnection(libraryContext.getConnection());
    context.setRollbackOnly(true);
    CmdbManagerFactory.setThreadsCmdbContext(context);
  }

  static CmdbModeledType parseCmdbModeledType(CmdbTypeName typeName)
  {
    // The repository lookup is tried first; any exception, including SQL and CMDB errors, leads to
    // the fallback below instead of propagating.
    try
    {
      return getModeledType(typeName);
    }
    catch (Exception e)
    {
      // Fall back to the type known to the parser's entity manager
      LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
      // The entity manager may be absent, and only a non-null type found there is returned.
      AbstractEntityManagerImpl entityManager = parser.getEntityManager();
      if (entityManager != null)
      {
        CmdbModeledType result = entityManager.getCmdbModeledType(typeName);
        if (result != null)
        {
          return result;
        }
      }
      // A warning is raised only when the parser works against an existing library; otherwise an
      // unknown type quietly yields null.
      if (parser.isUsingExistingLibrary())
      {
        parser.addWarning("Unable to retrieve a definition for CMDB type " + typeName.toString() + ": ", e);
      }
      return null;
    }
  }

  static CmdbModeledType getModeledType(CmdbTypeName typeName) throws SQLException, CmdbException
  {
    // Each call creates a new model manager, which also rebinds this thread's CMDB context.
    CmdbModelManager modelManager = getCmdbModelManager();
    CmdbModeledType modelType = modelManager.getModelType(typeName);
    return modelType;
  }

  /**
   * Parses instance of {@link ConfigPropertyClassValueType} and converts
   * into {@link CmdbClassPropertyValue}
   *
   * @param Instance of {@link ConfigPropertyClassValueType}
   *
   * @return {@link CmdbClassPropertyValue}
   *
   */
  static CmdbClassPropertyValue parseConfigPropClassValue(ConfigPropertyClassValueType classValue)
  {


    // Builds a CmdbClassPropertyValue from a class value element and checks it against the CMDB
    // class definition when one can be found; every mismatch is a warning, not an error. Example:
    // the class declares A (required) and B, and the document gives A, A and C. The second A is
    // warned about as a duplicate and C as unexpected, while B draws no warning because it is
    // optional; the result still holds A, A and C.
    LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

    String typeNameRaw = classValue.getCmdbTypeName();

    CmdbTypeName typeName = null;
    CmdbModeledType modeledType = null;
    // If the type name cannot be parsed, typeName stays null and the instance is still built with
    // it; modeledType also stays null, so no class checks are made.
    try
    {
      typeName = CmdbUtils.cmdbTypeNameFromString(typeNameRaw);
      modeledType = parseCmdbModeledType(typeName);
    }
    catch (Exception e)
    {
      parser.addWarning("Unable to parse CMDB type name " + typeNameRaw + ": ", e);
    }

    CmdbClass cmdbClass = null;
    if (modeledType != null)
    {
      // Only a CLASS model type can be checked property by property; any other model type is
      // warned about and then treated like an unknown type.
      if (modeledType.isClassType() && modeledType instanceof CmdbClass)
      {
        cmdbClass = (CmdbClass) modeledType;
      }
      else
      {
        parser.addWarning("The type " + typeNameRaw + " is not a CLASS type in CMDB: modelType="
                          + modeledType.getModelType() + ", class=" + modeledType.getClass().getName());
      }
    }

    // Insertion order is kept so that missing-property warnings follow the class's declaration
    // order; internal CMDB properties are left out and so are never reported as missing.
    SaferSet<String> remainingExpectedProperties = SaferSet.getInstance(new LinkedHashSet<String>());
    if (cmdbClass != null)
    {
      CmdbClassProperty[] properties = cmdbClass.getProperties();
      for (CmdbClassProperty curr : properties)
      {
        if ( !CmdbUtils.isInternalCmdbProperty(curr))
        {
          String name = curr.getName();
          remainingExpectedProperties.add(name);
        }
      }
    }

    List<CmdbProperty> cmdbProperties = new ArrayList<CmdbProperty>();

    List<ConfigPropertyClassPropertyType> jaxbProperties = classValue.getProperty();
    for (ConfigPropertyClassPropertyType currJaxb : jaxbProperties)
    {
      String currName = currJaxb.getName();
      ConfigPropertyValueType currValue = currJaxb.getValue();

      // A value that fails to parse drops only this property, with a warning, and the remaining
      // properties are still processed.
      try
      {
        CmdbPropertyValue propValue = parseConfigPropertyValue(currValue);

        if (cmdbClass != null)
        {
          CmdbClassProperty classProperty = cmdbClass.getProperty(currName);
          if (classProperty == null)
          {
            parser.addWarning("Unexpected property (name=" + currName
                              + ") within dlib:configPropertyClassValueType - it is not part of the declared CMDB type "
                              + typeNameRaw);
          }
          else
          {
            // Removing a name marks it as seen, so a second occurrence finds it already gone and
            // is reported as a duplicate; it is still added to the result below.
            if ( !remainingExpectedProperties.remove(currName))
            {
              parser.addWarning("Duplicate entry for property (name=" + currName
                                + ") within dlib:configPropertyClassValueType for CMDB type " + typeNameRaw);
            }

            CmdbTypeName expectedTypeName = classProperty.getTypeName();
            if ( !isInstanceOf(expectedTypeName, propValue))
            {

              parser.addWarning("Incompatible value for dlib:configPropertyClassPropertyType with name=" + currName
                                + ".  Expected " + expectedTypeName + " but was "
                                + propValue.getClass().getSimpleName() + ": " + propValue.toString());

            }
          }

        }

        cmdbProperties.add(new CmdbProperty(currName, propValue));
      }
      catch (InvalidLibraryDocumentException e)
      {
        parser.addWarning("Could not parse value for dlib:configPropertyClassPropertyType with name=" + currName
                          + ": ", e);
      }
    }

    if (cmdbClass != null)
    {
      // Check that all the remaining expected properties (which were contained in the CMDB
      // class definition) were found in the parsed dlib:cmdbClassValueType element.
      // Any missing property that is required is reported as a warning.
      for (String currName : remainingExpectedProperties.getSet())
      {
        CmdbClassProperty classProperty = cmdbClass.getProperty(currName);
        // Only required properties are reported; optional ones absent from the document are
        // ignored.
        if (classProperty.getIsRequired())
        {
          parser.addWarning("Missing required property (name=" + currName
                            + ") within dlib:configPropertyClassValueType for CMDB type " + typeNameRaw);
        }
      }
    }

    // Properties appear in document order, including unexpected and duplicate entries.
    CmdbPropertyValueSet propertyValueSet = new CmdbPropertyValueSet(cmdbProperties.toArray(new CmdbProperty[0]));

    // The instance gets the possibly null typeName and the shared library collection group.
    CmdbInstance instance = new CmdbInstance(typeName, propertyValueSet, LIBRARY_COLLECTION_GROUP);
    return new CmdbClassPropertyValue(instance);
  }

  private static boolean isInstanceOf(CmdbTypeName typeName, CmdbPropertyValue value)
  {
    // TODO Compare typeName with the actual type of value
    return true;
  }

  public static CmdbInstanceName cmdbInstanceToInstanceName(CmdbInstance instance) throws SQLException, CmdbException
  {
    // Opens a model manager, which rebinds this thread's CMDB context, and delegates to the
    // overload below.
    return cmdbInstanceToInstanceName(getCmdbModelManager(), instance);
  }

  public static CmdbInstanceName cmdbInstanceToInstanceName(CmdbModelManager cmdbModelManager, CmdbInstance instance)
      throws CmdbException
  {
    CmdbTypeName typeName = instance.getTypeName();
    // The type must resolve to a CmdbClass because only a class defines the primary key used
    // below; any other result, including a null lookup, ends in a RuntimeException.
    CmdbModeledType modelType = cmdbModelManager.getModelType(typeName);
    if ( !(modelType instanceof CmdbClass))
    {
      throw new RuntimeException(
                                 "Encountered a CmdbInstance that does not refer to a class type. instance="
                                     + instance.toString());
    }

    CmdbClass cmdbClass = (CmdbClass) modelType;
    return cmdbInstanceToInstanceName(cmdbClass, instance);
  }

  public static CmdbInstanceName cmdbInstanceToInstanceName(CmdbClass cmdbClass, CmdbInstance instance)
  {
    CmdbTypeName typeName = instance.getTypeName();

    List<CmdbProperty> keyProperties = new ArrayList<CmdbProperty>();
    // Only the properties named by the class's primary key definition are copied, in that
    // definition's order; other instance properties are not part of the name.
    String primaryKeyName = cmdbClass.getPrimaryKeyName();
    CmdbClassKey primaryKeyDefinition = cmdbClass.getKeyDefinition(primaryKeyName);

    CmdbPropertyValueSet instanceProperties = instance.getProperties();
    for (String currName : primaryKeyDefinition.getPropertyNames())
    {
      CmdbProperty currProperty = instanceProperties.getProperty(currName);
      // Every primary key property must be present on the instance, and the first missing one
      // raises a RuntimeException.
      if (currProperty == null)
      {
        throw new RuntimeException("Property name " + currName
                                   + " is declared as a primary key property in " + typeName.toString()
                                   + ", but it is not present in CmdbInstance=" + instance.toString());
      }
      keyProperties.add(currProperty);
    }
    CmdbPropertyValueSet keyPropertyValues = new CmdbPropertyValueSet(keyProperties.toArray(new CmdbProperty[0]));

    // Unlike parseCmdbInstance, this takes the collection group from the instance rather than from
    // the library constant.
    CmdbInstanceName result = new CmdbInstanceName(typeName.getPackage(), typeName.getName(),
                                                   typeName.getModelType(), keyPropertyValues,
                                                    instance.getCollectionGroup());
    return result;
  }

  static CmdbBooleanValue parseBooleanDef(String rawBoolean) throws InvalidLibraryDocumentException
  {
    // CmdbUtils returns null for text it does not accept as a boolean, and that becomes a checked
    // document error naming the input.
    Boolean parsed = CmdbUtils.parseBooleanDef(rawBoolean);
    if (parsed == null)
    {
      throw new InvalidLibraryDocumentException("Unable to parse " + rawBoolean + " as tpv:BooleanDef");
    }
    return new CmdbBooleanValue(parsed);
  }
  
  /**
   * To parse TargetListProperty value and return list of TargetPropertyValue
   * 
   * @param tlist
   * @return CmdbListPropertyValue
   */
  static CmdbListPropertyValue parseTargetPropertyValueAsList(List<TargetPropertyValue> tlist)
  {
    // Target values are copied into the list value in their given order; an empty input list gives
    // an empty list value.
    CmdbPropertyValue [] arr = new CmdbPropertyValue[0];
    CmdbListPropertyValue retval = new CmdbListPropertyValue(tlist.toArray(arr)); 
    return retval;  
  }  

  /**
   * Converts the given PropertyValue to String.
   * 
   * @param Instance of CmdbPropertyValue
   * 
   * @return String
   */
  public static String cmdbPropValueToString( CmdbPropertyValue value )
  {
    // Renders values recursively: booleans and numbers via String.valueOf, strings as they are,
    // class instances as {name:value,...} and lists as [value,...], with no quoting or escaping of
    // nested text. Any other type, including null, gives an empty string. For example, a class
    // with x=1 typed INTEGER and y=abc renders as {x:1,y:abc}.
    int index = 0;
    if(value instanceof CmdbBooleanValue)
    {
      return String.valueOf(((CmdbBooleanValue)value).getValue());
    }
    else if(value instanceof CmdbStringValue)
    {
      return ((CmdbStringValue)value).getValue();
    }
    else if(value instanceof CmdbNumberValue)
    {
      String val = null;
      // A missing number renders as an empty string rather than failing.
      Number num = ((CmdbNumberValue)value).getValue();
      if(num == null)
        return "";
      CmdbNumberValue.NumberType type = ((CmdbNumberValue)value).getNumType();
      // The stored number type picks the conversion, so a value of 3.7 typed INTEGER renders as 3
      // and one typed FLOAT goes through float precision; types without a case use doubleValue.
      switch (type)
      {
        case BYTE:
          val = String.valueOf(num.byteValue());
          break;
        case FLOAT:
          val = String.valueOf(num.floatValue());
          break;
        case INTEGER:
        case NONNEG_INTEGER:
          val = String.valueOf(num.intValue());
          break;
        case LONG:
        case NONNEG_LONG:
          val = String.valueOf(num.longValue());
          break;
        case SHORT:
          val = String.valueOf(num.shortValue());
          break;
        default:
          val = String.valueOf(num.doubleValue());
      }
      return val;
    }
    else if(value instanceof CmdbClassPropertyValue)
    {
      StringBuffer rawValue = new StringBuffer();
      CmdbInstance inst = ((CmdbClassPropertyValue)value).getValue();
      CmdbPropertyValueSet propValues = inst.getProperties();
      CmdbPropertyIterator prit = propValues.getIterator();
      rawValue.append(BLOCK_BEGIN);
      // Each property is written as name:value followed by a comma; a null rendering leaves only
      // name: before the comma.
      while(prit.hasNext())
      {
        CmdbProperty currProp = prit.next();
        CmdbPropertyValue currValue = currProp.getPropertyValue();
        String propStringValue = cmdbPropValueToString(currValue);
        String propName = currProp.getPropertyName();
        rawValue.append(propName);
        rawValue.append(ASSIGNMENT_OPER);
        if(propStringValue != null)
          rawValue.append(propStringValue);
        rawValue.append(COMMA_SEPARATOR);
      }
      // Removes the trailing comma. StringBuffer.delete clamps the end bound to the buffer length,
      // and the comma is the last character, so only it is removed. With no properties there is no
      // comma, index is -1 and the result is {}.
      index = rawValue.lastIndexOf(COMMA_SEPARATOR);
      if(index >=0)
        rawValue.delete(index, index + 5);
      rawValue.append(BLOCK_END);
      return rawValue.toString();
    }
    else if(value instanceof CmdbDateValue)
    {
      Calendar cal = ((CmdbDateValue)value).getValue();
      if(cal == null)
        return "";
      Date dt = cal.getTime();
      // Formats only the date part, in the JVM default locale's default date style; the time of
      // day is dropped.
      DateFormat df = DateFormat.getDateInstance();
      String val = df.format(dt);
      return val;
    }
    else if(value instanceof CmdbListPropertyValue)
    {
      StringBuffer valueStr = new StringBuffer();
      valueStr.append(LIST_BEGIN);
      
      CmdbPropertyValue[] valuesArray = ((CmdbListPropertyValue)value).getValue();
      // Elements are rendered recursively, so nested lists and classes nest their brackets;
      // INTEGER elements 1 and 2 give [1,2].
      for(CmdbPropertyValue curr : valuesArray)
      {
        String listElement = cmdbPropValueToString(curr);
        if(listElement != null)
          valueStr.append(listElement);
        valueStr.append(COMMA_SEPARATOR);
      }
      // Same trailing-comma removal as for class values, so an empty list yields [].
      index = valueStr.lastIndexOf(COMMA_SEPARATOR);
      if(index >=0)
        valueStr.delete(index, index + 5);
      valueStr.append(LIST_END);
      return valueStr.toString();
    }
    return "";
  }
  
  /**
   * Takes the given TargetListValueType and appropriately sets the
   * list even if empty, or in case of CMDB expressions, handles storing them
   */
  protected static CmdbPropertyValue createTargetListValueFromJaxb(LibraryXMLParser parser, TargetListValueType targetListValueJaxb, TargetListProperty prop, PropertyContext context) throws LibraryException
  {
    // A null JAXB element yields null rather than an empty list value.
    CmdbPropertyValue tlpv = null;
    if(targetListValueJaxb != null)
    {
      // An expression takes precedence, and any targets listed alongside it are ignored.
      if (targetListValueJaxb.getExpression() != null)
      {
        tlpv = new ExpressionValue(targetListValueJaxb.getExpression());
      }
      else
      {
        tlpv = new TargetListPropertyValue(prop);
        List<TargetValueType> targetValues = targetListValueJaxb.getTarget();
        ArrayList<TargetPropertyValue> values = new ArrayList<TargetPropertyValue>();
        
        for(TargetValueType tgtValueType : targetValues)
        {
          // Each target keeps a link to its enclosing list value and takes its overridden
          // configuration properties and child target lists from the target's override element.
          TargetPropertyValue tgtValue = new TargetPropertyValue(tgtValueType.getName(), (TargetListPropertyValue)tlpv);
          TargetListPropertyOverride.populateOverriddenConfigPropertiesFromJaxb(parser, tgtValueType.getTargetPropertiesOverride(), prop, context, tgtValue.getConfigProperties(), true );
          TargetListPropertyOverride.populateOverriddenTargetListPropertiesFromJaxb(parser, tgtValueType.getTargetPropertiesOverride(), prop, context, tgtValue.getChildTargetLists(), true);
          
          // Credentials are read per target here and again for the whole list below; an absent
          // credentials element yields an empty list value, never null.
          CmdbListPropertyValue jobCreds = CmdbIntegration.parseJobCredentialsFromJaxb(tgtValueType.getJobCredRecords());
          tgtValue.setJobCreds(jobCreds);
          CmdbListPropertyValue prefCreds = CmdbIntegration.parsePreferredCredentialsFromJaxb(tgtValueType.getPreferredCredRecords());
          tgtValue.setPrefCreds(prefCreds);

          values.add(tgtValue);
        }
        
        // Targets keep document order, and a list with no targets still gets an empty list value.
        CmdbListPropertyValue listOfTargets = new CmdbListPropertyValue (values.toArray(new TargetPropertyValue [0]));
        ((TargetListPropertyValue)tlpv).setTargetValues(listOfTargets);
        
        CmdbListPropertyValue jobCreds = CmdbIntegration.parseJobCredentialsFromJaxb(targetListValueJaxb.getJobCredRecords());
        ((TargetListPropertyValue)tlpv).setJobCreds(jobCreds);
        CmdbListPropertyValue prefCreds = CmdbIntegration.parsePreferredCredentialsFromJaxb(targetListValueJaxb.getPreferredCredRecords());
        ((TargetListPropertyValue)tlpv).setPrefCreds(prefCreds);
      }
    }
    return tlpv;
  }
  
  /**
   * Takes the given JobCredRecordsType, parses the records within it, and converts
   * into a CmdbPropertyValue of list type
   * 
   */
  protected static CmdbListPropertyValue parseJobCredentialsFromJaxb (JobCredRecordsType jobCredsType)
  {
    // extractJobCredRecords turns a missing element into an empty list, so the result is an empty
    // list value when nothing was recorded.
    List<JobCredRecordType> jobCredRecordTypes = extractJobCredRecords(jobCredsType);
    List<JobCredRecordValue> credlist = new ArrayList<JobCredRecordValue>();
    
    if(jobCredRecordTypes != null)
    {    
      for (JobCredRecordType cur : jobCredRecordTypes)
      {
        credlist.add(parseJobCredRecord(cur));
      }
    }
    CmdbPropertyValue[] arr = new CmdbPropertyValue[0];
    CmdbListPropertyValue retval = new CmdbListPropertyValue(
        credlist.toArray(arr));
    return retval;
  }
  
  /**
   * Returns the job credential records of the given JobCredRecordsType, or an
   * empty List<JobCredRecordType> if it is null
   * 
   */
  protected static List<JobCredRecordType> extractJobCredRecords(JobCredRecordsType jobCredsType)
  {
    if(jobCredsType == null)
    {
      return new ArrayList<JobCredRecordType>();
    }

    List<JobCredRecordType> jobCredRecords = jobCredsType.getJobCredRecord();
    
    return jobCredRecords;
  }
  
  
  /**
   * Parse the given JobCredRecord
   * 
   */
  protected static JobCredRecordValue parseJobCredRecord (JobCredRecordType record)
  {
    // Empty array used only to type the toArray calls below.
    CmdbPropertyValue [] arr = new CmdbPropertyValue[0];
    String containerLoc = record.getContainerLocation();
    String type = record.getTargetType();
    String name = record.getTargetName();
    String user = record.getUserName();
    String setname = record.getSetName();
    
    List<CredRowRecordType> credRows = record.getValues();
    
    List<CredRowRecordValue> credRowsList =  new ArrayList<CredRowRecordValue>();
    
    // Credential rows and PDP rows are converted the same way, each in document order.
    for(CredRowRecordType row : credRows)
    {
      CredRowRecordValue val = parseCredRowRecord(row);
      if(val != null)
        credRowsList.add(val);
    }
    
    List<CredRowRecordType> pdpRows = record.getPdpvalues();
    
    List<CredRowRecordValue> pdpRowsList = new ArrayList<CredRowRecordValue>();
    
    for(CredRowRecordType pdprow : pdpRows)
    {
      CredRowRecordValue val = parseCredRowRecord(pdprow);
      if(val != null)
        pdpRowsList.add(val);
    }
    
    CmdbListPropertyValue credRowsListValue = new CmdbListPropertyValue (credRowsList.toArray(arr));
    // PDP rows are stored as null when there are none, while credential rows always become a list
    // value, possibly empty; jobCredRecordsToJaxb checks both for null before writing them.
    CmdbListPropertyValue pdpRowsListValue = null;
    if(!pdpRowsList.isEmpty())
      pdpRowsListValue = new CmdbListPropertyValue (pdpRowsList.toArray(arr));
    
    JobCredRecordValue credval = new JobCredRecordValue (name, type, containerLoc, user, setname, credRowsListValue, pdpRowsListValue);
    return credval;
  }
  
  
  /**
   * Takes the given PrefCredRecordsType, parses the records within it, and converts
   * into a CmdbPropertyValue of list type
   * 
   */
  protected static CmdbListPropertyValue parsePreferredCredentialsFromJaxb (PrefCredRecordsType prefCredsType)
  {
    List<PrefCredRecordType> prefCredRecords = extractPreferredCredRecords(prefCredsType);
    List<PrefCredValue> credlist= new ArrayList<PrefCredValue>();
    
    for (PrefCredRecordType prefCredRecord : prefCredRecords)
    {
      // Each record keeps its user, container location and set name, and its columns become pairs
      // of credential set column and credential type column, in document order.
      PrefCredValue prefCreds = new PrefCredValue(prefCredRecord.getUser(), prefCredRecord.getContainerLocation(), prefCredRecord.getSetName()); 
      
      List<Pair<String, String>> columns = new ArrayList<Pair<String, String>>();
      List<CredSetColumnType> setCols = prefCredRecord.getColumns();
      
      for(CredSetColumnType coltype : setCols)
      {
        Pair<String, String> pair = Pair.make(coltype.getCredentialSetColumn(), coltype.getCredentialTypeColumn());
        columns.add(pair);
      }
      
      prefCreds.setColumns(columns);
      credlist.add(prefCreds);
    }
   
    // An absent preferred credentials element yields an empty list value.
    CmdbListPropertyValue prefCreds = new CmdbListPropertyValue(credlist.toArray(new CmdbPropertyValue[0]));
    return prefCreds;
  }
  
  
  /**
   * Checks whether preferred credentials object is present. If not, just returns empty List<PrefCredRecordType>,
   * otherwise returns the list values
   * 
   */
  protected static List<PrefCredRecordType> extractPreferredCredRecords(PrefCredRecordsType prefCredsType)
  {
    if(prefCredsType == null)
    {
      return new ArrayList<PrefCredRecordType>();
    }

    List<PrefCredRecordType> prefCredRecords = prefCredsType.getPrefCredRecord();
    
    return prefCredRecords;
  }
  
  /**
   * Creates the jaxb object from CMDB value
   * 
   */
  protected static TargetListValueType convertTargetListValueToJaxb(CmdbPropertyValue value)
  {
    // A new JAXB element is always returned. Target list values fill in targets and credentials,
    // expression values fill in the expression, and null or any other value sets the unassigned
    // marker.
    TargetListValueType targetListValue = JaxbAdaptor.getFactory().createTargetListValueType();
    
    if(value != null && value instanceof TargetListPropertyValue)
    {
      TargetListPropertyValue tlpv = (TargetListPropertyValue) value;
      extractTargetListValueCredentials(tlpv, targetListValue);
      // Every element of the target list is cast to TargetPropertyValue, so the list must hold
      // only target values.
      if(tlpv.getTargetValues() != null && tlpv.getTargetValues() instanceof CmdbListPropertyValue)
      {
        List<TargetValueType> targets = targetListValue.getTarget();
        for(CmdbPropertyValue val : ((CmdbListPropertyValue)tlpv.getTargetValues()).getValue())
        {
          TargetValueType targetValue = JaxbAdaptor.getFactory().createTargetValueType();
          TargetPropertyValue target = (TargetPropertyValue)val;
          targetValue.setName(target.getName());
          extractTargetValueCredentials(target, targetValue);
          
          // An overrides element is always written, even when a target overrides nothing.
          OverriddenTargetPropertiesType overriddenTargetProps = JaxbAdaptor.getFactory().createOverriddenTargetPropertiesType();
          TargetListPropertyOverride.populateOverriddenConfigPropertiesToJaxb( overriddenTargetProps, target.getConfigProperties());
          TargetListPropertyOverride.populateOverriddenTargetListPropertiesToJaxb( overriddenTargetProps, target.getChildTargetLists() );
          targetValue.setTargetPropertiesOverride(overriddenTargetProps);
          targets.add(targetValue);
        }
      }
    }
    else if(value != null && value instanceof ExpressionValue)
    {
      // The expression text is copied unchanged, matching createTargetListValueFromJaxb, which
      // reads it back into an ExpressionValue.
      targetListValue.setExpression(((ExpressionValue)value).getExpression());
    }
    else
    {
      targetListValue.setUnassigned(JaxbAdaptor.getFactory().createEmpty());
    }
    
    return targetListValue;
  }
  
  /**
   * Extracts the credential information and populates it into the given jaxb object
   * 
   */
  protected static void extractTargetListValueCredentials (TargetListPropertyValue value, TargetListValueType jaxbValue)
  {
    // Either converter may return null, which leaves that credentials element out of the XML.
    jaxbValue.setJobCredRecords(jobCredRecordsToJaxb (value.getJobCreds()));
    jaxbValue.setPreferredCredRecords(prefCredRecordsToJaxb (value.getPrefCreds()));
  }
  
  /**
   * Populates the credentials into the TargetValue element of a target
   * 
   */
  protected static void extractTargetValueCredentials (TargetPropertyValue value, TargetValueType jaxbValue)
  {
    jaxbValue.setJobCredRecords(jobCredRecordsToJaxb (value.getJobCreds()));
    jaxbValue.setPreferredCredRecords(prefCredRecordsToJaxb (value.getPrefCreds()));
  }
  
  
  /**
   * Converts list of JobCredRecordValue to JobCredRecordsType
   * 
   */
  protected static JobCredRecordsType jobCredRecordsToJaxb (CmdbListPropertyValue jobCreds)
  {
    // Returns null for a missing or empty list so that the element is omitted. On reading,
    // parseJobCredentialsFromJaxb turns the omitted element back into an empty list, so empty and
    // absent credentials round-trip alike.
    if(jobCreds != null)
    {
      CmdbPropertyValue[] credRecords = jobCreds.getValue();
      if(credRecords != null && credRecords.length > 0)
      {
        JobCredRecordsType result = JaxbAdaptor.getFactory().createJobCredRecordsType();
        List<JobCredRecordType> jobrecs = result.getJobCredRecord();        
        for (CmdbPropertyValue currValue : credRecords)
        {
          JobCredRecordType jobRecord = JaxbAdaptor.getFactory().createJobCredRecordType();
          // Each element is cast to JobCredRecordValue, so a list holding any other value type
          // raises ClassCastException.
          JobCredRecordValue currRecord = (JobCredRecordValue)currValue;
          jobRecord.setTargetName(currRecord.getName());
          jobRecord.setTargetType(currRecord.getType());
          jobRecord.setContainerLocation(currRecord.getContainerLocation());
          jobRecord.setUserName(currRecord.getUserName());
          jobRecord.setSetName(currRecord.getSetName());
          // PDP rows are null when the parsed record had none, so they are written only when
          // present.
          if(currRecord.getCredRows() != null)
          {
            List<CredRowRecordType> rowrecs = jobRecord.getValues();
            processCredRowRecords(rowrecs, currRecord.getCredRows());
          }
          if(currRecord.getPdpRows() != null)
          {
            List<CredRowRecordType> pdprowrecs = jobRecord.getPdpvalues();
            processCredRowRecords(pdprowrecs, currRecord.getPdpRows());
          }
          jobrecs.add(jobRecord);
        }
        return result;
      }
    }
    return null;
  }
  
  /**
   * Converts a list of CredRowRecordValue to CredRowRecordType entries
   * appended to the given list
   * 
   */
  protected static void processCredRowRecords (List<CredRowRecordType> rowrecs, CmdbListPropertyValue credRows)
  {
    // Rows are appended to the caller's live JAXB list, so the order of credRows becomes the XML
    // order; the encrypted flag is copied along with the value, and nothing is encrypted here.
    for(CmdbPropertyValue currRow : credRows.getValue())
    {
      CredRowRecordValue credrow = (CredRowRecordValue)currRow;
      CredRowRecordType rowRecord = JaxbAdaptor.getFactory().createCredRowRecordType();
      rowRecord.setCredentialSetColumn(credrow.getColumnName());
      rowRecord.setCredentialValue(credrow.getValue());
      rowRecord.setEncrypted(credrow.isEncrypt());
      rowrecs.add(rowRecord);
    }
  }
  
  /**
   * Converts CmdbListPropertyValue of PreferredCredentials to PreferredCredentialsType
   * 
   */
  protected static PrefCredRecordsType prefCredRecordsToJaxb (CmdbListPropertyValue prefCreds)
  {
    // As in jobCredRecordsToJaxb, a missing or empty list returns null so that no element is
    // written.
    if(prefCreds != null)
    {
      CmdbPropertyValue[] listValue = prefCreds.getValue();
      if(listValue.length>0)
      {
        PrefCredRecordsType result = JaxbAdaptor.getFactory().createPrefCredRecordsType();
        List<PrefCredRecordType> prefrecs = result.getPrefCredRecord(); 
        for (CmdbPropertyValue currValue : listValue)
        {
          PrefCredRecordType prefRecord = JaxbAdaptor.getFactory().createPrefCredRecordType();
          PrefCredValue prefCred = (PrefCredValue)currValue;
          prefRecord.setContainerLocation(prefCred.getContainerLocation());
          prefRecord.setUser(prefCred.getDefaultUser());
          prefRecord.setSetName(prefCred.getCredentialSetName());
          List<CredSetColumnType> setCols = prefRecord.getColumns();
          List<Pair<String, String>> columns = prefCred.getColumns();
          // A record without columns is written with an empty column list.
          if(columns != null)
          {
            for(Pair<String, String> colpair : columns)
            {
              CredSetColumnType setColumn = JaxbAdaptor.getFactory().createCredSetColumnType();
              setColumn.setCredentialSetColumn(colpair.first());
              setColumn.setCredentialTypeColumn(colpair.second());
              setCols.add(setColumn);
            }    
          }
          prefrecs.add(prefRecord);  
        }      
        return result;
      }
    }
    return null;
  }
}
