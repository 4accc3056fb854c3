package oracle.sysman.emdrep.notification;

/**
 * A simple bean class to represent a delivery status:
 * a status code and an error message.
 */

public class DeliveryStatus
{
    private int    m_code;
    private String m_errorMessage;
    
    /**
     * Package-private. Nothing changes code or message after construction.
     */
    DeliveryStatus( int code, String errorMessage)
    {
        this.m_code         = code;
        this.m_errorMessage = errorMessage;
    }
    
    public int getCode()
    {
        return this.m_code;
    }
    
    public String getErrorMessage()
    {
        return this.m_errorMessage;
    }
}
