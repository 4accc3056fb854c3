/*
 * Produces a stream of an XML text in which each line that matches the xi:include pattern is
 * replaced by the content of the href it names. The provider resolves each href to a stream. The
 * source is read line by line through a one-line lookahead, and each plain line is served with a
 * '\n' appended, possibly across several reads. Included streams are copied raw, so includes
 * nested inside them are not expanded.
 */
package oracle.sysman.provision.dlib.archive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.provision.common.InputStreamResource;
import oracle.sysman.provision.util.JavaUtils;

/**
 * Returns a stream that is the result of merging an xml file 
 * containing xincludes of other xml files. 
 */
class XincludeInputStream extends FilterInputStream 
{
   /**
    * Open included stream being served; while it is non-null, reads come from it before the source
    * continues.
    */
   InputStream m_include = null;
   final InputStreamResource m_provider; 
   BufferedReader m_buffer;
   /**
    * Bytes of the current line plus '\n' that have not been fully returned; m_pos is the count
    * already returned.
    */
   byte[] m_read = null;
   int m_pos = 0;
   /**
    * Lookahead line. getLine returns it and reads the next one, which is why the constructor seeds
    * it.
    */
   String m_next = null;
   static Pattern s_xiPattern;
   
   public XincludeInputStream(InputStream in, InputStreamResource prov) throws IOException {
      super(in);
      m_provider = prov;
      m_buffer = new BufferedReader(new InputStreamReader(in));
      getLine(); // seed with first line.
   }
   
   /**
    * Only bulk reads are supported, since lines are served as byte blocks.
    */
   public int read() throws IOException {
      throw new RuntimeException("read() not supported ! please wrap in BufferedInputStream !");
   }

   public int read(byte b[]) throws IOException {
     return read(b, 0, b.length);
  }
   
   private String getLine() throws IOException
   {
      String curr = m_next;
      m_next = m_buffer.readLine();
      return curr;
   }
   
   private String next()
   {
      return m_next;
   }
   
   /**
    * When the include stream ends, it is closed and reading resumes with the next source line in
    * the same call.
    */
   public int read(byte b[], int off, int len) throws IOException 
   {
      if (m_include != null)
      {
         int read = m_include.read(b, off, len);
         if (read == -1) {
            m_include.close();
            m_include = null;
            return _read(b, off, len);
         }
         return read;
      } else {
         return _read(b,off,len);
      }
   }
   
   /**
    * Example: line "abc" with len 2 gives m_read "abc\n", returns 2 bytes and keeps m_read; the
    * next call returns "c\n" and clears it.
    */
   public int _read(byte b[], int off, int len) throws IOException 
   {
      if (m_read == null) {
         String line = getLine();
         if (line != null) {
            Matcher m = s_xiPattern.matcher(line);
            // Without a provider, a matching line passes through as ordinary text.
            if (m.matches()) {
               String href = m.group(1);
               if (m_provider != null) {
                  m_include = m_provider.getInputStream(href);
                  // Recursing through read serves the first bytes of the included stream in this
                  // same call.
                  return read(b, off, len);
               }
            }
            // getBytes and the InputStreamReader both use the platform default charset.
            byte[] buf = line.getBytes();
            // TODO : need to handle \r\n properly;
            m_read = new byte[buf.length+1];
            System.arraycopy(buf, 0, m_read, 0, buf.length);
            m_read[m_read.length-1] = '\n';
            m_pos = Math.min(len, m_read.length);
            System.arraycopy(m_read, 0, b, off, m_pos);
            if (m_pos == m_read.length) {
               m_read = null;
            }
            return m_pos;
         } else {
            return -1;
         }
      } else {
        int remain = m_read.length - m_pos;
        int n = Math.min(remain, len);
        System.arraycopy(m_read, m_pos, b, off, n);
        m_pos += n;
        if (n == remain) {
          m_read = null;
        }
        return n;
      }
   }
   
   /**
    * Resolves each href relative to the input file's directory and writes the merged result to
    * standard output.
    */
   public static void main(String args[])
   {
      /* Test usage */
      try {
         final File in = new File(args[0]);
         FileInputStream fin = new FileInputStream(in);
         XincludeInputStream xin = new XincludeInputStream(fin, 
             new InputStreamResource() {
               public InputStream getInputStream(String path) throws FileNotFoundException
               {
                  return new java.io.FileInputStream(new File(in.getParent(), path));
               }
               
             }
         );
         JavaUtils.writeStream(xin, System.out);
      } catch(IOException e) {
         e.printStackTrace(System.err);
      }
      
   }
   
   static 
   {
      // The greedy group captures up to the last quote before "/>" on the line.
      s_xiPattern = Pattern.compile(".*<xi:include\\s+href\\s*=\\s*\"(.*)\"/>.*");
   }
}
