package oracle.sysman.eml.creds;

import oracle.sysman.emSDK.creds.CredsBean;
import oracle.sysman.emSDK.model.creds.CredsException;
import oracle.sysman.emSDK.emd.comm.PDPException;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The preferred credentials of a user for a host (set HostCredsNormal): checked by logging on to
 * the host through its agent (RemoteCtrl) before they are saved.
 */
public class HostCredsBean extends CredsBean
{
  public HostCredsBean(PageInfo pageInfo, String target)
  {
    super(pageInfo, target);
  }

  public String getDefaultCredSet()
  {
    return "HostCredsNormal";
  }

  public String getCredType()
  {
    return "host";
  }

  protected void validateTypeCreds() throws CredsException
  {
    try
    {
      validateHostCreds(new String[] { getUserName(), getPassword() }, getPDPRuntime());
    }
    catch (PDPException e)
    {
      throw new CredsException(e.getMessage());
    }
  }
}
