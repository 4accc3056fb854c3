package oracle.sysman.emSDK.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import oracle.cabo.style.util.CSSUtils;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class maintains a table of chart colors, each with a used flag,
 * and defines a default color palette and named chart colors.
 */
public class ChartColorTable
{
  private static final Log4jLogger s_log =
     Log4jLogger.getInstance( ChartColorTable.class );
  /**
   * Caches rendered chips. Plain chips are keyed by Color and overlay chips by a string key, so
   * the two kinds never collide. A failed render is not cached and is retried on the next call.
   */
  private HashMap chipTable = new HashMap();

  // Entries are ChartColor objects holding a color and its used flag.
  private Vector m_colors = new Vector();

  // Color names
  public static final String STATE_COLOR_UP = "upColor";
  public static final String STATE_COLOR_WARNING = "warningColor";
  public static final String STATE_COLOR_DOWN = "downColor";
  public static final String STATE_COLOR_BLACKOUT = "blackoutColor";
  public static final String STATE_COLOR_ERROR = "errorColor";
  public static final String STATE_COLOR_AGENTDOWN = "agentDownColor";
  public static final String STATE_COLOR_UNREACHABLE = "unreachableColor";
  public static final String STATE_COLOR_STATUSPENDING = "statusPendingColor";
  public static final String STATE_COLOR_UNKNOWN = "unknownColor";
  public static final String GRID_COLOR = "gridColor";
  public static final String WARNING_BAND_COLOR = "warningBandColor";
  public static final String CRITICAL_BAND_COLOR = "criticalBandColor";
  public static final String WARNING_LINE_COLOR = "warningLineColor";
  public static final String CRITICAL_LINE_COLOR = "criticalLineColor";
  public static final String LINK_COLOR = "linkColor";
    
  // Target status colors   
  private static final Color cSTATE_COLOR_UP = new Color( 0x00, 0xCC, 0x00);
  private static final Color cSTATE_COLOR_WARNING = new Color( 0xFF, 0xF6, 0x5E);
  private static final Color cSTATE_COLOR_DOWN = new Color( 0xFF, 0x33, 0x00);
  private static final Color cSTATE_COLOR_BLACKOUT = new Color( 0x4F, 0x4F, 0x4F);
  private static final Color cSTATE_COLOR_ERROR = new Color( 0x99, 0x99, 0x00);
  private static final Color cSTATE_COLOR_AGENTDOWN = new Color( 0xCC, 0xCC, 0x99);
  private static final Color cSTATE_COLOR_UNREACHABLE = new Color( 0x00, 0x99, 0xCC);
  private static final Color cSTATE_COLOR_STATUSPENDING = new Color( 0x00, 0x99, 0x99);
  private static final Color cSTATE_COLOR_UNKNOWN = new Color( 0xD0, 0xD0, 0xD0);

  // Grid, threshold band/line and link colors
  private static final Color cGRID_COLOR = new Color( 0xCC, 0xCC, 0x66);

  private static final Color cWARNING_BAND_COLOR = new Color( 0xFF, 0xFF, 0xE2);
  private static final Color cCRITICAL_BAND_COLOR = new Color( 0xFF, 0xDC, 0xDC);
  private static final Color cWARNING_LINE_COLOR = new Color( 0xFF, 0xFF, 0x00);
  private static final Color cCRITICAL_LINE_COLOR = new Color( 0xFF, 0x99, 0x99);
  private static final Color cLINK_COLOR = new Color( 0x00, 0x33, 0xA3);

  // Default color palette.
  private static final Color[] m_palette =
  {
     new Color( 0x33, 0x66, 0xCC),
     new Color( 0x99, 0xCC, 0xCC),
     new Color( 0x99, 0x99, 0x33),
     new Color( 0x66, 0x66, 0x99),
     new Color( 0xCC, 0x99, 0x33),
     new Color( 0x00, 0x66, 0x66),
     new Color( 0x33, 0x99, 0xFF),
     new Color( 0x99, 0x33, 0x00),
     new Color( 0xCC, 0xCC, 0x99),
     new Color( 0x66, 0x66, 0x66),
     new Color( 0xFF, 0xCC, 0x66),
     new Color( 0x66, 0x99, 0xCC),
     new Color( 0x66, 0x33, 0x66),
     new Color( 0x99, 0x99, 0xCC),
     new Color( 0xCC, 0xCC, 0xCC),
     new Color( 0x66, 0x99, 0x99),
     new Color( 0xCC, 0xCC, 0x66),
     new Color( 0xCC, 0x66, 0x00),
     new Color( 0x99, 0x99, 0xFF),
     new Color( 0x00, 0x66, 0xCC),
     new Color( 0x99, 0xCC, 0xFF),
     new Color( 0x99, 0x99, 0x99),
     new Color( 0xFF, 0xCC, 0x00),
     new Color( 0x00, 0x99, 0x99),
     new Color( 0x99, 0xCC, 0x33),
     new Color( 0xFF, 0x99, 0x00),
     new Color( 0x99, 0x99, 0x66),
     new Color( 0x66, 0xCC, 0xCC),
     new Color( 0x33, 0x99, 0x66),
     new Color( 0xCC, 0xCC, 0x33)
  };

  //Time band color
  public static final Color TIME_BAND_COLOR = new Color(0xE6, 0xE6, 0xE6, 128);
  /**
   * darker() scales each RGB component by 0.7, for example 0xE6 (230) becomes 161 (0xA1).
   */
  public static final Color TIME_BAND_EDGE_COLOR = TIME_BAND_COLOR.darker();

  /**
   * Add a color to the table.
   */
  public void add( Color color )
  {
     // Duplicates are allowed. Each added entry carries its own used flag.
     m_colors.addElement( new ChartColor(color) );
  }

  /**
   * Return the next unused color in the table and
   * mark the entry in the table as used.
   */
  public Color get()
  {
     // Entries are handed out in insertion order. When every entry is used, or the table is empty,
     // Color.black is returned without being marked, so repeated calls keep returning it until
     // reset or release.
     for( int i=0; i<m_colors.size(); i++ )
     {
        ChartColor chtColor = ((ChartColor)m_colors.elementAt(i));
        if ( chtColor.used == false )
        {
           chtColor.used = true;
           return chtColor.color;
        }
     }
     return Color.black;
  }

  /**
   * Reset all used flags so that entire table is available for re-use.
   */
  public void reset()
  {
     for( int i=0; i<m_colors.size(); i++ )
     {
        ChartColor chtColor = ((ChartColor)m_colors.elementAt(i));
        chtColor.used = false;
     }
  }

  /**
   * Return the color at the given index in the table.
   */
  public Color peek( int i )
  {
     // Ignores the used flag. An index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
     return ((ChartColor)m_colors.elementAt(i)).color;
  }

  /**
   * Mark the given color table entry as available for re-use.
   */
  public void release( Color color )
  {
     for( int i=0; i<m_colors.size(); i++ )
     {
        ChartColor chtColor = ((ChartColor)m_colors.elementAt(i));
        // Matches by identity, not equals. An equal Color from another instance frees nothing,
        // while an instance added twice frees both entries.
        if ( chtColor.color == color)
          chtColor.used = false;
     }
  }

  /**
   * Initialize table with the colors specified.
   */
  public static ChartColorTable getCustom( ArrayList colors )
  {
     // Fill the color table with the Color entries of the list.
     ChartColorTable customTable = new ChartColorTable();
     // Non-Color elements are skipped silently. The order of the list is preserved.
     for( int i=0; i<colors.size(); i++ )
        if (colors.get(i) instanceof Color)
          customTable.add( (Color)colors.get(i) );
     return customTable;
  }

  /**
   * Return a preinitialized table filled with the default color palette.
   */
  public static ChartColorTable getDefault()
  {
     // Fill the color table with all the default colors.
     ChartColorTable defaultTable = new ChartColorTable();
     // The palette holds 30 colors, so the 31st get() without a release returns black.
     for( int i=0; i<m_palette.length; i++ )
        defaultTable.add( m_palette[i] );
     return defaultTable;
  }

  /**
   * Return a formatted string representing a color chip
   * constructed from the color at the specified table entry.
   */
  public String getColorChip( int index )
  {
     // Throws for an out-of-range index, the same as peek.
     return getColorChip( peek(index) );
  }

  /**
   * Return a formatted string representing a color chip
   * constructed from the specified color.
   */
  public String getColorChip( Color color )
  {
     String chip = (String)chipTable.get( color );
     if (chip==null)
     {
        try
        {
           chip = ChartRenderer.getColorChip( color );
           chipTable.put( color, chip );
        }
        catch( Exception e)
        {
           s_log.error(e);
        }
     }
     // Null if rendering threw.
     return chip;
  }

  /**
   * Return a formatted string representing an overlay color chip
   * constructed from the color at the specified table entry.
   */  
  public String getOverlayColorChip( int outIndex )
  {
    Color outerColor = peek( outIndex );
    // Two darker() steps give about 0.49 of each component: (51,102,204) becomes (35,71,142) and
    // then (24,49,99).
    Color innerColor = outerColor.darker().darker();
    String key = outerColor.toString()+innerColor.toString();
    String chip = (String)chipTable.get( key );
    if (chip==null)
    {
      try
      {
        chip = ChartRenderer.getColorChip( outerColor, innerColor );
        chipTable.put( key, chip );
      }
      catch( Exception e)
      {
        s_log.error(e);
      }
    }
    return chip;
  }

  /**
   * Convert a named chart color or a CSS color string to a Color.
   */
  public static Color getColorFromString(String color)
  {
    // Names match exactly and are case-sensitive. Each named color is the same shared instance on
    // every call. Any other string is parsed as a CSS color.
    if (color==null) return null;
    if (color.compareTo(STATE_COLOR_UP)==0) return cSTATE_COLOR_UP;
    else if (color.compareTo(STATE_COLOR_WARNING)==0) return cSTATE_COLOR_WARNING;
    else if (color.compareTo(STATE_COLOR_DOWN)==0) return cSTATE_COLOR_DOWN;
    else if (color.compareTo(STATE_COLOR_BLACKOUT)==0) return cSTATE_COLOR_BLACKOUT;
    else if (color.compareTo(GRID_COLOR)==0) return cGRID_COLOR;
    else if (color.compareTo(STATE_COLOR_ERROR)==0) return cSTATE_COLOR_ERROR;
    else if (color.compareTo(STATE_COLOR_AGENTDOWN)==0) return cSTATE_COLOR_AGENTDOWN;
    else if (color.compareTo(STATE_COLOR_UNREACHABLE)==0) return cSTATE_COLOR_UNREACHABLE;
    else if (color.compareTo(STATE_COLOR_STATUSPENDING)==0) return cSTATE_COLOR_STATUSPENDING;
    else if (color.compareTo(STATE_COLOR_UNKNOWN)==0) return cSTATE_COLOR_UNKNOWN;
    else if (color.compareTo(WARNING_BAND_COLOR)==0) return cWARNING_BAND_COLOR;
    else if (color.compareTo(CRITICAL_BAND_COLOR)==0) return cCRITICAL_BAND_COLOR;
    else if (color.compareTo(WARNING_LINE_COLOR)==0) return cWARNING_LINE_COLOR;
    else if (color.compareTo(CRITICAL_LINE_COLOR)==0) return cCRITICAL_LINE_COLOR;
    else if (color.compareTo(LINK_COLOR)==0) return cLINK_COLOR;

    else return CSSUtils.parseColor(color);
  }

}
