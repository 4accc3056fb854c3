package oracle.sysman.eml.creds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.CredsBean;
import oracle.sysman.emSDK.creds.PdpMetadata;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.comm.PDPException;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.model.creds.CredentialsBean;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Helpers of the credential beans: preferred credentials of the logged in user for a target
 * (loaded, saved and compared through CredentialManager), PDP values and target addresses.
 * <p>
 * The columns of a credential set are named after the set: set "HostCredsNormal" has the
 * columns "HostUserName", "HostPassword" (and "HostRole" for a role).
 */
public class CredsUtil
{
  /** The database roles a user may log in with, in the order of the role choice. */
  public static final String[] ROLES = { "Normal", "SYSDBA", "SYSOPER" };

  private static final String USER_COL = "UserName";
  private static final String PWD_COL = "Password";
  private static final String ROLE_COL = "Role";

  /** @return the value of the row named <code>column</code>, null if none */
  public static String getPdpValueByColumn(CredRowRecord[] recs, String column)
  {
    if (recs != null)
      for (CredRowRecord r : recs)
        if (column.equals(r.getCredentialSetColumn()))
          return r.getCredentialValue();
    return null;
  }

  /** PDP data is valid when no PDP is chosen, or when a PDP and a run-as user or profile are. */
  public static boolean isValidPdpInfo(String pdpName, String runAs, String profile)
  {
    if (isEmpty(pdpName) || PdpMetadata.PDP_TYPE_NONE.equals(pdpName))
      return true;
    return !isEmpty(runAs) || !isEmpty(profile);
  }

  /** The runtime elements are valid when every element has a value. */
  public static boolean isValidPdpRuntimeElams(Map<CredsBean.PdpRuntimeElem, String> elems)
  {
    if (elems == null)
      return false;
    for (CredsBean.PdpRuntimeElem e : CredsBean.PdpRuntimeElem.values())
      if (isEmpty(elems.get(e)))
        return false;
    return true;
  }

  /** Adds the runtime elements (plug-in, functionality, job type and name) to the PDP runtime as properties. */
  public static void appendPdpRuntime(PDPRuntime pdpRuntime, Map<CredsBean.PdpRuntimeElem, String> elems)
    throws PDPException
  {
    if (pdpRuntime == null)
      throw new PDPException("No PDP runtime");
    for (CredsBean.PdpRuntimeElem e : CredsBean.PdpRuntimeElem.values())
      if (elems.get(e) != null)
        pdpRuntime.addPDPProperty(new NVProperty(e.getValue(), elems.get(e)));
  }

  /** @return the PDP type set up on the host of the target, null if none */
  public static String getHostPdpName(Connection conn, String targetName, String targetType)
    throws SQLException
  {
    return queryString(conn, "SELECT MIN(p.pdp_type) FROM MGMT_PDP_HOST_SETTING p, MGMT_TARGETS h, MGMT_TARGETS t"
      + " WHERE t.target_name = ? AND t.target_type = ? AND h.target_type = 'host'"
      + " AND h.target_name = t.host_name AND p.target_guid = h.target_guid", targetName, targetType);
  }

  /** @return the address and connect data of a database target, null if unknown */
  public static String getTNSAddr(Connection conn, String targetName, String targetType) throws SQLException
  {
    String host = property(conn, targetName, targetType, "MachineName");
    String port = property(conn, targetName, targetType, "Port");
    String sid = property(conn, targetName, targetType, "SID");
    if (host == null || port == null || sid == null)
      return null;
    return "(ADDRESS=(PROTOCOL=TCP)(HOST=" + host + ")(PORT=" + port + "))(CONNECT_DATA=(SID=" + sid + "))";
  }

  /** @return the address and connect data of a cluster database target, null if unknown */
  public static String getRacTNSAddr(Connection conn, String targetName) throws SQLException
  {
    String host = property(conn, targetName, "rac_database", "MachineName");
    String port = property(conn, targetName, "rac_database", "Port");
    String service = property(conn, targetName, "rac_database", "ServiceName");
    if (host == null || port == null || service == null)
      return null;
    return "(ADDRESS=(PROTOCOL=TCP)(HOST=" + host + ")(PORT=" + port + "))(CONNECT_DATA=(SERVICE_NAME=" + service + "))";
  }

  /** @return the connect descriptor for an address from getTNSAddr */
  public static String formDescriptor(String tnsaddr)
  {
    return "(DESCRIPTION=" + tnsaddr + ")";
  }

  /** @return the PDP fields to show: PDP, run-as user, profile and the run-as error, as name/value pairs */
  public static List getPdpUIData(Locale locale, CredRowRecord[] pdpValues, String hostPdp, String emptyRunAsError)
  {
    ResourceBundle rb = ResourceBundle.getBundle(PrefCredsMsg.class.getName(), locale);
    List<String[]> data = new ArrayList<String[]>();
    String pdp = getPdpValueByColumn(pdpValues, PdpMetadata.PDP_ROW_NAME_PDP);
    data.add(new String[] { PdpMetadata.PDP_ROW_NAME_PDP, text(rb, pdp == null ? hostPdp : pdp) });
    data.add(new String[] { PdpMetadata.PDP_ROW_NAME_RUNAS, getPdpValueByColumn(pdpValues, PdpMetadata.PDP_ROW_NAME_RUNAS) });
    data.add(new String[] { PdpMetadata.PDP_ROW_NAME_PROFILE, getPdpValueByColumn(pdpValues, PdpMetadata.PDP_ROW_NAME_PROFILE) });
    data.add(new String[] { "ERROR", emptyRunAsError });
    return data;
  }

  /** @return the PDP choices, "NONE" first, as value/display text pairs */
  public static List getDisplayPDPOptionsList(ResourceBundle rb)
  {
    List<String[]> options = new ArrayList<String[]>();
    options.add(new String[] { PdpMetadata.PDP_TYPE_NONE, text(rb, PdpMetadata.PDP_TYPE_NONE) });
    List<PdpMetadata> pdps = CredentialManager.getInstance().getPdpMetadataList();
    if (pdps != null)
      for (PdpMetadata p : pdps)
        options.add(new String[] { p.getPdpName(), text(rb, p.getPdpNameNlsId()) });
    return options;
  }

  /** Fills the bean with the user's preferred credentials of its target and set. */
  public static void loadCreds(CredsBean bean) throws SQLException
  {
    HttpServletRequest req = bean.getPageInfo().getServletRequest();
    CredRecord rec = load(connection(req), bean.getCredTarget(), bean.getCredType(), bean.getCredSet(),
                          LoginUtil.getUserName(req));
    String prefix = prefix(bean.getCredSet());
    bean.setUserName(getPdpValueByColumn(rec.getValues(), prefix + USER_COL));
    bean.setSecretPassword(getPdpValueByColumn(rec.getValues(), prefix + PWD_COL));
    String role = getPdpValueByColumn(rec.getValues(), prefix + ROLE_COL);
    if (role != null)
      bean.setRole(role);
    bean.setPdpValues(rec.getPdpValues());
  }

  /** Fills the bean with the preferred credentials of its target and set of a user (null: the system user). */
  public static void loadCreds(CredentialsBean bean, Connection conn, String emUser) throws SQLException
  {
    CredRecord rec = load(conn, bean.getCredTarget(), bean.getCredType(), bean.getCredSet(), emUser);
    String prefix = prefix(bean.getCredSet());
    bean.setUserName(getPdpValueByColumn(rec.getValues(), prefix + USER_COL));
    bean.setSecretPassword(getPdpValueByColumn(rec.getValues(), prefix + PWD_COL));
    bean.setPdpValues(rec.getPdpValues());
  }

  /** Saves the bean's credentials as the logged in user's preferred credentials. */
  public static void saveCreds(CredsBean bean) throws SQLException
  {
    HttpServletRequest req = bean.getPageInfo().getServletRequest();
    saveCreds(bean, connection(req), LoginUtil.getUserName(req));
  }

  /** Saves the bean's credentials as preferred credentials of a user. */
  public static void saveCreds(CredsBean bean, Connection conn, String emUser) throws SQLException
  {
    String prefix = prefix(bean.getCredSet());
    List<CredRowRecord> rows = new ArrayList<CredRowRecord>();
    rows.add(new CredRowRecord(prefix + USER_COL, bean.getUserName()));
    rows.add(new CredRowRecord(prefix + PWD_COL, bean.getPassword()));
    if (bean.getDBLogin())
      rows.add(new CredRowRecord(prefix + ROLE_COL, bean.getRole()));
    save(conn, bean.getCredTarget(), bean.getCredType(), bean.getCredSet(), emUser,
         rows.toArray(new CredRowRecord[rows.size()]), bean.getPdpValues());
  }

  /** Saves the bean's credential rows as preferred credentials of a user. */
  public static void saveCreds(CredentialsBean bean, Connection conn, String emUser) throws SQLException
  {
    save(conn, bean.getCredTarget(), bean.getCredType(), bean.getCredSet(), emUser,
         bean.getCredentialRowRecords(conn), bean.getPdpCredentialRowRecords());
  }

  /** @return whether the bean holds the logged in user's preferred credentials */
  public static boolean matchCreds(CredsBean bean) throws SQLException
  {
    HttpServletRequest req = bean.getPageInfo().getServletRequest();
    CredRecord rec = load(connection(req), bean.getCredTarget(), bean.getCredType(), bean.getCredSet(),
                          LoginUtil.getUserName(req));
    String prefix = prefix(bean.getCredSet());
    String user = getPdpValueByColumn(rec.getValues(), prefix + USER_COL);
    String pwd = getPdpValueByColumn(rec.getValues(), prefix + PWD_COL);
    return user != null && user.equals(bean.getUserName()) && pwd != null && pwd.equals(bean.getPassword());
  }

  private static CredRecord load(Connection conn, String target, String type, String set, String emUser)
    throws SQLException
  {
    return CredentialManager.getInstance().getTargetCredentials(conn, target, type, set, emUser);
  }

  private static void save(Connection conn, String target, String type, String set, String emUser,
                           CredRowRecord[] rows, CredRowRecord[] pdpValues) throws SQLException
  {
    TargetCredRecord rec = new TargetCredRecord(target, type, emUser == null ? null : emUser.toUpperCase(),
                                                set, rows, pdpValues);
    CredentialManager.getInstance().setTargetCredentials(conn, new TargetCredRecord[] { rec });
  }

  private static Connection connection(HttpServletRequest req) throws SQLException
  {
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(req.getSession().getServletContext(),
                                                                      ConnectionService.class.getName());
    return cs.getConnection(req);
  }

  /** "HostCredsNormal" -> "Host": the part of the set name before "Creds". */
  private static String prefix(String setName)
  {
    int i = setName == null ? -1 : setName.indexOf("Creds");
    return i < 0 ? (setName == null ? "" : setName) : setName.substring(0, i);
  }

  private static String property(Connection conn, String target, String type, String name) throws SQLException
  {
    return queryString(conn, "SELECT MIN(p.property_value) FROM MGMT_TARGET_PROPERTIES p, MGMT_TARGETS t"
      + " WHERE t.target_name = ? AND t.target_type = ? AND p.target_guid = t.target_guid AND p.property_name = ?",
      target, type, name);
  }

  private static String queryString(Connection conn, String sql, String... binds) throws SQLException
  {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = conn.prepareStatement(sql);
      for (int i = 0; i < binds.length; i++)
        ps.setString(i + 1, binds[i]);
      rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
    finally
    {
      JDBCUtil.close(ps, rs);
    }
  }

  private static String text(ResourceBundle rb, String key)
  {
    if (key == null)
      return null;
    try
    {
      return rb.getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  private static boolean isEmpty(String s)
  {
    return s == null || s.trim().length() == 0;
  }
}
