/*
 * Holds the metadata of one uploaded loader file and hands it back through the
 * MgmtLoaderFileContext getters. The constructor stores each argument as given, except the upload
 * time and the collection timestamp. Those two arrive as text and are turned into Timestamp values
 * by getDate, so either getter can return null when its text was null, empty or not in the
 * expected pattern. No getter computes anything: each returns the value fixed at construction.
 */
package oracle.sysman.emdrep.dbjava.loader;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Map;

import oracle.sysman.emSDK.loader.MgmtLoaderFileContext;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;

/**
 * Implementation of MgmtLoaderFileContext. 
 *
 */
class MgmtLoaderFileContextImpl implements MgmtLoaderFileContext
{
  private static final Logger m_log =
  Logger.getLogger("emdrep.MgmtLoaderFileContext", LoaderResourceBundle.class.getName());

  /**
   * Fields are package-visible and not final, so code in this package can change them after
   * construction.
   */
  String m_uploadFileVersion;

  String m_emdUrl;

  String m_uploadType;

  String m_documentOMSProtocolVersion;

  Timestamp m_uploadTime;

  String m_targetGuid;

  String m_collectionName;

  Timestamp m_collectionTimestamp;

  String m_preLoadProcedure;

  String m_postLoadProcedure;

  boolean m_isECMConfigCollection;

  String m_configMetadataVersion;

  Map m_preLoadOutputColValues;

  String m_rowSetProtocolVersion;

  public MgmtLoaderFileContextImpl(String uploadFileVersion,
                                   String emdUrl,
                                   String uploadType,
                                   String documentOMSProtocolVersion,
                                   String uploadTime,
                                   String targetGuid,
                                   String collectionName,
                                   String collectionTimestamp,
                                   String preLoadProcedure,
                                   String postLoadProcedure,
                                   boolean isECMConfigCollection,
                                   String  configMetadataVersion,
                                   Map preLoadOutputColValues,
                                   String rowSetProtocolVersion)

  {
    m_uploadFileVersion           = uploadFileVersion;
    m_emdUrl                      = emdUrl;
    m_uploadType                  = uploadType;
    m_documentOMSProtocolVersion  = documentOMSProtocolVersion;
    // A missing or unparsable upload time becomes null here rather than an exception, so the
    // constructor never fails on date text.
    m_uploadTime                  = getDate(uploadTime);
    m_targetGuid                  = targetGuid;
    m_collectionName              = collectionName;
    m_collectionTimestamp         = getDate(collectionTimestamp);
    m_preLoadProcedure            = preLoadProcedure;
    m_postLoadProcedure           = postLoadProcedure;
    m_isECMConfigCollection       = isECMConfigCollection;
    m_configMetadataVersion       = configMetadataVersion;
    // Only the reference is stored, so later changes the caller makes to this map show through
    // getPreLoadOutputColValues.
    m_preLoadOutputColValues      = preLoadOutputColValues;
    m_rowSetProtocolVersion       = rowSetProtocolVersion;

  }

  @Override
  public String getUploadFileVersion()
  {
    return m_uploadFileVersion;
  }

  @Override
  public String getUploadType()
  {
    return m_uploadType;
  }

  @Override
  public String getEMDUrl()
  {
    return m_emdUrl;
  }

  @Override
  public String getDocumentOMSProtocolVersion()
  {
    return m_documentOMSProtocolVersion;
  }

  @Override
  public Timestamp getUploadTime()
  {
    return m_uploadTime;
  }

  @Override
  public String getTargetGUID()
  {
    return m_targetGuid;
  }

  @Override
  public String getCollectionName()
  {
    return m_collectionName;
  }

  @Override
  public Timestamp getCollectionTimestamp()
  {
    return m_collectionTimestamp;
  }

  @Override
  public String getPreLoadProcedure()
  {
    return m_preLoadProcedure;
  }
  
  @Override
  public String getPostLoadProcedure()
  {
    return m_postLoadProcedure;
  }

  @Override
  public boolean isECMConfigCollection()
  {
    return m_isECMConfigCollection;
  }
  
  @Override
  public String getConfigMetadataVersion()
  {
    return m_configMetadataVersion;
  }
  
  @Override
  public Map  getPreLoadOutputColValues()
  {
    return m_preLoadOutputColValues;
  }
  
  @Override
  public  String getRowSetProtocolVersion()
  {
    return m_rowSetProtocolVersion;
  }

  /**
   * Parses text of the form year-month-day hour:minute:second, with a 24-hour clock, into a
   * Timestamp; null or empty input returns null without a parse attempt.
   */
  private Timestamp getDate(String date)
  {
    //return null if date is null or an empty string
    if (date == null || date.length() == 0)
    return null;

    Timestamp t = null;
    try
    {
      // A fresh formatter is made on each call because SimpleDateFormat is not thread-safe. It is
      // lenient by default, so out-of-range fields roll over instead of failing, and text after a
      // valid prefix is ignored.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      t = new Timestamp(formatter.parse(date).getTime());
    }
    catch (Exception ex)
    {
      // A parse failure is only logged at fine level, and t stays null, so callers see the same
      // result as for blank input.
      if (m_log.isFineEnabled())
      {
        m_log.fine("Exception occured while converting date from String to " +
            "Timestamp" + ex.getMessage());
      }
    }

    return t;
  }
}
