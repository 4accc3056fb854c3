package oracle.sysman.provision.dsvc.util;

import java.sql.SQLException;

import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;

/**
 * URNConverter converts an 10.2 URN to 11g URN
 *
 */
public class URNConverter
{

  /**
   * Gets the 11g URN for an entity.
   *
   * The URNs of the entities of 10.2 have different format which starts with oracle:defaultService:em:provisioning.
   * The URN will be converted to 11g URN.
   *
   * For 11g entity, its original URN will be returned.
   * @param urn the 10.2 or 11g URN
   * @return URN the 11g URN
   */
  public static URN get11gURNFrom102OURN(String urn) throws DeplSvcExecutionException
  {
      String EM_PROV_102_URN_PREFIX = "oracle:defaultService:em:provisioning";

	URN retURN = null;
	Exception cause = null;
    try
    {
    	System.out.println("URN: " + urn);
      // Only URNs with the 10.2 prefix are looked up in the database. Anything else, including
      // null, is passed to URN.valueOf as is.
      if((urn != null) && (urn.startsWith(EM_PROV_102_URN_PREFIX)) )
      {
    	/*
    	 * Parse final 2 Strings to get entityID and revision
    	 */
    	String[] urnFields = urn.split(":");
    	if(urnFields.length < 2) throw new DeplSvcExecutionException("Invalid 10.2 URN");
    	// The last two colon-separated fields are used, e.g. "...:provisioning:E1:3" gives
    	// entityID "E1" and revision "3".
    	String entityID = urnFields[urnFields.length - 2];
    	String revision = urnFields[urnFields.length - 1];
    	if(entityID == null || revision == null) throw new DeplSvcExecutionException("Null entityID");
    	if(revision == null) throw new DeplSvcExecutionException("Null revision");

    	retURN = DepSvcDataSource.instance().get11gURNFor102Entity(entityID, revision);
      }
      else
      {
        // already an 11g URN, just return it.
        retURN = URN.valueOf(urn);
      }
    } catch(SQLException ue)
    {
      cause = ue;
    } catch(MalformedURNException mue)
      {
      cause = mue;
      }
      
      // A null result from either branch, or a caught SQL or URN parse error, ends here as one
      // DeplSvcExecutionException. It carries the cause when there is one.
      if (retURN == null)
      {
          String msg = "Failed to get URN for " + urn;
          if (cause != null)
          {
              msg += " [" + cause.getMessage() + "]";
          }
          DeplSvcExecutionException dse = new DeplSvcExecutionException(msg, cause);
          throw dse;
      }

    return retURN;
  }
}
