/*
 * Shared helpers for the DMQL compiler: logging from a resource bundle, joining strings while
 * skipping nulls, marking a range of a multi-line source string for error display, mapping modeled
 * CMDB types onto six basic categories in both directions, and building quoted display names for
 * identifiers. Both type mappers test the string, number, raw, boolean, date and clob types in
 * that order and throw CompilationRTException when none match. main prints highlight output for
 * sample ranges in both of its modes.
 */
package oracle.sysman.cmdb.dmql.compiler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbClobType;
import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbRawType;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.api.Location;
import oracle.sysman.cmdb.dmql.api.LocationRange;
import oracle.sysman.cmdb.dmql.compiler.generated.ParseException;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.resources.cmdb.dmql.DMQLResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class CompilerUtils
{
 
  /**
   * The six categories a modeled type reduces to; toTopBasicType and toCmdbBasicType map between
   * these and the predefined repository types.
   */
  public static enum TopBasicType
  {
    STRING, CLOB, NUMBER, BOOLEAN, DATE, RAW
  };
 
  // Messaging
  
  public  static final String DMQL_COMPILER_LOG_PREFIX = "DMQL Compiler: ";
  
  // Other
  
  public static final String THIS_IDENTIFIER = "this";
  
  private static final String QUOTE = "\"";
  private static final String SUBQUERY_DISPLAY_STRING = "subquery";
  private static final String REUSABLE_QUERY_DISPLAY_STRING = "reusable query";

	/**
	 * The message is built only when the level is enabled, so the bundle lookup and formatting are
	 * skipped otherwise. The text comes from the DMQL bundle in the US locale, and MessageFormat
	 * fills its {0}, {1}… placeholders from args; an unknown key makes getString throw
	 * MissingResourceException.
	 */
	public static void logMessage(Log4jLogger log, Level level, String bundleKey, Object args [] , Throwable t)
	{
		if (log.isEnabledFor(level))		
		{
			ResourceBundle rb = ResourceBundle.getBundle(DMQLResourceBundle.class.getName(), Locale.US);
			String message = "DMQL API: " +  MessageFormat.format(rb.getString(bundleKey), args);
			
			if (t != null)
			{
				log.log(level, message, t);
			}
			else
			{
				log.log(level, message);
			}

		}
	}
	
  /**
   * A null list gives an empty builder, and null elements are skipped. The builder is returned so
   * callers can keep appending to it.
   */
  public static StringBuilder concatenateStrings (ArrayList<String> strings)
  {
    if (strings == null)
    {
      return new StringBuilder("");
    }
    
    StringBuilder result = new StringBuilder();
    
    for (String oneString : strings)
    {
      if (oneString != null)
      {
        result.append(oneString);
      }
    }
    
    return result;
  }
  
  /**
   * Returns a string, which is a copy of the possibly
   * multiline string s, with appropriate portions of
   * s highlighted between its lines 
   * (horizontally or top/bottom)
   *
   * @param s the string whose lines are to be highlighed.
   * @param r the range of characters to be highlighted
   * @return a <code>String</code> value
   */
  public static String highlight(String s, LocationRange r)
  {
    return highlight(s, r, (String) null, (String) null);
  }
  
  /**
   * Returns a string, which is a copy of the possibly
   * multiline string s, with appropriate portions of
   * s highlighted by optional prefix/suffix when
   * the hl range is on same line or optional newline
   * above/below highlights
   *
   * @param s the string whose lines are to be highlighed.
   * @param hlRange the range of characters to be highlighted
   * @param hlPrefix highlight prefix string, or null for highlighting below the lines
   * @param hlSuffix highlight suffix string
   * @return a <code>String</code> value
   */
  public static String highlight(String s, LocationRange hlRange, String hlPrefix, String hlSuffix)
  {
    // A null range returns s unchanged, even when s is null, because that check runs first.
    if (hlRange == null)
    {
      return s;
    }
    if (s == null)
    {
      return null;
    }
    
    StringBuilder result = new StringBuilder();
    
    // Lines and columns are 1-based. Columns count characters from the line start, and a tab
    // counts as one.
    Location beginLoc = hlRange.getBegin();
    Location endLoc = hlRange.getEnd();
    int hlBeginLineNum = beginLoc.getLine();
    int hlEndLineNum = endLoc.getLine();
    int hlBeginColNum = beginLoc.getCol();
    int hlEndColNum = endLoc.getCol();
    
    // A range whose begin lies after its end is ignored, and s is returned as it is.
    if (beginLoc.greaterThan(endLoc))
    {
      return s;
    }
    
    // lineEndIdx outlives the loop so the text after the last processed line can be appended
    // afterwards. firstHLPos and lastHLPos are indexes into the whole of s, used only in prefix
    // mode, and stay -1 until set.
    int lastStringIdx = s.length() - 1;
    int lineEndIdx = 0;
    int firstHLPos = -1;
    int lastHLPos = -1;
    
    for (int lineStartIdx = 0, 
         lineNum = 1; 
         lineStartIdx <= lastStringIdx; 
         lineStartIdx = lineEndIdx+1, lineNum++)
    {
      // Each pass covers the characters from lineStartIdx up to but not including lineEndIdx.
      // Because the loop stops once the start passes the last index, a trailing newline does not
      // produce an extra empty line.
      lineEndIdx = s.indexOf('\n', lineStartIdx); // lastStringIdx + 1 if last line with no new-line
      boolean newLinePresent = true;
      if (lineEndIdx == -1)
      {
        newLinePresent = false;
        lineEndIdx = lastStringIdx + 1;
      }
      
      if (lineNum < hlBeginLineNum)  // before hl starts: no text highlight
      {
        // In prefix mode nothing is appended during the scan; the result is cut from s after the
        // loop.
        if (hlPrefix == null)
        {
          result.append(s.substring(lineStartIdx, lineEndIdx));
          if (newLinePresent)
          {
            result.append('\n');
          }
        }
      }
      else
      {
        if (hlPrefix == null)
        {
          // Caret mode builds a marker line as long as the source line, with a caret under each
          // marked character, for output just below that line.
          StringBuilder afterLine = new StringBuilder();
          boolean isAfterLineEmpty = true;
          boolean leadingWhiteSpace = true;
          
          for (int i = lineStartIdx; i < lineEndIdx; i++)
          {
            int charPosn = i-lineStartIdx+1;
            char c = s.charAt(i);
            
            // Tabs are echoed rather than marked, even inside the range, so the carets keep lining
            // up under text where tabs are expanded.
            if (c == '\t')
            {
              afterLine.append('\t');
            }
            else if (leadingWhiteSpace && (c == ' '))
            {
              afterLine.append(' ');
            }
            else
            {
              leadingWhiteSpace = false;
              
              // A character is inside the range when it is at or after the begin column on the
              // begin line, or on a later line, and at or before the end column on the end line,
              // or on an earlier line. For "1234\n1234" with range (1,2)-(2,3), line one gets the
              // marker " ^^^" and line two gets "^^^ ".
              if ((((lineNum == hlBeginLineNum) && (charPosn >= hlBeginColNum)) ||
                   (lineNum > hlBeginLineNum)) &&
                  (((lineNum == hlEndLineNum) && charPosn <= hlEndColNum) ||
                   (lineNum < hlEndLineNum)))
              {
                afterLine.append('^');
                isAfterLineEmpty = false;
              }
              else
              {
                afterLine.append(' ');
              }
            }
          }
          
          result.append(s.substring(lineStartIdx, lineEndIdx));
          // A newline follows the source line if it had one, or if a marker line comes next so the
          // marker starts on its own line. The marker gets a newline only when the source line had
          // one, which keeps the string's ending unchanged. Lines with no marked character get no
          // marker line.
          if (newLinePresent ||
              !isAfterLineEmpty)
          {
            result.append('\n');
          }
          if (!isAfterLineEmpty)
          {
            result.append(afterLine);
            if (newLinePresent)
            {
              result.append('\n');
            }
          }
        }
        else // hlPrefix/Suffix highlight
        {
          // Prefix mode only records positions. The begin is clamped to the line's end index, and
          // the end is clamped to the line's last character. For "1234\n…" and range (1,2)-(1,7),
          // firstHLPos is 1 and lastHLPos is clamped from 6 to 3, giving "1>>>234<<<\n…".
          if (lineNum == hlBeginLineNum)
          {
            firstHLPos = lineStartIdx + hlBeginColNum - 1;
            if (firstHLPos >= lineEndIdx)
            {
              firstHLPos = lineEndIdx;
            }
          }
          
          if (lineNum == hlEndLineNum)
          {
            lastHLPos = lineStartIdx + hlEndColNum - 1;
            if (lastHLPos >= lineEndIdx)
            {
              lastHLPos = lineEndIdx-1;
            }
          }
        }
        
        // The scan stops at the end line. In caret mode, lineEndIdx then holds that line's newline
        // index, or the length of s.
        if (lineNum == hlEndLineNum)
        {
          break; // rest is appended after the loop
        }
      }
    }
    
    if (hlPrefix == null)
    {
      // append rest of lines not yet appended
      
      if ((lineEndIdx + 1) <= lastStringIdx)
      {
        result.append(s.substring(lineEndIdx + 1));
      }
      
      return result.toString();
    }
    
    // Highlight using hlPrefix and hlSuffix
    
    if (firstHLPos == -1)
    {
      return s;  // should not really happen...
    }
 
    // An end line past the text extends the highlight to the end of s, so (1,1)-(100,100) on
    // "1234" gives ">>>1234<<<". A begin column past the line end can leave an empty highlight:
    // (1,100)-(1,101) on "1234\n…" gives "1234>>><<<\n…".
    if (lastHLPos == -1)
    {
      lastHLPos = lastStringIdx;
    }
    
    return (firstHLPos == 0 ? "" : s.substring(0, firstHLPos)) +
            hlPrefix + s.substring(firstHLPos, lastHLPos+1) + hlSuffix + 
            s.substring(lastHLPos+1);
  }

  /**
   * The instanceof tests run in a fixed order, so a type that matches several of them maps to the
   * first match. Anything outside the six types throws.
   */
  public static CmdbBasicType toTopBasicCmdbType(CmdbModeledType t)
  {
    if (t instanceof CmdbStringType) return CmdbRepositoryModelManager.PreDefinedTypes.STRING;
    if (t instanceof CmdbNumberType) return CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;
    if (t instanceof CmdbRawType) return CmdbRepositoryModelManager.PreDefinedTypes.RAW;
    if (t instanceof CmdbBooleanType) return CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN;
    if (t instanceof CmdbDateType) return CmdbRepositoryModelManager.PreDefinedTypes.DATE;
    if (t instanceof CmdbClobType) return CmdbRepositoryModelManager.PreDefinedTypes.CLOB;
    
    throw new CompilationRTException("Cannot convert the following type to a supported basic type: [" +
                                     t.toString() + "]");
  }

  /**
   * Only nodes whose modeled type is a CmdbBasicType are mapped; a missing type is reported as
   * "null" in the message.
   */
  public static CmdbBasicType toTopBasicCmdbType (NodeInfo ni)
  {
    CmdbModeledType cmt = ni.getModeledType();
    
    if (cmt instanceof CmdbBasicType)
    {
      return toTopBasicCmdbType((CmdbBasicType) cmt);
    }

    throw new CompilationRTException(
      "Attempt to get top basic type for a node that isn't a CmdbBasicType. Its type is: [" +
      ((cmt == null) ? "null" : cmt.toString()) + "]");
  }
  
  /**
   * Same test order as toTopBasicCmdbType, but returns the enum; NodeInfo.getTopBasicType turns
   * the exception into null.
   */
  public static TopBasicType toTopBasicType(CmdbModeledType type)
  {
    if (type instanceof CmdbStringType) return TopBasicType.STRING;
    if (type instanceof CmdbNumberType) return TopBasicType.NUMBER;
    if (type instanceof CmdbRawType   ) return TopBasicType.RAW;
    if (type instanceof CmdbBooleanType) return TopBasicType.BOOLEAN;
    if (type instanceof CmdbDateType) return TopBasicType.DATE;
    if (type instanceof CmdbClobType) return TopBasicType.CLOB;
    
    throw new CompilationRTException("Type is not a supported basic type: [" + type.toString() + "]");
  }
  
  /**
   * Inverse of toTopBasicType. A null argument fails in the switch with NullPointerException
   * before the default branch is reached.
   */
  static CmdbBasicType toCmdbBasicType(TopBasicType topBasicType)
  {
    switch (topBasicType)
    {
      case STRING:  return CmdbRepositoryModelManager.PreDefinedTypes.STRING;
      case NUMBER:  return CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;
      case RAW:     return CmdbRepositoryModelManager.PreDefinedTypes.RAW;
      case DATE:    return CmdbRepositoryModelManager.PreDefinedTypes.DATE;
      case BOOLEAN: return CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN;
      case CLOB:    return CmdbRepositoryModelManager.PreDefinedTypes.CLOB;
      default:      
          throw new CompilationRTException("Attempted to get CMDB top basic type for " + topBasicType); 
    }
  }

  /**
   * Quotes each part, so ("pkg", "Host") gives "pkg":"Host" with both words in double quotes, and
   * a null package gives just the quoted name. A special internal package returns its display word
   * and ignores the name.
   */
  public static String qualifiedIdDisplayName(String pkgName/*can be null*/, String name)
  {
    String packageQualifier = "";
    
    if (pkgName != null)
    {
      String specialName = internalTypeDisplayName(pkgName);
      if (specialName != null)
      {
        return specialName;
      }
      packageQualifier = QUOTE + pkgName + QUOTE + ":";
    }
    
    return packageQualifier + QUOTE + name + QUOTE;
  }

  /**
   * Returns null for a null type name; otherwise uses the special display word or
   * CmdbTypeName.toString.
   */
  public static String typeNameDisplayName(CmdbTypeName typeName)
  {
    if (typeName != null)
    {
      String specialName = internalTypeDisplayName(typeName.getPackage());
      if (specialName != null)
      {
        return specialName;
      }
      return typeName.toString(); 
    }
    return null;
  }
  
  /**
   * Recognises exactly ">subquery<" and ">reusable<". Any other package, including others that
   * start with ">", gives null, which tells callers to use normal naming.
   */
  private static String internalTypeDisplayName(String pkgName)
  {
    // Special naming for subquery and reusable query nodes.
    
    if (pkgName != null && pkgName.startsWith(">"))
    {
      if (">subquery<".equals(pkgName))
      {
        return SUBQUERY_DISPLAY_STRING;
      }
      else if (">reusable<".equals(pkgName))
      {
        return REUSABLE_QUERY_DISPLAY_STRING;
      }
    }

    return null;
  }
  
  /**
   * For each sample range, prints the prefix-mode result and then the caret-mode result, each
   * followed by "<--end" so trailing newlines stay visible. The third statement mixes leading
   * spaces, a tab and an empty line to exercise caret alignment.
   */
  public static void main(String [] args) throws ParseException
  {
    String stmt =
    
"1234\n" +
"1234\n" +
"1234567";

    LocationRange [] ranges = 
      { new LocationRange(new Location(1,1), new Location(1,1)), // 1st col, 1st line
        new LocationRange(new Location(1,1), new Location(3,7)), // whole statement
        new LocationRange(new Location(1,2), new Location(2,3)), // multiline with partials at begin and end lines
        new LocationRange(new Location(1,2), new Location(1,3)), // from 2nd to 3rd char inclusive 
        new LocationRange(new Location(1,2), new Location(1,7)), // from 2nd to past the end 
        new LocationRange(new Location(1,100), new Location(1,101)), // past the end of the line
        new LocationRange(new Location(1,100), new Location(3,101)), // from past the end of the first line to past the end
        new LocationRange(new Location(3,1), new Location(3,7)), // whole line 
        new LocationRange(new Location(3,7), new Location(3,7)), // last col, third line 
        new LocationRange(new Location(4,1), new Location(4,7)), // after end
        new LocationRange(new Location(1,1), new Location(100,100)) // from start to past the end 
      };
    
    for (LocationRange lr : ranges)
    {
      System.out.println("\n" + lr + "\n" + highlight(stmt, lr, ">>>", "<<<" ) + "<--end" );
      System.out.println("\n" + lr + "\n" + highlight(stmt, lr, (String) null , (String) null ) + "<--end" );
    }

    System.out.println("\nSTATEMENT 2 TESTS\n");
    stmt = "1234";
    // single line tests
    ranges =   new LocationRange[]
      { new LocationRange(new Location(1,1), new Location(1,7)), // whole line 
        new LocationRange(new Location(1,2), new Location(1,3)), // from 2nd to 3rd char inclusive 
        new LocationRange(new Location(2,1), new Location(1,7)), // begin after end
        new LocationRange(new Location(1,1), new Location(2,1)) // from start to past the end 
      };
    
    for (LocationRange lr : ranges)
    {
      System.out.println("\n" + lr + "\n" + highlight(stmt, lr, ">>>", "<<<" ) + "<--end" );
      System.out.println("\n" + lr + "\n" + highlight(stmt, lr, (String) null , (String) null ) + "<--end" );
    }

    System.out.println("\nSTATEMENT 3 TESTS\n");
      
    stmt = 
      "  345  \n" +
      " \t345\n" + 
      "\n" +
      "12  56 \t\n";

    ranges =   new LocationRange[]
    { 
      new LocationRange(new Location(1,3), new Location(1,4)),
      new LocationRange(new Location(1,1), new Location(2,4)),
      new LocationRange(new Location(2,1), new Location(4,8)),
      new LocationRange(new Location(2,1), new Location(4,9)),
    };

    for (LocationRange lr : ranges)
    {
      System.out.println("\n" + lr + "\n" + highlight(stmt, lr, ">>>", "<<<" ) + "<--end" );
      System.out.println("\n" + lr + "\n" + highlight(stmt, lr, (String) null , (String) null ) + "<--end" );
    }
  }
}
