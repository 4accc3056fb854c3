package oracle.sysman.provision.util;

/**
 * Utility methods for handling hexadecimal strings.
 */
public class HexStringUtil
{
    /**
     * Converts a hexString containing ascii characters representing hex digits 
     * (0-9, A-F, a-f) into a byte array, two characters per byte.
     *   
     * @param hexString The hex string to convert, containing only hex-digit characters
     *                  and an even number of them.
     * @return A non-null byte array.
     */
    public static byte[] hexStringToRawBytes(String hexString) {
        // Two characters per byte, so an odd length cannot be decoded.
        if (hexString.length() % 2 != 0) {
            throw new IllegalArgumentException("hexString must have an even number of characters. Got: " + hexString);
        }
        int numBytes = hexString.length()/2;
        byte[] result = new byte[numBytes];
        for (int resultPos=0; resultPos<numBytes; resultPos++) {
            int hexPos = resultPos*2;
            byte upper = hexCharToByte(hexString.charAt(hexPos));
            byte lower = hexCharToByte(hexString.charAt(hexPos+1));
            // High nibble shifted into the top 4 bits: "1F" gives (1<<4)+15 = 31. "FF" gives 255,
            // which the byte cast stores as -1.
            result[resultPos] = (byte)((upper<<4) + lower); 
        }
        return result;
    }    

    /**
     * Convert a hexidecimal character to a byte-equivalent numerical value.
     * @param c . a hexidecimal character (0-9, A-F, a-f).
     * @return A byte representing the hex value of said character.
     */
    public static byte hexCharToByte(char c) {
        if('0' <= c && c <= '9') {
            return (byte)(c - '0');
        } else if('A' <= c && c <= 'F'){
            return (byte)(c - 'A' + 10);
        } else if('a' <= c && c <= 'f'){
            return (byte)(c - 'a' + 10);
        } else {
            // Any character outside 0-9, A-F and a-f is rejected, so the whole conversion fails on
            // it.
            throw new IllegalArgumentException("Invalid hexadecimal character " + c);
        }
    }    
    
    /**
     * Convert bytes to a hex string where each byte becomes two upper-case hex characters:
     * first its 4 most significant bits, then its 4 least significant bits.
     * For example byte 1 (00000001 in bits) is converted to "01".
     *
     * @param bytes . array of bytes
     * @return the hex string of the bytes
     * @throws NullPointerException
     */
    public static String rawBytesToHexString(byte[] bytes) throws NullPointerException 
    {
        int len = bytes.length;
        // Output is exactly twice the input length, so the buffer never grows.
        StringBuffer buf = new StringBuffer(len * 2);
        for (byte currByte : bytes) {
            buf.append(rawByteHexCharFirst(currByte)).append(rawByteHexCharSecond(currByte));
        }

        return buf.toString();
    }
    
    /**
     * Based on the most significant 4 bits of the byte, extract the corresponding character for its hex 
     * value. This would return the first character of the hex value string for that byte.
     * 
     * @param b . byte
     * @return character . character zeroth index of the hex string
     */
    private static char rawByteHexCharFirst(byte b) {
      // The byte is sign-extended to int before the shift, so the mask is required. Byte -1
      // becomes 0xFFFFFFFF, >>>4 gives 0x0FFFFFFF, and the mask leaves 15, which is 'F'.
      return HEX_DIGIT[(b >>> 4) & 0xf];
    }
    
    /**
     * Based on the lower 4 bits (AND with 0x0F) of the byte, extract the corresponding character for its hex 
     * value. This would return the second (and last) character of the hex value string for that byte.
     * 
     * @param b . byte
     * @return character . character first index of the hex string
     */
    private static char rawByteHexCharSecond(byte b) {
      return HEX_DIGIT[b & 0xf];
    }
    
    /** 0-F hex-digits */
    private static final char HEX_DIGIT[] = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };    
}
