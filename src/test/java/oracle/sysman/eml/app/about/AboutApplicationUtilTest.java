package oracle.sysman.eml.app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * The About data of the console home that mvn jetty:run uses (src/main/oraclehome): the versions
 * and copyright years come from its sysman/config/emVersion.xml.
 */
public class AboutApplicationUtilTest
{
  private final String m_oracleHome = System.getProperty("ORACLE_HOME");

  @After
  public void restore()
  {
    if (m_oracleHome == null)
      System.clearProperty("ORACLE_HOME");
    else
      System.setProperty("ORACLE_HOME", m_oracleHome);
  }

  @Test
  public void versionsFromEmVersionXml() throws Exception
  {
    System.setProperty("ORACLE_HOME", new File("src/main/oraclehome").getAbsolutePath());

    AboutApplicationUtil.init(null);

    assertEquals("11.1.0.1.0", AboutApplicationUtil.getCoreReleaseVersion());
    assertEquals("11.1.0.1.0", AboutApplicationUtil.getProductVer());
    assertEquals("11.1.0.1.0", AboutApplicationUtil.getProductReleaseVersion());
    assertEquals("1996", AboutApplicationUtil.getCopyrightBeginYr());
    assertEquals("2026", AboutApplicationUtil.getCopyrightEndYr());
    // without a servlet context no component files are read
    assertNull(AboutApplicationUtil.getSupportedCompList());
  }
}
