package oracle.sysman.cmdb.api;

import java.util.Arrays;

/**
 * Represents a CMDB identifier for an object.  A UniversalId object is a wrapper around a 16-byte array, and
 * provides a constructor taking the character (hex) string equivalent.  It also provides a toString() method for
 * obtaining the own character string equivalent.
 */
public class UniversalId implements Cloneable
{
  /**
   * Holds the 16 bytes as given. The byte[] constructor stores the caller's array itself, so later
   * changes to that array change this id.
   */
  private byte[] m_id = null;

  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Constructs a UniversalId object from the given canonical byte array format.
   *
   * @param id 16-byte array in canonical order, high to low.
   */
  public UniversalId(byte[] id)
  {
    m_id = id;
  }

  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Constructs a UniversalId object from the given hex character representation.
   *
   * @param idHexString A hex character string that is no more than 32 characters long, in either case.
   * @throws IllegalArgumentException if the input string is null, empty or longer than 32 characters.
   */
  public UniversalId(String idHexString)
  {
    int idHexLen = 0;
    if (null == idHexString || 0 == (idHexLen = idHexString.length()) || 32 < idHexLen)
      throw (new IllegalArgumentException(idHexString));
    int j;
    String idHex = idHexString.toLowerCase();
    // Bytes not reached by the input stay zero, so short strings are left-padded.
    byte[] ba = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    // Writing starts at the last byte. For example, "abc" gives 0x0A at index 14 and 0xBC at index
    // 15.
    int bi = ba.length - 1;
    // Fill the array from its end, two hex characters per byte; a leading odd character forms a byte alone
    for (j = idHexLen - 1; j >= 0; j--)
    {
      char c = idHex.charAt(j);
      // Only lowercase letters reach here because of toLowerCase above. For example, 'c' maps to
      // 12.
      int lowNibble = (c <= '9') ? (c - '0') : (c - 'a' + 10);
      int highNibble = 0;
      if (0 < j)
      {
        j--;
        c = idHex.charAt(j);
        highNibble = (c <= '9') ? (c - '0') : (c - 'a' + 10);
      }
      ba[bi--] = (byte) ((highNibble << 4) + lowNibble);
    }
    m_id = ba;
  }

  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Gets the the universal ID as a 16-byte array in canonical order, high to low.
   *
   * @return The canonical 16-byte array
   */
  public byte[] getBytes()
  {
    return m_id;
  }

  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Gets the universal ID as a hex character string with no specific case guarantee.
   *
   * @return The universal ID in hex characters.
   */
  public String toString()
  {
    if (m_id == null)
      return null;
    char[] nibbleToChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    StringBuffer sb = new StringBuffer();
    for (byte b : m_id)
    {
      // A byte is signed, so the shift sign-extends and the mask keeps four bits. For example,
      // (byte)0xBC >> 4 is -4, and & 0xF gives 0xC.
      sb.append(nibbleToChar[(b >> 4) & 0xF]);
      sb.append(nibbleToChar[b & 0xF]);
    }
    // Output is always uppercase with two characters per byte, so "abc" comes back as 32
    // characters ending "0ABC".
    return new String(sb + "");
  }

  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Gets a clone of this UniversalId object.
   *
   * @return The clone.
   */
  public Object clone() throws CloneNotSupportedException
  {
    // Object.clone is shallow, so the clone shares the same byte array.
    return (UniversalId) super.clone();
  }

  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Compares this UniversalId object to another one for equality.
   *
   * @param o The object to compare to.
   * @return Whether the given object has the same value.
   */
  public boolean equals(Object o)
  {
    UniversalId uid;
    // Compares array contents. Two ids both holding null are equal.
    return (o instanceof UniversalId) && (uid = (UniversalId) o) != null && Arrays.equals(m_id, uid.m_id);
  }

  //---------------------------------------------------------------------------------------------------------------------
  /**
   * Gets a hash code consistent with equals.
   *
   * @return The hash code of the byte array contents.
   */
  public int hashCode()
  {
    return Arrays.hashCode(m_id);
  }
}
