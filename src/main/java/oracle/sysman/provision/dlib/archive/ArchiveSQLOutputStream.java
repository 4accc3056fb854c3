/*
 * Turns written data into a script of PL/SQL blocks that each look up an archive's GUID by name,
 * namespace and version, then insert one chunk row holding up to 32 quoted literals. Each
 * bufferFilled call writes the filled part of the 4000-size buffer as the next literal. After 32
 * literals the row is closed and a new block opens, and close pads the last row with NULLs.
 */
package oracle.sysman.provision.dlib.archive;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import oracle.sysman.provision.util.FillBufferOutputStream;

public class ArchiveSQLOutputStream extends FillBufferOutputStream {

    /**
     * Built once, with DATA_0 to DATA_31 in the column list and the VALUES list left open so
     * literals can follow it.
     */
    public static String PARTIAL_INSERT_SQL;
    
    static {
        
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO MGMT_DLIB_BASE64_CHUNKS ( DATA_GUID, CHUNK_NUM, ");
        for (int i = 0; i < 32; i++) {
            sb.append("DATA_").append(i);
            if (i != 31) sb.append(", ");
        }
        sb.append(") VALUES ( l_data_guid, l_chunk_num, ");        
        PARTIAL_INSERT_SQL=sb.toString();        
    }
    
    /**
     * A value of 3 means no literal in the current row yet; after the 32nd literal it reaches 35.
     */
    private int    m_column = 3;
    /**
     * Chunk number of the next block, starting at 0.
     */
    private int    m_row    = 0;
    private OutputStream m_out;
    private LibraryArchive m_archive;
    private PrintWriter m_pw;
    /**
     * Set after a row is closed, so the next literal opens a new block instead of landing after
     * the closed one.
     */
    private boolean     newStmtReqd;

    public ArchiveSQLOutputStream(LibraryArchive archive, OutputStream out) {
        super(4000);
        m_out = out;
        m_archive = archive;
        m_pw = new PrintWriter(out);
        newStatement();
    }

    @Override
    public void close() throws IOException {
        // A partial buffer becomes the last literal, then an unfinished row is padded; only the
        // writer is flushed.
        if (m_fill > 0) bufferFilled();
        if (m_column > 3) completeStatement();
        m_pw.flush();
    }

    @Override
    protected void bufferFilled() throws IOException {
        if (newStmtReqd) {
            newStatement();
            newStmtReqd = false;
        }        
        setString();
    }

    private void setString() {
        if (m_fill == 0) return;
        String data = new String(buffer, 0, m_fill);
        m_fill = 0;
        m_column++;
        m_pw.print("'");
        m_pw.print(data);
        m_pw.print("'");
        // For example, the 32nd literal raises m_column from 34 to 35, so the row closes with no
        // padding; otherwise a comma waits for the next value.
        if (m_column > 34) {
            completeStatement();
            m_column = 3;
            newStmtReqd = true;
        }
        else m_pw.print(",");
        m_pw.println();
        m_pw.println();
    }

    private void completeStatement() {

        // Called with m_column 5 after two literals, this prints thirty NULLs for columns 5 to 34,
        // giving 32 values in all.
        for (int i=m_column; i <= 34; i++) {
            m_pw.print("  NULL");
            if (i+1 <= 34)
                m_pw.print(",");
        }
        m_pw.println(");");
        
        m_pw.println();
        m_pw.println("  END;");
        m_pw.println("END;");
        m_pw.println("/");
        m_pw.println();
    }

    // doubles single quotes so the value stays inside its SQL literal
    private static String quote(String value) {
        // A null becomes the text null, and a'b becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }

    private void newStatement() {
        // PLSQL block with declaration of local variables
        m_pw.println("BEGIN");
        m_pw.println("  DECLARE");
        m_pw.println("    l_data_guid RAW(16);");
        m_pw.println("    l_chunk_num INTEGER;");
        m_pw.println("  BEGIN");
        m_pw.println();
        
        // assign chunk number to a variable
        m_pw.print("    l_chunk_num := ");
        m_pw.print(m_row++);
        m_pw.println(";");
        
        // select GUID into variable to be used in the insert statement
        m_pw.println("    SELECT DATA_GUID INTO l_data_guid FROM MGMT_DLIB_ARCHIVES");
        m_pw.print("    WHERE NAME = ");   m_pw.print("'");
        m_pw.print(quote(m_archive.getDescriptor().getName()));
        m_pw.print("'");                   m_pw.print(" AND NAMESPACE = ");
        m_pw.print("'");
        m_pw.print(quote(m_archive.getDescriptor().getNamespace()));
        m_pw.print("'");                   m_pw.print(" AND VERSION = ");
        // The version is printed without quotes.
        m_pw.print(m_archive.getDescriptor().getVersion());
        m_pw.println(";");

        m_pw.println();
        m_pw.print("    ");
        m_pw.println(PARTIAL_INSERT_SQL);
        
    }
}
