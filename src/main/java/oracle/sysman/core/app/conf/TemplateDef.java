package oracle.sysman.core.app.conf;

/**
 * A page template in the UI configuration (EMUIConfig). The configuration holds these only as
 * a list; nothing reads their contents.
 */
public class TemplateDef
{
}
