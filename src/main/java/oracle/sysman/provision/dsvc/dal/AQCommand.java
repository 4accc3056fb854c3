/*
 * Runs a request taken from a queue. decodeObject turns the payload text into a function, execute
 * runs it on a background thread through DSVCDepot, and a reply is queued back under the same
 * request ID via DepSvcDataSource. A payload is either a filtered, serialized object after
 * OBJECT_PREFIX or a class name and arguments after STRING_PREFIX. A SyncFunction is answered when
 * it finishes, while a OnewayFunction is answered before it runs; any other decoded object is
 * neither run nor answered.
 */
package oracle.sysman.provision.dsvc.dal;

import java.io.ObjectInputFilter;
import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.StringTokenizer;

import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.dsvc.util.Base64;

public class AQCommand
{
  public static final String OBJECT_PREFIX = "obj:";
  public static final String STRING_PREFIX = "str:";

  /**
   * The classes a request's object may hold: the console's own (its functions and what they
   * carry), the JDK's plain values and collections, and the exceptions an event carries.
   */
  private static final ObjectInputFilter CONSOLE_AND_JDK_CLASSES = ObjectInputFilter.Config.createFilter(
    "oracle.sysman.**;java.lang.*;java.util.*;java.sql.*;!*");
  /**
   * Admits any Throwable subclass whatever its package. Every other class, and a check that
   * reports no class, goes to the pattern filter: oracle.sysman.** covers subpackages, java.lang.*
   * and the others cover only that package, and !* rejects the rest.
   */
  private static final ObjectInputFilter REQUEST_CLASSES = info -> info.serialClass() != null
    && Throwable.class.isAssignableFrom(info.serialClass()) ? ObjectInputFilter.Status.ALLOWED : CONSOLE_AND_JDK_CLASSES.checkInput(info);

  public static final String SYNC = "sync";
  public static final String ONEWAY = "oneway";

  private String m_requestID;
  private String m_payloadStr;
  private Timestamp m_timestamp;

  public AQCommand(String requestID, String payload, Timestamp t)
  {
    m_requestID = requestID;
    m_payloadStr = payload;
    m_timestamp = t;
  }

  public Timestamp getTimestamp()
  {
    return m_timestamp;
  }

  public void execute() throws SQLException
  {
    Object obj = decodeObject(m_payloadStr);
    if (obj instanceof SyncFunction) {
      final SyncFunction f = (SyncFunction) obj;
      DSVCDepot.instance().executeInBackground(new Runnable () {
        public void run()
        {
          try {
            Object ret = f.execute();
            // Functions built from a string payload reply with plain text from String.valueOf, so
            // a null result becomes "null". All others reply with the Base64-encoded serialized
            // result.
            String retStr = f instanceof Initializable ? String.valueOf( ret) : encodeObject(ret);
            DepSvcDataSource.instance().enqueueResponse(DSVCDepot.instance().getOmsGUID(), m_requestID, retStr);
          } catch (Exception e) {
            // A failure is only logged, so no response is queued for this request.
            DSVCDepot.instance().debug("AQCommand Exception", e);
          }
        }
      } );
    } else if (obj instanceof OnewayFunction) {
      // Return a dummy response so that the request is processed
      DepSvcDataSource.instance().enqueueResponse(DSVCDepot.instance().getOmsGUID(), m_requestID, encodeObject( "void"));

      // The reply was queued before the function runs, so a later failure in it cannot change the
      // answer.
      final OnewayFunction f = (OnewayFunction) obj;
      DSVCDepot.instance().executeInBackground(new Runnable () {
        public void run()
        {
          try {
            f.execute();
          } catch (Exception e) {
            DSVCDepot.instance().debug("AQCommand Exception", e);
          }
        }
      } );
    }

  }

  public Object decodeObject(String text) throws DALException
  {
    if (text.startsWith(OBJECT_PREFIX)) {
      text = text.substring(OBJECT_PREFIX.length());
      try {
        return new Base64().decodeObject(text, REQUEST_CLASSES);
      } catch (Exception e) {
        throw new DALException(e);
      }
    } else if (text.startsWith(STRING_PREFIX)) {
      // Format: <function class name>:<arg1>;<arg2>;...
      text = text.substring(STRING_PREFIX.length());
      // colon > 0 requires a non-empty class name. For "p.Fn:a;;b" the name is p.Fn and the list
      // is {a, b}, since StringTokenizer skips empty tokens; "p.Fn:" gives an empty list.
      int colon = text.indexOf(":");
      if (colon > 0) {
        String functionClassName = text.substring(0, colon);
        StringTokenizer st = new StringTokenizer(text.substring(colon+1), ";");
        String[] list = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
          String t = st.nextToken();
          list[i] = t;
          i++;
        }

        try {
          // Loading without initialization, then asSubclass, rejects a class that is not an
          // AQFunction before its static code or constructor runs. newInstance then needs an
          // accessible no-argument constructor.
          Class functionClass = Class.forName(functionClassName, false, AQCommand.class.getClassLoader()).asSubclass(AQFunction.class);
          Object obj = functionClass.newInstance();

          if (obj instanceof Initializable) {
            ((Initializable) obj).init(list);
          }

          if (obj instanceof AQFunction) {
            return (AQFunction) obj;
          }

        } catch (Exception e) {
          throw new DALException(e);
        }

      }
    }
    // Reached for an unknown prefix or for a string payload with no class name before a colon. The
    // message carries the text with any recognized prefix removed.
    throw new DALException("Error Parsing " + text);
  }

  public String encodeObject(Object obj) throws DALException
  {
    try {
      // An object that is not Serializable fails the cast, and that ClassCastException is wrapped
      // in DALException like any other encoding failure.
      return new Base64().encodeObject((Serializable) obj);
    } catch (Exception e) {
      throw new DALException(e);
    }
  }

  public String toString()
  {
    return "AQCommand[" + m_requestID + "," + m_timestamp  + "]";
  }

  public static class TestOnewayFunction implements OnewayFunction, Initializable
  {
    static final long serialVersionUID = 8342802878425648737L;
    String[] text;

    public void init(String[] list)
    {
      this.text = list;
    }

    public void execute()
    {
    }
  }

  // Test Function
  public static class DebugFunction implements SyncFunction
  {
    static final long serialVersionUID = 2852964667611393633L;

    public Object execute()
    {
      return DSVCDepot.instance().getHostURL();
    }
  }
}
