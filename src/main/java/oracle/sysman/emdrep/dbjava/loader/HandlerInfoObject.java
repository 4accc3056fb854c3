package oracle.sysman.emdrep.dbjava.loader;

/**
 * A load handler of a table: the upload protocol version it serves, its type (a
 * XMLLoaderContext handler type) and its information (the PL/SQL procedure name). A new object
 * is the default handler: generated statements, for every protocol version.
 */
class HandlerInfoObject
{
  String protocolVer = " ";
  int handlerType = XMLLoaderContext.DEFAULT_HANDLER;
  String handlerInfo;
}
