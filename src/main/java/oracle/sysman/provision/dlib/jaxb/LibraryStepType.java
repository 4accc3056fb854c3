package oracle.sysman.provision.dlib.jaxb;

/**
* This is the public interface of the JAXB content object LibraryStepType.
*/
public
interface LibraryStepType
  extends SudoStepType{
  /**
   * Adds the stage_area attribute and the exportEnv child element to what SudoStepType declares.
   */
  public void setStageArea(java.lang.String value);  java.lang.String getStageArea();  public void setExportEnv(java.lang.String value);  java.lang.String
  getExportEnv();
}
/**
* End of LibraryStepType.java.
*/
