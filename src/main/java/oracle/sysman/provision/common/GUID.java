package oracle.sysman.provision.common;

import java.util.UUID;

import oracle.sysman.provision.util.JavaUtils;

/**
 * Provides a globally unique identifier.
 */
public class GUID{
    
    /**
     * Any non-empty string is accepted; no UUID format is enforced.
     */
    private final String m_value;
    
    @Override
	public String toString() {
        return m_value;
    }

    /**
     * Creates a new <code>GUID</code> object equivalent to the provided string. 
     * @param s a string value
     * @throws IllegalArgumentException if the provided parameter is null, or an empty string
     * @return a new <code>GUID</code> object equivalent to the provided string
     */
    public static GUID valueOf(String s) throws IllegalArgumentException {
        // Null and empty strings are the only values rejected.
        if(s == null)
            throw new IllegalArgumentException("Invalid GUID string (cannot be null)");
        if(s.length() == 0)
            throw new IllegalArgumentException("Invalid GUID string (cannot be empty)");
        GUID result = new GUID(s);
        return result;
    }

    /**
     * Private, so every instance passes the checks in valueOf.
     */
    private GUID(String s){
        m_value = s;        
    }
	
    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GUID other = (GUID) obj;
		// Case-sensitive, so the same value written in different letter case gives two unequal
		// GUIDs.
		return m_value.equals(other.m_value);
	}

    @Override
	public int hashCode(){
    	return m_value.hashCode();
    }

    /**
	 * Creates a random GUID.
	 * @return a new random GUID.
	 */
    public static GUID randomGUID(){
    	return fromUUID(UUID.randomUUID());
    }
    
    /**
     * Creates a GUID from a UUID.
     * @param uuid the UUID to convert
     * @return the GUID representation of a UUID
     */
    public static GUID fromUUID(UUID uuid) {
    	// Goes through valueOf, so an empty conversion result would throw
    	// IllegalArgumentException.
    	return GUID.valueOf(JavaUtils.toStringUUID(uuid));
    }

}
