/*
 * Opens a library archive as a jar file, reads its META-INF/archive.xml descriptor when
 * constructed, and exposes the archive's documents and dependencies. The URN
 * namespace.name?rev=version, built from the descriptor, is used with the depot's storage data
 * source to check, verify, store and remove the archive. store records the database GUID, and
 * setStatus acts only once a GUID is known from store or setGUID. Documents that the descriptor
 * lists but the jar lacks are dropped when the descriptor is read, and each remaining document is
 * opened on request.
 */
package oracle.sysman.provision.dlib.archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.jar.JarFile;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;

import oracle.sysman.provision.common.InputStreamResource;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.dal.DataAccessObject;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.util.CmdbUtils;
import oracle.sysman.provision.util.Function;
import oracle.sysman.provision.util.Iterables;
import oracle.sysman.provision.util.Pair;

public class LibraryArchive extends JarFile implements InputStreamResource {
    
    static class LibraryDocument {
        String src;
        boolean useXinclude;
        /**
         * A null attribute means false; other text is handled by CmdbUtils.parseBooleanDef.
         */
        LibraryDocument(String src, String useXincludeStr) {
            this.src = src;
            this.useXinclude = useXincludeStr == null ? false : CmdbUtils.parseBooleanDef(useXincludeStr).booleanValue();
        }
    }
    
    public static class DependentArchive {
        URN.URNWithVersion urn;
        String src;
        
        DependentArchive(URN.URNWithVersion urn, String src) {
            this.urn = urn;
            this.src = src;
        }

        public URN.URNWithVersion getUrn() {
            return urn;
        }
        
        public String getSrc() {
            return src;
        }
    }
    
    final File m_file;
    /**
     * Null until store or setGUID sets it.
     */
    String m_guid; // GUID assigned by the database
    
    private LibraryArchiveDescriptor m_descriptor;
    
    /**
     * Holds only descriptor documents whose entry exists in the jar.
     */
    final ArrayList<LibraryDocument> m_validDocs = new ArrayList<LibraryDocument>();
    private ArrayList<DependentArchive> m_depArchives = new ArrayList<DependentArchive>();
    
    public LibraryArchive(File f) throws IOException, MalformedURNException {
        super(f);
        m_file = f;
        // If read fails, the jar opened by super is closed before the exception propagates; a
        // close failure is ignored so the original exception is the one thrown.
        boolean ok = false;
        try {
            read();
            ok = true;
        } finally {
            if (!ok) {
                try {
                    close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    protected void read() throws IOException, MalformedURNException  {
        // Without the descriptor entry the archive is rejected.
        ZipEntry ze = getEntry("META-INF/archive.xml");
        if (ze == null) {
            throw new IOException("Invalid archive; it does not contain META-INF/archive.xml");
        }
        InputStream in = getInputStream(ze);
        m_descriptor = new LibraryArchiveDescriptor(in);
        // Replaces the initial empty list with the descriptor's list.
        m_depArchives = m_descriptor.getDependentArchives();              
        for (LibraryDocument doc : m_descriptor.getDocuments()) {
            // A missing document only produces a warning on standard error and is skipped.
            if (getEntry(doc.src) != null) {
                m_validDocs.add(doc);
            } else {
                System.err.println("WARNING: " + doc.src + " does not exist in archive");
            }
        }
    }

    public boolean isUploaded() {
        try {
            // A database error reports the archive as not uploaded.
            return LibraryDepotImpl.instance().getStorageDataSource().isArchiveUploaded(getURN());
        }
        catch (SQLException e) {
            return false;
        }
    }
    
    public LibraryArchiveRecord getArchiveInfo() throws SQLException {
        URN.URNWithVersion urn = getURN();
        if (urn != null) return LibraryDepotImpl.instance().getStorageDataSource().getArchiveInfo(urn);
        else return null;
    }

    public boolean verifySizeChecksumDigest() {
        
        try {
            LibraryArchiveRecord rec = LibraryDepotImpl.instance().getStorageDataSource().getArchiveInfo(URN.valueOf(getDescriptor().getNamespace() + "."
                + getDescriptor().getName() + "?rev=" + getDescriptor().getVersion()));
            // Sizes are compared first, so the file is read for checksums only when they match;
            // then both the CRC32 value and the MD5 digest string must equal the stored ones.
            if (rec.getFileSize() == getFile().length()) {
                Pair<Long, String> p = computeChecksumDigest();
                return p.first().equals(rec.getChecksum()) && p.second().equals(rec.getDigest());
            }
            return false;
        }
        catch (SQLException e) {
        }
        catch (MalformedURNException e) {
        }
        // SQL and URN errors count as a failed verification.
        return false;
    }

    
    public void store() throws SQLException, IOException, LibraryException {
        
        m_guid = LibraryDepotImpl.instance().getStorageDataSource().storeArchive(this);
        LibraryDepotImpl.instance().getStorageDataSource().commit();
    }

    public LibraryArchiveDescriptor getDescriptor() { return m_descriptor; }

    /**
     * Any input that does not parse, such as null or "12a", yields 0.
     */
    static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        }
        catch (Exception ex) {
            return 0;
        }
    }
    
    /**
     * The first argument is the archive path and the SQL goes to standard output; any failure
     * prints the trace and exits with status -1.
     */
    public static void main(String[] args) {
        
        try {
            LibraryArchive ar = new LibraryArchive(new File(args[0]));
            LibraryArchiveSQLConverter.toSQL(ar, System.out);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.exit(-1);
        }
    }

    public File getFile() {
        return m_file;
    }

    public ArrayList<DependentArchive> getDependentArchives() {
        return m_depArchives;
    }
    
    public Iterable<Pair<String, InputStream>> getLibraryDocuments() {
        
        return Iterables.unmodifiable(Iterables.map(m_validDocs, new Function<LibraryDocument, Pair<String, InputStream>>() {

            public Pair<String, InputStream> apply(LibraryDocument doc) {
                // The entry is looked up again when the document is opened; a missing entry or an
                // open failure surfaces as NoSuchElementException naming the source path.
                ZipEntry zip = LibraryArchive.this.getEntry(doc.src);
                if (zip == null) {
                    throw new NoSuchElementException(doc.src);
                }
                try {
                    InputStream in;
                    // XInclude documents go through XincludeInputStream, which is given this
                    // archive along with the entry stream, with buffering on top.
                    if (doc.useXinclude) {
                        in = new BufferedInputStream(new XincludeInputStream(LibraryArchive.this.getInputStream(zip), LibraryArchive.this));
                    } else {
                        in = LibraryArchive.this.getInputStream(zip);
                    }
                    return Pair.make(doc.src, in);
                }
                catch (IOException e) {
                    throw new NoSuchElementException(doc.src + ": " + e);
                }
            }
        }));
    }

    private Pair<Long, String> computeChecksumDigest() {
        try {
            FileInputStream fin = new FileInputStream(getFile());
            CheckedInputStream cin = new CheckedInputStream(fin, new CRC32());
            // The digest stream wraps the CRC stream, so one read loop feeds both the CRC32 and
            // the MD5 computation.
            DigestInputStream din = new DigestInputStream(cin, MessageDigest.getInstance("MD5"));

            byte[] b = new byte[4096];
            int tot = 0;
            // The bytes are discarded; reading to the end only serves to update both checksums.
            while ((tot = din.read(b)) > 0)
                ;
            long c = cin.getChecksum().getValue();
            byte[] d = din.getMessageDigest().digest();
            din.close();

            return Pair.make(c, DataAccessObject.toString(d));
        }
        catch (Exception e) {
            // Any failure, including a missing file, yields -1 and an empty digest instead of an
            // exception.
            return Pair.make(-1L, "");
        }
    }

    public void setStatus(LibraryArchiveRecord.Status status) throws SQLException {
        // Without a GUID there is no row to update, so the call does nothing.
        if (m_guid != null) {
            LibraryDepotImpl.instance().getStorageDataSource().setArchiveStatus(m_guid, status);
            LibraryDepotImpl.instance().getStorageDataSource().commit();
        }
    }

    public void remove() throws SQLException {
        URN.URNWithVersion urn = getURN();
        // A null URN means nothing is removed.
        if (urn != null) LibraryDepotImpl.instance().getStorageDataSource().removeArchive(getURN());
    }
    
    public URN.URNWithVersion getURN() {
        try {
            // Any failure, including a URN that is not versioned, yields null, which
            // getArchiveInfo and remove check for.
            return (URN.URNWithVersion) URN.valueOf(getDescriptor().getNamespace() + "." + getDescriptor().getName() + "?rev="
                + getDescriptor().getVersion());
        }
        catch (Exception e) {
            return null;
        }
    }
    
    public void setGUID(String guid) { m_guid = guid; }

    @Override
    public InputStream getInputStream(String path) throws IOException {
        // An absent entry yields null instead of an exception.
        ZipEntry zip = getEntry(path);
        if (zip != null) {
            return getInputStream(zip);
        }
        return null;
    }
    
}
