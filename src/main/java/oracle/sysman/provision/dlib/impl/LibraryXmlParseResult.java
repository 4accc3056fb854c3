package oracle.sysman.provision.dlib.impl;

import java.util.List;

import oracle.sysman.provision.util.JavaUtils;

/**
 * Class representing the results of parsing a Library XML file.
 */
public class LibraryXmlParseResult
{
 private final List<String> warnings;

 private final List<String> info;

 /**
  * The lists are stored as passed, and both getters return those same instances.
  */
 public LibraryXmlParseResult(List<String> warnings, List<String> info)
 {
  this.warnings = warnings;
  this.info = info;
 }

 /**
  * @return list of messages describing any warnings or errors that occurred while parsing the XML file.
  */
 public List<String> getWarnings()
 {
  return warnings;
 }

 /**
  * @return informational messages about the parse
  */
 public List<String> getInfo()
 {
  return info;
 }

 /**
  * Defaults to verbose output, so the info section is always included.
  */
 public String parseResultsAsString()
 {
  return parseResultsAsString(true);
 }

 public String parseResultsAsString(boolean verbose)
 {
  StringBuilder sb = new StringBuilder();
  // The warnings header is written only when at least one warning exists.
  if (getWarnings().size() != 0)
  {
   JavaUtils.appendLine(sb, "Problems occurred during import!");

   for (String curr : getWarnings())
   {
    JavaUtils.appendLine(sb, curr);
   }
  }

  // When verbose, the "Info:" header is written even with an empty info list, so the string is
  // never empty.
  if(verbose)
  {
   JavaUtils.appendLine(sb, "Info:");

   for (String curr : getInfo())
   {
    JavaUtils.appendLine(sb, curr);
   }
  }

  return sb.toString();
 }

 /**
  * Displays warning and info messages to standard system out.
  */
 public void displayParseResultsToSysOut()
 {
  System.out.println(parseResultsAsString());
 }
}
