/*
 * Holds the shared rendering constants for the graph package as a constants-only interface:
 * default image and chart sizes, a style file path, 3D pie geometry, colors for target states,
 * grid and threshold drawing, and an XML gauge property template. The values are read directly or
 * inherited by implementing classes; nothing here holds mutable state. Interface fields are
 * initialized in textual order when the interface is first initialized, which matters for the
 * line-separator constant and the gauge template built from it.
 */
package oracle.sysman.emSDK.view.graph;

import java.awt.Color;

/**
 * Every field is implicitly public, static and final, so implementing this interface only brings
 * these names into scope.
 */
public interface GraphConstants {
	/**
	 * These size and geometry values are boxed Integer objects, some made with new Integer and one
	 * autoboxed, so compare them by value with equals or intValue rather than with ==.
	 */
	public static final Integer IMAGE_TYPE = 0x5;
	/**
	 * The default image is square, 350 by 350 pixels.
	 */
	public static final Integer IMAGE_HEIGHT = new Integer(350);
	public static final Integer IMAGE_WIDTH = new Integer(350);
	/**
	 * The chart image is wider than it is tall, 375 by 215 pixels, unlike the square default
	 * above.
	 */
	public static final Integer CHART_IMAGE_HEIGHT = new Integer(215);
	public static final Integer CHART_IMAGE_WIDTH = new Integer(375);
	/**
	 *  path to the file used to apply a pre-defined styles within the Java Library
	 */

	public static final String STYLE_PATH = "/skins/emblafp/graphStyle.xml";
	/**
	 * The four 3D pie settings are kept together here; their units and meaning are defined by
	 * whatever rendering code consumes them.
	 */
	public static final Integer PIE3D_DEPTH_ANGLE = new Integer(50);
	public static final Integer PIE3D_DEPTH_RADIUS = new Integer(8);
	public static final Integer PIE3D_PIE_DEPTH = new Integer(30);
	public static final Integer PIE3D_PIE_TILT = new Integer(5);

	/**
	 * Each state color is built from RGB components in the 0 to 255 range; there are nine, one per
	 * named target state.
	 */
	public static final Color STATE_COLOR_UP = new Color( 0,204,0 );
	public static final Color STATE_COLOR_WARNING = new Color( 255,246,94 );
	public static final Color STATE_COLOR_DOWN = new Color( 255,51,0 );
	public static final Color STATE_COLOR_BLACKOUT = new Color( 79,79,79 );
	public static final Color STATE_COLOR_ERROR = new Color( 153,153,0 );
	public static final Color STATE_COLOR_AGENTDOWN = new Color( 204,204,153 );
	public static final Color STATE_COLOR_UNREACHABLE = new Color( 0,153,204 );
	public static final Color STATE_COLOR_STATUSPENDING = new Color( 0,153,153 );
	public static final Color STATE_COLOR_UNKNOWN = new Color( 208,208,208 );

	/**
	 * Grid line color, given as an RGB triple like the state colors above.
	 */
	public static final Color GRID_COLOR = new Color(204, 204, 102);

	/**
	 * The band colors are pale tints (high values in all three channels) so a filled threshold
	 * area stays light behind the plotted data.
	 */
	public static final Color WARNING_BAND_COLOR = new Color(255, 255, 226);
	public static final Color CRITICAL_BAND_COLOR = new Color(255, 220, 220);

	/**
	 * The line colors are stronger than the matching band colors above so threshold lines remain
	 * visible on top of the bands.
	 */
	public static final Color WARNING_LINE_COLOR = new Color(255, 255, 0);
	public static final Color CRITICAL_LINE_COLOR = new Color(255, 153, 153);

	/**
	 * These three reuse the standard java.awt.Color constants, pure green, yellow and red.
	 */
	public static final Color NORMAL_THRESHOLD_COLOR = Color.GREEN;
	public static final Color WARNING_THRESHOLD_COLOR = Color.YELLOW;
	public static final Color CRITICAL_THRESHOLD_COLOR = Color.RED;

	public static final Color IMAGE_BACKGROUND_COLOR = Color.WHITE;



	/**
	 * Read once from the system property when the interface is initialized, so the gauge template
	 * below ends its lines with the platform's separator ("\n" or "\r\n"). Because this is not a
	 * compile-time constant, it must stay declared above the template that concatenates it; moving
	 * it lower makes that reference an illegal forward reference.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * XML representation of the gauge properties.
	 */
	public static final String GAUGE_OTHER_PROPERTIES=
		"<?xml version=\"1.0\" ?>"    + NEW_LINE + "" +
		"<GaugeSet version=\"11.1.1.0.12\">" + NEW_LINE + "" +
		"  <GaugeSetBackground fillColor=\"#d3dfeb\" borderColor=\"#62a4d5\">" + NEW_LINE + "" +
		"    <SFX fillType=\"FT_GRADIENT\" gradientDirection=\"GD_DOWN\" gradientReversed=\"true\">" + NEW_LINE + "" +
		"      <GradientStopStyle stopIndex=\"0\" gradientStopPosition=\"0.0\" gradientStopColor=\"#d3dfeb\"/>" + NEW_LINE + "" +
		"      <GradientStopStyle stopIndex=\"1\" gradientStopPosition=\"100.0\" gradientStopColor=\"#f1f7fb\"/>" + NEW_LINE + "" +
		"    </SFX>" + NEW_LINE + "" +
		"  </GaugeSetBackground>" + NEW_LINE + "" +
		"  <Gauge>" + NEW_LINE + "" +
		"    <GaugeFrame visible=\"true\" borderColor=\"#b9cedf\">" + NEW_LINE + "" +
		"      <SFX fillType=\"FT_GRADIENT\" gradientDirection=\"GD_DOWN\">" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"0\" gradientStopPosition=\"0.0\" gradientStopColor=\"#f0f6fb\"/>" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"1\" gradientStopPosition=\"100.0\" gradientStopColor=\"#cfdeeb\"/>" + NEW_LINE + "" +
		"      </SFX>" + NEW_LINE + "" +
		"    </GaugeFrame>" + NEW_LINE + "" +
		"    <Indicator type=\"IT_NEEDLE\">" + NEW_LINE + "" +
		"      <SFX fillType=\"FT_GRADIENT\" gradientDirection=\"GD_DOWN\" gradientReversed=\"true\">" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"0\" gradientStopPosition=\"0.0\" gradientStopColor=\"#57578a\"/>" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"1\" gradientStopPosition=\"100.0\" gradientStopColor=\"#8685bd\"/>" + NEW_LINE + "" +
		"      </SFX>" + NEW_LINE + "" +
		"    </Indicator>" + NEW_LINE + "" +
		"    <Threshold fillColor=\"#00ff00\" index=\"0\">" + NEW_LINE + "" +
		"      <SFX fillType=\"FT_GRADIENT\" gradientDirection=\"GD_DIAGONAL_135\" gradientReversed=\"false\">" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"0\" gradientStopPosition=\"0.0\" gradientStopColor=\"#0c914f\"/>" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"1\" gradientStopPosition=\"100.0\" gradientStopColor=\"#09d871\"/>" + NEW_LINE + "" +
		"      </SFX>" + NEW_LINE + "" +
		"    </Threshold>" + NEW_LINE + "" +
		"    <Threshold index=\"1\">" + NEW_LINE + "" +
		"      <SFX fillType=\"FT_GRADIENT\" gradientDirection=\"GD_DIAGONAL_135\" gradientReversed=\"false\">" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"0\" gradientStopPosition=\"0.0\" gradientStopColor=\"#dfc411\"/>" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"1\" gradientStopPosition=\"100.0\" gradientStopColor=\"#fffc00\"/>" + NEW_LINE + "" +
		"      </SFX>" + NEW_LINE + "" +
		"    </Threshold>" + NEW_LINE + "" +
		"    <Threshold index=\"2\">" + NEW_LINE + "" +
		"      <SFX fillType=\"FT_GRADIENT\" gradientDirection=\"GD_DIAGONAL_135\" gradientReversed=\"false\">" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"0\" gradientStopPosition=\"0.0\" gradientStopColor=\"#a63212\"/>" + NEW_LINE + "" +
		"        <GradientStopStyle stopIndex=\"1\" gradientStopPosition=\"100.0\" gradientStopColor=\"#dd0c0c\"/>" + NEW_LINE + "" +
		"      </SFX>" + NEW_LINE + "" +
		"    </Threshold>" + NEW_LINE + "" +
		"    <TopLabel>" + NEW_LINE + "" +
		"      <GaugeFont size=\"11\" fontColor=\"#3C3C3C\" bold=\"false\" italic=\"false\" underline=\"false\"/>" + NEW_LINE + "" +
		"    </TopLabel>" + NEW_LINE + "" +
		"    <BottomLabel>" + NEW_LINE + "" +
		"      <GaugeFont size=\"11\" fontColor=\"#3C3C3C\" bold=\"false\" italic=\"false\" underline=\"false\"/>" + NEW_LINE + "" +
		"    </BottomLabel>" + NEW_LINE + "" +
		"    <MetricLabel>" + NEW_LINE + "" +
		"      <GaugeFont size=\"11\" fontColor=\"#3C3C3C\" bold=\"true\" italic=\"false\" underline=\"false\"/>" + NEW_LINE + "" +
		"    </MetricLabel>" + NEW_LINE + "" +
		"    <TickLabel>" + NEW_LINE + "" +
		"      <GaugeFont size=\"9\" fontColor=\"#3C3C3C\" bold=\"false\" italic=\"false\" underline=\"false\"/>" + NEW_LINE + "" +
		"    </TickLabel>" + NEW_LINE + "" +
		"  </Gauge>" + NEW_LINE + "" +
		"</GaugeSet>" + NEW_LINE + "" ;
}
