/* Stand-in for the diagnostic logging library's marker interface: a resource bundle whose keys
   are message ids (such as EM-00751), so log records can carry the id with the text. */
package oracle.core.ojdl.logging;

public interface MessageIdKeyResourceBundle
{
}
