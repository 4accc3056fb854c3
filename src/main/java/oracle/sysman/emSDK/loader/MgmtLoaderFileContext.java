package oracle.sysman.emSDK.loader;

import java.sql.Timestamp;
import java.util.Map;

/**
 * The header values of the upload file being loaded, as loader callbacks see them.
 */
public interface MgmtLoaderFileContext
{
  public String getUploadFileVersion();

  public String getUploadType();

  public String getEMDUrl();

  public String getDocumentOMSProtocolVersion();

  public Timestamp getUploadTime();

  public String getTargetGUID();

  public String getCollectionName();

  public Timestamp getCollectionTimestamp();

  public String getPreLoadProcedure();

  public String getPostLoadProcedure();

  public boolean isECMConfigCollection();

  public String getConfigMetadataVersion();

  /** Values of the output columns of the pre-load procedure. */
  public Map getPreLoadOutputColValues();

  public String getRowSetProtocolVersion();
}
