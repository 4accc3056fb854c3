/*
 * Static helpers shared by data access classes: they close JDBC statements, result sets and Oracle
 * BLOBs quietly, map booleans to Y/N column values, render raw bytes as hex text, read a timestamp
 * column into a Calendar and copy a character stream into a temporary CLOB. No state is kept, so
 * each call stands alone.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.GregorianCalendar;

import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStrings;

public abstract class DataAccessObject
{

   /**
    * Null is a no-op and any SQLException from close is swallowed, so this can sit in a finally
    * block without hiding an earlier exception.
    */
   public static void closeStatement(Statement stmt)
   {
      if (stmt != null) try
      {
         stmt.close();
      }
      catch (SQLException ex)
      {
      }
   }

   public static void closeResultSet(ResultSet rs)
   {
      if (rs != null) try
      {
         rs.close();
      }
      catch (SQLException ex)
      {
      }

   }

   public static void closeBLOB(BLOB blob)
   {
      if (blob != null) try
      {
         blob.close();
      }
      catch (SQLException ex)
      {
      }

   }

   /**
    * Each byte is masked to 0..255 and written without zero padding, so bytes below 16 give one
    * digit: {0x0A, 0xFF} gives "aff".
    */
   public static String toString(byte[] raw16)
   {
      if (raw16 == null) return "";
      StringBuffer sb = new StringBuffer();
      for (byte b : raw16)
         sb.append(Integer.toHexString(b & 0x00FF));
      return sb.toString();
   }

   public static String booleanToVarChar1(boolean b)
   {
      return (b ? "Y" : "N");
   }

   public static boolean varChar1ToBoolean(String s)
   {
      // The check ignores case, so "y" is also true; null and every other value give false.
      return "Y".equalsIgnoreCase(s);
   }

   public static Calendar extractDate(ResultSet rs, String columnName) throws SQLException
   {
      Calendar result = new GregorianCalendar();
      // For SQL NULL, getTimestamp returns null, which setTime does not accept.
      result.setTime(rs.getTimestamp(columnName));
      return result;
   }

   public static CLOB createCLOB(Connection conn, InputStream in) throws SQLException, IOException
   {
      // The CLOB is cached and lives for the session; on success the caller must free it.
      CLOB clob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
      Writer writer = null;
      boolean completed = false;
      try
      {
         clob.open(CLOB.MODE_READWRITE);

         // Bytes are decoded with the platform default charset.
         InputStreamReader reader = new InputStreamReader(in);

         writer = clob.setCharacterStream(0);

         // Chunk-sized reads are copied until read returns -1.
         char[] buffer = new char[clob.getChunkSize()];
         int charsRead = reader.read(buffer);
         while (charsRead > -1)
         {
            writer.write(buffer, 0, charsRead);
            charsRead = reader.read(buffer);
         }
      
         writer.flush();
         writer.close();
         clob.close();
         // Set only after both closes succeed, so any earlier failure triggers the cleanup below.
         completed = true;
      }
      finally
      {
         // On a failed copy the caller never gets the CLOB, so it is closed and freed here.
         if (!completed)
         {
            if (writer != null)
            {
               try { writer.close(); } catch (IOException e) { }
            }
            try { clob.close(); } catch (SQLException e) { }
            try { clob.freeTemporary(); } catch (SQLException e) { }
         }
      }
      
      return clob;
   }
   public static void setLocalizableString(PreparedStatement stmt, int startIndex, LocalizableString ls) throws SQLException
   {
      LocalizableStrings.populatePreparedStatement(stmt, startIndex, ls);
   }

}
