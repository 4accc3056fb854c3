package oracle.sysman.provision.dsvc.api.oper;

/**
 * Step carrying only an instruction string beyond the BaseStep members.
 */
public interface ManualStep extends BaseStep
{
  /**
   * Gets instruction
   *
   * @return instruction
   */
  public String getInstruction();

  /**
   * Sets instruction
   *
   * @param pInstruction
   */
  public void setInstruction(String pInstruction);

}
