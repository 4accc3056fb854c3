/*
 * Holds one directive revision in the library: a command string, command-line arguments,
 * standard-input lines, a main file path and a file set. The constructor that takes a
 * DirectiveType fills these through the thread's LibraryXMLParser, and populateJaxbEntity writes
 * them back. toJaxb runs that write inside an export session on the thread's LibraryXMLGenerator;
 * toJaxb2 runs it without opening one. Working copies and copies are built by exporting through
 * toJaxb and parsing the result into a new instance with a fresh GUID and the same status.
 * genericValidate adds an error when the command is empty.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.jaxb.DirectiveType;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;
import oracle.sysman.provision.dlib.validation.rsrc.ValidationResources;

/**
 * This class represents a command to be invoked by the plugin engine
 */
public class DirectiveEntityRevisionImpl
    extends ConfigurableEntityRevisionImpl implements DirectiveEntityRevision
{
  private static Logger m_log =
    Logger.getLogger
      (DirectiveEntityRevisionImpl.class, LibraryResourceBundle.class.getName());

  /**
   * Both flags are read once, when each instance is created, so later changes to the log level do
   * not affect this instance's tracing.
   */
  boolean isFinerEnabled = m_log.isFinerEnabled();
  boolean isFinestEnabled = m_log.isFinestEnabled();

  private String  commandInterpreter;
  private String  mainFile;  //The main file of directive set. Relative to baseDir of fileset.
  private String  origMainFile;  //The main file of directive set. Relative to baseDir
                                 // of fileset, unresolved.
  private boolean m_migratedFrom102;

  /**
   * Both lists are final and are filled in place by the parser; the getters return these same
   * lists, so callers change the revision's data directly.
   */
  private final List<String> commandLineArgs = new ArrayList<String> ();
  private final List<String> standardInput = new ArrayList<String> ();

  public DirectiveEntityRevisionImpl(int revisionNumber, GetLibraryEntityDelegate<DirectiveEntityRevisionImpl> getEntity)
  {
    // A new, empty revision gets a random GUID; the command, main file and file set stay null
    // until set.
    super(revisionNumber, GUID.randomGUID(), getEntity);
  }


  public DirectiveEntityRevisionImpl
    (int revisionNumber,
     GUID guid,
     DirectiveType jaxbObject,
     WorkingCopyName wcName,
     int wcRev,
     GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
      throws InvalidLibraryDocumentException
  {
    super(revisionNumber, guid, jaxbObject, wcName, wcRev, getEntity);
    // The parser is per thread, so parsing here does not share parser state across threads.
    LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();


    setFileSet(parser.parseFileSet(jaxbObject.getDirectiveFile()));

    commandInterpreter = parser.parseTextDef(jaxbObject.getCommand());

    // The parser adds into the given list rather than returning one, which is why the list must
    // already exist.
    parser.parseTextDefList(jaxbObject.getCommandLineArg(), commandLineArgs);

    parser.parseLargeTextDefList(jaxbObject.getStandardInput(), standardInput);

    // origMainFile keeps the path as written and mainFile the resolved one; export writes
    // origMainFile, so a read followed by a write keeps the unresolved form.
    origMainFile = jaxbObject.getMainFile();
    mainFile = parser.resolvePath (jaxbObject.getMainFile());

    m_migratedFrom102
      = parser.parseBooleanDefDefaultFalse
            (jaxbObject.getMigratedFrom102(), "directiveType:migratedFrom102");
  }


  // ==========================
  // === JAXB GENERATION ===
  // ==========================


  @Override
  public EntitiesType toJaxbEntitiesType()
  {
    EntitiesType result =
        JaxbAdaptor.getFactory().createEntitiesType();

    // The wrapper holds exactly one directive, built with toJaxb2, so this method opens no export
    // session of its own, unlike toJaxb.
    List<DirectiveType> directives = result.getDirective();
    directives.add(toJaxb2());

    return result;
  }


  /**
   * Populates a new JAXB object inside its own export session.
   * @see toJaxb2
   */
  @Override
  public DirectiveType toJaxb()
  {
    DirectiveType jaxbObject =
        JaxbAdaptor.getFactory().createDirectiveType();

    LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
    // endExport sits in the finally block, so the session is closed even if populating throws.
    generator.beginExport();
    try
    {
      populateJaxbEntity(jaxbObject);
      return jaxbObject;
    }
    finally
    {
      generator.endExport();
    }
  }

  public DirectiveType toJaxb2()
  {
    DirectiveType jaxbObject =
        JaxbAdaptor.getFactory().createDirectiveType();

    populateJaxbEntity(jaxbObject);
    return jaxbObject;
  }


  /**
   * @see toJaxb
   */
  protected void populateJaxbEntity(DirectiveType jaxbEntity)
  {
    // The superclass fills the common entity fields first; only directive-specific fields are set
    // below.
    super.populateJaxbEntity(jaxbEntity);

    // getCommand turns a null command into "", so the exported command is never null.
    jaxbEntity.setCommand(getCommand());
    jaxbEntity.setDirectiveFile
      (LibraryXMLGenerator.fileSetToJaxb(getFileSet()));
    jaxbEntity.setMainFile(origMainFile);
    jaxbEntity.setMigratedFrom102(LibraryXMLGenerator.booleanToBooleanDef(isMigratedFrom102()));
    LibraryXMLGenerator.stringListToJaxb
      (getCommandLineArguments(), jaxbEntity.getCommandLineArg());
    LibraryXMLGenerator.stringListToJaxb
      (getStandardInput(), jaxbEntity.getStandardInput());
  }


  @Override
  public AbstractLibraryEntityImpl<DirectiveEntityRevisionImpl> getLibraryEntity()
  {
    // A revision without an entity getter has no owning entity; genericValidate copes with the
    // null this returns.
    if (getLibraryEntityGetter() == null) {
      return null;
    }
    return (AbstractLibraryEntityImpl<DirectiveEntityRevisionImpl>) getLibraryEntityGetter().invoke();
  }

  @Override
  public DirectiveEntityRevisionImpl createWorkingCopy(WorkingCopyName label) throws LibraryException {
    // The shared working-copy steps are in the superclass, which calls createWorkingCopyInternal;
    // the cast narrows its result to this type.
    return (DirectiveEntityRevisionImpl) createWorkingCopyCommon(label);
  }
  
  @Override
  public DirectiveEntityRevisionImpl createWorkingCopyInternal(WorkingCopyName label)
                                                                      throws InvalidLibraryDocumentException
  {
    @SuppressWarnings("unused") LibraryXMLGenerator generator =
        LibraryXMLGenerator.getGeneratorForThisThread();

    // Copying goes through a full export and re-parse, so the new revision gets its own argument
    // and input lists, not shared ones.
    DirectiveType asJaxb = toJaxb();
    // The working copy keeps the revision number and entity getter but gets a new GUID, the given
    // label and working-copy revision 0.
    DirectiveEntityRevisionImpl result =
      new DirectiveEntityRevisionImpl(getRevisionNumber(),
                                                    GUID.randomGUID(),
                                                    asJaxb,
                                                    label,
                                                    0,
                                                    getLibraryEntityGetter());

    // Status is copied separately, after the JAXB round trip.
    result.setStatus(this.getStatus());
    return result;
  }

  @Override
  public DirectiveEntityRevisionImpl createCopyInternal(URN.URNVersionless newEntityURN,
                                                                   AbstractEntityManagerImpl.GetTemporaryLibraryEntity tempEntity)
                                                                                  throws InvalidLibraryDocumentException
  {
    @SuppressWarnings("unused") LibraryXMLGenerator generator =
      LibraryXMLGenerator.getGeneratorForThisThread();

    DirectiveType asJaxb = toJaxb();
    // A copy for a new entity starts at revision 0 under the initial working-copy name and is tied
    // to the temporary entity instead of this one.
    DirectiveEntityRevisionImpl result =
      new DirectiveEntityRevisionImpl(0,
                                                    GUID.randomGUID(),
                                                    asJaxb,
                                                    AbstractEntityManagerImpl.INITIAL_WORKING_COPY_NAME,
                                                    0,
                                                    tempEntity);
    result.setStatus(this.getStatus());
    return result;
  }


  // ==========================
  // ===GETTERS AND SETTERS OF DIRECTIVE ENTITY INTERFACE ===
  // ==========================

  @Override
  @Deprecated
  public String getCommandInterpreter()
  {
    // Deprecated alias; it reads the same field as getCommand.
    return getCommand();
  }

 
  @Override
  public List<String> getCommandLineArguments()
  {
    return commandLineArgs;
  }

  @Override
  public List<String> getStandardInput()
  {
    return standardInput;
  }


  @Override
  public String getMainFile()
  {
    return mainFile;
  }

  @Override
  @Deprecated
  public void setCommandInterpreter(String cmd)
  {
    setCommand(cmd);
  }

  @Override
  public String getCommand()
  {
    // The null check also writes "" into the field, so after the first call the field itself is
    // never null.
    if (commandInterpreter == null) {
      commandInterpreter = "";
    }
    return commandInterpreter;
  }

  @Override
  public void setCommand(String cmd)
  {
    this.commandInterpreter = cmd;
  }

  @Override
  public void setMainFile(String file)
  {
    // Both fields get the same value and no resolving is done, so the path is exported exactly as
    // given.
    mainFile = file;
    origMainFile = file;
  }

  @Override
  public boolean isMigratedFrom102()
  {
    return m_migratedFrom102;
  }


  @Override
  public void setMigratedFrom102(boolean b)
  {
    m_migratedFrom102 = b;
  }

  // ==========================
  // ===ValidatableEntityRevisionInterface===
  // ==========================

  @Override
  protected ValidationResultsSummary genericValidate()
  {
    if (isFinestEnabled) {
      DirectiveEntityRevisionImpl.m_log.entering(DirectiveEntityRevisionImpl.class.getName(), "genericValidate");
    }
    ValidationResultsSummary results = new ValidationResultsSummary(this);

    //Check if command is set
    String command = getCommand();
    // Example: a revision whose command was never set gets "" back from getCommand, which adds one
    // ERROR result with the VALID_INVALID_COMMAND message.
    if ((command == null) || (command.equals(""))) {
      if (isFinestEnabled) {
        DirectiveEntityRevisionImpl.m_log.finest("Retrieved command value as: " + command);
      }

      AbstractLibraryEntityImpl<DirectiveEntityRevisionImpl> entity = this.getLibraryEntity();
      // The source names the owning entity when there is one, otherwise null.
      ValidationSource commandValidationSource =
            new ValidationSource(ValidationSourceType.DIRECTIVE_TOPLEVEL_TYPE,
                                 entity == null ? null : entity.getCanonicalName());

      LocalizableString message = ValidationResources.get("VALID_INVALID_COMMAND");

      ValidationResult commandValidationResult =
              new SingleValidationResult(message, ValidationResultType.ERROR, commandValidationSource);

      results.addErrorResult(commandValidationResult);
    }

    if (isFinestEnabled) {
      DirectiveEntityRevisionImpl.m_log.exiting(DirectiveEntityRevisionImpl.class.getName(), "genericValidate");
    }
    return results;
  }


  /**
   * This initializer runs right after the superclass constructor returns and before the rest of
   * the constructor body, so the setFileSet call in the parsing constructor finds the container
   * already created.
   */
  private final FileSetContainerImpl fileSetContainer = new FileSetContainerImpl();

  @Override
  public FileSet getFileSet()
  {
    // The file set is stored in the container, not in a field of this class; both the getter and
    // the setter delegate to it.
    return fileSetContainer.getFileSet();
  }

  @Override
  public void setFileSet(FileSet p)
  {
    fileSetContainer.setFileSet(p);
  }
}
