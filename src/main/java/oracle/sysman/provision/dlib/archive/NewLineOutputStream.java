package oracle.sysman.provision.dlib.archive;

import java.io.IOException;
import java.io.OutputStream;

import oracle.sysman.provision.util.FillBufferOutputStream;

/**
 *  Filters the stream to ensure that the data is outputted
 *  with new line characters after the specified number of characters.
 */
public class NewLineOutputStream  extends FillBufferOutputStream
{
   private OutputStream m_out;

   public NewLineOutputStream(int chars, OutputStream out)
   {
      super(chars);
      m_out = out;
   }

   /**
    * Each full chunk is written followed by one newline. An empty buffer writes nothing, so no
    * blank lines appear.
    */
   protected void bufferFilled() throws IOException 
   {
      if (m_fill == 0) {
         return;
      }
      m_out.write(buffer, 0, m_fill);
      m_out.write('\n');
      m_fill = 0;
   }

   /**
    * A trailing partial line still gets its newline. Then the wrapped stream is closed.
    */
   public void close() throws IOException
   {
      if (m_fill > 0) {
         m_out.write(buffer, 0, m_fill);
         m_out.write('\n');
      }
      flush();
      m_out.close();
   }

   /**
    * Flushes only the wrapped stream, so a partial line is never broken early.
    */
   public void flush() throws IOException
   {
      m_out.flush();
   }
}
