/*
 * Carries a failed compile of a compliance standard as a checked exception: a localized message
 * plus the root standard's GUID, internal name, author and version, and optionally a list of
 * per-object errors. getDisplayMessage builds user text by resolving the exception's own message
 * in a locale, then appending one of three things: the rendered error list, the message of an
 * EMCheckedException cause, or a plain cause's message. Errors that carry a QueryDiagnostic go
 * through compilationExceptionDisplay, which shows the query text with the error location
 * highlighted. Other errors are formatted from CSApiMsg templates chosen by object type. The
 * forCheckRule flag switches to HTML output with escaping and drops the exception's own message.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.cmdb.dmql.api.LocationRange;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.compiler.CompilerUtils;
import oracle.sysman.emSDK.app.exception.EMCheckedException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.ecm.compliance.util.CSErrorInfo;
import oracle.sysman.eml.ecm.compliance.util.CSErrorUtil;

/**
 * This class represents a compile exception
 *
 */
public class CompileException extends EMCheckedException
{
  /**
   * The identity fields are set only by the constructors and have no setters. m_errors is assigned
   * only by the constructor that takes a list and otherwise stays null, which decides which branch
   * getDisplayMessage takes.
   */
  private RAW    m_root_csGuid;
  private String m_csIname;     
  private String m_csAuthor;
  private int    m_csVersion;
  private ArrayList<CSErrorInfo> m_errors;
  
  private static final Logger s_log = Logger.getLogger(CompileException.class);
  
  public CompileException(String bundleKey,
                          Throwable cause,
                          oracle.sql.RAW root_csGuid,
                          String csIname,
                          String csAuthor,
                          int csVersion )
  {
    // Only the bundle name (CSApiMsg) and key are stored here; the text is looked up later, per
    // locale, in exceptionDisplay.
    super( new LocalizedMessage( CSApiMsg.class.getName(),
                                 bundleKey
                               ),
                                 cause );
    m_root_csGuid = root_csGuid;
    m_csIname     = csIname;
    m_csAuthor    = csAuthor;
    m_csVersion   = csVersion;    
  }
  

  public CompileException( String bundleKey,
                           Object[] args,
                           Throwable cause,
                           RAW root_csGuid,
                           String csIname,     
                           String csAuthor,
                           int csVersion )
  {
    super( new LocalizedMessage( CSApiMsg.class.getName(),
                                 bundleKey,
                                 args ),
           cause );
    m_root_csGuid = root_csGuid;
    m_csIname     = csIname;
    m_csAuthor    = csAuthor;
    m_csVersion   = csVersion;    
  }

  /**
   * This is the only constructor that takes a bundle other than CSApiMsg, and it records no cause.
   */
  public CompileException( String bundleName,         
                           String bundleKey,
                           Object[] args,
                           RAW root_csGuid,
                           String csIname,     
                           String csAuthor,
                           int csVersion )
  {
    super( new LocalizedMessage( bundleName,
                                 bundleKey,
                                 args ) );
    m_root_csGuid = root_csGuid;
    m_csIname     = csIname;
    m_csAuthor    = csAuthor;
    m_csVersion   = csVersion;    
  }

  public CompileException( String bundleKey,
                           Object[] args,
                           RAW root_csGuid,
                           String csIname,     
                           String csAuthor,
                           int csVersion )
  {
    super( new LocalizedMessage( CSApiMsg.class.getName(),
                                 bundleKey,
                                 args ) );
    m_root_csGuid = root_csGuid;
    m_csIname     = csIname;
    m_csAuthor    = csAuthor;
    m_csVersion   = csVersion;    
  }  
  
  /**
   * The list reference is stored as given, so later changes by the caller show up in the display
   * message; a non-null list takes precedence over any cause.
   */
  public CompileException( String bundleKey,
                           Object[] args,
                           RAW root_csGuid,
                           String csIname,     
                           String csAuthor,
                           int csVersion,
                           ArrayList<CSErrorInfo> errors )
  {
    super( new LocalizedMessage( CSApiMsg.class.getName(),
                                 bundleKey,
                                 args ) );
    m_root_csGuid = root_csGuid;
    m_csIname     = csIname;
    m_csAuthor    = csAuthor;
    m_csVersion   = csVersion;    
    m_errors      = errors;
  }  
   
  public oracle.sql.RAW getRootCSGuid()
  {
    return m_root_csGuid;    
  }

  public String getCSIname()
  {
    return m_csIname;    
  }

  public String getCSAuthor()
  {
    return m_csAuthor;    
  }

  public int getCSVersion()
  {
    return m_csVersion;    
  }
  
  
  public String getMessage()
  {
    LocalizedMessage msg = get_message();
    // Unlike getDisplayMessage, this uses the message's toString without a locale, and gives an
    // empty string when there is no message.
    String message = new String( msg == null ? "" : msg.toString());
    return message;
  }
  
  public String toString()
  {
    return getMessage();
  }

  /**
   * If there was a cause exception, includes a display message for that as well.
   * If there was an error on query text, details on that are included.
   * 
   * @param locale
   *            The locale used to resolve the messages.
   * @return A display message possibily including details from the cause and query text error.
   */
  public String getDisplayMessage( Locale locale )
  {
    return getDisplayMessage( locale, false );
  }
  
  /**
   * @param forCheckRule
   *            if True, format query text error details as HTML, highlighting the error location in red.<br>
   *            Note, if forCheckRule is specified, the exception's own message is not included
   * @return A display message possibily including details from the cause and query text error.
   */
  public String getDisplayMessage( Locale locale, boolean forCheckRule )
  {
    // The prefix is resolved even in check-rule mode, so a missing bundle key still fails here
    // although the prefix is then discarded.
    String prefix = this.exceptionDisplay( locale, get_message() );
    StringBuilder message = new StringBuilder( forCheckRule ? "" : prefix );
    String msg = null;
    // The order of precedence is the error list, then a checked EM cause resolved through its
    // bundle, then any other cause's raw message; with no list and no cause, only the prefix is
    // returned.
    if(m_errors!=null)
    {
      msg = this.getCSErrorInfoMessage( locale, m_errors, forCheckRule );
    }
    else if ( this.getCause() instanceof EMCheckedException )
    {
      EMCheckedException e = (EMCheckedException) this.getCause();
      msg = this.exceptionDisplay( locale, e.get_message() );
    }
    else if ( this.getCause() instanceof Throwable)
    {
      Throwable t = this.getCause();
      msg = t.getMessage();
    }
    
    // Whenever msg is non-empty, a newline is appended before it, so in check-rule mode the result
    // starts with "\n".
    if ( msg != null && msg.length() > 0 )
    {
      if ( message.toString() != null )
      {
        message.append( "\n" );
      }
      message.append( msg );      
    }
    return message.toString();
  }

  /**
   * A null message gives an empty string, and a message without a bundle name uses toString.
   * Otherwise the key is fetched from the locale's bundle and filled with MessageFormat, which can
   * throw MissingResourceException if the bundle or key is absent.
   */
  private String exceptionDisplay( Locale locale, LocalizedMessage msg)
  {
    if ( msg == null )
    {
      return "";
    }
    
    String exceptionMsg = null;
    if(msg.getBundleName() == null)
    {
      exceptionMsg = msg.toString();
    }
    else
    {
      ResourceBundle rb = ResourceBundle.getBundle(msg.getBundleName(),
                                                   locale);
      exceptionMsg = MessageFormat.format(rb.getString(msg.getBundleKey()),
                                          msg.getArgs());
    }
    return exceptionMsg;
  }
  
  private String compilationExceptionDisplay(Locale locale, QueryDiagnostic qd, boolean forCheckRule)
  {
    // The span markers exist only in HTML mode; the character scan below, which relies on them
    // being non-null, runs only when forCheckRule is true.
    String startPrefix = forCheckRule ? "<span style='color:red'>" : null;
    String endPrefix = forCheckRule ?  "</span>" : null;
   
    ResourceBundle rb = ResourceBundle.getBundle( CSApiMsg.class.getName(), locale );
    String rule = rb.getString( "OBJECT_TYPE_RULE" );
    String reusableQuery = rb.getString( "OBJECT_TYPE_REUSABLE_QRY" );
    
    StringBuilder message = new StringBuilder( forCheckRule ? "<p>" : "" );
    String queryName = qd.getQueryName();
    String queryText = qd.getDMQLQueryText();
    String queryErrorMsg = exceptionDisplay( locale, qd.getErrorMessage() );
    // This flag picks the label, OBJECT_TYPE_RULE when the query reports results and
    // OBJECT_TYPE_REUSABLE_QRY otherwise, but the label is used only in plain-text mode.
    boolean isRule = qd.doesQueryReportResults();   
    
   
    if ( queryText != null )
    {
      LocationRange range = qd.getLocationRange();
      if ( range != null )
      {
        queryText = CompilerUtils.highlight( queryText, range, startPrefix, endPrefix );
      }
    }
    // The plain-text header reads as a newline, the type label, then "name: " when a query name is
    // present, followed by the error text on the same line.
    if ( forCheckRule == false )  // no end of line in html
    {
      message.append( "\n" );
      message.append( isRule ? rule + " " : reusableQuery + " " );
      message.append( queryName == null ? "" : queryName + ": " ); 
    }
    if ( forCheckRule )
    {
      message.append( "<b>" );
    }
    // The error text is escaped only for HTML, so plain-text output keeps characters such as '<'
    // unchanged.
    if ( forCheckRule && queryErrorMsg != null )
    {
      queryErrorMsg = escapeHtml( queryErrorMsg );
    }
    message.append( queryErrorMsg == null ? "" : queryErrorMsg );
    if ( forCheckRule )
    {
      message.append( "</b>" );
    }
    message.append( forCheckRule ? "<br>" : "\n" );
    // The highlight markers are copied through untouched so their tags survive, while every other
    // character is escaped one at a time.
    if ( forCheckRule && queryText != null ) // in html mode, keep repeated spaces and line breaks
    {
      StringBuilder updatedQueryText = new StringBuilder( "" );
      boolean prevSpace = false;
      for( int j = 0; j < queryText.length(); j++ )
      {
        if ( queryText.startsWith( startPrefix, j ) )
        {
          updatedQueryText.append( startPrefix );
          // j is moved to the marker's last character because the loop's j++ steps past it; for
          // the 24-character start marker, j grows by 23 and then by 1.
          j += startPrefix.length() - 1;
          prevSpace = false;
          continue;
        }
        if ( queryText.startsWith( endPrefix, j ) )
        {
          updatedQueryText.append( endPrefix );
          j += endPrefix.length() - 1;
          prevSpace = false;
          continue;
        }
        char c = queryText.charAt( j );
        // Only the second and later spaces in a run become &nbsp;, so "a   b" becomes "a
        // &nbsp;&nbsp;b". This keeps the width while still letting the line break at the first
        // space.
        if ( c == ' ' && prevSpace )
        {
          updatedQueryText.append( "&nbsp;" );
        }
        else if ( c == '\n' )
        {
          updatedQueryText.append( "<br>");
        }
        else
        {
          updatedQueryText.append( escapeHtml( String.valueOf( c ) ) );
        }
        // prevSpace is cleared by any non-space character, and the marker branches clear it too,
        // so a space right after a highlight tag stays a plain space.
        prevSpace = c == ' ';
      }
      queryText = updatedQueryText.toString();
    }
    message.append( queryText );
    
    return message.toString();
  }

  /**
   * Replaces the five HTML-special characters with entities; the input must not be null, because
   * s.length() is called first.
   */
  private static String escapeHtml( String s )
  {
    StringBuilder sb = new StringBuilder( s.length() );
    for ( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt( i );
      switch ( c )
      {
        case '&': sb.append( "&amp;" ); break;
        case '<': sb.append( "&lt;" ); break;
        case '>': sb.append( "&gt;" ); break;
        case '"': sb.append( "&quot;" ); break;
        case '\'': sb.append( "&#39;" ); break;
        default: sb.append( c ); break;
      }
    }
    return sb.toString();
  }
   

  /**
   * Null entries are skipped, but the separator depends on the index, so an entry at index 1 still
   * gets a leading newline when entry 0 is null.
   */
  private final String getCSErrorInfoMessage( Locale locale, ArrayList<CSErrorInfo> errors, boolean forCheckRule )
  {
    ResourceBundle rb = ResourceBundle.getBundle( CSApiMsg.class.getName(), locale );
    StringBuilder message = new StringBuilder( );
    for( int i=0; i<errors.size(); i++ )
    {
      CSErrorInfo err = errors.get( i );
      if ( err != null )
      {
        if ( i > 0 )
        {
          message.append( "\n" );          
        }
        QueryDiagnostic qd = err.getQueryDiagnostic();
        if ( qd != null )
        {
          message.append( this.compilationExceptionDisplay( locale, qd, forCheckRule ) );
        }
        else if (!forCheckRule)
        {
          Object[] args = null;
          // The localized text from CSErrorUtil is preferred, and the error's raw message is used
          // only when that lookup returns null.
          String msg = CSErrorUtil.getLocalizedMessage(err.getErrorMessageResource(),
                                                       locale,
                                                       err.getErrorMessageNlsid(),
                                                       err.getErrorParams());
          if (msg == null)
          {
            msg = err.getErrorMessage();
          }
          // The object type selects the template. For example, type 3 formats ERR_TYPE_RULE with
          // {name, msg}. Types 5 and 8 both use ERR_TYPE_STANDARD with three arguments, type 8
          // taking the root standard's name and version, while 6 and any unlisted code fall to
          // ERR_TYPE_UNKNOWN.
          switch( err.getObjectType() )
          {
            case 1: // reusable query
              args = new Object[] { err.getObjectIName(), msg };
              message.append( MessageFormat.format( rb.getString( "ERR_TYPE_REUSABLE_QRY" ), args ) );
              break;
            case 2: // rule folder
              args = new Object[] { err.getObjectIName(), msg };
              message.append( MessageFormat.format( rb.getString( "ERR_TYPE_RULE_FOLDER" ), args ) );
              break;
            case 3: // rule
              args = new Object[] { err.getObjectIName(), msg };
              message.append( MessageFormat.format( rb.getString( "ERR_TYPE_RULE" ), args ) );
              break;
            case 4: // parameter
              args = new Object[] { err.getObjectIName(), msg };
              message.append( MessageFormat.format( rb.getString( "ERR_TYPE_PARAMETER" ), args ) );
              break;
            case 5: // included standard
              args = new Object[] { err.getObjectIName(), err.getIcsVersion(), msg };
              message.append( MessageFormat.format( rb.getString( "ERR_TYPE_STANDARD" ), args ) );
              break;
            case 7: // parameter override
              args = new Object[] { err.getObjectIName(), msg };
              message.append( MessageFormat.format( rb.getString( "ERR_TYPE_OVERIDE_PARAMETER" ), args ) );
              break;
            case 8: // root standard
              args = new Object[] { err.getRootCSIName(), err.getRootCSVersion(), msg };
              message.append( MessageFormat.format( rb.getString( "ERR_TYPE_STANDARD" ), args ) );
              break;
            default:
              args = new Object[] { err.getObjectIName(), msg };
              message.append( MessageFormat.format( rb.getString( "ERR_TYPE_UNKNOWN" ), args ) );
              break;
          }
        }
      }
    }
    return message.toString();
  }
}
