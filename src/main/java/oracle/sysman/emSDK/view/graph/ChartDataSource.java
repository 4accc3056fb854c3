package oracle.sysman.emSDK.view.graph;

import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.model.graph.MetricData;

/**
 * <p>
 * A data source for charts.
 *
 * @see ChartView
 */
public interface ChartDataSource {

	/**
	 * Values for the maps returned by getWarningThresholdOperator and
	 * getCriticalThresholdOperator. A nested enum in an interface is implicitly public and static,
	 * so the modifiers change nothing. Callers compare these constants by identity or in a switch,
	 * so two maps can share the same constant safely.
	 */
	public static enum ThresholdOperator
	{
		/**
		 * Declaration order fixes ordinal() and compareTo(). Reordering, or inserting a constant
		 * anywhere but the end, changes both for every caller that stores or compares ordinals.
		 * valueOf() needs the exact, case-sensitive names shown, underscores included, and throws
		 * IllegalArgumentException for any other text. Renaming a constant therefore breaks any
		 * stored or configured name that refers to it.
		 */
		Greater, Equal, Lesser, Lesser_Equal, Greater_Equal, Not_Drawable,Different;
	}

	/**
	 * Initializes this chart data source.
	 *
	 * @param keys
	 *            The target keys.
	 * @param units
	 *            The corresponding chart series units.
	 * @param seriesColors
	 *            Non-null list of series colors in an appropriate integer
	 *            format. (Other formats may eventually also be supported.
	 *            Refer to SeriesProperty.Color for more info.)
	 * @param seriesDisplayLabels
     *            The labels for drawing purpose. Below is list of label that you need to translate.
     *            For each series
     *            <ul>
     *            <li>A label for the Metric Name: (key)</li>
     *            <li>A label for the Column Name: (key)</li>
     *            <li>A label for the Metric Group: (key)</li>
     *            <li>A label for the Target Name: (key)</li>
     *            <li>A label for the Target Type: (key)</li>
     *            <li>A label for the Composite Metric Name: (key) (empty if not a composite metric)</li>
     *            <li>A label for the Composite Metric Group: (key) (empty if not a composite metric)</li>
     *            <li>A label + a short description of the predefined metric group: (key)</li>
     *            <li>A label + a short description of the predefined metric group: (averaging)</li>
     *            </ul>
	 * @param dataParms
	 *            Additional parameters that the implementation may want to
	 *            use. The meaning of the array is determined by a particular
	 *            implementation. The earlier version of the implementation
	 *            expects [0] to have a Locale instance, [1] to have a
	 *            TimeOffset implementation for converting timestamps, and [2]
	 *            to have an implementation of SeriesErrors.
	 */
	public void init(String[] keys, String[] units,  String[] seriesDisplayLabels, String[] seriesColors,
			Object[] dataParms);

	/**
	 * Provides the entire data set for the chart.
	 *
	 * <p>
	 * All Java Dates represented in the resulting data are presumed to be
	 * associated with the time zone provided in the {@link #init}
	 * dataParms. In addition, all of the points are expected to be
	 * pre-sampled. That is, the graphing component performs no additional
	 * sampling. <br>
	 *
	 * @return The data to be presented in the chart.
	 */
	public List<MetricData> getData();

	/**
	 * @return The keys as supplied during {@link #init}.
	 */
	public String[] getKeys();

	/**
	 * This method is used to display on the graph in the tool tips and also for determine
	 * if we must add units to the series names.
	 *
	 * @return  a Map with key : the unit name and value : the unit display name
	 */
	public Map<String, String> getSeriesUnits();

	/**
	 * @return the warning threshold of each series.
	 */
	public Map<String, Float> getWarningThreshold();
	/**
	 * @see #getWarningThreshold
	 */
	public Map<String, ThresholdOperator> getWarningThresholdOperator();
	/**
	 * @return the critical threshold of each series.
	 */
	public Map<String, Float> getCriticalThreshold();
	/**
	 * @see #getCriticalThreshold
	 */
	public Map<String, ThresholdOperator> getCriticalThresholdOperator();

	/**
	 * This method is used to display on the graph in the tool tips and for a
	 * totalized column.
	 *
	 * @return  a Map with key : the column name of a serie and value : the display label
	 *
	 */
	public Map<String, String[]> getDisplayLabels();
	/**
	 * Indicates that the start and stop times of the data <i>may</i> not
	 * conform to java's time zones.
	 */
	@Deprecated
	public interface TimeOffset {

		/**
		 * @return <code>true</code> if this set's times do not currently conform
		 *         to java's time zone world.
		 */
		public boolean timesConformToJava();
		/**
		 * String representing the timezone region.
		 * Might be null as some implementation still not provide it.
		 *
		 * @return
		 *      <code>String</code> representing the timezone region or null if not provided
		 *
		 */
		public String getTimeZoneRegion();
	}

	/**
	 * Provides opportunity to indicate that particular seriesIDs may have encountered errors.
	 */
	public interface SeriesErrors {

		/**
		 * Indicate which seriesIDs encountered errors of the specified format.
		 *
		 * @return <code> LocalizedMessage[] </code>
		 */
		public LocalizedMessage[] getSeriesErrors();

	}
}
