/*
 * Stores a file set's contents in one database blob keyed by the set's GUID, with each file entry
 * recorded as an offset and size within that blob. Entries are loaded from the storage data source
 * into an in-memory map on first use and kept there. Adding a file writes its bytes at the current
 * end offset, commits, then caches the entry and advances the offset. The main method is a
 * command-line driver that creates a set from local files ("c"), lists a set's entries ("t"), or
 * extracts a set's files to the paths the entries hold ("x").
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.dal.BaseDataSource;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

class BlobFileSetImpl extends AbstractWritableFileSet
{

    /**
     * Entries keyed by normalized path; null means not loaded yet and getEntries fills it, while
     * the creating constructor starts it empty because a new set has no entries.
     */
    HashMap<String,FileEntry> m_cachedEntries ;

    /**
     * Position where the next file's bytes go in the blob; -1 means unknown, and getOffset derives
     * it from the cached entries on first use.
     */
    long m_offset = -1 ;

    FileSetInfo m_info ;

    /**
     * Wraps an existing set described by info; entries and offset stay unloaded until something
     * needs them.
     */
    public BlobFileSetImpl(FileSetInfo info,BlobStoragePlugin store )
    {
	super(info.guid,store);        
    	m_info = info ;
    	m_guid = info.guid ;
    }
    
    /**
     * Creates a new set: the blob row for this set's GUID is created and committed here, before
     * any entry is added to it.
     */
    public BlobFileSetImpl(BlobStoragePlugin store)
    	throws SQLException
    {
        super(store);
	    LibraryDepotImpl.instance().getStorageDataSource().createBlobData(
	            getGUID());
	    
	    m_cachedEntries = new HashMap<String, FileEntry>();
        m_info = new FileSetInfo();
        LibraryDepotImpl.instance().getStorageDataSource().commit();
    }


    /**
     * Loads all entries for this GUID once; later calls return the same map, so entries put by
     * addFileEntryInternal show up in getFileEntries without a reload.
     */
    private HashMap<String, FileEntry> getEntries() throws SQLException {
        if (m_cachedEntries == null) {
            m_cachedEntries = LibraryDepotImpl.instance()
                    .getStorageDataSource().getAllBlobFileEntries (getGUID() );
        }
        return m_cachedEntries;
    }

    public Iterable<FileEntry> getFileEntries() throws LibraryException,
            SQLException
    {
        return getEntries().values();
    }

    public FileEntry getFileEntryInternal(String normalizedPath)
            throws SQLException
    {
        return getEntries().get ( normalizedPath ) ;
    }

    /**
     * Reads the entry's size bytes from its offset in this set's blob; an entry of any other
     * FileEntry type gives null.
     */
    public InputStream getInputStreamInternal(FileEntry f)
            throws LibraryException, SQLException {
    	
    	if (f instanceof BlobFileEntry)
    	{
    		BlobFileEntry entry = (BlobFileEntry )f ;
    		return LibraryDepotImpl.instance().getStorageDataSource()
                .retrieveBlobData(getGUID(),entry.getOffset(),entry.getSize());
    	}
        return null;
    }


    /**
     * Synchronized so two adds on one instance cannot read the same offset and write overlapping
     * ranges of the blob.
     */
    public synchronized void addFileEntryInternal(InputStream in, String normalizedPath,String contentType)
            throws LibraryException, SQLException {
    	
    	FileEntry existingEntry = getEntries().get( normalizedPath ) ;
    	
    	// A duplicate path is rejected before any data is written.
    	if (existingEntry != null)
    	{
    		throw new LibraryUsageException("There is already an entry in the FileSet for path=" + normalizedPath) ;
    	}
    	
        // write the data into the blob and add the entry to
        // mgmt_dlib_blob_fs_entries
    	FileEntry entry;
    	try 
    	{
    		entry =  LibraryDepotImpl.instance().getStorageDataSource().createBlobFileEntry(
                getGUID(),getOffset(),normalizedPath,in,contentType);
    	} catch (IOException e) 
    	{
    		throw new LibraryException(e) ;
    	}
        
        // Commit comes before the cache and offset change, so if createBlobFileEntry throws,
        // neither the map nor m_offset is touched.
        LibraryDepotImpl.instance().getStorageDataSource().commit() ;
        getEntries().put(normalizedPath, entry);
        // For example, writing a 100-byte file at offset 1 moves the next write to 101.
        m_offset = getOffset() + entry.getSize ();
    }

    private long getOffset() throws SQLException
    {
        if (m_offset == -1)
            m_offset = computeOffset() ;

        return m_offset ;
    }

    /**
     * Positions start at 1, and entries are taken to be packed back to back, so entries of 100 and
     * 50 bytes give 151; an empty set gives 1.
     */
    private long computeOffset() throws SQLException
    {
        long off = 1 ;
        
        for (FileEntry entry: getEntries().values())
            {
                off += entry.getSize() ;
            }
        
        return off ;
    }

    public static void main(String args[])
    {

        BaseDataSource.setLibraryContext(args, "SYSMAN");
        // The sixth argument picks the mode; arguments from index 6 on are local paths for "c" or
        // the set GUID for "t" and "x".
        String mode = args[5] ;
        if (mode.equals("c"))
        {
            try
            {
                WritableFileSet fs = LibraryDepotImpl.instance()
                    .getStorageManager().createDefaultFileSet() ;


                System.out.println ( fs.getGUID());


                // Each remaining argument is a local file or directory; missing paths are reported
                // and skipped.
                for (int j = 6 ; j < args.length ; j++)
                {
                    File file = new File ( args[j] ) ;
                           
                    if (file.exists())
                    {
                        if ( file.isDirectory())
                         {
                             fs.addFileEntries( file,true,null,null );
                         }
                        else 
                        if (file.isFile()) 
                         {
                            fs.addFileEntry( file , file.getName() );
                         }
                    	// Commits after each path, so the paths added before a later failure stay
                    	// stored.
                    	LibraryDepotImpl.instance().getLibraryContext().getConnection().commit();
                    }
                    else
                    {
                        System.out.println ( "file not exist !"  ) ;
                    }
                }


                for (FileEntry entry: fs.getFileEntries())
                {
                    System.out.println ( entry ) ;
                }


            } catch (SQLException e)
            {
                e.printStackTrace();
            }catch (LibraryException e)
            {
                e.printStackTrace();
            }
        }
        else if (mode.equals("t"))
        {
            // The GUID of an existing set to list.
            String guid = args[6] ;
            try
                {
                FileSet fs = LibraryDepotImpl.instance()
                    .getStorageManager().getFileSet(guid) ;

                for (FileEntry entry: fs.getFileEntries())
                {
                    System.out.println ( entry ) ;
                }
                }catch (SQLException e)
                {
                    e.printStackTrace();
                }catch (LibraryException e)
                {
                    e.printStackTrace();
                }

        }else if (mode.equals("x"))
        {
            String guid = args[6] ;
            try
                {
                FileSet fs = LibraryDepotImpl.instance()
                    .getStorageManager().getFileSet(guid) ;

                for (FileEntry entry: fs.getFileEntries())
                {
                    
                    System.out.printf ( "extracting %s ( %d ) \n", entry.getPath () , entry.getSize() ) ;
                    // Relative entry paths resolve against the working directory, and parent
                    // directories are created first.
                    File f = new File(entry.getPath()) ;
                    if (f.getParentFile() != null)
                    	f.getParentFile().mkdirs() ;
                    
                    FileOutputStream fout = new FileOutputStream ( f ) ;
                    InputStream in = null ;
                    try
                    {
                        in = fs.getInputStream(entry) ;
                        byte[] b = new byte[4096] ;
                        int read = 0 ;
                        // Copies in 4 KB chunks until read returns 0 or -1.
                        while ((read = in.read(b)) > 0 )
                        {
                            fout.write(b,0,read) ;

                        }
                    }
                    finally
                    {
                        // Nested finally so the output file is closed even when closing the input
                        // stream throws.
                        try
                        {
                            if (in != null)
                                in.close();
                        }
                        finally
                        {
                            fout.close() ;
                        }
                    }
                }
                }catch (SQLException e)
                {
                    e.printStackTrace();
                }catch (LibraryException e)
                {
                    e.printStackTrace();
                }catch (IOException e)
                {
                    e.printStackTrace();
                }
        }

    }
}
