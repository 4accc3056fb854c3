/*
 * Stand-in for the repository's PL/SQL package MGMT_DLIB_UTL: the software library's secure values
 * (passwords of configuration properties), kept in MGMT_DLIB_SECURE_VALUES encrypted under the
 * repository's key, as credentials are (MGMT_CREDENTIAL), with the revision that owns them.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.RAW;

public final class MgmtDlibUtl
{
  private MgmtDlibUtl() {}

  /** ENCRYPTSTRING(value GUID, text, owner GUID): stores the text encrypted, in place of a value of that GUID. */
  public static void encryptString(Connection c, String valueGuid, String value, String ownerGuid) throws SQLException
  {
    Repository.update(c, "DELETE FROM MGMT_DLIB_SECURE_VALUES WHERE VALUE_GUID = ?", RAW.hexString2Bytes(valueGuid));
    Repository.update(c, "INSERT INTO MGMT_DLIB_SECURE_VALUES (VALUE_GUID, OWNER_GUID, VALUE) VALUES (?, ?, ?)",
      RAW.hexString2Bytes(valueGuid), ownerGuid == null ? null : RAW.hexString2Bytes(ownerGuid), MgmtCredential.encrypt(value));
  }

  /** DECRYPTSTRING(value GUID, OUT text): the stored text in clear; null when none is stored. */
  public static void decryptString(Connection c, String valueGuid, Out value) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT VALUE FROM MGMT_DLIB_SECURE_VALUES WHERE VALUE_GUID = ?", RAW.hexString2Bytes(valueGuid));
    value.value = r.isEmpty() ? null : MgmtCredential.decryptValue((byte[]) r.get(0)[0]);
  }
}
