/*
 * DALException subtype for queued command failures, with constructors that only pass their
 * arguments to the parent.
 */
package oracle.sysman.provision.dsvc.dal;

public class AQCommandException extends DALException
{
  static final long serialVersionUID = -3717764181528781239L;

  public AQCommandException(Exception ex)
  {
    super(ex);
  }

  public AQCommandException(String string)
  {
    super(string);
  }

  public AQCommandException(String str, Exception ex)
  {
    super(str, ex);
  }

}
