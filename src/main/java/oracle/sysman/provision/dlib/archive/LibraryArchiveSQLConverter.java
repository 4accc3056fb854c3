package oracle.sysman.provision.dlib.archive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Checksum;

import oracle.sysman.provision.dlib.dal.DataAccessObject;
import oracle.sysman.provision.util.Base64OutputStream;

public class LibraryArchiveSQLConverter
{

   static void printQuoted(PrintWriter pw, String s)
   {
      pw.print("\'");
      // Double embedded quotes so the value stays a single SQL literal.
      pw.print(s == null ? null : s.replace("'", "''"));
      pw.print("\'");
   }

   static void printArgs(PrintWriter pw, Object ... args)
   {
      int i = 0;
      for(Object obj : args)
      {
         
         if (obj == null)
         {
            pw.print("NULL");
         } else if (obj instanceof String) {
            if (obj.toString().trim().length() > 0) {
               printQuoted(pw,(String) obj);
            } else {
               pw.print("NULL");
            }
         } else {
            pw.print(obj);
         }
         if (i < args.length-1) { pw.print(","); }
         i++;
      }

   }

   public static void toSQL(LibraryArchive archive, OutputStream out) throws IOException
   {
      PrintWriter pw = new PrintWriter(out);
      
      /* Header */
      pw.println("REM ############################################################################");
      pw.println("REM");
      pw.println("REM Copyright (c) 2002, 2003, Example Vendor.  All rights reserved.");
      pw.println("REM");
      pw.println("REM");
      pw.println("REM PRODUCT");
      pw.println("REM     Oracle Enterprise Manager");
      pw.println("REM");
      pw.println("REM THIS FILE IS MACHINE GENERATED. DO NOT EDIT!");
      pw.println("REM");
      pw.println("REM DEPLOYMENT LIBRARY SQL FOR LIBRARY ARCHIVE : ");
      pw.println("REM");
      pw.println("REM LIBRARY ARCHIVE FILENAME : " + archive.getFile().getName());
      pw.println("REM");
      pw.println("REM #############################################################################");
      pw.println();

      pw.println("WHENEVER SQLERROR CONTINUE ROLLBACK;");
      pw.println();

      pw.println("BEGIN");
      pw.println("  DECLARE");
      pw.println("    l_data_guid RAW(16);");
      pw.println("    l_archive_guid RAW(16);");
      pw.println("  BEGIN");
      pw.println();
      pw.println("    SELECT SYS_GUID() into l_data_guid from dual;");
      pw.println("    SELECT SYS_GUID() into l_archive_guid from dual;");
      pw.println();
      pw.println("    INSERT INTO MGMT_DLIB_BASE64_DATA");
      pw.println("    ( DATA_GUID ) VALUES ( l_data_guid ) ;");
      pw.println();
      pw.println("    INSERT INTO MGMT_DLIB_ARCHIVES");
      pw.println("    (ARCHIVE_GUID, DATA_GUID, FILENAME, NAME, NAMESPACE, VERSION, CATEGORY, APPLICATION, SEQNUM, ");
      pw.println("     DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES )");
      pw.print  ("    VALUES ( l_archive_guid, l_data_guid, ");

      printArgs(pw,
                archive.getFile().getName(),
                archive.getDescriptor().getName(),
                archive.getDescriptor().getNamespace(),
                archive.getDescriptor().getVersion(),
                archive.getDescriptor().getCategory(),
                archive.getDescriptor().getApplication(),
                archive.getDescriptor().getSequence(),
                archive.getDescriptor().getDisplayName(),
                archive.getDescriptor().getDisplayNameID(),
                archive.getDescriptor().getDisplayNameResource(),
                archive.getDescriptor().getDescription(),
                archive.getDescriptor().getDescriptionID(),
                archive.getDescriptor().getDescriptionResource()
               );
      pw.println(");");
      pw.println();
      pw.println("  END;");
      pw.println("END;");
      pw.println("/");
      pw.println();

      // Flush the output stream so we can change its filter on the fly.
      pw.flush();

      ArchiveSQLOutputStream aout = new ArchiveSQLOutputStream(archive, out);
      NewLineOutputStream nout = new NewLineOutputStream(80, aout);
      Base64OutputStream bout = new Base64OutputStream(nout);
      CheckedOutputStream cout = new CheckedOutputStream(bout, new CRC32());
      DigestOutputStream dout = null;
      try
      {
         dout = new DigestOutputStream(cout, MessageDigest.getInstance("MD5"));
      } 
      catch(NoSuchAlgorithmException e)
      {
         IOException io = new IOException(e.toString());
         io.initCause(e);
         throw io;
      }
      FileInputStream in = new FileInputStream(archive.getFile());
      byte[] buf = new byte[4000];
      int read = 0;

      try
      {
         while((read = in.read(buf)) > 0)
         {
            dout.write(buf, 0, read);
         }
      }
      finally
      {
         in.close();
      }
      dout.flush();
      dout.close();

      MessageDigest messageDigest = dout.getMessageDigest();
      Checksum checksum = cout.getChecksum();

      // Write the footer.
      pw.println("BEGIN");
      pw.println("  DECLARE");
      pw.println("    l_data_guid RAW(16);");
      pw.println("  BEGIN");
      pw.println("    SELECT DATA_GUID INTO l_data_guid FROM MGMT_DLIB_ARCHIVES");
      pw.print  ("    WHERE NAME = ");
      printQuoted(pw, archive.getDescriptor().getName());
      pw.print(" AND NAMESPACE = ");
      printQuoted(pw, archive.getDescriptor().getNamespace());
      pw.print(" AND VERSION = ");
      pw.print(archive.getDescriptor().getVersion());
      pw.println(";");

      String digest = DataAccessObject.toString(messageDigest.digest());

      pw.println();
      pw.println("    UPDATE MGMT_DLIB_BASE64_DATA");
      pw.print  ("    set DIGEST = ");
      pw.print("\'");
      pw.print(digest);
      pw.print("\'");
      pw.print(", CHECKSUM = ");
      pw.print(checksum.getValue());
      pw.print(", DATA_SIZE = ");
      pw.println(archive.getFile().length());
      pw.println("    WHERE DATA_GUID = l_data_guid ;");
      pw.println();
      pw.println("    UPDATE MGMT_DLIB_ARCHIVES");
      pw.print  ("    set DIGEST = ");
      pw.print("\'");
      pw.print(digest);
      pw.print("\'");
      pw.print(", CHECKSUM = ");
      pw.print(checksum.getValue());
      pw.print(", FILE_SIZE = ");
      pw.println(archive.getFile().length());
      pw.println("    WHERE DATA_GUID = l_data_guid ;");
      pw.println();
      pw.println("  END;");
      pw.println("END;");
      pw.println("/");
      pw.println();
      pw.println("COMMIT;");
      pw.println();
      pw.flush();
   }

}
