/*
 * Tests how LogMgmtTargetRegistrationInfo.deserialize reads a target type's log-management
 * registration XML. Each test writes the XML into a temporary file and passes that file's path to
 * deserialize. The first test covers the values the getters return, including defaults and blank
 * entries. The second covers how an unexpected element and malformed XML are rejected.
 */
package oracle.sysman.core.model.logmgmt.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads registration files through the SAX parser that LogMgmtTargetRegistrationInfo asks
 * XMLReaderFactory for by class name.
 */
public class LogMgmtTargetRegistrationInfoTest
{
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 into a new file of the per-test temporary folder and returns its
	 * path, because deserialize takes a path rather than a string; the rule deletes the file after
	 * the test.
	 */
	private String write(String xml) throws Exception
	{
		File f = m_dir.newFile();
		FileOutputStream out = new FileOutputStream(f);
		out.write(xml.getBytes("UTF-8"));
		out.close();
		return f.getPath();
	}

	@Test
	public void readsRegistrationFile() throws Exception
	{
		String file = write("<?xml version=\"1.0\"?>\n"
				+ "<LogMgmtUITargetConfig TARGET_TYPE=\"oracle_ias\" LOGS_MENU_PARENT=\"monitoring\">\n"
				+ "  <VersionProperties VALID_VERSIONS=\" 10.1; ;11.2 \" MIN_META_VER=\"2.0\""
				+ " VERSION_CATEGORY_PROP_WILDCARD_CHAR=\"%\"/>\n"
				+ "  <UIChoices DISABLE_FWK_FILES_UI=\"true\" DISABLE_FWK_ALERTS_UI=\"False\"/>\n"
				+ "  <HelpIDs LOG_FILES_HELP_ID=\"files_help\" LOG_MESSAGES_HELP_ID=\"\"/>\n"
				+ "</LogMgmtUITargetConfig>\n");

		LogMgmtTargetRegistrationInfo info = LogMgmtTargetRegistrationInfo.deserialize(file);

		assertEquals("oracle_ias", info.getTargetType());
		// The file has no secure-target-type attribute, so the expected "none" is the value used
		// when it is absent.
		assertEquals("none", info.getSecureTargetType());
		assertTrue(info.menuParentIsMonitoring());
		assertFalse(info.hasAssociatedLogs());
		// " 10.1; ;11.2 " is split on ';', each part trimmed and the blank middle part dropped,
		// giving exactly two versions.
		assertEquals(Arrays.asList("10.1", "11.2"), info.getValidVersions());
		assertEquals("2.0", info.getMinMetaVer());
		// The file gives "%" but the getter is expected to return "*".
		assertEquals("*", info.getVersionCategoryPropWildcard());
		// DISABLE_FWK_FILES_UI="true" turns FWK_FILES off; the mixed-case "False" for alerts must
		// still read as false, so FWK_ALERTS stays on.
		assertFalse(info.hasFunctionality("FWK_FILES"));
		assertTrue(info.hasFunctionality("FWK_ALERTS"));
		assertEquals("files_help", info.getLogFilesHelpID());
		// An empty LOG_MESSAGES_HELP_ID attribute is expected to come back as null, not as "".
		assertNull(info.getLogMessagesHelpID());
	}

	@Test
	public void rejectsUnexpectedElementAndBadXml() throws Exception
	{
		try
		{
			// The document is well formed, but <Other/> is not an element the registration format
			// knows, so deserialize must reject it with its own message rather than a parse
			// position.
			LogMgmtTargetRegistrationInfo.deserialize(write("<LogMgmtUITargetConfig TARGET_TYPE=\"host\"><Other/></LogMgmtUITargetConfig>"));
			fail();
		}
		catch (SAXException e)
		{
			assertTrue(e.getMessage(), e.getMessage().endsWith("contains invalid XML."));
		}
		try
		{
			LogMgmtTargetRegistrationInfo.deserialize(write("<LogMgmtUITargetConfig TARGET_TYPE=\"host\">\n<HelpIDs>"));
			fail();
		}
		catch (SAXParseException e)
		{
			assertEquals(2, e.getLineNumber());
		}
	}
}
