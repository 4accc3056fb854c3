package oracle.sysman.emSDK.webservices.wsdlapi;

/**
 * A request message with the response it got, as OperationInfo queues them while it
 * captures wire traffic.
 */
public class MessagePair
{
}
