/*
 * Collects a configuration snapshot of one target from the command line and writes it to a file or
 * to standard output. main maps the fixed positional arguments into a Properties set, starts
 * logging, and hands the set to collectSnapshot. collectSnapshot looks up the snapshot type in the
 * TypeRegistry singleton, validates the target name and type, and runs each registered component
 * collector in turn, recording a status and message per component. Each failing stage ends the
 * process with its own exit code.
 */
package oracle.sysman.emd.ecm.track;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.sysman.comm.ecm.trk.BaseTrackUtilities;
import oracle.sysman.comm.ecm.trk.SnapshotComponentExporterInterface;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.emSDK.emd.fetchlet.FetchletUtils;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class SnapshotFactory  {
	private static final Log4jLogger s_log = Log4jLogger.getInstance(SnapshotFactory.class.getName());
	/**
	 * Property keys under which main stores the command-line paths and collectSnapshot reads them
	 * back, so both sides depend on the same keys.
	 */
	private static final String PERL_SCRIPTS_DIRECTORY = "scriptsDir";
	private static final String PERL_LOCATION = "perlBin";
	
	private static final String ADDITIONAL_OUI_INVENTORIES_FILE = "additionalInventoriesFile";
	
	private static final String EMDROOT_LOCATION = "emdroot";
	private static final String EMHOME = "emhome";

	/**
	 * Returns a fully populated Snapshot or throws IllegalArgumentException. The type lookup is
	 * checked first, so a request with an unknown type and a missing name reports the type error.
	 */
	private static Snapshot collectSnapshot(Properties params) {

		String targetName = params.getProperty("TARGET_NAME");
		String targetType = params.getProperty("TARGET_TYPE");
		String typeName = params.getProperty("SNAPSHOT_TYPE");

		String displayTargetName = params.getProperty("DISPLAY_TARGET_NAME");
		String displayTargetType = params.getProperty("DISPLAY_TARGET_TYPE");

		// This positional array is handed unchanged to every collector, so its slot order is
		// shared with the collector implementations. A property that was never set leaves its slot
		// null.
		String[] parameters = new String[5];
		parameters[0] = params.getProperty(PERL_SCRIPTS_DIRECTORY);
		parameters[1] = params.getProperty(PERL_LOCATION);
		parameters[2] = params.getProperty(ADDITIONAL_OUI_INVENTORIES_FILE);
		parameters[3] = params.getProperty(EMDROOT_LOCATION);
		parameters[4] = params.getProperty(EMHOME);

		TypeRegistry registry = TypeRegistry.getInstance();

		SnapshotTypeInterface snapshotType = registry.getSnapshotType(typeName);
		if (snapshotType == null) {
			throw new IllegalArgumentException(
					"Cannot get requested information: type of requested information is unknown.");
		}

		if (targetName == null || displayTargetName == null) {
			throw new IllegalArgumentException(
					"Cannot get requested information: unknown target name.");
		}

		if (targetType == null || displayTargetType == null) {
			throw new IllegalArgumentException(
					"Cannot get requested information: unknown target type.");
		}

		Snapshot snapshot = new Snapshot(snapshotType, targetName,
				targetType);
		snapshot.setDisplayTargetName(displayTargetName);
		snapshot.setDisplayTargetType(displayTargetType);

		// The component array is sized to the registered collectors, so index i of components,
		// statuses and messages matches collector i. No registered collectors gives a snapshot
		// with no components.
		SnapshotComponentCollectorInterface[] componentTypes = (SnapshotComponentCollectorInterface[]) registry.getSnapshotComponentExporterTypes(snapshotType);
		SnapshotComponentExporterInterface[] components = new SnapshotComponentExporterInterface[componentTypes.length];
		snapshot.setComponents(components);

		// Taken once before the loop, so the elapsed time covers all collectors and the stored
		// timestamp is the start of collection.
		Timestamp ts = BaseTrackUtilities.getCurrentTimestamp();
		for (int i = 0; i < componentTypes.length; i++) {
			// Each collector is guarded on its own. A throw marks only that slot COLLECTION_FAILED
			// with the exception message, and the loop goes on to the next collector.
			try {
				Object[] collection = componentTypes[i]
						.createLiveSnapshotComponent(snapshot, parameters);

				// A null result is treated as two null slots, which yields NOT_FOUND with no
				// message.
				if (collection == null) {
					collection = new Object[2];
				}

				snapshot.getBaseComponents()[i] = (SnapshotComponentExporterInterface) collection[0];
				if (collection[0] == null) {
					snapshot.setComponentStatus(i, "NOT_FOUND");
				} else {
					snapshot.setComponentStatus(i, "COLLECTED");
				}

				// An empty message is stored as null, so a collector returning "" and one
				// returning null end up the same.
				if ((collection[1] != null)
						&& (((String) collection[1]).length() == 0)) {
					collection[1] = null;
				}

				snapshot.setCollectionMessage(i, (String) collection[1]);
			} catch (Throwable t) {
				snapshot.getBaseComponents()[i] = null;
				snapshot.setComponentStatus(i, "COLLECTION_FAILED");
				snapshot.setCollectionMessage(i, t.getMessage());

				s_log.error("ECM: Error occurred while collecting "
						+ componentTypes[i]
								.getExternalName() + ": "
						+ BaseTrackUtilities.getMessageAndStackTrace(t));
			}

		}

		snapshot.setElapsedTime(BaseTrackUtilities.elapsedTimeSince(ts));
		snapshot.setTimestamp(BaseTrackUtilities.convertTSToString(ts));

		snapshot.setGeneratedByProduct(
				VersionUtil.getTitle("oracle.sysman.emd.main"),
				VersionUtil.getVersion("oracle.sysman.emd.main"));

		return snapshot;
	}

	/**
	 * Expects 10 or 11 arguments in this order: type, target name, target type, display name,
	 * display type, scripts dir, bin, emdroot, emhome, additional inventories file, and an
	 * optional output file. Exit codes are 11 for a bad argument count, 12 when collection fails,
	 * 13 for a missing output file, 14 for an I/O error, and 15 for any other export failure.
	 */
	public static void main(String[] args) {
		if ((args == null) || (args.length < 10) || (args.length > 11)) {
			System.exit(11);
		}

		int i = 0;
		Properties params = new Properties();
		params.setProperty("SNAPSHOT_TYPE", args[(i++)]);

		params.setProperty("TARGET_NAME", args[(i++)]);
		params.setProperty("TARGET_TYPE", args[(i++)]);

		params.setProperty("DISPLAY_TARGET_NAME", args[(i++)]);
		params.setProperty("DISPLAY_TARGET_TYPE", args[(i++)]);

		params.setProperty(PERL_SCRIPTS_DIRECTORY, args[(i++)]);

		params.setProperty(PERL_LOCATION, args[(i++)]);
		//this is emd_root
		params.setProperty(EMDROOT_LOCATION, args[(i++)]);
		// this is  EMHOME
		params.setProperty(EMHOME, args[(i)]);

		// Logging is initialised from the emhome argument before the first debug message. i still
		// points at emhome here and is only advanced afterwards.
		FetchletUtils.initLogging(args[(i)]);

		if (s_log.isDebugEnabled()) {
			s_log.debug("ECM: Starting snapshot collection...");
		}

		i++;
		// An empty string means no additional inventories file. The key then stays unset, and
		// collectors receive null in that slot.
		if (!(args[i].equals(""))) {
			params.setProperty(ADDITIONAL_OUI_INVENTORIES_FILE, args[i]);
		}

		i++;
		String fileName = null;
		// For example, with 11 arguments i is 10 and args[10] is the output path. With 10
		// arguments, or an empty eleventh, fileName stays null and the snapshot goes to standard
		// output.
		if ((args.length == i + 1) && (!(args[i].equals("")))) {
			fileName = args[i];
		}

		Snapshot snapshot = null;
		try {
			snapshot = collectSnapshot(params);
		} catch (Throwable e) {
			s_log.error("ECM: A problem occurred while trying to collect the snapshot : "
					+ BaseTrackUtilities.getMessageAndStackTrace(e));
			System.exit(12);
		}

		if (s_log.isDebugEnabled()) {
			s_log.debug("ECM: Successfully collected configuration for "
					+ snapshot.getDisplayTargetType()
					+ " "
					+ snapshot.getDisplayTargetName()
					+ ". Starting exporting it into a file...");
		}

		try
		{
			if (fileName == null) {
				snapshot.exportTo(new PrintWriter(System.out), true);
			} else {
				snapshot.exportTo(fileName, true);
			}
		} catch (FileNotFoundException e) {
			s_log.error("ECM: FileNotFoundException was thrown when trying to export the snapshot : "
					+ BaseTrackUtilities.getMessageAndStackTrace(e));
			
			System.exit(13);
		} catch (IOException e) {
			s_log.error("ECM: IOException was thrown when trying to export the snapshot : "
					+ BaseTrackUtilities.getMessageAndStackTrace(e));
			
			System.exit(14);
		} catch (Throwable e) {
			s_log.error("ECM: A problem occurred while trying to export the snapshot : "
					+ BaseTrackUtilities.getMessageAndStackTrace(e));
			
			System.exit(15);
		}

		if (s_log.isDebugEnabled())
			s_log.debug("ECM: Export complete.");
	}

	/**
	 * Looks up the bundle named after TrackResourceBundle for the JVM default locale on each call.
	 */
	public static ResourceBundle getTrkMsgBundle() {
		return ResourceBundle.getBundle(
				TrackResourceBundle.class.getName(), Locale.getDefault());
	}
}
