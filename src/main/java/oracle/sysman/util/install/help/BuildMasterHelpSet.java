package oracle.sysman.util.install.help;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Rebuilds the master list of the online help, ohwconfig.xml in the configuration directory, from
 * the help sets (*.hs files) found in the help set directory.
 */
public class BuildMasterHelpSet {

	public static final String MASTER_FILE = "ohwconfig.xml";
	public static final String HELPSET_SUFFIX = ".hs";

	private final File m_configDir;
	private final File m_helpSetDir;

	/**
	 * @param configDir the directory that gets ohwconfig.xml
	 * @param helpSetDir the directory of the help sets; null for the folder "help" of configDir
	 */
	public BuildMasterHelpSet(String configDir, String helpSetDir) {
		m_configDir = new File(configDir);
		m_helpSetDir = helpSetDir != null ? new File(helpSetDir) : new File(m_configDir, "help");
	}

	/**
	 * Writes ohwconfig.xml with one helpSet entry a help set, in name order. Without a help set
	 * directory there is nothing to list and the file is left as it is.
	 */
	public void writeHelpSetList() throws IOException {
		String[] names = m_helpSetDir.list();
		if (names == null)
			return;
		Arrays.sort(names);
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(m_configDir, MASTER_FILE)), StandardCharsets.UTF_8);
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ohwconfig>\n  <helpSets>\n");
			for (String name : names) {
				if (name.endsWith(HELPSET_SUFFIX) && new File(m_helpSetDir, name).isFile())
					w.write("    <helpSet location=\"" + escape(new File(m_helpSetDir, name).getAbsolutePath()) + "\"/>\n");
			}
			w.write("  </helpSets>\n</ohwconfig>\n");
		} finally {
			w.close();
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
