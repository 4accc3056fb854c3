package oracle.sysman.emdrep.mbeans;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads and writes the console's properties files for the configuration MBeans.
 */
public class CustomPersistenceManager
{
  /** The properties of the file at path. */
  Properties load(String path) throws IOException
  {
    Properties props = new Properties();
    InputStream in = new FileInputStream(path);
    try
    {
      props.load(in);
    }
    finally
    {
      in.close();
    }
    return props;
  }

  /** Writes the properties to the file at path. */
  void store(String path, Properties props) throws IOException
  {
    OutputStream out = new FileOutputStream(path);
    try
    {
      props.store(out, null);
    }
    finally
    {
      out.close();
    }
  }
}
