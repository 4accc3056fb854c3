/*
 * Converts library entity revisions and their parts (comments, file sets, attachments, interview
 * hints, operations, CMDB and configuration property values) into JAXB objects, and marshals a
 * whole revision to XML bytes. Each thread gets one generator that holds a stack of XMLGenState
 * objects marking the export in progress. exportEntityRevision pushes a state, runs the entity's
 * toJaxbEntitiesType conversion, marshals the document and pops the state again. Helpers that read
 * the current state, such as the file set and attachment converters, must run between beginExport
 * and endExport on the same thread. Configuration property values flagged secret are stored as hex
 * strings in the current state's SecureValueMap and appear in the XML only as a GUID; that map is
 * returned to the caller with the bytes.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBException;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceName;
import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyIterator;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.CmdbInstanceReferenceValue;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.MapPropertyElementValue;
import oracle.sysman.provision.dlib.api.MapPropertyValue;
import oracle.sysman.provision.dlib.api.PackageInterviewHint;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.dal.SecureValueMap;
import oracle.sysman.provision.dlib.jaxb.AnyCmdbValueType;
import oracle.sysman.provision.dlib.jaxb.AttachmentsType;
import oracle.sysman.provision.dlib.jaxb.CmdbClassPropertyType;
import oracle.sysman.provision.dlib.jaxb.CmdbClassValueType;
import oracle.sysman.provision.dlib.jaxb.CmdbInstanceType;
import oracle.sysman.provision.dlib.jaxb.CmdbListValueType;
import oracle.sysman.provision.dlib.jaxb.CommentType;
import oracle.sysman.provision.dlib.jaxb.CommentsType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyClassPropertyType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyClassValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyListValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyMapElementValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyMapValueType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyValueType;
import oracle.sysman.provision.dlib.jaxb.Document;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.jaxb.EnumCmdbListValueType;
import oracle.sysman.provision.dlib.jaxb.FileAttachmentType;
import oracle.sysman.provision.dlib.jaxb.FileSetType;
import oracle.sysman.provision.dlib.jaxb.InternalCPValue;
import oracle.sysman.provision.dlib.jaxb.InterviewHintType;
import oracle.sysman.provision.dlib.jaxb.LocalizedStringType;
import oracle.sysman.provision.dlib.jaxb.OperationType;
import oracle.sysman.provision.dlib.jaxb.OperationsType;
import oracle.sysman.provision.dlib.jaxb.PackageFileSetType;
import oracle.sysman.provision.dlib.jaxb.ParentReferenceType;
import oracle.sysman.provision.dlib.jaxb.StoredType;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;
import oracle.sysman.provision.util.ArrayListStack;
import oracle.sysman.provision.util.CmdbUtils;
import oracle.sysman.provision.util.HexStringUtil;
import oracle.sysman.provision.util.SaferMap;

/**
 * 
 * Class LibraryXMLGenerator translates LibraryEntity implementation classes and other auxiliary objects
 * such as Comments or File Sets to their JAXB implementation classes.
 * 
 * Secret configuration property values are not written inline; they are collected in the
 * SecureValueMap of the current export state and referenced from the XML by GUID.
 * 
 */
public class LibraryXMLGenerator
{

  /**
   * One static logger shared by all generators; its messages resolve against
   * LibraryResourceBundle.
   */
  private static Logger m_log = Logger.getLogger(LibraryXMLGenerator.class, LibraryResourceBundle.class.getName());

  /**
   * 
   * What exportEntityRevision returns.
   * Contains the marshalled XML bytes
   * and the SecureValueMap holding the secure
   * values collected during the export
   */
  public static class RevisionExportResult
  {
    /**
     * 
     * @param xmlBytes the marshalled XML
     * @param secureValueMap the secure values collected during the export
     */
    public RevisionExportResult(byte[] xmlBytes, SecureValueMap secureValueMap)
    {
      // Both references are kept as given, with no copy, so the caller receives the same byte
      // array and the same map that the export filled.
      this.xmlBytes = xmlBytes;
      this.secureValueMap = secureValueMap;
    }

    public byte[] getXmlBytes()
    {
      return this.xmlBytes;
    }

    public SecureValueMap getSecureValueMap()
    {
      return this.secureValueMap;
    }

    private final byte[] xmlBytes;
    private final SecureValueMap secureValueMap;
  }

  /**
   * 
   * Convenience method: retrieves the generator instance for this thread
   * and invokes exportEntityRevision on it
   * @param entityRevision entity to export
   * @return a RevisionExportResult with the XML bytes and the secure values
   */
  public static RevisionExportResult exportEntityRevisionForThisThread(LibraryEntityRevision entityRevision) throws IOException, LibraryException
  {
    // The generator comes from a ThreadLocal, so the export's state stack belongs to this thread
    // alone.
    LibraryXMLGenerator generator = getGeneratorForThisThread();
    return generator.exportEntityRevision(entityRevision);
  }

  /**
   * 
   * Same as exportEntityRevisionForThisThread, but returns only the XML bytes.
   * 
   */
  public static byte[] exportEntityRevisionForThisThreadBad(LibraryEntityRevision rev) throws IOException, LibraryException
  {
    // Delegates to the full export and drops the SecureValueMap, so any secret values collected
    // are not returned to this caller.
    RevisionExportResult result = exportEntityRevisionForThisThread(rev);
    return result.getXmlBytes();
  }

  /**
   * 
   * Converts an entity to JAXB and marshals it to XML;
   * returns the bytes and the secure values collected
   * while the export was in progress
   * @param entityRevision entity to export
   * @return a RevisionExportResult with the XML bytes and the secure values
   * @throws IOException
   * @throws LibraryException
   */
  public RevisionExportResult exportEntityRevision(LibraryEntityRevision entityRevision) throws IOException, LibraryException
  {
    // The finer-level check guards the entry log, so the URN string and argument array are built
    // only when that level is on.
    if (m_log.isFinerEnabled())
      m_log.entering(LibraryXMLGenerator.class.getName(),
                     "exportEntityRevision",
                     new Object[] { entityRevision.getRevisionURN().toString() });
    // Works on the implementation class, since toJaxbEntitiesType is called on
    // LibraryEntityRevisionImpl rather than on the public interface.
    LibraryEntityRevisionImpl entityImpl = AbstractEntityManagerImpl.entityToImpl(entityRevision);
    // The push happens before the try, so the finally block pops exactly the state pushed here,
    // even when conversion or marshalling fails.
    beginExport();
    try
    {
      // Runs while this export's state is on top of the stack, so file set, attachment and secret
      // conversions called during this step find a current state instead of throwing
      // IllegalStateException.
      EntitiesType entitiesDefinition = entityImpl.toJaxbEntitiesType();

      // The document holds a single entities element, the one for this revision.
      Document document = JaxbAdaptor.getFactory().createDocument();
      List<EntitiesType> entitiesDefinitions = document.getEntities();
      entitiesDefinitions.add(entitiesDefinition);

      /*
       * Marshal the document into a byte array.
       */
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      try
      {
        // Marshals into memory through the thread-local JaxbAdaptor instance, so nothing reaches a
        // stream until the whole document has converted.
        JaxbAdaptor.getThreadLocalInstance().marshalToXmlFromJaxb(document,
                                                                  outStream,
                                                                  Boolean.TRUE);
      }
      catch (JAXBException e)
      {
        if (m_log.isFinerEnabled())
          m_log.finer("JAXBException occured while marshaling entity to jaxb. Entity urn is: "
                          + entityImpl.getRevisionURN().toString() + ".", e);
        // A JAXBException is rethrown as an unchecked RuntimeException, while IOException and
        // LibraryException pass through to the caller as declared.
        throw new RuntimeException("Unable to marshal to XML: " + e.toString(), e);
      }
      byte[] xmlBytes = outStream.toByteArray();
      // The map must be read here, before the finally block pops the state; after endExport,
      // getCurrentState would return an enclosing export's state or throw.
      SecureValueMap secureValueMap = this.getCurrentState().getSecureValueMap();
      return new RevisionExportResult(xmlBytes, secureValueMap);
    }
    finally
    {
      // Popping in finally keeps the stack balanced, so a failed export leaves no stale state for
      // the next export on this thread.
      endExport();
      if (m_log.isFinerEnabled())
        m_log.exiting(LibraryXMLGenerator.class.getName(),
                      "exportEntityRevision",
                      new Object[] { "Jaxb conversion happened properly." });
    }

  }

  /**
   * Returns this thread's generator, creating it on first use.
   */
  public static LibraryXMLGenerator getGeneratorForThisThread()
  {
    LibraryXMLGenerator result = GENERATOR_TL.get();
    // Lazily creates one generator per thread; later calls on the same thread return that same
    // instance and its state stack.
    if (result == null)
    {
      result = new LibraryXMLGenerator();
      GENERATOR_TL.set(result);
    }
    return result;
  }

  ///////////////////////////////////////////////////////////////////////////////
  //
  //Concurrency landscape and XML generation:
  //
  ///////////////////////////////////////////////////////////////////////////////

  private static final ThreadLocal<LibraryXMLGenerator> GENERATOR_TL = new ThreadLocal<LibraryXMLGenerator>();

  /**
   * Stack of export states; each beginExport pushes one and each endExport pops it
   */
  private final ArrayListStack<XMLGenState> m_xmlGenStates = new ArrayListStack<XMLGenState>();

  /**
   * Starts an export by pushing a fresh state
   */
  public void beginExport()
  {
    // Nesting is allowed: each call pushes its own state with an empty SecureValueMap, and later
    // additions go only to the newest state until it is popped.
    XMLGenState newGenState = new XMLGenState();
    m_xmlGenStates.push(newGenState);
  }

  /**
   * Ends the current export by popping its state
   */
  public void endExport()
  {
    // Each call must match an earlier beginExport on this thread; callers here pair the two in
    // try/finally so the stack depth returns to where it started.
    m_xmlGenStates.pop();
  }

  //Throws if no export is in progress
  public void checkState()
  {
    // Throws IllegalStateException when called outside any export.
    if (m_xmlGenStates.empty())
    {
      throw new IllegalStateException("This method can only be invoked between beginExport() and endExport()");
    }
  }
  public boolean isCheckState()
  {
    // True while at least one export is open; secretCmdbConfigPropertyValueToJaxb uses this to
    // decide whether it must open an export of its own.
    return !(m_xmlGenStates.empty());
  }
  /**
   * 
   * Class XMLGenState contains state items for the thread-based
   * generators
   * 
   */
  public static class XMLGenState
  {
    private final boolean m_isTargetingArchive = false;
    /**
     * Each state owns its own map, so secret values from one export do not mix with those of
     * another, nested or earlier, export.
     */
    private final SecureValueMap m_secureValues = new SecureValueMap();

    boolean isTargetingArchive()
    {
      return m_isTargetingArchive;
    }

    public SecureValueMap getSecureValueMap()
    {
      return this.m_secureValues;
    }

  }

  public XMLGenState getCurrentState()
  {
    // Returns the most recently pushed state, the innermost open export; with no export open it
    // throws instead of returning null.
    XMLGenState result = m_xmlGenStates.peek();
    if (result == null)
      throw new IllegalStateException("LibraryXMLGenerator methods can only be called between beginExport and endExport");
    return result;
  }

  public static LocalizedStringType localizableStringToJaxb(LocalizableString localizableString)
  {
    // The raw string is always written; the NLS ID and resource are added only when the ID is set.
    LocalizedStringType result = JaxbAdaptor.getFactory().createLocalizedStringType(localizableString.getRawString());
    // An ID that is null or empty counts as absent: for example, ID "" with resource R yields only
    // the raw string, with neither ID nor R.
    if (!((localizableString.getNLSID() == null) || (localizableString.getNLSID().equals(""))))
    {
      result.setNLSID(localizableString.getNLSID());
      result.setResource(localizableString.getResource());
    }
    return result;
  }

  public static CommentsType commentsToJaxb(Iterable<? extends Comment> comments)
  {
    CommentsType result = JaxbAdaptor.getFactory().createCommentsType();
    List<CommentType> commentsJaxb = result.getComment();
    // Comments are written in the iteration order of the given Iterable, each with its text,
    // timestamp and user.
    for (Comment comment : comments)
    {
      CommentType newComment = JaxbAdaptor.getFactory().createCommentType(comment.getText());
      newComment.setTimestamp(toCalendar(comment.getTimestamp()));
      newComment.setUser(comment.getUser());
      commentsJaxb.add(newComment);
    }
    return result;
  }

  /**
   * Converts epoch milliseconds to a Calendar in the JVM's default time zone and locale; 0 gives
   * the epoch instant in that zone.
   */
  public static Calendar toCalendar(long time)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(time);
    return cal;
  }

  public static String booleanToBooleanDef(boolean b)
  {
    // Encodes a boolean as the single letters the XML uses: true gives "Y", false gives "N".
    return b ? "Y" : "N";
  }

  public static String booleanOrNullToBooleanDef(Boolean b)
  {
    // Null stays null, so the attribute can be left out; Boolean.FALSE unboxes and gives "N".
    if (b == null)
    {
      return null;
    }
    return booleanToBooleanDef(b);
  }

  /**
   * Method packageFileSetToJaxb creates the 'package' representation of the file set type.
   * It is populated the same way as fileSetToJaxb does (assigning the GUID of the stored file set)
   * @param fileSet
   * @return
   */
  public static PackageFileSetType packageFileSetToJaxb(FileSet fileSet)
  {
    if (fileSet == null)
    {
      return null;
    }
    // The adaptor wraps the package-specific type so that populateFileSetType, which fills a
    // FileSetType, can set its stored GUID.
    PackageFileSetType result = JaxbAdaptor.getFactory().createPackageFileSetType();
    populateFileSetType(new PackageEntityRevisionImpl.FileSetTypeAdaptor(result), fileSet);
    return result;
  }

  public static FileSetType fileSetToJaxb(FileSet fileSet)
  {
    if (fileSet == null)
    {
      return null;
    }
    FileSetType result = JaxbAdaptor.getFactory().createFileSetType();
    populateFileSetType(result, fileSet);
    return result;
  }

  /**
   * Requires an open export on this thread, because getCurrentState throws IllegalStateException
   * otherwise; the file set is written as a reference holding its GUID, not its contents.
   */
  public static void populateFileSetType(FileSetType result, FileSet fileSet)
  {
    LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
    // When the current state is not targeting an archive, the else branch stores only the GUID of
    // the file set.
    if (generator.getCurrentState().isTargetingArchive())
    {
      throw new RuntimeException("Export FileSet to library archive not implemented");
    }
    else
    {
      StoredType stored = JaxbAdaptor.getFactory().createStoredType();
      // Only the GUID is copied, so the XML points at the file set already in storage.
      stored.setGuid(fileSet.getGUID());
      result.setStored(stored);
    }
  }

  public static FileAttachmentType fileAttachmentToJaxb(AttachmentImpl attachment)
  {
    if (attachment == null)
    {
      // A null attachment yields null, and attachmentsToJaxb adds that null to its list as it is.
      return null;
    }
    FileAttachmentType result = JaxbAdaptor.getFactory().createFileAttachmentType();
    // Like populateFileSetType, this needs an open export on this thread, or getCurrentState
    // throws.
    LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
    if (generator.getCurrentState().isTargetingArchive())
    {
      throw new RuntimeException("Export Attachment to library archive not implemented");
    }
    else
    {
      StoredType stored = JaxbAdaptor.getFactory().createStoredType();
      // Uses the attachment's file set GUID, so the XML points at the stored files rather than
      // holding them.
      stored.setGuid(attachment.getFileSetGUID());
      result.setStored(stored);
    }
    return result;
  }

  public static AttachmentsType attachmentsToJaxb(Iterable<? extends
      AttachmentImpl
  > attachmentsImpl)
  {
    AttachmentsType result = JaxbAdaptor.getFactory().createAttachmentsType();
    List<FileAttachmentType> attachmentsJaxb = result.getAttachment();
    // Keeps the input order; each element goes through fileAttachmentToJaxb, which needs an open
    // export.
    for (AttachmentImpl currAttachment : attachmentsImpl)
    {
      attachmentsJaxb.add(fileAttachmentToJaxb(currAttachment));
    }
    return result;
  }

  public static InterviewHintType interviewHintToJaxb(PackageInterviewHint hint)
  {
    if (hint == null)
    {
      return null;
    }
    InterviewHintType hintType = JaxbAdaptor.getFactory().createInterviewHintType();
    // Stores only the IDs of the interview priority and of the referenced-package interview order,
    // not the objects themselves.
    hintType.setInterviewPriority(hint.getInterviewPriority().getId());
    hintType.setSubpkgInterviewOrder(hint.getReferencedPackageInterviewOrder().getId());
    return hintType;
  }

  public static String visibilityToJaxb(ConfigurationProperty.Visibility visibility)
  {
    // A null visibility is written as "PUBLIC", the same as PUBLIC; every other value becomes
    // "HIDDEN".
    return ((visibility == null) || (ConfigurationProperty.Visibility.PUBLIC.equals(visibility))) ? "PUBLIC" : "HIDDEN";
  }

  public static ConfigPropertyListValueType cmdbConfigPropertyListToJaxb(CmdbListPropertyValue value,
                                                                         boolean isSecret)
  {
    ConfigPropertyListValueType result = JaxbAdaptor.getFactory().createConfigPropertyListValueType();
    List<ConfigPropertyValueType> resultList = result.getElement();
    CmdbPropertyValue[] propArray = value.getValue();
    // Each element is converted with the same secret flag as the list; an element that is a
    // UseDefaultValue converts to null and is added as a null entry.
    for (CmdbPropertyValue curr : propArray)
    {
      ConfigPropertyValueType elemValue =
        cmdbConfigPropertyValueToJaxb(curr, isSecret);
      resultList.add(elemValue);

    }
    return result;
  }

  public static ConfigPropertyMapValueType configPropertyMapValueToJaxb(MapPropertyValue value,
                                                                        boolean isSecret)
  {
    ConfigPropertyMapValueType result = JaxbAdaptor.getFactory().createConfigPropertyMapValueType();
    List<ConfigPropertyMapElementValueType> resultList = result.getElement();
    MapPropertyElementValue[] propArray = value.getValue();
    for (MapPropertyElementValue curr : propArray)
    {
      // The map key is the element name's string form; the value goes through the configuration
      // property converter with the map's secret flag.
      String name = curr.getName().toString();
      ConfigPropertyValueType elemValue =
        cmdbConfigPropertyValueToJaxb(curr.getValue(), isSecret);
      ConfigPropertyMapElementValueType mapElem =
        JaxbAdaptor.getFactory().createConfigPropertyMapElementValueType();
      mapElem.setKey(name);
      mapElem.setValue(elemValue);
      resultList.add(mapElem);
    }
    return result;
  }

  public static EnumCmdbListValueType enumCmdbListToJaxb(CmdbListPropertyValue value)
  {
    // Elements are converted as plain CMDB values, so configuration-only forms such as expressions
    // or unassigned markers are not accepted here.
    EnumCmdbListValueType result = JaxbAdaptor.getFactory().createEnumCmdbListValueType();
    List<AnyCmdbValueType> resultList = result.getElement();
    CmdbPropertyValue[] propArray = value.getValue();
    for (CmdbPropertyValue curr : propArray)
    {
      AnyCmdbValueType elemValue = cmdbPropertyValueToJaxb(curr);
      resultList.add(elemValue);

    }
    return result;
  }

  /**
   * Same element handling as enumCmdbListToJaxb, but builds the general list type; a null element
   * becomes a null entry, because cmdbPropertyValueToJaxb returns null for null.
   */
  public static CmdbListValueType cmdbListToJaxb(CmdbListPropertyValue value)
  {
    CmdbListValueType result = JaxbAdaptor.getFactory().createCmdbListValueType();
    List<AnyCmdbValueType> resultList = result.getElement();
    CmdbPropertyValue[] propArray = value.getValue();
    for (CmdbPropertyValue curr : propArray)
    {
      AnyCmdbValueType elemValue = cmdbPropertyValueToJaxb(curr);
      resultList.add(elemValue);

    }
    return result;
  }

  public static CmdbInstanceType cmdbInstanceRefToJaxb(CmdbInstanceReferenceValue value)
  {
    CmdbInstanceType result = JaxbAdaptor.getFactory().createCmdbInstanceType();
    CmdbInstanceName instanceName = value.getInstanceName();
    // The type name comes from the instance name, and only its key properties are written, not the
    // whole instance.
    result.setCmdbTypeName(CmdbUtils.cmdbTypeNameToString(instanceName));
    List<CmdbClassPropertyType> keys = result.getKeyProperty();
    CmdbPropertyIterator iterator = instanceName.getKeyList().getIterator();
    // Key properties are written in iterator order, each as a name plus a plain CMDB value.
    while (iterator.hasNext())
    {
      CmdbProperty curr = iterator.next();
      String propertyName = curr.getPropertyName();
      CmdbPropertyValue propertyValue = curr.getPropertyValue();
      AnyCmdbValueType valueAsJaxb = cmdbPropertyValueToJaxb(propertyValue);
      CmdbClassPropertyType newKeyProperty = JaxbAdaptor.getFactory().createCmdbClassPropertyType();
      newKeyProperty.setName(propertyName);
      newKeyProperty.setValue(valueAsJaxb);
      keys.add(newKeyProperty);
    }
    return result;
  }

  public static CmdbClassValueType cmdbClassValueToJaxb(CmdbClassPropertyValue value)
  {
    // Unlike configPropertyClassValueToJaxb, this sets no CMDB type name and writes only the
    // instance's properties.
    CmdbClassValueType result = JaxbAdaptor.getFactory().createCmdbClassValueType();
    CmdbInstance cmdbInstance = value.getValue();
    List<CmdbClassPropertyType> classPropList = result.getProperty();
    CmdbPropertyIterator iterator = cmdbInstance.getProperties().getIterator();
    while (iterator.hasNext())
    {
      CmdbProperty curr = iterator.next();
      String propertyName = curr.getPropertyName();
      CmdbPropertyValue propertyValue = curr.getPropertyValue();
      AnyCmdbValueType valueAsJaxb = cmdbPropertyValueToJaxb(propertyValue);
      CmdbClassPropertyType classProp = JaxbAdaptor.getFactory().createCmdbClassPropertyType();
      classProp.setName(propertyName);
      classProp.setValue(valueAsJaxb);
      classPropList.add(classProp);
    }
    return result;
  }

  public static ConfigPropertyClassValueType configPropertyClassValueToJaxb(CmdbClassPropertyValue value,
                                                                            boolean isSecret)
  {
    ConfigPropertyClassValueType result = JaxbAdaptor.getFactory().createConfigPropertyClassValueType();
    CmdbInstance cmdbInstance = value.getValue();
    CmdbTypeName type = cmdbInstance.getTypeName();
    // The type name is written so the class value can be matched back to its CMDB type.
    result.setCmdbTypeName(CmdbUtils.cmdbTypeNameToString(type));
    List<ConfigPropertyClassPropertyType> classPropList = result.getProperty();
    CmdbPropertyIterator iterator = cmdbInstance.getProperties().getIterator();
    while (iterator.hasNext())
    {
      CmdbProperty curr = iterator.next();
      String propertyName = curr.getPropertyName();
      CmdbPropertyValue propertyValue = curr.getPropertyValue();
      // Each property value uses the configuration converter with the same secret flag; a
      // UseDefaultValue property gets a null value.
      ConfigPropertyValueType valueAsJaxb = cmdbConfigPropertyValueToJaxb(propertyValue, isSecret);
      ConfigPropertyClassPropertyType classProp = JaxbAdaptor.getFactory().createConfigPropertyClassPropertyType();
      classProp.setName(propertyName);
      classProp.setValue(valueAsJaxb);
      classPropList.add(classProp);
    }
    return result;
  }

  /**
   * 
   * Method secretCmdbConfigPropertyValueToJaxb adds the converted XML data to the SecureValueMap of the current export state
   * and returns an object containing the GUID of that stored value
   * @param value
   * @return object containing the GUID of the stored converted value
   */
  public static ConfigPropertyValueType secretCmdbConfigPropertyValueToJaxb(CmdbPropertyValue value)
  {
    //Start an export of our own if none is in progress
    LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
    // Records whether an export was already open, so the finally block ends only an export that
    // this method began itself.
    boolean flag = generator.isCheckState();
    if (!flag)
      generator.beginExport();
    try
    {
      //Generate the string that will fill the secure value GUID
      String valueAsString = SecureValueMap.secretCmdbConfigPropertyValueToXMLHexString(value);
      //Access the current secure values map object
      SecureValueMap secureValueMap = generator.getCurrentState().getSecureValueMap();
      //Add this value to the map to get the GUID that can be stored in the XML property
      GUID valueGUID = secureValueMap.addValue(valueAsString);
      ConfigPropertyValueType result = JaxbAdaptor.getFactory().createConfigPropertyValueType();
      // Only the GUID goes into the XML; the secret text stays in the map.
      result.setSecureValueGUID(valueGUID.toString());
      return result;
    }
    catch (JAXBException e)
    {
      //This is not supposed to happen
      throw new LibraryRuntimeException("Unexpected exception converting property value to XML", e);
    }
    finally
    {
      // Uses the flag captured before the try, so an enclosing export's state is never popped
      // here.
      if (!flag)
        generator.endExport();
    }
  }

  /**
   * 
   * Method cmdbConfigPropertyValueToJaxb converts a configuration property value to JAXB.
   * Values marked as secret are handed to secretCmdbConfigPropertyValueToJaxb and referenced by GUID.
   * 
   * @param value
   * @param isSecret indicate that this is a secure value
   * @return the converted value, or null if the value is a UseDefaultValue
   */
  public static ConfigPropertyValueType cmdbConfigPropertyValueToJaxb(CmdbPropertyValue value, boolean isSecret)
  {
    // Secret values skip the inline conversion entirely and are referenced by GUID.
    if (isSecret)
      return secretCmdbConfigPropertyValueToJaxb(value);
    ConfigPropertyValueType jaxbTarget = JaxbAdaptor.getFactory().createConfigPropertyValueType();
    // The common routine fills jaxbTarget and returns false only for UseDefaultValue; that case
    // returns null so the caller can leave the value out.
    boolean rtvalSupported = cmdbConfigPropertyValueToJaxbCommon(value, jaxbTarget, isSecret);
    if (rtvalSupported)
      return jaxbTarget;
    else
      return null;
  }

  /**
   * 
   * Method cmdbConfigPropertyValueToRootElementJaxb converts a singleton value into a root element object.
   * The value is always converted as not secret
   * @param value
   * @return a root element containing the converted value object
   */
  public static InternalCPValue cmdbConfigPropertyValueToRootElementJaxb(CmdbPropertyValue value)
  {
    // Always pushes its own export, even inside another one, so this conversion records into a
    // fresh state and leaves the enclosing one untouched.
    InternalCPValue jaxbTarget = JaxbAdaptor.getFactory().createInternalCPValue();
    LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
    generator.beginExport();
    try
    {
      // Passes false for the secret flag, so nested class, list and map values are also written
      // inline.
      boolean rtvalSupported = cmdbConfigPropertyValueToJaxbCommon(value, jaxbTarget, false);
      if (!rtvalSupported)
        return null;
      else
        return jaxbTarget;
    }
    finally
    {
      // Pops the state pushed above, including when conversion throws.
      generator.endExport();
    }
  }

  /**
   * 
   * Method cmdbConfigPropertyValueToJaxbCommon does most of the meaningful translation from CMDB API objects to JAXB XML values
   * It is run as the underlying logic for any object that converts 'any configuration property' related top-level objects
   * @param value
   * @param jaxbTarget
   * @param isSecret
   * @return true if any value to be returned has been created.  false if the value is not even supported
   */
  public static boolean cmdbConfigPropertyValueToJaxbCommon(CmdbPropertyValue value,
                                                            ConfigPropertyValueType jaxbTarget,
                                                            boolean isSecret)
  {
    // The first matching branch wins, so the order matters: configuration-only forms (expression,
    // unassigned, use-default) are tested before the CMDB value types.
    if (value instanceof ExpressionValue)
    {
      jaxbTarget.setExpression(((ExpressionValue) value).getExpression());
    }
    else if ((value instanceof UnassignedValue))
    {
      // Unassigned is written as an empty marker element, not as an absent value.
      jaxbTarget.setUnassigned(JaxbAdaptor.getFactory().createEmpty());
    }
    else if (value instanceof UseDefaultValue)
    {
      // UseDefaultValue sets nothing and returns false; callers turn this into a null result.
      return false;
    }
    else if (value instanceof CmdbInstanceReferenceValue)
    {
      jaxbTarget.setCmdbInstance(cmdbInstanceRefToJaxb((CmdbInstanceReferenceValue) value));
    }
    else if (value instanceof CmdbBooleanValue)
    {
      jaxbTarget.setBoolean(booleanToBooleanDef(((CmdbBooleanValue) value).getValue()));
    }
    else if (value instanceof CmdbClassPropertyValue)
      jaxbTarget.setClassValue(configPropertyClassValueToJaxb((CmdbClassPropertyValue) value, isSecret));
    else if (value instanceof CmdbDateValue)
    {
      jaxbTarget.setDate(((CmdbDateValue) value).getValue());
    }
    else if (value instanceof CmdbRawValue)
    {
      jaxbTarget.setRaw(cmdbRawValueToJaxb((CmdbRawValue) value));
    }
    else if (value instanceof CmdbListPropertyValue)
    {
      // Lists and maps pass the secret flag down, so every element is converted under the same
      // rule as its container.
      jaxbTarget.setList(cmdbConfigPropertyListToJaxb((CmdbListPropertyValue) value, isSecret));
    }
    else if (value instanceof MapPropertyValue)
    {
      jaxbTarget.setMap(configPropertyMapValueToJaxb((MapPropertyValue) value, isSecret));
    }
    else if (value instanceof CmdbStringValue)
    {
      jaxbTarget.setString(((CmdbStringValue) value).getValue());
    }
    else if (value instanceof CmdbNumberValue)
    {
      // A number is written as a double; see cmdbNumberValueToJaxb for the null case.
      jaxbTarget.setNumber(cmdbNumberValueToJaxb((CmdbNumberValue) value));
    }
    else
    {
      String type = null;
      // Unlike cmdbPropertyValueToJaxb, a null value is an error here; the message names it "null"
      // rather than a class.
      if (value == null)
      {
        type = "null";
      }
      else
      {
        type = "class " + value.getClass().toString();
      }
      throw new LibraryRuntimeException("Unsupported type of CMDB property value was found as a configuration property assignment: property value was "
                                            + type);
    }
    return true;
  }

  private static double cmdbNumberValueToJaxb(CmdbNumberValue value)
  {
    Number numVal = value.getValue();
    // A missing inner number becomes 0; an Integer 5 becomes 5.0.
    return ((numVal != null) ? numVal.doubleValue() : 0);
  }

  /**
   * Converts a plain CMDB property value to JAXB
   * 
   * @param value
   * @return the converted value, or null if value is null
   */
  public static AnyCmdbValueType cmdbPropertyValueToJaxb(CmdbPropertyValue value)
  {
    // A null input returns null instead of throwing; list and class converters rely on this to
    // pass null elements through.
    if (value == null)
    {
      return null;
    }
    else
    {
      AnyCmdbValueType result = JaxbAdaptor.getFactory().createAnyCmdbValueType();
      if (value instanceof CmdbBooleanValue)
      {
        result.setBoolean(booleanToBooleanDef(((CmdbBooleanValue) value).getValue()));
      }
      else if (value instanceof CmdbClassPropertyValue)
        result.setClassValue(cmdbClassValueToJaxb((CmdbClassPropertyValue) value));
      else if (value instanceof CmdbDateValue)
      {
        result.setDate(((CmdbDateValue) value).getValue());
      }
      else if (value instanceof CmdbRawValue)
      {
        result.setRaw(cmdbRawValueToJaxb((CmdbRawValue) value));
      }
      else if (value instanceof CmdbInstanceReferenceValue)
      {
        result.setCmdbInstance(cmdbInstanceRefToJaxb((CmdbInstanceReferenceValue) value));
      }
      else if (value instanceof CmdbListPropertyValue)
      {
        result.setList(cmdbListToJaxb((CmdbListPropertyValue) value));
      }
      else if (value instanceof CmdbNumberValue)
      {
        result.setNumber(cmdbNumberValueToJaxb(((CmdbNumberValue) value)));
      }
      else if (value instanceof CmdbStringValue)
      {
        result.setString(((CmdbStringValue) value).getValue());
      }
      else
      {
        // Any type not in the chain above throws, including the configuration-only forms such as
        // expressions and map values, unless one also implements a listed CMDB type.
        throw new LibraryRuntimeException("Unsupported type of CMDB property was found as a property assignment:"
                                              + value.getClass().toString());
      }

      return result;
    }
  }

  public static OperationsType packageOperationsToJaxb(SaferMap<CanonicalName, Operation> operations)
  {
    OperationsType result = JaxbAdaptor.getFactory().createOperationsType();
    List<OperationType> operationsJaxb = result.getOperation();
    // Operations are emitted in the iteration order of the map's values; any exception from the
    // adapter is wrapped and stops the whole conversion.
    for (Operation curr : operations.values())
    {
      try
      {
        OperationType operation = OperJAXBAdapter.instance().getJAXBOperation(curr);
        operationsJaxb.add(operation);
      }
      catch (Exception e)
      {
        throw new RuntimeException("unexpected: " + e, e);
      }
    }
    return result;
  }

  public static ParentReferenceType urnToPackageParent(URN.URNWithVersion urn)
  {
    // No parent URN means no parent element: null is returned.
    if (urn == null)
    {
      return null;
    }
    else
    {
      ParentReferenceType result = JaxbAdaptor.getFactory().createParentReferenceType();
      // The reference is the versioned URN's string form.
      result.setReferencedEntity(urn.toString());
      return result;
    }
  }

  /**
   * Appends the given strings to a JAXB list
   * 
   * @param commandLineArgs what to turn into JAXB
   * @param resultAsList where to append the result
   */
  public static void stringListToJaxb(List<String> commandLineArgs,
                                     List resultAsList)
  {
    // The target list is raw, so the strings are added without a type check; a null argument list
    // causes a NullPointerException from addAll.
    resultAsList.addAll(commandLineArgs);
  }

  public static String cmdbRawValueToJaxb(CmdbRawValue value)
  {
    // Raw bytes are written as a hex string through HexStringUtil.
    return HexStringUtil.rawBytesToHexString(value.getValue());
  }

}//END class LibraryXMLGenerator
