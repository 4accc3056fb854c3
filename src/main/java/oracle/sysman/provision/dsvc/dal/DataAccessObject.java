/*
 * Supplies do-nothing defaults for reading and saving data. It also has a helper that copies a
 * stream's characters into a new temporary Oracle CLOB and hands that CLOB to the caller.
 */
package oracle.sysman.provision.dsvc.dal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.CLOB;

public abstract class DataAccessObject
    implements GetData, SaveData
{
  public Object getData(Connection c, Object obj) throws SQLException
  {
    return null;
  }

  public void saveData(Connection c, Object obj, Object args)
      throws SQLException
  {

  }

  public static CLOB createCLOB(Connection conn, InputStream in)
      throws SQLException, IOException
  {
    CLOB clob = CLOB.createTemporary(conn, true, 10);
    Writer writer = null;
    boolean completed = false;
    try {
      clob.open(CLOB.MODE_READWRITE);
      // The reader decodes bytes with the platform's default charset.
      InputStreamReader reader = new InputStreamReader(in);

      writer = clob.setCharacterStream(0L);


      // Reads in chunk-sized pieces until read returns -1 at end of stream.
      char buffer[] = new char[clob.getChunkSize()];
      int charsRead = reader.read(buffer);
      while (charsRead  > -1) {
        writer.write(buffer, 0, charsRead );
        charsRead = reader.read(buffer);
      }
    
      writer.flush();
      writer.close();
      clob.close();
      completed = true;
    } finally {
      // On failure the writer and CLOB are closed and the temporary CLOB is freed. Their own
      // errors are swallowed so the original exception propagates.
      if (!completed) {
        if (writer != null) {
          try { writer.close(); } catch (IOException e) { }
        }
        try { clob.close(); } catch (SQLException e) { }
        try { clob.freeTemporary(); } catch (SQLException e) { }
      }
    }
    return clob;

  }

}
