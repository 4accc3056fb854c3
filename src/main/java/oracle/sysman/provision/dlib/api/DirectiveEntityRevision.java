package oracle.sysman.provision.dlib.api;

import java.util.List;

/**
 * A configurable entity revision that also owns a FileSet through FileSetContainer.
 */
public interface DirectiveEntityRevision extends ConfigurableEntityRevision, FileSetContainer
{
  void setMigratedFrom102(boolean i);
  
  boolean isMigratedFrom102();
  
  /**
   * Narrows the return type so callers get the directive entity without a cast.
   */
  @Override
  LibraryEntity<? extends DirectiveEntityRevision> getLibraryEntity();
  
  DirectiveEntityRevision createWorkingCopy(WorkingCopyName wcname) throws LibraryException;
  
  /**
   * Returns the interpreter to be used for directives.
   * @return the command interpreter
   * @deprecated
   */
  @Deprecated String getCommandInterpreter();

  /**
   * Sets the interpreter to be used for directives.
   * 
   * @param sCmdInterpreter
   * @deprecated
   */
  @Deprecated void setCommandInterpreter(String sCmdInterpreter);

  String getCommand();

  void setCommand(String sCmd);

  String getMainFile();

  void setMainFile(String sMainFile);

  List<String> getCommandLineArguments();

  List<String> getStandardInput();
}
