package oracle.sysman.provision.dsvc.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Provides Base64 encoding and decoding of streams and serializable objects.
 */
public class Base64 {
  private final int BUFFER_SIZE = 1024;

  private String charset =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
  /**
   * Maps a 6-bit value 0..63 to its character. en1..en4 mask to 6 bits, so the '=' at index 64 is
   * never picked by them.
   */
  private byte[] encoding = new byte[charset.length()];

  public Base64() {
    for (int i=0; i<charset.length(); i++)
      encoding[i] = (byte)charset.charAt(i);
  }

  /**
   * This static method can be useful for converting a byte array to a string.
   */
  public static String byteArrayToString(byte[] b) {
    // Widens each byte to a char one for one; the encoder's output is ASCII only.
    char[] c = new char[b.length];
    for (int i=0; i<b.length; i++)
      c[i] = (char)b[i];
    return new String(c);
  }

  /**
   * This static method can be useful for converting a string to a byte array.
   */
  public static byte[] stringToByteArray(String str) {
    // Keeps only the low 8 bits of each char, so the input is expected to be Base64 text.
    byte[] buf = new byte[str.length()];
    char[] chars = new char[str.length()];
    str.getChars(0,str.length(),chars,0);
    for (int i=0; i<str.length(); i++)
      buf[i] = (byte)chars[i];
    return buf;
  }

  /**
   * This method will encode a serializable object into a string
   * using Base64 encoding.
   * @param obj the object to be encoded and stored as a string.
   * @exception IOException serialization problem during to objected is occured
   */
  public String encodeObject(Serializable obj)
   throws IOException {
    ByteArrayOutputStream buff = new ByteArrayOutputStream();
    ObjectOutputStream os = new ObjectOutputStream(buff);
    os.writeObject(obj);
    ByteArrayInputStream bin = new ByteArrayInputStream(buff.toByteArray());
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    encode(bin,bout);
    return byteArrayToString(bout.toByteArray());
  }

  /**
   * This method will decode a string, which is an encoded serialized
   * object, into an object.
   */
  public Object decodeObject(String str)
   throws ClassNotFoundException, IOException {
    return decodeObject(str, null);
  }

  /**
   * Decodes a string, which is an encoded serialized object, reading only
   * the classes that the filter, when there is one, lets through.
   */
  public Object decodeObject(String str, ObjectInputFilter filter)
   throws ClassNotFoundException, IOException {
    ByteArrayInputStream bin = new ByteArrayInputStream(stringToByteArray(str));
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    decode(bin,bout);
    ObjectInputStream is =
     new ObjectInputStream(new ByteArrayInputStream(bout.toByteArray()));
    if (filter != null)
      is.setObjectInputFilter(filter);
    return (is.readObject());
  }

  /**
   * This method will encode an IntputStream in to Base64 data onto the
   * OutputStream.
   * @param in the InputStream from which data is read and encoded.
   * @exception IOException any I/O operation exception
   */
  public void encode(InputStream in, OutputStream out)
   throws IOException {
    byte[] buf = new byte[BUFFER_SIZE];
    int nRead  = -1;
    int off = 0;
    byte[] b = new byte[4];

    // off counts bytes carried over from the last read (normally 0..2) at the start of buf; each
    // read appends after them.
    while((nRead = in.read(buf,off,BUFFER_SIZE-off)) > 0) {
      if(off + nRead >= 3){
        // n will be the total bytes in the buffer.
        nRead += off;
        off = 0;
        // Emits 4 characters per whole 3-byte group; e.g. a first read of 1024 bytes gives 341
        // groups and carries 1 byte.
        while (off + 3 <= nRead) {
          b[0] = en1(buf,off);
          b[1] = en2(buf,off);
          b[2] = en3(buf,off);
          b[3] = en4(buf,off);
          out.write(b);
          off +=3;
        }
        // Put not written bytes at the beginning.
        for (int i=0; i<3; i++) {
	  // Leftover bytes move to the front. The rest are zeroed so en2/en3 read zero bits for the
	  // missing tail.
	  buf[i] = (i < nRead - off) ? buf[off+i] : 0;
        }
        // Update the offset.
        off = nRead-off;
      } else {
        // While fewer than 3 bytes are held, reads are only appended to the carried bytes.
        off += nRead;
      }
    }

    // If we have remaining bytes into the buffer encode them. Padd with '=' if needed.
    if (off == 1) {
      out.write(en1(buf,0));
      out.write(en2(buf,0));
      out.write('=');
      out.write('=');
    } else if (off == 2) {
      out.write(en1(buf,0));
      out.write(en2(buf,0));
      out.write(en3(buf,0));
      out.write('=');
    }
  }

  /**
   * Characters outside the alphabet are skipped, and decoding stops after the first group holding
   * '='. ready survives across reads, so a 4-character group may span two buffers.
   */
  public void decode(InputStream in, OutputStream out)
   throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    byte[] chunk = new byte[4];

    int nRead = -1;
    int ready = 0;   // Indicate how many bytes are in the chunk.
    int skiped = 0;   // Indicate/Keep track of the skiped bytes.
    l1:
    while((nRead=in.read(buffer)) > 0) {
      skiped = 0;
      while(skiped <nRead) {
        while (ready < 4) { // If we need bytes.
          if (skiped >= nRead)
	    continue l1; // If we have run out of bytes.

          // check() returns -1 for line breaks and other foreign bytes, which are dropped here.
          int ch = check(buffer[skiped++]);
          if(ch >=0)
	    chunk[ready++] = (byte)ch;
        }

        // Check to see if we need to stop decoding ('=' is mapped to 65).
        if (chunk[2] == 65) {
          // Means that we have only one byte to decode.
          out.write(de1(chunk, 0));
          return;              // Stop decoding.
        } else if (chunk[3] == 65) {
          // Means that we have only two bytes to decode.
          out.write(de1(chunk, 0));
          out.write(de2(chunk, 0));
          return;   // Stop decoding.
        } else {
          // We don't need to stop decoding, so write all bytes.
          out.write(de1(chunk, 0));
          out.write(de2(chunk, 0));
          out.write(de3(chunk, 0));
          ready = 0;         // Make "chunk" available for fetching 3 more bytes.
        }
      }
    }
    // Characters left over that never completed a group mean the counted input was not a multiple
    // of 4.
    if (ready != 0)
      throw new IOException("Illegal Length");

    out.flush();
  }

  /**
   * Returns the 6-bit value of a Base64 character, 65 for '=' as a padding marker, or -1
   * otherwise.
   */
  private final int check(int ch) {
    if ((ch >= 'A') && (ch <= 'Z'))   // If ch is one of A-Z => subtract 'A'
      return ch - 65;
    if ((ch >= 'a') && (ch <= 'z'))   // If ch is one of a-z => subtract 'a' +26
      return ch - 97 + 26;
    if ((ch >= '0') && (ch <= '9'))   // If ch is one of 0-9 => subtract '0'+52
      return ch - 48 + 52;
    if (ch == '=')   // '=' => 65
      return 65;
    if (ch == '+')   // '+' => 62
      return 62;
    if (ch == '/')   // '/' => 63
      return 63;
    return -1;
  }

  private final byte en1(byte[] buf, int off) {
    // e.g. for "Man" (0x4D 0x61 0x6E) en1..en4 give 19, 22, 5, 46, i.e. "TWFu".
    return encoding[(buf[off] & 0xFC) >> 2];   // Simply take the first 6 bits.
  }

  private final byte en2(byte[] buf, int off) {
    return encoding[((buf[off] &    3) << 4) |  // Take 2 bits from the 1st byte.
        ((buf[off+1]&0xF0) >>> 4)];    // and last 4 bits from the 2nd byte.
  }

  private final byte en3(byte[] buf, int off) {
    return encoding[((buf[off+1] & 0x0F) << 2) | // Take 4 bits from the 2nd byte.
        ((buf[off+2] & 0xC0) >>> 6)];   // and 2 bits from the last one.
  }

  private final byte en4(byte[] buf, int off) {
    return encoding[(buf[off+2] & 0x3F)];    // 6 bits from the last byte.
  }

  /**
   * Inverse of en1..en4: the group 19, 22, 5, 46 decodes back to 0x4D 0x61 0x6E.
   */
  private final int de1(byte[] buf, int off) {
    return ((buf[off]&0x3F) << 2) |   // Take the 6 bits of 1st byte and
      ((buf[off+1]&0x30) >>> 4);      // 2 bits from 2nd byte.
  }

  private final int de2(byte[] buf, int off) {
    return ((buf[off+1]&0x0F) << 4) |   // Take the last 4 bits of the 2nd byte and
      ((buf[off+2]&0x3C) >>> 2);       // the first four ones of the last byte.
  }

  private final int de3(byte[] buf, int off) {
    return ((buf[off + 2] & 0x03) << 6) | (buf[off + 3] & 0x3F);
  }
}
