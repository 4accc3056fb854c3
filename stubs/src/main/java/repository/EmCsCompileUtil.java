/*
 * Stand-in for the repository's PL/SQL package EM_CS_COMPILE_UTIL: what a compilation of compliance
 * standards (CompileCS) leaves in the repository (tables of 480_compliance_compile.sql). A
 * standard's compiled query set is installed as views named after its package (<package>V1, V2...,
 * as the query manager installs it).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class EmCsCompileUtil
{
  private EmCsCompileUtil() {}

  /** The error type of a compilation's errors (CSErrorUtil.COMPILATION_ERROR). */
  private static final int COMPILATION_ERROR = 2;

  /**
   * COMPILE_UPDATE(valid, invalid, errors): the standards compiled are valid, the others invalid;
   * the errors of their earlier compilations are replaced by these (rows of MGMT_CS_ERROR_INFO,
   * the columns of CSErrorUtil.getErrorList).
   */
  public static void compileUpdate(Connection c, Object[] validCsGuidArray, Object[] invCsGuidArray, Object[] errorInfoTbl)
    throws SQLException
  {
    Object[][] guids = { Repository.elements(invCsGuidArray), Repository.elements(validCsGuidArray) };
    for (int valid = 0; valid < 2; valid++)
      for (Object g : guids[valid])
      {
        byte[] guid = (byte[]) PlsqlCall.convert(byte[].class, g);
        Repository.update(c, "UPDATE mgmt_cs_config_standard SET cqs_valid = ? WHERE cs_guid = ?", valid, guid);
        Repository.update(c, "DELETE FROM mgmt_cs_error WHERE root_cs_guid = ? AND error_type = ?", guid, COMPILATION_ERROR);
      }
    for (Object e : Repository.elements(errorInfoTbl))
    {
      Object[] r = (Object[]) PlsqlCall.convert(Object[].class, e);
      Repository.update(c, "INSERT INTO mgmt_cs_error (root_cs_guid, root_cs_iname, root_cs_dname, root_cs_version, object_type,"
        + " object_guid, object_iname, object_dname, ics_version, root_target_guid, target_guid, error_type, error_message,"
        + " error_message_nlsid, error_message_resource, error_params, error_params_resource, show_on_error_page,"
        + " root_cs_dname_nlsid, object_dname_nlsid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        RepositoryConnection.h2Value(r[0]), r[1], r[2], r[3], r[4], RepositoryConnection.h2Value(r[5]), r[6], r[7], r[8],
        RepositoryConnection.h2Value(r[9]), RepositoryConnection.h2Value(r[10]), r[11], r[12], r[13], r[14], r[15], r[16], r[17],
        r[18], r[19]);
    }
  }

  /** DEINSTALL_COMPILATION(cs): the views of the standard's compiled query set are dropped. */
  public static void deinstallCompilation(Connection c, byte[] csGuid) throws SQLException
  {
    for (Object[] v : Repository.rows(c, "SELECT v.table_name FROM information_schema.views v, mgmt_cs_config_standard s"
      + " WHERE s.cs_guid = ? AND s.cqs_package_name IS NOT NULL AND v.table_schema = ?"
      + " AND REGEXP_LIKE(v.table_name, '^' || UPPER(s.cqs_package_name) || 'V[0-9]+$')", csGuid, Repository.OWNER))
      Repository.update(c, "DROP VIEW " + v[0]);
  }
}
