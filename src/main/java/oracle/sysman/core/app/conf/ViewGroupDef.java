package oracle.sysman.core.app.conf;

/**
 * A group of views in the UI configuration (EMUIConfig). The configuration holds these only as
 * a list; nothing reads their contents.
 */
public class ViewGroupDef
{
}
