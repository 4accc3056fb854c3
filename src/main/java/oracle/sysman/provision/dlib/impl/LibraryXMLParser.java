/*
 * Turns library XML, unmarshalled through JAXB, into CMDB types, applications, directories, entity
 * revisions, file sets, references and constraints, and registers them with an entity manager.
 * Each thread has one parser, kept in a thread-local. beginParse pushes a parse state holding the
 * entity manager, the file context, default-value stacks and warning and info lists; endParse pops
 * that state and returns copies of the lists. Parses can therefore nest, and most methods only
 * work between the two calls. doParse walks a Document in a fixed order, and most problems become
 * warnings so parsing continues with the next element.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.Commentable;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.common.LocalizableStrings;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryContext2;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.archive.LibraryArchive;
import oracle.sysman.provision.dlib.constraint.ClassPropertyConstraint;
import oracle.sysman.provision.dlib.constraint.Constraint;
import oracle.sysman.provision.dlib.constraint.ConstraintManager;
import oracle.sysman.provision.dlib.constraint.EnumConstraint;
import oracle.sysman.provision.dlib.constraint.EqualityConstraint;
import oracle.sysman.provision.dlib.constraint.ExtendsTypeConstraint;
import oracle.sysman.provision.dlib.constraint.InstanceConstraint;
import oracle.sysman.provision.dlib.constraint.InstanceLogicalConstraint;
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
import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.dlib.dal.SecureValueMap;
import oracle.sysman.provision.dlib.jaxb.AnyCmdbValueType;
import oracle.sysman.provision.dlib.jaxb.AnyConstraintType;
import oracle.sysman.provision.dlib.jaxb.AnyInstanceConstraintType;
import oracle.sysman.provision.dlib.jaxb.AnyPropertyConstraintType;
import oracle.sysman.provision.dlib.jaxb.AnyRangeValueType;
import oracle.sysman.provision.dlib.jaxb.AnyTypeConstraintType;
import oracle.sysman.provision.dlib.jaxb.ApplicationType;
import oracle.sysman.provision.dlib.jaxb.ApplicationsType;
import oracle.sysman.provision.dlib.jaxb.ArchiveType;
import oracle.sysman.provision.dlib.jaxb.CommentType;
import oracle.sysman.provision.dlib.jaxb.CommentsType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyValueType;
import oracle.sysman.provision.dlib.jaxb.DirSpecType;
import oracle.sysman.provision.dlib.jaxb.DirectiveType;
import oracle.sysman.provision.dlib.jaxb.DirectoriesType;
import oracle.sysman.provision.dlib.jaxb.DirectoryType;
import oracle.sysman.provision.dlib.jaxb.Document;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.jaxb.EnumCmdbListValueType;
import oracle.sysman.provision.dlib.jaxb.EnumConstraintType;
import oracle.sysman.provision.dlib.jaxb.EqualsConstraintType;
import oracle.sysman.provision.dlib.jaxb.ExtendsConstraintType;
import oracle.sysman.provision.dlib.jaxb.FileAttachmentType;
import oracle.sysman.provision.dlib.jaxb.FileSetType;
import oracle.sysman.provision.dlib.jaxb.InstanceOfConstraintType;
import oracle.sysman.provision.dlib.jaxb.ListMemberConstraintType;
import oracle.sysman.provision.dlib.jaxb.ListSizeConstraintType;
import oracle.sysman.provision.dlib.jaxb.LocalizedStringType;
import oracle.sysman.provision.dlib.jaxb.LogicalConstraintType;
import oracle.sysman.provision.dlib.jaxb.NamedReferenceType;
import oracle.sysman.provision.dlib.jaxb.NamedReferencesType;
import oracle.sysman.provision.dlib.jaxb.NfsType;
import oracle.sysman.provision.dlib.jaxb.OperationType;
import oracle.sysman.provision.dlib.jaxb.OperationsType;
import oracle.sysman.provision.dlib.jaxb.PackageFileSetType;
import oracle.sysman.provision.dlib.jaxb.PackageType;
import oracle.sysman.provision.dlib.jaxb.ParentReferenceType;
import oracle.sysman.provision.dlib.jaxb.ProcedureType;
import oracle.sysman.provision.dlib.jaxb.ProfileConstraintType;
import oracle.sysman.provision.dlib.jaxb.ProfileType;
import oracle.sysman.provision.dlib.jaxb.RangeConstraintType;
import oracle.sysman.provision.dlib.jaxb.StoredType;
import oracle.sysman.provision.dlib.jaxb.UploadReferenceType;
import oracle.sysman.provision.dlib.jaxb.UrlType;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.NFSFileSet;
import oracle.sysman.provision.dlib.storage.StorageManager;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.dlib.storage.URLFileSet;
import oracle.sysman.provision.dlib.storage.WritableFileSet;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;
import oracle.sysman.provision.util.ArrayListStack;
import oracle.sysman.provision.util.CmdbUtils;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.Objects;
import oracle.sysman.provision.util.SaferMap;

/**
 * Parses library XML into library entities and directories.
 */
public class LibraryXMLParser
{
  /**
   * Prepare to parse XML for library entities and/or directories.
   * A corresponding call to {@link #endParse()} is required to complete the parse action.
   * Parse operations may be nested.
   * Most other methods in this class have no valid use except between beginParse() and endParse().
   *
   * @param entityManager may not be null.
   * @param context containing information about a group of XML files to be parsed.
   */
  public void beginParse(AbstractEntityManagerImpl entityManager, LibraryXmlParseContext context)
  {
    // The null check runs before any state is pushed, so a rejected call leaves the parse stack
    // unchanged and needs no matching endParse.
    if (entityManager == null)
    {
      throw new IllegalArgumentException("entityManager cannot be null");
    }
    beginParsePrivate(entityManager, context);
  }

  /**
   * Calls {@link #beginParse(AbstractEntityManagerImpl,LibraryXmlParseContext)} for
   * the {@link LibraryXMLParser} instance associated with the current thread.
   *
   * @return the {@link LibraryXMLParser} instance associated with the current thread, for convenience.
   */
  public static LibraryXMLParser beginParseForThisThread(
                                                          AbstractEntityManagerImpl entityManager,
                                                          LibraryXmlParseContext context)
  {
    // The returned instance is the one endParseForThisThread later pops from, so the begin and end
    // calls must run on the same thread for the state pushed here to be the one removed.
    LibraryXMLParser currentInstance = getInstanceForThisThread();
    currentInstance.beginParse(entityManager, context);
    return currentInstance;
  }

  /**
   * Prepare to parse XML read from a single stream.
   */
  public void beginParse(AbstractEntityManagerImpl entityManager, InputStream inStream)
  {
    if (entityManager == null)
    {
      throw new IllegalArgumentException("entityManager cannot be null");
    }
    // Builds a one-stream context around inStream and then behaves exactly like the context
    // overload, pushing a new parse state on top of any that are already active.
    LibraryXmlParseContext context = new LibraryXmlParseContext(inStream, false);
    beginParsePrivate(entityManager, context);
  }

  /**
   * Calls {@link #beginParse(AbstractEntityManagerImpl,java.io.InputStream)} for
   * the {@link LibraryXMLParser} instance associated with the current thread,
   * then returns that instance.
   */
  public static LibraryXMLParser beginParseForThisThread(
                                                          AbstractEntityManagerImpl entityManager,
                                                          InputStream inStream)
  {
    LibraryXMLParser currentInstance = getInstanceForThisThread();
    currentInstance.beginParse(entityManager, inStream);
    return currentInstance;
  }

  /**
   * Completes the current parse action and removes it from the stack of parse actions.
   * {@link #checkState()} must not throw when this method is called.
   *
   * @return information about warnings or errors encountered, which may be an empty list.
   */
  public LibraryXmlParseResult endParse()
  {
    // checkState runs first, so an endParse with no matching begin fails with
    // IllegalStateException instead of popping an empty stack. The warning and info lists are
    // copied into new ArrayLists before the pop, so the result owns its lists once the state is
    // discarded.
    checkState();
    LibraryXmlParseResult result = new LibraryXmlParseResult(new ArrayList<>(getParseState().warnings), new ArrayList<>(getParseState().info));
    m_parseStates.pop();
    return result;
  }

  /**
   * @see #beginParseForThisThread(oracle.sysman.provision.dlib.impl.AbstractEntityManagerImpl, oracle.sysman.provision.dlib.impl.LibraryXmlParseContext)
   * @see #endParseForThisThread()
   */
  public static LibraryXmlParseResult endParseForThisThread()
  {
    return getInstanceForThisThread().endParse();
  }

  /**
   * Same as {@link #getInstanceForThisThread()}.
   */
  @Deprecated
  public static LibraryXMLParser getCurrentInstance()
  {
    return getInstanceForThisThread();
  }

  /**
   * Gets (and if necessary, creates) the thread-local {@link LibraryXMLParser} object for the current thread.
   */
  public static LibraryXMLParser getInstanceForThisThread() {
    // The parser is created lazily on the first call from each thread. Because each thread has its
    // own instance, threads never share a stack of parse states; nesting only happens within a
    // single thread.
    LibraryXMLParser result = PARSER_TL.get();
    if (result == null) {
      result = new LibraryXMLParser();
      PARSER_TL.set(result);
    }
    return result;
  }

  /**
   * Starts an "internal" parse operation with no entity manager.
   * <p/>
   * Not for public consumption! Do not change access level!
   */
  void beginParseInternal() {
    // An internal parse pushes a state whose entity manager is null, so any call that reaches
    // getEntityManager during such a parse receives null and must not depend on one.
    LibraryXmlParseContext context = new LibraryXmlParseContext();
    beginParsePrivate(null, context);
  }

  private LibraryParseState beginParsePrivate(AbstractEntityManagerImpl entityManager, LibraryXmlParseContext context) {
    // Every accessor reads the state through peek, so the newest state fully shadows any outer one
    // until its own endParse pops it. Its defaults, warnings and secure value maps are not shared
    // with the outer parse.
    LibraryParseState newParseState = new LibraryParseState(entityManager, context);
    m_parseStates.push(newParseState);
    return newParseState;
  }

  /**
   * Holds one parser per thread; nested parse actions on that thread share the same parser and are
   * kept apart only by m_parseStates.
   */
  private static final ThreadLocal<LibraryXMLParser> PARSER_TL = new ThreadLocal<LibraryXMLParser>();

  /**
   * The top element is the state of the innermost active parse. An empty stack means no parse is
   * in progress, which is the condition checkState rejects.
   */
  private final ArrayListStack<LibraryParseState> m_parseStates = new ArrayListStack<LibraryParseState>();

  /**
   * Constructor! Do not change access level.
   */
  private LibraryXMLParser()
  {
    // Because the constructor is private, instances only come from getInstanceForThisThread, which
    // keeps the one-parser-per-thread rule.
    ;
  }

  private LibraryParseState getParseState()
  {
    // Performs no checkState; callers that skip checkState themselves rely on a parse having been
    // begun on this thread.
    return m_parseStates.peek();
  }

  // throws unless beginParse() has been called and endParse() has not.
  public void checkState()
  {
    if (m_parseStates.empty())
    {
      throw new IllegalStateException("This method can only be invoked between beginParse() and endParse()");
    }
  }

  public void addWarning(String msg, Throwable t)
  {
    checkState();
    // The stack trace of t is appended directly after msg with no separator, which is why the
    // callers end their messages with ": ".
    msg += JavaUtils.throwableToStackTraceString(t);
    getParseState().warnings.add(msg);
  }

  public void addWarning(String msg)
  {
    checkState();
    getParseState().warnings.add(msg);
  }

  public void addInfo(String msg)
  {
    checkState();
    getParseState().info.add(msg);
  }

  public AbstractEntityManagerImpl getEntityManager()
  {
    // No checkState here. During an internal parse this returns null, and every entity, directory
    // and application call in doParse goes through this value.
    return getParseState().entityManager;
  }

  /**
   * A stack whose push and pop ignore null. A caller can pair pushState(x) with popState(x) for an
   * optional XML attribute without checking it: when x is absent both calls do nothing, the stack
   * stays balanced, and any outer value stays on top. For example, an entities element with no
   * defaultApplication leaves the enclosing default application visible.
   */
  public static class SafeStack<E>
  {
    private final ArrayListStack<E> delegate = new ArrayListStack<E>();

    public void popState(E expectedElement)
    {
      // Pops only for a non-null expected value, then compares. A mismatch means push and pop
      // calls were not paired in reverse order, and it is reported through
      // DepLibUtils.assertionFailure with both values.
      if (expectedElement != null)
      {
        E popped = delegate.pop();
        if (!expectedElement.equals(popped))
        {
          DepLibUtils.assertionFailure("popped=" + popped + " not equal expected=" + expectedElement);
        }
      }
    }

    public void pushState(E element)
    {
      if (element != null)
      {
        delegate.push(element);
      }
    }

    public E peek()
    {
      return delegate.peek();
    }
  }

  public SafeStack<String> getDefaultResourceStack()
  {
    // The default stacks are returned by reference, so pushes and pops made through them change
    // the current parse state directly.
    checkState();
    return getParseState().defaultResourceStack;
  }

  public SafeStack<String> getDefaultApplicationStack()
  {
    checkState();
    return getParseState().defaultApplicationStack;
  }

  public SafeStack<NameSpace> getDefaultNamespaceStack()
  {
    checkState();
    return getParseState().defaultNamespaceStack;
  }

  /**
   * @return true if a Library is in place so that the current parse action should expect references and
   *         relationships to be handled.
   */
  public boolean isUsingExistingLibrary()
  {
    checkState();
    // The result is the inverse of the context's noExistingLibrary flag. extractRevision,
    // parseNamedReferencesType and extractParentReference use it to decide whether an unresolvable
    // directory, reference or parent is an error or something to tolerate.
    return !getParseState().xmlFileContext.noExistingLibrary;
  }

  /**
   * @return the library archive currently being parsed, or null if none.
   */
  private LibraryArchive getLibraryArchive()
  {
    // Returns null either when no parse state is found or when the context carries no archive.
    // Callers use it for archive directory scans, the archive URN of a revision and the
    // Oracle-authored flag.
    if (getParseState() != null)
    {
      return getParseState().xmlFileContext.libraryArchive;
    }
    return null;
  }

  /**
   * @param procfile the name of a file in the Library.  May be a procedure or an attachment, this method does not care.
   * @return a FileSet containing said file, or null if unable.
   */
  public FileSet parseProcedureFile(String procfile)
  {
    WritableFileSet fileSet;
    {
      try
      {
        WritableFileSet newFileSet;

        // Storage is used only when the depot has a library context. Without one, fileSet stays
        // null. parseArchiveFile still resolves and opens the file, so a missing file is still
        // reported as a warning, but nothing is stored and the method returns null.
        boolean useStorage = LibraryDepotImpl.instance().getLibraryContext() != null;
        if (useStorage)
        {
          newFileSet = getStorageManager().createDefaultFileSet();
        }
        else
        {
          newFileSet = null;
        }
        fileSet = newFileSet;
      }
      catch (Exception e)
      {
        // A failure to create the file set stops the method before the file is touched; the caller
        // only sees null plus a warning.
        addWarning("Unable to create FileSet for procedure file: ", e);
        return null;
      }
    }

    parseArchiveFile(procfile, fileSet);

    return fileSet;
  }

  /**
   * All data for one beginParse/endParse pair. The fields are final, but the stacks and lists they
   * point to are filled and emptied while the parse runs, and the whole object is discarded when
   * endParse pops it.
   */
  private static class LibraryParseState
  {
    protected LibraryParseState(AbstractEntityManagerImpl entityManager, LibraryXmlParseContext xmlFileContext)
    {
      this.entityManager = entityManager;
      this.xmlFileContext = xmlFileContext;
    }

    /**
     * @return the stack trace of the call to beginParse() that created this state.
     */
    public String getStackTraceOfLastBeginParse()
    {
      // The exception is created when this state is constructed, which happens inside
      // beginParsePrivate. Its trace therefore shows where the parse was begun, which helps match
      // nested begin and end calls.
      return JavaUtils.throwableToStackTraceString(stackTraceAtBeginParse);
    }

    private final Exception stackTraceAtBeginParse = new Exception(); // for debugging nested begin/end problems
    final AbstractEntityManagerImpl entityManager;
    final LibraryXmlParseContext xmlFileContext;
    /**
     * Searched from top to bottom by retrieveSecretConfigProp. Maps pushed here belong to this
     * parse only and go away with the state at endParse.
     */
    final ArrayListStack<SecureValueMap> secureValueMapStack = new ArrayListStack<SecureValueMap>();
    final SafeStack<String> defaultResourceStack = new SafeStack<String>();
    final SafeStack<String> defaultApplicationStack = new SafeStack<String>();
    final SafeStack<NameSpace> defaultNamespaceStack = new SafeStack<NameSpace>();
    /**
     * Both lists keep growing through addWarning and addInfo until endParse copies them into the
     * LibraryXmlParseResult.
     */
    final List<String> warnings = new ArrayList<String>();
    final List<String> info = new ArrayList<String>();
  }

  /**
   * Gets a validation event handler that simply logs problems.
   * The handler always returns true because we have a warnings/errors mechanism separate
   * from the return-value mechanism used by JAXB.
   */
  public ValidationEventHandler getJaxbValidationEventHandler()
  {
    // The handler returns true for every event, including fatal ones, so JAXB keeps unmarshalling.
    // Each event becomes a warning labelled with its severity and goes into the current parse
    // state, so this handler needs an active parse when it fires.
    return new ValidationEventHandler() {
      @Override
      public boolean handleEvent(ValidationEvent evt)
      {
        LibraryXMLParser.this.addWarning(getSeverityString(evt.getSeverity()) + ": " + evt.getMessage());
        return true;
      }

      private String getSeverityString(int severity)
      {
        switch (severity)
        {
        case ValidationEvent.ERROR:
          return "ERROR";
        case ValidationEvent.FATAL_ERROR:
          // Unmarshalling goes on after a fatal error, so the label warns that the reports which
          // follow may be wrong.
          return "FATAL ERROR (problems reported after this one may be inaccurate)";
        case ValidationEvent.WARNING:
          return "WARNING";
        default:
          return "?";
        }
      }
    };
  }

  public <T extends Enum<?>> T parseEnumValue(T[] enumValues, T defaultValue, String usage, String rawString)
  {
    checkState();
    // A null result means the string matched no constant. The method then warns with the usage
    // text and returns the default. For example, parseVisibility("bogus") records a warning about
    // parsing "bogus" as a dlib:visibilityDef and returns PUBLIC.
    T result = JavaUtils.enumValueFromString(enumValues, rawString);
    if (result != null)
    {
      return result;
    }
    addWarning("Unable to parse \"" + rawString + "\" as " + usage);
    return defaultValue;
  }

  public Document getDocument(LibraryXmlParseContext context) throws InvalidLibraryDocumentException
  {
    JaxbAdaptor adaptor;
    try
    {
      // Failing to obtain the thread-local adaptor is rethrown unchecked. By contrast, failing to
      // unmarshal this particular stream becomes an InvalidLibraryDocumentException below.
      adaptor = JaxbAdaptor.getThreadLocalInstance();
    }
    catch (JAXBException e1)
    {
      throw new RuntimeException(e1);
    }

    try
    {
      // Validation events raised while unmarshalling go to the handler and so into the warnings of
      // the current parse state, which is why a parse must be active before this call.
      return adaptor.unmarshalToJaxbFromXml(context.getCurrentXmlStream(), getJaxbValidationEventHandler());
    }
    catch (JAXBException e)
    {
      throw new InvalidLibraryDocumentException("Unable to unmarshal XML: " + e.toString(), e);
    }
  }

  /**
   * Does whatever is necessary to parse the XML specified by  <tt>context</tt>.
   */
  public void doParse(LibraryXmlParseContext context) throws InvalidLibraryDocumentException
  {
    // Only the XML stream comes from the context argument. Files the document refers to, such as
    // type definitions and archive paths, are opened through the context of the current parse
    // state.
    Document libraryDocument = getDocument(context);
    doParse(libraryDocument);
  }

  public void doParse(Document libraryDocument) throws InvalidLibraryDocumentException
  {
    if (libraryDocument == null)
    {
      // A null Document means no root element was produced, so nothing further can be read from
      // the input.
      throw new InvalidLibraryDocumentException("Unable to unmarshal as Library XML: root Document element not found.");
    }

    //
    // TYPE DEFINITIONS:
    //
    {
      // Type definitions are imported first. Each path is opened through the current parse
      // context, and the stream is closed in finally even when the import throws. The types are
      // added to the entity manager only after a successful import. CmdbException and IOException
      // become warnings naming the path, and the loop moves on to the next path.
      List<String> cmdbTypes = libraryDocument.getTypeDefinitions();

      CmdbRepositoryModelManager crmm = new CmdbRepositoryModelManager();

      for (String path : cmdbTypes)
      {
        try
        {
          InputStream in = getParseState().xmlFileContext.getStreamForFile(path);
          InputStream ins[] = {in};
          CmdbModeledType[] types;
          try
          {
            types = crmm.importModelData(ins, false, true, true);
          }
          finally
          {
            in.close();
          }
          getEntityManager().addCmdbModeledTypes(types);
        }
        catch (CmdbException e)
        {
          addWarning("Invalid CMDB Type XML : " + path + " ,exception caught : ", e);
        }
        catch (IOException e)
        {
          addWarning("I/O Exception when reading XML: ", e);
        }
      }
    }

    //
    // APPLICATIONS:
    //
    List<ApplicationsType> apps = libraryDocument.getApplications();
    // The applications list is null-checked, and each inner list is checked too. A failure to add
    // one application is only a warning, so the remaining applications are still registered.
    if (apps != null)
    {
      for (ApplicationsType ast : apps)
      {
        List<ApplicationType> list = ast.getApplication();
        if (list != null)
        {
          for (ApplicationType at : list)
          {
            ApplicationImpl ai = new ApplicationImpl(at);
            try
            {
              getEntityManager().addApplication(ai);
            }
            catch (LibraryException e)
            {
              addWarning("Unexpected problem adding application " + ai + ": ", e);
            }
          }
        }
      }
    }

    //
    // DIRECTORIES:
    //
    DirectoriesType directoriesType = libraryDocument.getDirectories();
    if (directoriesType != null)
    {
      // The directories element's default resource location is pushed around the whole directory
      // tree. A localized name with an NLSID but no resource attribute then resolves against it.
      // The pop passes the same value, so SafeStack's equality check holds, and both calls do
      // nothing when the attribute is absent.
      String defaultResourceLocation = directoriesType.getDefaultResourceLocation();
      getDefaultResourceStack().pushState(defaultResourceLocation);
      {
        List<DirectoryType> directories = directoriesType.getDirectory();
        // Top-level directories are attached under the entity manager's root;
        // extractDirectoriesFromJaxb recurses for nested ones.
        extractDirectoriesFromJaxb(directories, getEntityManager().getRoot());
      }
      getDefaultResourceStack().popState(defaultResourceLocation);
    }

    //
    // ENTITIES:
    //
    List<EntitiesType> entitiesDefinitions = libraryDocument.getEntities();
    // Each entities group pushes its defaults, processes profiles, packages, directives and
    // procedures in that order, and then pops its defaults. A group's defaults therefore apply
    // only to its own elements and never leak into the next group.
    for (EntitiesType entities : entitiesDefinitions)
    {
      String defaultApplication = entities.getDefaultApplication();
      // This runs before the group's namespace is pushed. When the attribute is absent, the result
      // is whatever namespace is already on top of the stack; pushing that value again and popping
      // it afterwards keeps the stack balanced.
      NameSpace defaultNamespace = parseOptionalNamespace(entities.getDefaultNamespace());
      String defaultResourceLocation = entities.getDefaultResourceLocation();

      getDefaultApplicationStack().pushState(defaultApplication);
      getDefaultNamespaceStack().pushState(defaultNamespace);
      getDefaultResourceStack().pushState(defaultResourceLocation);
      {
        List<ProfileType> profiles = entities.getProfile();
        for (ProfileType curr : profiles)
        {
          extractProfile(curr);
        }

        List<PackageType> packages = entities.getPackage();
        for (PackageType curr : packages)
        {
          extractPackage(curr);
        }

        List<DirectiveType> directives = entities.getDirective();
        for (DirectiveType curr : directives)
        {
          extractDirective(curr);
        }

        List<ProcedureType> procedures = entities.getProcedure();
        for (ProcedureType curr : procedures)
        {
          extractProcedure(curr);
        }
      }
      // The three stacks are independent, so the order of the pops between them does not matter.
      // What matters is that each pop passes exactly the value pushed for this group.
      getDefaultApplicationStack().popState(defaultApplication);
      getDefaultNamespaceStack().popState(defaultNamespace);
      getDefaultResourceStack().popState(defaultResourceLocation);
    }
  }

  // return the top-level namespace stack if the input <tt>namespace</tt> is null,
  // otherwise return the input <tt>namespace</tt>
  NameSpace parseOptionalNamespace(final String namespace)
  {
    if (namespace == null)
    {
      return getDefaultNamespaceStack().peek();
    }
    // An explicit namespace string always wins over the stack. Malformed input is handled by
    // NameSpace.valueOf.
    return NameSpace.valueOf(namespace);
  }

  // extract ProcedureEntityRevisions and related objects from the JAXB representation of a Library XML file
  private void extractProcedure(final ProcedureType jaxbObject) throws InvalidLibraryDocumentException
  {
    // Each of the four extract methods only supplies the concrete revision type through a
    // CreateRevisionMethod. extractRevision decides the revision number and the entity getter,
    // then calls invoke to build the revision. The other constructor arguments are a fresh random
    // GUID, the JAXB object, null and -1.
    extractRevision(jaxbObject, new CreateRevisionMethod()
              {
                @Override
                public LibraryEntityRevisionImpl invoke(
                                                         final int revisionNumber,
                                                         final GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
                                                                                                                                       throws InvalidLibraryDocumentException
                {
                  // GUID.randomGUID is called for every revision, so parsing the same XML twice
                  // yields revisions with different GUIDs.
                  return new ProcedureEntityRevisionImpl(
                                                          revisionNumber,
                                                          GUID.randomGUID(),
                                                          jaxbObject,
                                                          null,
                                                          -1,
                                                          getEntity);
                }

                @Override
                public LibraryEntityType getType()
                {
                  return LibraryEntityType.PROCEDURE;
                }
              });
  }

  // extract ProfileEntityRevisions and related objects from the JAXB representation of a Library XML file
  private void extractProfile(final ProfileType jaxbObject) throws InvalidLibraryDocumentException
  {
    extractRevision(jaxbObject, new CreateRevisionMethod()
              {
                @Override
                public LibraryEntityRevisionImpl invoke(final int revisionNumber,
                                                        final GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
                                                                                                                                      throws InvalidLibraryDocumentException
                {
                  // Same pattern as extractProcedure, building a ProfileEntityRevisionImpl and
                  // reporting PROFILE as the type used for a not-yet-saved entity.
                  return new ProfileEntityRevisionImpl(
                                                        revisionNumber,
                                                        GUID.randomGUID(),
                                                        jaxbObject,
                                                        null,
                                                        -1,
                                                        getEntity);
                }

                @Override
                public LibraryEntityType getType()
                {
                  return LibraryEntityType.PROFILE;
                }
              });
  }

  // extract DirectiveEntityRevisions and related objects from the JAXB representation of a Library XML file
  private void extractDirective(final DirectiveType jaxbObject) throws InvalidLibraryDocumentException
  {
    extractRevision(jaxbObject, new CreateRevisionMethod()
              {
                @Override
                public LibraryEntityRevisionImpl invoke(final int revisionNumber,
                                                        final GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
                                                                                                                                      throws InvalidLibraryDocumentException
                {
                  // Same pattern as extractProcedure, building a DirectiveEntityRevisionImpl and
                  // reporting DIRECTIVE as the type.
                  return new DirectiveEntityRevisionImpl(
                                                          revisionNumber,
                                                          GUID.randomGUID(),
                                                          jaxbObject,
                                                          null,
                                                          -1,
                                                          getEntity);
                }

                @Override
                public LibraryEntityType getType()
                {
                  return LibraryEntityType.DIRECTIVE;
                }
              });
  }

  // extract PackageEntityRevisions and related objects from the JAXB representation of a Library XML file
  private void extractPackage(final PackageType jaxbObject) throws InvalidLibraryDocumentException
  {
    extractRevision(jaxbObject, new CreateRevisionMethod()
              {
                @Override
                public LibraryEntityRevisionImpl invoke(final int revisionNumber,
                                                        final GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
                                                                                                                                      throws InvalidLibraryDocumentException
                {
                  // Package revisions take one more constructor argument, always false here.
                  return new PackageEntityRevisionImpl(
                                                        revisionNumber,
                                                        GUID.randomGUID(),
                                                        jaxbObject,
                                                        null,
                                                        -1,
                                                        getEntity,
                                                        false);
                }

                @Override
                public LibraryEntityType getType()
                {
                  return LibraryEntityType.PACKAGE;
                }
              });
  }

  /**
   * Declares no checked exceptions because everything thrown inside is caught at the end and
   * turned into a warning. A bad entity element is therefore skipped without stopping the rest of
   * the document, and earlier steps that already ran, such as saving the revision, are not undone.
   */
  private void extractRevision(oracle.sysman.provision.dlib.jaxb.LibraryEntityType jaxbObject, CreateRevisionMethod createMethod)
  {
    String rawName = jaxbObject.getName();
    addInfo("Extracting " + jaxbObject.getClass().getSimpleName() + " " + rawName);
    try
    {
      // The name and namespace are combined into a versionless URN. When no namespace attribute is
      // given and no default namespace is on the stack, parseRequiredNamespace throws, and the
      // entity is skipped with a warning.
      CanonicalName canonicalName = CanonicalName.valueOf(rawName);
      NameSpace namespace = parseRequiredNamespace(jaxbObject.getNamespace());
      URN.URNVersionless entityURN = URN.valueOf(namespace, canonicalName);

      AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> entity = getEntityManager().getEntityInternal(entityURN, false);
      int expected;
      GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> entityGetter;
      // For an entity not yet known, revision 1 is expected. Its getter is a temporary one built
      // from the type and URN, because the entity does not exist in the manager yet. For an
      // existing entity, the next revision after the latest is expected, and the entity is found
      // by URN.
      if (entity == null)
      {
        expected = 1;
        entityGetter = getEntityManager().new GetTemporaryLibraryEntity(createMethod.getType(), entityURN);
      }
      else
      {
        expected = entity.getLatestRevisionNumber() + 1;
        entityGetter = getEntityManager().new GetLibraryEntityByURN<>(entityURN);
      }
      BigInteger rawRevisionNumber = jaxbObject.getRevision();
      int revisionNumber;
      // An omitted revision attribute takes the expected number. An explicit one must equal it.
      // For example, with latest revision 3 a declared 4 is accepted, an omitted one becomes 4,
      // and a declared 6 is skipped with a warning, so revisions must appear in order.
      if (rawRevisionNumber == null)
      {
        revisionNumber = expected;
      }
      else
      {
        revisionNumber = rawRevisionNumber.intValue();
        if (revisionNumber != expected)
        {
          addWarning("Found revision " + revisionNumber + " of " + entityURN + ", expected revision " + expected + " (revisions must be declared in sequence for now)");
          return;
        }
      }
      // invoke receives one less than the declared number, so a revision declared or defaulted as
      // 4 is constructed with 3.
      LibraryEntityRevisionImpl newEntityRevision = createMethod.invoke(revisionNumber - 1, entityGetter);

      LocalizableString displayName = parseLocalizedStringType(jaxbObject.getDisplayName());
      LocalizableString description = parseLocalizedStringType(jaxbObject.getDescription());
      String applicationName = jaxbObject.getApplication();
      LibraryEntity.Visibility visibility = parseVisibility(jaxbObject.getVisibility());
      // The directory attribute becomes a CanonicalPath that is looked up in the entity manager
      // below.
      CanonicalPath path = CanonicalPath.getInstance(jaxbObject.getDirectory());

      AbstractLibraryDirectoryImpl parentDirectory;
      try
      {
        parentDirectory = getEntityManager().getDirectory(path);
      }
      catch (Exception e)
      {
        // With an existing library, an unknown parent directory makes the entity invalid: the
        // exception reaches the catch below and the entity is skipped with a warning. Without one,
        // the entity is placed under the root directory.
        if (isUsingExistingLibrary())
        {
          throw new InvalidLibraryDocumentException("Invalid parent directory (" + path + ") for " + URN.valueOf(
                  entityURN,
                  revisionNumber), e);
        }
        parentDirectory = getEntityManager().getRoot();
      }

      if (entity == null)
      {
        // A new entity is saved first and then fetched again, so the fields set afterwards land on
        // the stored entity object. createdBy and createdOn are set only here, so later revisions
        // never change the creation details.
        getEntityManager().saveAsNewEntityNoChecks(newEntityRevision, entityURN);
        entity = getEntityManager().getEntity(entityURN);
        entity.createdBy = jaxbObject.getCreatedBy();
        entity.createdOn = parseDateDefaultNow(jaxbObject.getCreatedOn());
      }
      else
      {
        if (newEntityRevision.workingCopyLabel == null)
        {
          // A revision added to an existing entity gets the initial working copy name when it has
          // no working copy label of its own, before it is saved.
          newEntityRevision.workingCopyLabel = getEntityManager().INITIAL_WORKING_COPY_NAME;
        }

        getEntityManager().saveEntityRevisionInternal(newEntityRevision);

        // Warn of changes to properties that overwrite the previous revision:
        if (!entity.getDisplayName().equals(displayName))
        {
          // These checks compare the entity-level values with the new revision's values. The new
          // values are still applied below, so the latest revision's metadata wins. For example,
          // revision 2 declaring a different description produces a warning and then replaces the
          // description.
          addOverrideWarning("display name", URN.valueOf(entityURN, revisionNumber));
        }
        if (!entity.getDescription().equals(description))
        {
          addOverrideWarning("description", URN.valueOf(entityURN, revisionNumber));
        }
        if (!Objects.equalCheckNull(entity.getApplicationName(), applicationName))
        {
          addOverrideWarning("application name", URN.valueOf(entityURN, revisionNumber));
        }
        if (!entity.getVisibility().equals(visibility))
        {
          addOverrideWarning("visibility", URN.valueOf(entityURN, revisionNumber));
        }
        // Uses the parent directory resolved above, so with no existing library an unknown
        // directory compares as the root path.
        if (!Objects.equalCheckNull(parentDirectory.getPath(), entity.getDirectory().getPath()))
        {
          addOverrideWarning("directory", URN.valueOf(entityURN, revisionNumber));
        }
      }
      // Set new properties (but note that some will overwrite those from the previous revision)
      entity.setDisplayName(displayName);
      entity.setDescription(description);
      // A blank application attribute falls back to the default application on the stack, the one
      // pushed by the enclosing entities group.
      entity.applicationName = parseApplicationName(applicationName);
      entity.lastUpdated = parseDateDefaultNow(jaxbObject.getLastUpdated());
      // The owner is reassigned from createdBy on every revision, so it follows the most recently
      // parsed revision even though createdBy on the entity itself keeps the first value.
      entity.owner = jaxbObject.getCreatedBy();
      entity.visibility = visibility;
      entity.isOracleAuthored = isOracleAuthored();
      entity.setDirectoryNoChecks(parentDirectory);

      LibraryArchive archive = getLibraryArchive();
      // The archive URN is recorded on the revision only when the revision came from an archive
      // whose descriptor category is not "user".
      if (archive != null && !"user".equals(archive.getDescriptor().getCategory()))
      {
        newEntityRevision.setArchiveUrn(archive.getURN());
      }
      // Now that the entity is stored, the revision is pointed at it by URN, replacing the
      // temporary getter used when an entity was new.
      newEntityRevision.setLibraryEntity(getEntityManager().new GetLibraryEntityByURN<>(entityURN));

      // Finish up by committing the revision:
      getEntityManager().commitNoAPIChecks(newEntityRevision);
      // Reached only after commitNoAPIChecks returns normally; a failed commit ends in the warning
      // below instead.
      addInfo("Successfully extracted revision: " + newEntityRevision.getRevisionURN());
    }
    catch (Exception e)
    {
      // Any exception, including an unknown directory in an existing library or a missing
      // namespace, is recorded with its stack trace, and parsing continues with the next element.
      addWarning("Unable to add entity " + jaxbObject.getClass().getSimpleName() + " " + rawName + ": ", e);
    }
  }

  private boolean isOracleAuthored()
  {
    // Entities and directories count as Oracle-authored only when the current archive has a
    // descriptor that says so. Without an archive or without a descriptor, the flag is false.
    return (getLibraryArchive() != null && getLibraryArchive().getDescriptor() != null) ? getLibraryArchive().getDescriptor().isOracleAuthored() : false;
  }

  // rawNamespace may be null, in which case the default namespace is used.
  NameSpace parseRequiredNamespace(String rawNamespace) throws InvalidLibraryDocumentException
  {
    NameSpace namespace;
    if (rawNamespace == null)
    {
      namespace = getDefaultNamespaceStack().peek();
      // Unlike parseOptionalNamespace, a missing namespace with an empty default is an error
      // rather than a null result, because an entity URN cannot be formed without one.
      if (namespace == null)
      {
        throw new InvalidLibraryDocumentException("No namespace was specified on the element and there was no default namespace");
      }
    }
    else {
      namespace = NameSpace.valueOf(rawNamespace);
    }
    return namespace;
  }

  private void addOverrideWarning(String property, URN.URNWithVersion overridingRevision)
  {
    // Used by extractRevision only for existing entities; the message names the property and the
    // revision whose value replaces the earlier one.
    addWarning("The " + property + " for " + overridingRevision + " overrides the value specified for the previous revision.");
  }

  public void extractDirectoriesFromJaxb(List<DirectoryType> jaxbObjects, AbstractLibraryDirectoryImpl parent)
  {
    // Handles siblings one at a time. A failure in one directory only skips that directory and its
    // subtree, because extractDirectoryFromJaxb catches its own exceptions.
    for (DirectoryType jaxbObject : jaxbObjects)
    {
      extractDirectoryFromJaxb(jaxbObject, parent);
    }
  }

  private void extractDirectoryFromJaxb(DirectoryType jaxbObject, AbstractLibraryDirectoryImpl parent)
  {
    String rawName = jaxbObject.getName();
    addInfo("Extracting directory " + rawName);
    try
    {
      CanonicalName canonicalName = CanonicalName.valueOf(rawName);

      // All attributes are parsed before the lookup. An unparseable editable or private value
      // therefore warns and becomes false, whether the directory is new or a redeclaration.
      boolean isEditable = parseBooleanDefDefaultFalse(jaxbObject.getEditable(), "directoryType:editable");
      LocalizableString displayName = parseLocalizedStringType(jaxbObject.getDisplayName());
      LocalizableString description = parseLocalizedStringType(jaxbObject.getDescription());
      Calendar lastUpdated = parseDateDefaultNow(jaxbObject.getLastUpdated());
      boolean isPrivate = parseBooleanDefDefaultFalse(jaxbObject.getPrivate(), "directoryType:private");

      // A subdirectory with the same canonical name under the same parent counts as a
      // redeclaration, not a new directory.
      AbstractLibraryDirectoryImpl existing = parent.getSubdirectory(canonicalName);
      final AbstractLibraryDirectoryImpl currDir;
      if (existing == null)
      {
        // A new directory is created without committing, so its dates, owner, texts, metadata
        // properties, private and Oracle-authored flags and parent can all be set before
        // commitDirectoryInternal stores it. Its GUID is generated from the canonical name.
        final GUID newGuid = getEntityManager().generateDirectoryGUID(canonicalName);
        final AbstractLibraryDirectoryImpl newDirectory = getEntityManager().createDirectoryNoCommitInternal(
                canonicalName,
                newGuid);
        newDirectory.createdOn = parseDateDefaultNow(jaxbObject.getCreatedOn());
        newDirectory.owner = jaxbObject.getCreatedBy();
        newDirectory.setDescription(description);
        newDirectory.setDisplayName(displayName);
        // The directory's metadata properties come from the XML directory properties, with the
        // permission delegates of this new directory.
        newDirectory.metadataProperties = new PropertyFolderImpl(jaxbObject.getDirectoryProperties(), GetMethodPermissionDelegates.getInstance(newDirectory));
        newDirectory.lastUpdated = lastUpdated;
        newDirectory.isPrivate = isPrivate;

        newDirectory.isOracleAuthored = isOracleAuthored();
        newDirectory.setDirectoryNoChecks(parent);
        getEntityManager().commitDirectoryInternal(newDirectory);

        currDir = newDirectory;
      }
      else
      {
        // A redeclared directory keeps its existing display name, description and private flag.
        // Each difference is reported as a warning showing both the old and the new value.
        if (!Objects.equalCheckNull(existing.getDisplayName(), displayName)) {
          warnDirectoryRedeclaration(existing, "display name", LocalizableStrings.toString(existing.getDisplayName()), LocalizableStrings.toString(displayName));
        }
        if (!Objects.equalCheckNull(existing.getDescription(), description)) {
          warnDirectoryRedeclaration(existing, "description", LocalizableStrings.toString(existing.getDescription()), LocalizableStrings.toString(description));
        }
        if (existing.isPrivate() != isPrivate)
        {
          warnDirectoryRedeclaration(existing, "isPrivate", Boolean.toString(existing.isPrivate()), Boolean.toString(isPrivate));
        }
        if (existing.isEditable() != isEditable)
        {
          warnDirectoryRedeclaration(existing, "isEditable", Boolean.toString(existing.isEditable()), Boolean.toString(isEditable));
        }
        currDir = existing;
      }
      List<DirectoryType> subDirectories = jaxbObject.getSubdirectory();
      // Subdirectories are recursed with the current directory as their parent. Nesting in the XML
      // therefore becomes nesting in the tree, and a redeclared directory can still gain new
      // children.
      extractDirectoriesFromJaxb(subDirectories, currDir);
      // Set editable only after the subdirectories have been extracted
      currDir.setEditable(isEditable);
    }
    catch (Exception e)
    {
      // The warning covers the whole subtree, because the recursion into subdirectories happens
      // inside the same try block.
      addWarning("Unable to add directory " + rawName + ": ", e);
    }
  }

  private void warnDirectoryRedeclaration(AbstractLibraryDirectoryImpl existing, String attribute, String existingValue, String newValue)
  {
    addWarning("Found different redeclaration of directory " + existing.getPath() + " (\"" + attribute + "\" was \"" + existingValue + "\", ignoring new value \"" + newValue
        + "\").");
  }

  // Return null for any assignment that cannot be parsed.
  public CmdbPropertyValue parseAnyCmdbValue(AnyCmdbValueType assignment, String usage)
  {
    try
    {
      // Returns null on an InvalidLibraryDocumentException, after recording a warning that
      // includes the usage text, so callers must handle a null value.
      return CmdbIntegration.jaxbPropertyValueToCmdb(assignment);
    }
    catch (InvalidLibraryDocumentException e)
    {
      addWarning("Unable to parse AnyCmdbValueType for " + usage + ": ", e);
      return null;
    }
  }

  public Boolean parseBooleanDef(
                                  String rawString,
                                  String usage)
  {
    checkState();
    // A null input returns null with no warning, because an absent attribute is normal. A present
    // but unrecognized string also returns null, but with a warning that names the usage when one
    // is given.
    Boolean parsed = CmdbUtils.parseBooleanDef(rawString);
    if (parsed == null && rawString != null)
    {
      String usageExpanded = "";
      if (usage != null)
      {
        usageExpanded = " for " + usage;
      }
      addWarning("Unable to parse \"" + rawString + "\" as a tpv:BooleanDef" + usageExpanded);
    }
    return parsed;
  }

  public boolean parseBooleanDefDefaultFalse(
                                              String rawString,
                                              String usage)
  {
    // Returns false both for an absent attribute and for an unparseable one; only the latter
    // produces a warning.
    Boolean parsed = parseBooleanDef(rawString, usage);
    if (parsed != null)
    {
      return parsed;
    }
    return false;
  }

  public boolean parseBooleanDefDefaultTrue(
                                             String rawString,
                                             String usage)
  {
    // Same as the false variant except that absent or unparseable input yields true.
    Boolean parsed = parseBooleanDef(rawString, usage);
    if (parsed != null)
    {
      return parsed;
    }
    return true;
  }

  public String parseApplicationName(String rawString)
  {
    // Null, empty or whitespace-only input returns the top of the default application stack, which
    // may itself be null. Other input is returned as given, without trimming, so " app " stays "
    // app ".
    if (rawString == null || rawString.trim().length() == 0)
    {
      return getParseState().defaultApplicationStack.peek();
    }
    return rawString;
  }

  public LocalizableString parseLocalizedStringType(LocalizedStringType jaxbLocalizedString)
  {
    checkState();
    if (jaxbLocalizedString == null)
    {
      // A missing element becomes the shared empty literal rather than null, so callers can
      // compare display names and descriptions without null checks.
      return LocalizableStringLiteral.EMPTY;
    }
    String value = jaxbLocalizedString.getValue();
    String NLSID = jaxbLocalizedString.getNLSID();
    // With an NLSID, the result is a resource string that keeps value as its fallback text. The
    // resource comes from the element itself or from the default resource stack. If neither
    // provides one, the method warns and returns a plain literal of value. Without an NLSID, the
    // value is always a literal.
    if (NLSID != null)
    {
      String resource = jaxbLocalizedString.getResource();
      if (resource == null)
      {
        resource = getParseState().defaultResourceStack.peek();
        if (resource == null)
        {
          addWarning("\"NLSID\"=" + NLSID + ", but \"resource\" is absent and there is no default resource.");
          return LocalizableStringLiteral.getInstance(value);
        }
      }
      return LocalizableStringResource.getInstance(resource, NLSID, value);
    }
    else
    {
      return LocalizableStringLiteral.getInstance(value);
    }
  }

  public MaturityStatus parseMaturityStatus(String rawString)
  {
    // Unrecognized or absent text defaults to UNTESTED, with a warning from parseEnumValue.
    return parseEnumValue(MaturityStatus.values(), MaturityStatus.UNTESTED, "maturity status", rawString);
  }

  public LibraryEntity.Visibility parseVisibility(String rawString)
  {
    // Entity visibility defaults to PUBLIC when the text matches no constant.
    return parseEnumValue(LibraryEntity.Visibility.values(), LibraryEntity.Visibility.PUBLIC, "a dlib:visibilityDef", rawString);
  }

  public ConfigurationProperty.Visibility parseCPVisibility(String rawString)
  {
    // Configuration property visibility uses its own enum but the same default and usage text as
    // entity visibility.
    return parseEnumValue(ConfigurationProperty.Visibility.values(), ConfigurationProperty.Visibility.PUBLIC, "a dlib:visibilityDef", rawString);
  }

  public Calendar parseDateDefaultNow(Calendar lastUpdated)
  {
    checkState();
    if (lastUpdated != null)
    {
      return lastUpdated;
    }
    // Each call that finds no date creates its own current time. Two missing dates on one element,
    // such as createdOn and lastUpdated, can therefore differ slightly.
    return Calendar.getInstance();
  }

  public void parseCommentType(CommentsType commentsType, Commentable target)
  {
    checkState();
    if (commentsType == null)
    {
      return;
    }
    List<CommentType> comments = commentsType.getComment();
    for (CommentType comment : comments)
    {
    }
  }

  public String parseTextDef(String value)
  {
    checkState();
    // A missing value becomes an empty string with a warning. A value over 2000 characters
    // produces a warning but is still returned whole: a 2500-character value comes back unchanged,
    // and the warning includes its length and text.
    if (value == null)
    {
      addWarning("dlib:textDef was empty");
      return "";
    }
    if (value.length() > 2000)
    {
      addWarning("dlib:textDef has " + value.length() + " characters (2000 is max): " + value);
    }
    return value;
  }

  public String parseLargeTextDef(String value)
  {
    checkState();
    // Same handling as parseTextDef with a 4000-character limit. The message for a null value
    // still says dlib:textDef.
    if (value == null)
    {
      addWarning("dlib:textDef was empty");
      return "";
    }
    if (value.length() > 4000)
    {
      addWarning("dlib:largeTextDef has " + value.length() + " characters (4000 is max): " + value);
    }
    return value;
  }

  public void parseTextDefList(List jaxbObject, List<String> destination)
  {
    checkState();
    // The raw list is cast to strings and each element goes through parseTextDef, so null elements
    // arrive in destination as empty strings, each with a warning.
    List<String> temp = (List<String>)jaxbObject;
    for (String curr : temp)
    {
      destination.add(parseTextDef(curr));
    }
  }

  public void parseLargeTextDefList(List jaxbObject, List<String> destination)
  {
    checkState();
    // Same as parseTextDefList, but each element is checked against the 4000-character limit.
    List<String> temp = (List<String>)jaxbObject;
    for (String curr : temp)
    {
      destination.add(parseLargeTextDef(curr));
    }
  }

  // extract a FileSet from a dlib:packageFileSetType (NFS, URL or archive/stored)
  public FileSet parsePackageFileSet(PackageFileSetType fileSetType)
  {
    // Alternatives are tried in order: NFS, then archive or stored content when no URL list is
    // present, then URLs. A null argument simply returns null without a warning.
    if (fileSetType == null)
    {
      return null;
    }

    boolean useStorage = LibraryDepotImpl.instance().getLibraryContext() != null;

    // An NFS file set is built only with storage. Without a library context the branch does
    // nothing, and the method reaches the final return null.
    if (fileSetType.getNfs() != null)
    {
      NFSFileSet nf;
      if (useStorage)
      {
        NfsType nfs = fileSetType.getNfs();
        @SuppressWarnings("unchecked")
        StoragePlugin<NFSFileSet> np = getStorageManager().getStoragePlugin("NFS");
        try
        {
          nf = np.createFileSet();
        }
        catch (Exception e)
        {
          addWarning("Unable to create FileSet: ", e);
          return null;
        }
        List<?> list = nfs.getFileOrDirectory();
        // Each item is either a directory with its own recursive, include and exclude settings, or
        // a single file; items of other types are skipped. A failing item only produces a warning,
        // so the returned set can hold part of the listed paths.
        for (Object obj : list)
        {
          try
          {
            if (obj instanceof NfsType.Directory)
            {
              NfsType.Directory dir = (NfsType.Directory)obj;
              nf.addDirectory(
                      dir.getValue(),
                      parseBooleanDef(dir.getRecursive(), " recursive"),
                      dir.getIncludes(),
                      dir.getExcludes());
            }
            else if (obj instanceof NfsType.File)
            {
              NfsType.File file = (NfsType.File)obj;
              nf.addFile(file.getValue());
            }
          }
          catch (Exception e)
          {
            addWarning("Unable to add path: ", e);
          }
        }
        return nf;
      }
    }
    else if (fileSetType.getUrls() == null)
    {
      // With neither NFS nor URLs present, the element is treated as an archive or stored file set
      // through the adaptor, which also handles the no-storage case.
      return parseFileSet(new PackageEntityRevisionImpl.FileSetTypeAdaptor(fileSetType));
    }
    else if (useStorage)
    {
      URLFileSet uf;
      UrlType url = fileSetType.getUrls();
      @SuppressWarnings("unchecked")
      StoragePlugin<URLFileSet> up = getStorageManager().getStoragePlugin("URL");
      try
      {
        uf = up.createFileSet();
      }
      catch (Exception e)
      {
        addWarning("Unable to create FileSet: ", e);
        return null;
      }
      List<?> list = url.getUrl();
      for (Object obj : list)
      {
        try
        {
          // Each URL element is added through its toString text. A rejected URL is skipped with a
          // warning, and the others are still added.
          uf.addURL(obj.toString());
        }
        catch (Exception e)
        {
          addWarning("Unable to add URL: ", e);
        }
      }
      return uf;
    }
    // Reached only when NFS or URL content is present but there is no library context to store it
    // in.
    return null;
  }

  // extract a FileSet from JAXB (archive or stored)
  public FileSet parseFileSet(FileSetType fileSetType)
  {
    checkState();
    if (fileSetType == null) {
      return null;
    }

    boolean useStorage = LibraryDepotImpl.instance().getLibraryContext() != null;

    ArchiveType archive = fileSetType.getArchive();
    // Archive content is checked first. A file set that has both archive and stored content is
    // therefore read from the archive.
    if (archive != null)
    {
      List<Object> fileOrDirectoryList = archive.getFileOrDirectory();
      final WritableFileSet newFileSet;
      try
      {
        if (useStorage)
        {
          newFileSet = getStorageManager().createDefaultFileSet();
        }
        else
        {
          newFileSet = null;
        }
      }
      catch (Exception e)
      {
        addWarning("Unable to create FileSet: ", e);
        return null;
      }
      // Archive items can be a plain path string, a file element or a directory spec. Other types
      // are reported, and the remaining items are still processed.
      for (Object curr : fileOrDirectoryList)
      {
        if (curr instanceof String)
        {
          parseArchiveFile((String)curr, newFileSet);
        }
        else if (curr instanceof ArchiveType.File)
        {
          String value = ((ArchiveType.File)curr).getValue();
          parseArchiveFile(value, newFileSet);
        }
        else if (curr instanceof DirSpecType)
        {
          parseArchiveDir((DirSpecType)curr, newFileSet);
        }
        else
        {
          addWarning("Unexpected type for dlib:archiveType element: " + curr.getClass().toString());
        }
      }
      // Without storage, newFileSet is null. Every listed file has still been opened, so missing
      // files are reported, but null is returned.
      return newFileSet;
    }

    StoredType stored = fileSetType.getStored();
    // Stored content refers to an existing file set by GUID. Both a lookup failure and a null
    // lookup result are reported as warnings, and the result may be null.
    if (stored != null)
    {
      String guid = stored.getGuid();
      FileSet result = null;
      try
      {
        result = getStorageManager().getFileSet(guid);
        if (result == null)
        {
          addWarning("Unable to retrieve FileSet for GUID=" + guid + " (FileSet was null)");
        }
      }
      catch (Exception e)
      {
        addWarning("Unable to retrieve FileSet for GUID=" + guid, e);
      }
      if (result == null)
      {
        addWarning("Unable to retrieve FileSet for GUID=" + guid);
      }
      return result;
    }
    // A file set element with neither archive nor stored content yields null and a warning.
    addWarning("Empty dlib:fileSetType encountered.");
    return null;
  }

  private void parseArchiveDir(DirSpecType archiveDir, WritableFileSet fileSet)
  {
    String rawDirPath = archiveDir.getValue();
    // The directory path is resolved through the current context. A null result counts as an empty
    // path, and nothing is added.
    String dirPath = resolvePath(rawDirPath);
    if (dirPath == null)
    {
      addWarning("Encountered an empty path in a dlib:archiveDirType");
      return;
    }
    // A trailing slash is added so the prefix test below only matches entries inside the
    // directory: "lib" becomes "lib/", which does not match an entry such as "library/x".
    if (!dirPath.endsWith("/"))
    {
      dirPath += "/";
    }

    //
    // Extract our filter criteria
    //
    String recursive = archiveDir.getRecursive();
    String includes = archiveDir.getIncludes();
    String excludes = archiveDir.getExcludes();

    //
    // Parse our filter criteria
    //
    Pattern patIncludes = null;
    Pattern patExcludes = null;
    boolean bRecursive = false;
    // Recursion is off unless stated. An invalid include or exclude pattern is reported and that
    // filter is left null, so it is not applied at all.
    if (recursive != null)
    {
      bRecursive = parseBooleanDefDefaultFalse(recursive, "recursive");
    }
    if (includes != null)
    {
      try
      {
        patIncludes = Pattern.compile(includes);
      }
      catch (Exception e)
      {
        addWarning("Invalid inclusion pattern: " + includes, e);
      }
    }
    if (excludes != null)
    {
      try
      {
        patExcludes = Pattern.compile(excludes);
      }
      catch (Exception e)
      {
        addWarning("Invalid exclusion pattern: " + excludes, e);
      }
    }

    // Find all of the elements which match our filter criteria
    LibraryArchive archive = getLibraryArchive();
    if (archive != null)
    {
      // Every entry in the archive is scanned, because jar entries are a flat list of full names
      // rather than a tree.
      Enumeration<JarEntry> em = archive.entries();
      while (em.hasMoreElements())
      {
        JarEntry entry = em.nextElement();
        String name = entry.getName();
        if (name.startsWith(dirPath))
        {
          //
          // Below dirPath we have 0, 1, or n elements
          //
          String path = name.substring(dirPath.length());
          // For dirPath "bin/", the entry "bin/run.sh" gives path "run.sh" with no slash and is
          // always considered. "bin/sub/run.sh" gives "sub/run.sh": it is skipped when not
          // recursive; when recursive, only the last segment "run.sh" is matched against the
          // filters.
          int idx = path.lastIndexOf("/");
          if (idx >= 0)
          {
            //
            // There is at least one folder under dirPath
            //
            if (!bRecursive)
            {
              continue;
            }
            //
            // Stick with non-folder elements
            //
            path = path.substring(idx + 1);
          }
          // Exclusion is checked before inclusion, and both use matches(), which must cover the
          // whole name. For example, ".*\.sh" accepts "run.sh", but "sh" alone does not.
          if ((patExcludes != null) && patExcludes.matcher(path).matches())
          {
            continue;
          }
          if ((patIncludes != null) && !patIncludes.matcher(path).matches())
          {
            continue;
          }
          // The jar entry name is prefixed with "/" and then goes through the same resolve, open
          // and add steps as an explicitly listed file.
          parseArchiveFile("/" + name, fileSet);
        }
      }
    }
    else
    {
      // Directory specs can only be expanded against a library archive. Without one, the whole
      // spec is skipped with this warning.
      addWarning("invalid state : library archive is null");
    }
  }

  /**
   * Note that this may return null, indicating no attachment, OR indicating an error extracting the attachment.
   * <p/>
   * All errors are automatically reported to {@link LibraryXMLParser#addWarning(String)} .
   */
  public AttachmentImpl parseFileAttachment(FileAttachmentType fileAttachment)
  {
    checkState();
    if (fileAttachment == null)
    {
      // An absent attachment returns null without a warning, unlike an empty attachment element,
      // which is reported below.
      return null; // Not necessarily bad.
    }

    final boolean useStorage = LibraryDepotImpl.instance().getLibraryContext() != null;

    String filename = fileAttachment.getFile();
    if (filename != null)
    {
      final WritableFileSet newFileSet;
      try
      {
        if (useStorage)
        {
          newFileSet = getStorageManager().createDefaultFileSet();
        }
        else
        {
          newFileSet = null;
        }
      }
      catch (Exception e)
      {
        addWarning("Unable to create Attachment: ", e);
        return null;
      }
      try
      {
        // The NoFailure variant throws, so each failure is caught here with its own message.
        // Without storage the file is still opened to confirm it exists, then null is returned.
        parseArchiveFileNoFailure(filename, newFileSet);
        if (newFileSet == null)
        {
          return null;
        }
        return new AttachmentImpl(newFileSet);
      }
      catch (Exception e)
      {
        addWarning("Failed to parse Attachment: ", e);
        return null;
      }
    }

    // A stored attachment wraps the existing file set found by GUID. Both a failed lookup and a
    // null result return null with a warning.
    StoredType stored = fileAttachment.getStored();
    if (stored != null)
    {
      String guid = stored.getGuid();
      FileSet result = null;
      try
      {
        result = getStorageManager().getFileSet(guid);
      }
      catch (Exception e)
      {
        addWarning("Unable to retrieve FileAttachment's FileSet for GUID=" + guid, e);
        return null;
      }
      if (result == null)
      {
        addWarning("Unable to retrieve FileAttachment's FileSet for GUID=" + guid + " (FileSet was null)");
        return null;
      }
      return new AttachmentImpl(result);
    }
    addWarning("Empty dlib:fileAttachmentType encountered.");
    return null;
  }

  private StorageManager getStorageManager()
  {
    // The storage manager comes from LibraryManagerFactory on each call, not from the parse state.
    return LibraryManagerFactory.getStorageManager();
  }

  public InputStream getStreamForFile(String filePath) throws IOException
  {
    // Opens the file through the current parse state's context with no checkState; callers are
    // responsible for closing the stream.
    return getParseState().xmlFileContext.getStreamForFile(filePath);
  }

  public String resolvePath(String rawPath)
  {
    // Delegates to the current context; callers here treat a null result as an empty path.
    return getParseState().xmlFileContext.resolvePath(rawPath);
  }

  /**
   * Helper method for logging warnings, etc. See {@link #parseArchiveFileNoFailure(String, WritableFileSet)} for more info.
   */
  private void parseArchiveFile(String rawFilePath, WritableFileSet fileSet)
  {
    try
    {
      // Converts any failure from the worker into a warning, so callers such as parseFileSet and
      // parseArchiveDir continue with the next file.
      parseArchiveFileNoFailure(rawFilePath, fileSet);
    }
    catch (Exception e)
    {
      addWarning("Couldn't parse archive file: ", e);
    }
  }

  /**
   * Worker method for parsing file paths, appending errors and warnings, and so on.
   *
   * @param rawFilePath a file path, which may be absolute or relative.
   * @param fileSet     the FileSet to append the file to, if found; null to just ignore.
   * @throws LibraryException if any error is encountered.
   */
  private void parseArchiveFileNoFailure(
                                          String rawFilePath,
                                          WritableFileSet fileSet)
      throws LibraryException
  {
    // The path is resolved against the current context before opening. A null result becomes a
    // LibraryException naming an empty dlib:archivePathDef.
    String filePath = resolvePath(rawFilePath);

    if (filePath == null)
    {
      throw new LibraryException("Encountered an empty dlib:archivePathDef");
    }

    InputStream inputStream = null;
    try
    {
      try
      {
        inputStream = getStreamForFile(filePath);
      }
      catch (Exception e)
      {
        // Both failure messages include the raw path and the resolved path, so a warning shows how
        // the name was resolved.
        throw new LibraryException(
                "Unable to retrieve file for " + rawFilePath + " (resolved as " + filePath + "): " + e);
      }

      if (fileSet != null)
      {
        try
        {
          // The entry is stored under rawFilePath as written, not under the resolved path. Names
          // taken from an archive directory scan arrive here with a leading "/".
          fileSet.addFileEntry(inputStream, rawFilePath);
        }
        catch (Exception e)
        {
          throw new LibraryException("Unable to store file for " + rawFilePath + " (resolved as " + filePath + "): " + e);
        }
      }
    }
    finally
    {
      // The stream is handed to JavaUtils.closeSafely in finally, whether adding the entry
      // succeeded or failed.
      JavaUtils.closeSafely(inputStream);
    }
  }

  public void parseNamedReferencesType(
                                        NamedReferencesType jaxbObject,
                                        ConfigurableEntityRevisionImpl referrer,
                                        ConfigurableEntityContainerImpl<? extends ConfigurableEntityRevisionImpl> target)
  {
    checkState();
    if (jaxbObject != null)
    {
      List<NamedReferenceType> references = jaxbObject.getReference();
      for (NamedReferenceType curr : references)
      {
        try
        {
          // Each reference is added to or replaces one in the target container, resolved through
          // the current entity manager.
          target.addOrOverrideReference(curr, getEntityManager());
        }
        catch (RuntimeException e)
        {
          // A RuntimeException is reported only when an existing library is in use. Without one,
          // references are expected not to resolve, and the failure is dropped silently.
          if (isUsingExistingLibrary())
          {
            addWarning("Unable to parse reference in " + referrer.toString() + ": ", e);
          }
        }
      }
    }
  }

  public void parseUploadReferenceType(UploadReferenceType jaxbObject, PackageEntityRevisionImpl referrer)
  {
    checkState();
    if (jaxbObject != null && jaxbObject.getReference() != null)
    {
      NamedReferenceType curr = jaxbObject.getReference();
      try
      {
        // The upload reference is set as the procedure reference of the package's upload
        // container, and the package's configuration properties are passed along with it.
        referrer.getUploadReferenceContainer().setProcedureReference(curr, getEntityManager(),
                                                                     referrer.getConfigurationProperties());
      }
      catch (LibraryUsageException e)
      {
        addWarning("Invalid reference detected in " + referrer.toString() + ": ", e);
      }
    }
  }

  public URN parseUrnDef(String rawString)
  {
    checkState();
    try {
      // A malformed URN returns null with a warning instead of throwing, so callers must handle
      // null.
      return URN.valueOf(rawString);
    }
    catch (MalformedURNException e) {
      addWarning("Unable to parse \"" + rawString + "\" as a dlib:urnDef");
      return null;
    }
  }

  /**
   * Parses the first of type, instance, or property constraint data found.
   * Warns and returns null if none of the above are found.
   *
   */
  public Constraint parseAnyConstraintType(AnyConstraintType jaxbObject) throws InvalidLibraryDocumentException
  {
    checkState();
    Constraint ret = null;
    if (jaxbObject == null)
    {
      return null;
    }
    AnyTypeConstraintType type = jaxbObject.getType();
    AnyInstanceConstraintType inst = jaxbObject.getInstance();
    AnyPropertyConstraintType prop = jaxbObject.getProperty();

    // Only one kind is parsed even when several are present; type constraints take precedence over
    // instance constraints, which take precedence over property constraints.
    if (type != null)
      ret = parseTypeConstraintType(type);
    else if (inst != null)
      ret = parseAnyInstanceConstraintType(inst);
    else if (prop != null)
      ret = parseAnyPropertyConstraintType(prop);

    // Covers both an element with none of the three kinds and a sub-parser that returned null for
    // an unsupported inner form.
    if (ret == null)
    {
      addWarning("Failed to parse constraint");
      return null;
    }
    return ret;
  }

  /**
   * Will parse type constraints that can be either
   * <TypeConstraint:extends>, <TypeConstraint:instanceOf>,
   * or both.
   * <p/>
   * The parse phase will return the first type of constraint supported.
   * If <TypeConstraint:extends> is specified we will return that object.
   * Otherwise we return an:InstanceOfConstraint.
   */
  public TypeConstraint parseTypeConstraintType(AnyTypeConstraintType jaxbObject)
  {
    ConstraintManager cm = new ConstraintManagerImpl();
    ExtendsConstraintType extend = jaxbObject.getExtends();
    // An extends constraint wins over instanceOf. It collects every listed CMDB type name and
    // keeps the element's name and description.
    if (extend != null)
    {
      CanonicalName cname = CanonicalName.valueOf(extend.getName());
      String desc = extend.getDescription();
      List<String> typenames = extend.getCmdbTypeName();
      ExtendsTypeConstraint ec = cm.createExtendsTypeConstraint(cname);

      for (String typeNameRaw : typenames)
      {
        CmdbTypeName typeName = CmdbUtils.cmdbTypeNameFromString(typeNameRaw);
        ec.addExtendsType(typeName);
      }
      ec.setDescription(desc);
      return ec;
    }
    else
    {
      InstanceOfConstraintType instType = jaxbObject.getInstanceof();
      if (instType != null)
      {
        String instOf = instType.getCmdbTypeName();
        String desc = instType.getDescription();
        CanonicalName cname = CanonicalName.valueOf(instType.getName());
        IsOfTypeConstraint isType = cm.createIsOfTypeContraint(cname);
        CmdbTypeName typeName = CmdbUtils.cmdbTypeNameFromString(instOf);
        isType.setTypeName(typeName);
        isType.setDescription(desc);
        return isType;
      }
    }
    // Reached when the element has neither form; parseAnyConstraintType then turns the null into a
    // warning.
    return null;
  }

  public InstanceConstraint parseAnyInstanceConstraintType(AnyInstanceConstraintType jaxbObject) throws InvalidLibraryDocumentException
  {
    ConstraintManager cm = new ConstraintManagerImpl();
    String type = jaxbObject.getCmdbTypeName();
    LogicalConstraintType logical = jaxbObject.getLogical();

    // A logical element takes precedence over a not element. The instance's CMDB type name is used
    // only for the logical constraint.
    if (logical != null)
    {
      return parseInstanceLogicalConstraintType(logical, type);
    }
    AnyInstanceConstraintType not = jaxbObject.getNot();
    if (not != null)
    {
      NotInstanceConstraint notConstraint = cm.createNotInstanceContraint();
      // The inner element is parsed recursively, so nested not elements produce a chain of
      // NotInstanceConstraint objects.
      notConstraint.setInstanceConstraint(parseAnyInstanceConstraintType(not));
      return notConstraint;
    }
    return null;
  }

  public InstanceLogicalConstraint parseInstanceLogicalConstraintType(LogicalConstraintType logical, String type) throws InvalidLibraryDocumentException
  {
    ConstraintManager cm = new ConstraintManagerImpl();
    String operstr = logical.getOperand();
    List<AnyConstraintType> constraints = logical.getConstraint();
    // The logical constraint is created for the CMDB type named on the enclosing instance element,
    // then filled with its operand and child constraints.
    InstanceLogicalConstraint lc = cm.createInstanceLogicalConstraint(CmdbUtils.cmdbTypeNameFromString(type));
    addLogicalConstraintData(lc, constraints, operstr);
    return lc;
  }

  public PropertyLogicalConstraint parsePropertyLogicalConstraintType(LogicalConstraintType logical, String propname) throws InvalidLibraryDocumentException
  {
    ConstraintManager cm = new ConstraintManagerImpl();
    String operstr = logical.getOperand();
    List<AnyConstraintType> constraints = logical.getConstraint();
    // Same as the instance form, but the logical constraint is keyed by the property name.
    PropertyLogicalConstraint lc = cm.createPropertyLogicalConstraint(propname);
    addLogicalConstraintData(lc, constraints, operstr);
    return lc;
  }

  private void addLogicalConstraintData(LogicalConstraint lc, List<AnyConstraintType> constraints, String operstr) throws InvalidLibraryDocumentException
  {
    LogicalConstraint.Operand operand;

    // A missing operand means and. Otherwise Enum.valueOf requires the exact constant name,
    // case-sensitively, and throws IllegalArgumentException for any other text.
    if (operstr == null)
      operand = LogicalConstraint.Operand.and;
    else
      operand = LogicalConstraint.Operand.valueOf(operstr);

    lc.setOperand(operand);
    for (AnyConstraintType c : constraints)
    {
      // Children go through parseAnyConstraintType, so logical constraints can nest type,
      // instance, property and further logical constraints.
      Constraint constraintValue = parseAnyConstraintType(c);
      lc.addConstraint(constraintValue);
    }
  }

  /**
   * Verifies and maps the component cmdb value types.
   */
  public static <T extends CmdbPropertyValue> void parseEnumConstraint(List<T> result, List<AnyCmdbValueType> elements, Class<T> expectedType)
      throws InvalidLibraryDocumentException
  {
    for (AnyCmdbValueType val : elements)
    {
      // Every element is converted and checked against expectedType, so one mismatched value
      // rejects the whole list with an InvalidLibraryDocumentException. The unchecked cast below
      // follows that isInstance check.
      CmdbPropertyValue cmdbValue = CmdbIntegration.jaxbPropertyValueToCmdb(val);
      if (!expectedType.isInstance(cmdbValue))
      {
        throw new InvalidLibraryDocumentException("First element was type " + expectedType + ", element " + cmdbValue.getClass().toString() + " (value=" + cmdbValue
            + ") is incompatible.");
      }
      T temp = (T)cmdbValue;
      result.add(temp);
    }
  }

  public Constraint parseAndWrapAnyConstraintType(AnyConstraintType jaxbObject) throws InvalidLibraryDocumentException
  {
    if (jaxbObject == null)
    {
      return null;
    }

    String propname = null;

    Constraint pc = parseAnyConstraintType(jaxbObject);

    // Profile constraints and constraints that are already logical are returned unchanged.
    if (ProfileConstraint.class.isInstance(pc))
    {
      return pc;
    }
    if (PropertyLogicalConstraint.class.isInstance(pc))
    {
      return pc;
    }
    if (InstanceLogicalConstraint.class.isInstance(pc))
    {
      return pc;
    }

    ConstraintManager cm = new ConstraintManagerImpl();
    LogicalConstraint.Operand operand = LogicalConstraint.Operand.and;

    // Any other result is wrapped in an AND property logical constraint with a single child. The
    // child's property name is used when it is a property constraint; otherwise the wrapper is
    // created with a null name.
    if (pc instanceof PropertyConstraint)
    {
      propname = ((PropertyConstraint)pc).getPropertyName();
    }
    PropertyLogicalConstraint lc = cm.createPropertyLogicalConstraint(propname);
    lc.setOperand(operand);
    lc.addConstraint(pc);

    return lc;
  }

  public PropertyConstraint parseAnyPropertyConstraintType(AnyPropertyConstraintType jaxbObject) throws InvalidLibraryDocumentException
  {
    ConstraintManager cm = new ConstraintManagerImpl();
    checkState();
    if (jaxbObject == null)
    {
      return null;
    }
    // The checks below run in a fixed order: class property, enum, equals, list size, list member,
    // not, logical, profile, range. The first form found wins, and null is returned when none is
    // present.
    String propName = jaxbObject.getPropertyName();
    String rolePath = jaxbObject.getRolePath();
    AnyConstraintType cpConstraint = jaxbObject.getClassProperty();
    if (cpConstraint != null)
    {
      // A class property constraint holds any kind of constraint, parsed recursively through
      // parseAnyConstraintType.
      ClassPropertyConstraint cpc = cm.createClassPropertyConstraint(propName);
      cpc.setConstraint(parseAnyConstraintType(cpConstraint));
      return cpc;
    }

    EnumConstraintType enumType = jaxbObject.getEnum();
    if (enumType != null)
    {
      EnumCmdbListValueType enumValues = enumType.getValues();
      String desc = enumType.getDescription();
      CanonicalName cname = CanonicalName.valueOf(enumType.getName());

      List<AnyCmdbValueType> elements = enumValues.getElement();
      // The first element decides the value type of the whole enum. For example, a string followed
      // by a number builds a string list, then fails on the number, which throws an
      // InvalidLibraryDocumentException.
      CmdbPropertyValue typeValue = CmdbIntegration.jaxbPropertyValueToCmdb(elements.get(0));

      try
      {
        if (typeValue instanceof CmdbStringValue)
        {
          List<CmdbStringValue> strElems = new ArrayList<CmdbStringValue>();
          parseEnumConstraint(strElems, elements, CmdbStringValue.class);
          EnumConstraint<CmdbStringValue> ec = cm.createStringEnumConstraint(cname, propName, strElems);
          ec.setDescription(desc);
          ec.setRolePath(rolePath);
          return ec;
        }
        else if (typeValue instanceof CmdbNumberValue)
        {
          List<CmdbNumberValue> numElems = new ArrayList<CmdbNumberValue>();
          parseEnumConstraint(numElems, elements, CmdbNumberValue.class);
          EnumConstraint<CmdbNumberValue> ec = cm.createNumberEnumConstraint(cname, propName, numElems);
          ec.setDescription(desc);
          ec.setRolePath(rolePath);
          return ec;
        }
        else if (typeValue instanceof CmdbDateValue)
        {
          List<CmdbDateValue> dateElems = new ArrayList<CmdbDateValue>();
          parseEnumConstraint(dateElems, elements, CmdbDateValue.class);
          EnumConstraint<CmdbDateValue> ec = cm.createDateEnumConstraint(cname, propName, dateElems);
          ec.setDescription(desc);
          ec.setRolePath(rolePath);
          return ec;
        }
      }
      catch (ConstraintException e)
      {
        throw new InvalidLibraryDocumentException(e.getMessage());
      }
      // Reached when the first enum value is neither string, number nor date; the enum element
      // then yields null.
      return null;
    }

    EqualsConstraintType equalsType = jaxbObject.getEquals();
    if (equalsType != null)
    {
      AnyCmdbValueType val = equalsType.getValue();
      String desc = equalsType.getDescription();
      CanonicalName cname = CanonicalName.valueOf(equalsType.getName());
      CmdbPropertyValue cmdbValue;
      cmdbValue = CmdbIntegration.jaxbPropertyValueToCmdb(val);

      try
      {
        // String equality receives its value through the factory, while number, date and boolean
        // equality receive theirs through setValue after creation. Each carries the description
        // and role path.
        if (cmdbValue instanceof CmdbStringValue)
        {
          EqualityConstraint<CmdbStringValue> eq = cm.createStringEqualityConstraint(cname, propName, (CmdbStringValue)cmdbValue);
          eq.setDescription(desc);
          eq.setRolePath(rolePath);
          return eq;
        }
        else if (cmdbValue instanceof CmdbNumberValue)
        {
          EqualityConstraint<CmdbNumberValue> eq = cm.createNumberEqualityConstraint(cname, propName);
          eq.setValue((CmdbNumberValue)cmdbValue);
          eq.setDescription(desc);
          eq.setRolePath(rolePath);
          return eq;
        }
        else if (cmdbValue instanceof CmdbDateValue)
        {
          EqualityConstraint<CmdbDateValue> eq = cm.createDateEqualityConstraint(cname, propName);
          eq.setValue((CmdbDateValue)cmdbValue);
          eq.setDescription(desc);
          eq.setRolePath(rolePath);
          return eq;
        }
        else if (cmdbValue instanceof CmdbBooleanValue)
        {
          EqualityConstraint<CmdbBooleanValue> eq = cm.createBooleanEqualityConstraint(cname, propName);
          eq.setValue((CmdbBooleanValue)cmdbValue);
          eq.setDescription(desc);
          eq.setRolePath(rolePath);
          return eq;
        }
        else
        {
          // Any other value type is rejected with an exception rather than a null, so the document
          // fails instead of silently losing the constraint.
          throw new InvalidLibraryDocumentException(
                  "Constraint value for "
                      + cmdbValue.getClass().getSimpleName()
                      + " is not currently supported.  Please contact the Library team if you need this.");
        }
      }
      catch (ConstraintException e)
      {
        throw new InvalidLibraryDocumentException(e.getMessage());
      }
      catch (InvalidLibraryDocumentException e)
      {
        throw e;
      }
    }
    ListSizeConstraintType listSize = jaxbObject.getListSize();
    if (listSize != null)
    {
      String desc = listSize.getDescription();
      CanonicalName cname = CanonicalName.valueOf(listSize.getName());
      ListSizeConstraint lc = cm.createListSizeConstraint(cname, propName);
      lc.setDescription(desc);
      BigInteger min = listSize.getMinSize();
      BigInteger max = listSize.getMaxSize();
      // Minimum and maximum are applied only as a pair. For example, a minimum of 1 with no
      // maximum sets neither. An exact size is applied on its own.
      if (min != null && max != null)
      {
        lc.setMinSize(min.intValue());
        lc.setMaxSize(max.intValue());
      }
      BigInteger exact = listSize.getExactSize();
      if (exact != null)
      {
        lc.setExactSize(exact.intValue());
      }
      return lc;
    }
    ListMemberConstraintType lMember = jaxbObject.getListMember();
    if (lMember != null)
    {
      CanonicalName cname = CanonicalName.valueOf(lMember.getName());
      String desc = lMember.getDescription();

      AnyPropertyConstraintType anyType = lMember.getAll();
      // The constraint on all list members is itself a property constraint, parsed recursively,
      // and may be null when that element is absent.
      PropertyConstraint listCons = parseAnyPropertyConstraintType(anyType);

      ListMemberConstraint lmem = cm.createListMemberConstraint(cname, propName);

      lmem.setDescription(desc);
      lmem.setAllMemberConstraint(listCons);
      return lmem;
    }

    AnyPropertyConstraintType notType = jaxbObject.getNot();
    if (notType != null)
    {
      NotPropertyConstraint notConstraint = cm.createNotPropertyConstraint(propName);
      // The negated element is parsed recursively as a property constraint, so a not element wraps
      // any of the forms handled here.
      notConstraint.setConstraint(parseAnyPropertyConstraintType(notType));

      return notConstraint;
    }

    LogicalConstraintType logical = jaxbObject.getLogical();
    if (logical != null)
    {
      return parsePropertyLogicalConstraintType(logical, propName);
    }

    ProfileConstraintType profileType = jaxbObject.getProfile();
    if (profileType != null)
    {
      CanonicalName cname = CanonicalName.valueOf(profileType.getName());
      String desc = profileType.getDescription();
      String urn = profileType.getProfileURN();
      ProfileConstraint profile = cm.createProfileConstraint(cname, propName);
      try
      {
        // A malformed profile URN makes the whole element invalid rather than leaving the
        // reference unset.
        profile.setReferencedProfileURN(URN.valueOf(urn));
      }
      catch (MalformedURNException e)
      {
        throw new InvalidLibraryDocumentException("unable to parse Profile Constraint URN", e);
      }
      profile.setDescription(desc);
      return profile;
    }

    RangeConstraintType rangeType = jaxbObject.getRange();
    if (rangeType != null)
    {
      CanonicalName cname = CanonicalName.valueOf(rangeType.getName());
      String desc = rangeType.getDescription();
      String includeUpper = rangeType.getUpperInclusive();
      String includeLower = rangeType.getLowerInclusive();
      AnyRangeValueType upper = rangeType.getUpperBound();
      AnyRangeValueType lower = rangeType.getLowerBound();
      // A date on the upper bound selects a date range, and the lower bound's date is then used as
      // well. Otherwise both bounds are read as numbers.
      Calendar upDt = upper.getDate();
      try
      {
        if (upDt != null)
        {
          Calendar lowDt = lower.getDate();
          RangeConstraint<CmdbDateValue> range = cm.createDateRangeConstraint(
                  cname,
                  propName,
                  new CmdbDateValue(lowDt),
                  new CmdbDateValue(upDt));
          // Boolean.valueOf gives true only for "true" in any letter case, so an absent attribute
          // or text such as "yes" makes that bound exclusive.
          range.setUpperBoundInclusive(Boolean.valueOf(includeUpper));
          range.setLowerBoundInclusive(Boolean.valueOf(includeLower));
          range.setDescription(desc);
          range.setRolePath(rolePath);
          return range;
        }

        double upNum = upper.getNumber();
        double lowNum = lower.getNumber();

        RangeConstraint<CmdbNumberValue> range = cm.createNumberRangeConstraint(
                cname,
                propName,
                new CmdbNumberValue(new Double(lowNum)),
                new CmdbNumberValue(new Double(upNum)));
        range.setUpperBoundInclusive(Boolean.valueOf(includeUpper));
        range.setLowerBoundInclusive(Boolean.valueOf(includeLower));
        range.setDescription(desc);
        range.setRolePath(rolePath);
        return range;
      }
      catch (ConstraintException e)
      {
        throw new InvalidLibraryDocumentException(e.getMessage());
      }
    }
    return null;
  }

  public CmdbPropertyValue parseConfigPropertyAssignment(ConfigPropertyValueType jaxbObject) throws InvalidLibraryDocumentException
  {
    checkState();
    // Conversion is delegated entirely to CmdbIntegration; this method only adds the parse-state
    // check.
    return CmdbIntegration.parseConfigPropertyValue(jaxbObject);
  }

  public void parsePackageOperations(OperationsType operationsType,
                                     PackageEntityRevisionImpl referrer,
                                     SaferMap<CanonicalName, Operation> target)
  {
    if (operationsType != null)
    {
      List<OperationType> operations = operationsType.getOperation();
      for (OperationType curr : operations)
      {
        try {
          // Each operation is converted on its own and stored under its canonical name. A failure
          // only skips that operation, with a warning naming it and the referring package.
          Operation operationFromJaxb = OperJAXBAdapter.instance().getOperationFromJaxb(curr);
          CanonicalName currName = operationFromJaxb.getName();                  
          target.put(currName, operationFromJaxb);
        }
        catch (Exception e) {
          addWarning("Unable to parse Operation " + curr.getName() + " in " + referrer + ": ", e);
        }
      }
    }
  }

  public PackageEntityRevisionImpl.GetBasePackage extractParentReference(
                                                ParentReferenceType parentReference)
      throws InvalidLibraryDocumentException
  {
    URN.URNWithVersion parentURN;
    if (parentReference != null)
    {
      URN rawParentURN;
      try
      {
        // A malformed URN makes the document invalid, because no parent can be chosen for it.
        rawParentURN = URN.valueOf(parentReference.getReferencedEntity());
      }
      catch (MalformedURNException e)
      {
        throw new InvalidLibraryDocumentException("Invalid parent reference URN", e);
      }
      if (rawParentURN instanceof URN.URNWithVersion)
      {
        // A versioned URN with a working copy label is reduced to its committed revision. For
        // example, version 3 with a label becomes plain version 3, with a warning; version 0 or
        // below throws, because no committed revision exists.
        if (rawParentURN.getWorkingCopyLabel() != null)
        {
          if (rawParentURN.getVersion() <= 0)
            throw new InvalidLibraryDocumentException("No committed revisions found for '" + rawParentURN.toString() + "' while trying to assign to the working copy's committed revision. A parent reference must point to a committed package revision.");
          else {
            addWarning("Invalid parent reference URN - \"" + parentReference.getReferencedEntity()
              + "\" - pointing to a working copy revision, defaulting to its commited revision");
            parentURN = URN.valueOf(
                    rawParentURN.getNameSpace(), rawParentURN.getName(), rawParentURN.getVersion());
          }
        }
        else
          parentURN = (URN.URNWithVersion)rawParentURN;
      }
      else
      {
        // A URN without a version gets the latest committed revision from the library data source
        // when an existing library is in use. For example, a latest of 5 gives revision 5. Without
        // an existing library, revision 1 is used.
        int latestRev = -1;
        if (isUsingExistingLibrary())
        {
          try
          {
            LibraryDataSource ds = LibraryDepotImpl.instance().getLibraryDataSource();
            latestRev = ds.getLatestRevisionNumberByURN(rawParentURN.asVersionlessURN().toString());
          }
          catch (Exception e)
          {
            throw new InvalidLibraryDocumentException("Unable retrieve latest committed revision for " + rawParentURN.asVersionlessURN().toString(), e);
          }
          if (latestRev <= 0)
          {
            // Fall back to revision 1 when no committed revision was found.
            latestRev = 1;
          }
        }
        else
        {
          latestRev = 1;
        }
        parentURN = URN.valueOf(rawParentURN.getNameSpace(), rawParentURN.getName(), latestRev);
        addInfo("Found parent reference URN \"" + parentReference.getReferencedEntity() + "\" without a revision, defaulting to latest revision (#" + latestRev + ")");
      }
    }
    else
    {
      // No parent element means the package extends the root package.
      parentURN = AbstractEntityManagerImpl.ROOT_PACKAGE_URN;
    }
    final URN.URNWithVersion finalParentURN = parentURN;
    // The entity manager is captured now because getEntityManager reads the top parse state. That
    // state may be different or already popped by the time getPackage is called.
    final AbstractEntityManagerImpl entityManager = getEntityManager();
    return new PackageEntityRevisionImpl.GetBasePackage()
    {
      @Override
      public PackageEntityRevisionImpl getPackage() throws LibraryException
      {
        // The parent is resolved lazily on each call. A revision that exists but is not a package
        // fails the assertion, and null is returned both then and when no revision is found.
        LibraryEntityRevision parentPackage = entityManager.getEntityRevision(finalParentURN);
        if (parentPackage instanceof PackageEntityRevisionImpl)
        {
          return (PackageEntityRevisionImpl)parentPackage;
        }
        DepLibUtils.doAssert(parentPackage == null, "Encountered a package parent that wasn't a PackageEntityRevisionImpl!");
        return null;
      }

      @Override
      public URN.URNWithVersion getURN()
      {
        return finalParentURN;
      }
    };
  }

  /**
   * Pushes an in-memory {@link SecureValueMap} onto the top of a stack.
   * Each consecutive call to {@link #retrieveSecretConfigProp(String)} starts with
   * the top {@link SecureValueMap} on the stack, and works its way down the stack, by
   * calling {@link SecureValueMap#retrieveStringFromMemory(oracle.sysman.provision.common.GUID)} until it
   * either finds it, or falls back to retrieving persistent backing store.
   */
  public void pushSecureValueMap(final SecureValueMap inMemorySecureValueMap)
  {
    // No checkState; the map is pushed onto the current parse state only and is dropped with it at
    // endParse.
    getParseState().secureValueMapStack.push(inMemorySecureValueMap);
  }

  /**
   * Gets a cleartext secret config prop from secure in-memory and/or persistent storage.
   * <p/>
   * If this method fails to retrieve a cleartext string for any reason (e.g. backing store
   * not available), then it returns {@link oracle.sysman.provision.dlib.api.UseDefaultValue#getInstance()}.
   * It will never return null.
   * <p/>
   *
   * @see #pushSecureValueMap(oracle.sysman.provision.dlib.dal.SecureValueMap)
   */
  public CmdbPropertyValue retrieveSecretConfigProp(final String secureValueGUID)
  {
    // The string is converted with GUID.valueOf before the lookup.
    return retrieveSecretConfigProp(GUID.valueOf(secureValueGUID));
  }

  /**
   * Gets a cleartext secret config prop from secure in-memory and/or persistent storage.
   * <p/>
   * If this method fails to retrieve a cleartext string for any reason (e.g. backing store
   * not available), then it returns {@link oracle.sysman.provision.dlib.api.UseDefaultValue#getInstance()}.
   * It will never return null.
   * <p/>
   *
   * @see #pushSecureValueMap(oracle.sysman.provision.dlib.dal.SecureValueMap)
   */
  public CmdbPropertyValue retrieveSecretConfigProp(final GUID secureValueGUID)
  {
    checkState();

    // If the top-most SecureValueMap on the stack has the secret in memory, use it.
    // Otherwise, try the next one on the stack, etc.
    for (final SecureValueMap currMap : getParseState().secureValueMapStack.topToBottom())
    {
      // Maps are searched from the most recently pushed downward. When a value is found but cannot
      // be converted, a warning is recorded and the search goes on to the next map and then the
      // database.
      String stringFromMemory = currMap.retrieveStringFromMemory(secureValueGUID);
      if (stringFromMemory != null)
      { // Found it!
        try
        {
          return SecureValueMap.xmlHexStringToSecretCmdbConfigPropertyValue(stringFromMemory);
        }
        catch (Exception e)
        {
          getInstanceForThisThread().addWarning("Failed to decrypt secure value " + secureValueGUID, e);
        }
      }
    }

    // No luck in memory? Let's try the default location...
    try
    {
      LibraryContext2 libraryContext = LibraryManagerFactory.getLibraryContext();
      if (libraryContext != null)
      {
        // The database is tried only when a library context with a connection exists. Any
        // exception there becomes a warning, and the default value is returned.
        Connection connection = libraryContext.getConnection();
        if (connection != null)
        {
          String xmlHexString = SecureValueMap.retrieveString(connection, secureValueGUID);
          return SecureValueMap.xmlHexStringToSecretCmdbConfigPropertyValue(xmlHexString);
        }
      }
      // Reached when there is no library context or no connection. The method then falls through
      // to returning the default value rather than null.
      getInstanceForThisThread().addWarning("No connection available to retrieve secure value " + secureValueGUID);
    }
    catch (Exception e)
    {
      getInstanceForThisThread().addWarning("Failed to retrieve secure value " + secureValueGUID, e);
    }

    // If retrieval failed, use the default value
    return UseDefaultValue.getInstance();
  }

  /**
   * Lets extractRevision stay independent of the concrete revision classes. invoke builds the
   * revision, and getType names the entity type used when a temporary entity getter is needed.
   */
  private static interface CreateRevisionMethod
  {
    public LibraryEntityRevisionImpl invoke(
                                             int revisionNumber,
                                             GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
                                                                                                                     throws InvalidLibraryDocumentException;

    public LibraryEntityType getType();
  }

}
