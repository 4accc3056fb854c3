package oracle.sysman.emSDK.sec.targetauth;

/**
 * <P>
 * EMTargetConnection represents a connection to a Target.
 * </P>
 * <P>
 * A connection would have been established if the target auth management framework had successfully invoked one of the {@link EMTargetConnectionHandler#authenticate(EMTargetInfo, CredRecord, Map)} methods and such a connection would have been released back to the target auth management framework via <i>EMSecurityContext.releaseTargetConnection</i>
 * 
 * <b>Note:</b> none of the authenticate methods would have gotten called under the following situations
 * <OL>
 *     <LI>Target is decommissioned</LI>
 *     <LI>Target doesn't require any special authentication<LI>
 * </OL>
 * </P>
 * <P>
 * Implementers of EMTargetConnection are provided by target personnel
 * </P>
 */

public interface EMTargetConnection
{

  /**
   * <p>
   * Obtains the username used to login.
   * </p>
   */
  public String getUsername();

  /**
   * <p>
   * Obtains the secureTargetName name of the connection.
   * </p>
   */
  public String getSecureTargetName();

  /**
   * <p>
   * Obtains the secureTargetType name of the connection.
   * </p>
   */
  public String getSecureTargetType();

  /**
   * <p>
   * Closes the connection.
   * </p>
   */
  public void close() throws Exception;

  /**
   * <p>
   * Indicates if the connection is still open.
   * </p>
   */
  public boolean isAlive();

  /**
   * <p>
   * Obtains a handle by which the actual connection object can be obtained.
   * </p>
   */
  public Object getConnection();

}
