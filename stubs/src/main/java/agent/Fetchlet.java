/*
 * Part of the agent stand-in (see Agent): how it collects a metric and runs a command. A metric
 * is collected by the command of its QueryDescriptor in the type's metadata:
 *   <QueryDescriptor><Property NAME="command">%perlBin%/perl</Property>
 *     <Property NAME="script">%scriptsDir%/load.pl</Property><Property NAME="args">-a</Property>
 *     <Property NAME="delimiter">|</Property><Property NAME="startsWith">em_result=</Property>
 *     <Property NAME="ENVNAME">value of environment variable NAME</Property></QueryDescriptor>
 * run as a process of this machine; each line of its output (only those that begin with
 * startsWith, which is taken off, when it is given) is a row, its values split at the delimiter
 * (default "|") in the order of the metric's Column elements. With wholeOutput "true" the one row
 * is its whole standard output and its standard error (a document such as a snapshot).
 */
package agent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.DtdXml;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;

import org.w3c.dom.Element;

final class Fetchlet
{
  private static final Pattern VARIABLE = Pattern.compile("%([A-Za-z_][A-Za-z0-9_.]*)%");

  private Fetchlet()
  {
  }

  /** The output (with the standard error, unless that is kept apart) and exit code of a command. */
  static final class Run
  {
    final int m_exit;
    final String m_output;
    final String m_error;

    Run(int exit, String output, String error)
    {
      m_exit = exit;
      m_output = output;
      m_error = error;
    }
  }

  /** The values of one collection of a metric. */
  static final class Values
  {
    final long m_time = System.currentTimeMillis();
    final List<String> m_columns = new ArrayList<String>();
    final List<Boolean> m_keys = new ArrayList<Boolean>();
    final List<String[]> m_rows = new ArrayList<String[]>();

    /** As a MetricResult element: a table (TYPE_ID 2) of the metric's columns, computed at the time given. */
    void toXml(StringBuilder sb, String time)
    {
      sb.append("<MetricResult TYPE_ID=\"2\" COMPUTE_DATE=\"").append(time).append("\">");
      for (String c : m_columns)
      {
        sb.append("<ColType");
        DtdXml.attr(sb, "NAME", c);
        sb.append("/>");
      }
      for (String[] row : m_rows)
      {
        sb.append("<Row>");
        for (String v : row)
          sb.append("<Value>").append(DtdXml.esc(v)).append("</Value>");
        sb.append("</Row>");
      }
      sb.append("</MetricResult>");
    }

    /**
     * The state of a Condition on these values: critical when a row meets its CRITICAL
     * threshold, warning when one meets its WARNING threshold, else clear. Only the rows of the
     * key (key column values joined by ';'), if given, and of the condition's KeyColumn values
     * (a value marked as a LIKE pattern matches as one) count.
     */
    int state(Element condition, String key)
    {
      int col = m_columns.indexOf(condition.getAttribute("COLUMN_NAME"));
      int state = Agent.CLEAR;
      for (String[] row : col < 0 ? new ArrayList<String[]>() : m_rows)
      {
        if (!ofKey(row, key, condition) || col >= row.length)
          continue;
        if (meets(condition, row[col], DtdXml.attr(condition, "CRITICAL")))
          state = Agent.CRITICAL;
        else if (meets(condition, row[col], DtdXml.attr(condition, "WARNING")))
          state = Math.max(state, Agent.WARNING);
      }
      return state;
    }

    private boolean ofKey(String[] row, String key, Element condition)
    {
      StringBuilder k = new StringBuilder();
      for (int i = 0; i < m_keys.size() && i < row.length; i++)
        if (m_keys.get(i))
          k.append(k.length() == 0 ? "" : ";").append(row[i]);
      if (key != null && !key.equals(k.toString()))
        return false;
      for (Element kc : DtdXml.children(condition, "KeyColumn"))
      {
        int i = m_columns.indexOf(kc.getAttribute("NAME"));
        String v = kc.getTextContent();
        String value = i < 0 || i >= row.length ? "" : row[i];
        String wanted = KeyColumn.getUnencodedKeyValue(v);
        if (KeyColumn.parseInputForOperator(v) == 1 ? !value.matches(like(wanted)) : !value.equals(wanted))
          return false;
      }
      return true;
    }
  }

  /** A SQL LIKE pattern (% any text, _ one character) as a regular expression. */
  private static String like(String pattern)
  {
    StringBuilder re = new StringBuilder();
    for (char c : pattern.toCharArray())
      re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
    return re.toString();
  }

  /** Whether the value meets the threshold under the condition's operator, as a number or (COLUMN_TYPE 1) as text. */
  static boolean meets(Element condition, String value, String threshold)
  {
    if (threshold == null || threshold.length() == 0 || value == null)
      return false;
    String op = Condition.OPERATORS[DtdXml.intAttr(condition, "OPERATOR", 0)];
    if ("CONTAINS".equals(op))
      return value.contains(threshold);
    if ("MATCH".equals(op))
      return value.matches(threshold);
    int cmp;
    if (DtdXml.intAttr(condition, "COLUMN_TYPE", 0) == 1)
      cmp = value.compareTo(threshold);
    else
      try
      {
        cmp = Double.compare(Double.parseDouble(value.trim()), Double.parseDouble(threshold.trim()));
      }
      catch (NumberFormatException e)
      {
        return false;
      }
    switch (op)
    {
      case "GT": return cmp > 0;
      case "EQ": return cmp == 0;
      case "LT": return cmp < 0;
      case "LE": return cmp <= 0;
      case "GE": return cmp >= 0;
      default: return cmp != 0;
    }
  }

  /** Runs the metric's command with the variables and environment given, in the folder. */
  static Values collect(Element metric, Map<String, String> vars, Map<String, String> env, File dir) throws Agent.Failure
  {
    String name = metric.getAttribute("NAME");
    Element qd = DtdXml.child(metric, "QueryDescriptor");
    Map<String, String> props = new HashMap<String, String>();
    for (Element p : qd == null ? new ArrayList<Element>() : DtdXml.children(qd, "Property"))
      props.put(p.getAttribute("NAME"), p.getTextContent());
    List<String> command = new ArrayList<String>();
    for (String part : new String[] { "command", "script", "args" })
      if (props.get(part) != null)
        for (String token : props.get(part).trim().split("\\s+"))
          if (token.length() > 0)
            command.add(substitute(token, vars));
    if (command.isEmpty())
      throw new Agent.Failure("Operation", "Metric " + name + " has no command to collect it by");
    Map<String, String> environment = new HashMap<String, String>(env);
    for (Map.Entry<String, String> p : props.entrySet())
      if (p.getKey().startsWith("ENV") && p.getKey().length() > 3)
        environment.put(p.getKey().substring(3), substitute(p.getValue(), vars));
    boolean whole = "true".equalsIgnoreCase(props.get("wholeOutput"));
    Run r;
    try
    {
      r = run(command, null, environment, dir, whole);
    }
    catch (IOException e)
    {
      throw new Agent.Failure("Operation", "Metric " + name + ": could not run " + command.get(0) + ": " + e.getMessage());
    }
    if (r.m_exit != 0)
      throw new Agent.Failure("Operation", "Metric " + name + ": " + command.get(0) + " exited with " + r.m_exit + ": "
        + r.m_output + r.m_error, r.m_exit, null);
    Values v = new Values();
    for (Element c : DtdXml.children(metric, "Column"))
    {
      v.m_columns.add(c.getAttribute("NAME"));
      v.m_keys.add("TRUE".equalsIgnoreCase(c.getAttribute("IS_KEY")));
    }
    if (whole)
    {
      v.m_rows.add(new String[] { r.m_output, r.m_error });
      return v;
    }
    String prefix = props.get("startsWith");
    String delimiter = props.containsKey("delimiter") ? props.get("delimiter") : "|";
    for (String line : r.m_output.split("\r?\n"))
    {
      if (prefix != null && prefix.length() > 0)
      {
        if (!line.startsWith(prefix))
          continue;
        line = line.substring(prefix.length());
      }
      if (line.trim().length() > 0)
        v.m_rows.add(line.split(Pattern.quote(delimiter), -1));
    }
    return v;
  }

  /** The text with each %NAME% whose name (in any case) the variables hold replaced by its value. */
  static String substitute(String text, Map<String, String> vars)
  {
    if (text == null)
      return null;
    Matcher m = VARIABLE.matcher(text);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String v = vars.get(m.group(1).toLowerCase());
      m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
    }
    return m.appendTail(sb).toString();
  }

  /**
   * Runs the command as a process of this machine, with the input given, and waits for its end;
   * its standard error is kept apart from its output when asked.
   */
  static Run run(List<String> command, final String stdin, Map<String, String> env, File dir, boolean errorApart)
    throws IOException
  {
    ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(!errorApart);
    if (dir.isDirectory())
      pb.directory(dir);
    pb.environment().putAll(env);
    final Process p = pb.start();
    final ByteArrayOutputStream err = new ByteArrayOutputStream();
    Thread input = new Thread(() -> {
      try (OutputStream o = p.getOutputStream())
      {
        if (stdin != null)
          o.write(stdin.getBytes(StandardCharsets.UTF_8));
      }
      catch (IOException e)
      {
        // the process ended without reading all of its input
      }
    });
    Thread error = new Thread(() -> {
      try (InputStream e = p.getErrorStream())
      {
        e.transferTo(err);
      }
      catch (IOException e)
      {
        // the process ended
      }
    });
    input.start();
    error.start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = p.getInputStream())
    {
      in.transferTo(out);
    }
    try
    {
      int exit = p.waitFor();
      input.join();
      error.join();
      return new Run(exit, out.toString("UTF-8"), err.toString("UTF-8"));
    }
    catch (InterruptedException e)
    {
      p.destroy();
      throw new IOException("Interrupted while " + command.get(0) + " ran");
    }
  }

  /** The folder of the perl program on the PATH, or "" when there is none. */
  static String perlBin()
  {
    String path = System.getenv("PATH");
    for (String d : path == null ? new String[0] : path.split(File.pathSeparator))
      if (new File(d, "perl").canExecute())
        return d;
    return "";
  }
}
