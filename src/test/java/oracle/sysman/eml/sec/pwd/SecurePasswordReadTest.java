package oracle.sysman.eml.sec.pwd;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the SecurePasswordRead command in its own JVM (it ends with System.exit) against a file
 * holding the MD5 fingerprint of the admin password: exit 0 for the right password, 2 otherwise.
 */
public class SecurePasswordReadTest
{
  @Rule
  public TemporaryFolder m_dir = new TemporaryFolder();

  private int run(String... args) throws Exception
  {
    String cp = new File(SecurePasswordRead.class.getProtectionDomain().getCodeSource().getLocation().toURI())
      + File.pathSeparator + System.getProperty("java.class.path");
    String[] cmd = new String[4 + args.length];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = cp;
    cmd[3] = SecurePasswordRead.class.getName();
    System.arraycopy(args, 0, cmd, 4, args.length);
    return new ProcessBuilder(cmd).inheritIO().start().waitFor();
  }

  @Test
  public void rightPasswordExitsZeroWrongExitsTwo() throws Exception
  {
    File hash = m_dir.newFile("admin.pwd");
    FileOutputStream out = new FileOutputStream(hash);
    out.write(MessageDigest.getInstance("MD5").digest("welcome1".getBytes()));
    out.close();

    assertEquals(0, run(hash.getPath(), "welcome1"));
    assertEquals(2, run(hash.getPath(), "welcome2"));
    assertEquals(2, run("only-one-argument"));
  }
}
