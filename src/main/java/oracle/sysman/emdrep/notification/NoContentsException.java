package oracle.sysman.emdrep.notification;

/**
 * Thrown when the content of a notification cannot be built.
 */
public class NoContentsException extends Exception
{
    public NoContentsException(String message)
    {
        super(message);
    }
}
