package oracle.sysman.emSDK.creds;

/**
 * A credentials bean: the credentials of a user for a target of a type.
 */
public interface CredsBeanInterface {

  /**
   * @return the target type the credentials are for
   */
  public String getCredType();
}
