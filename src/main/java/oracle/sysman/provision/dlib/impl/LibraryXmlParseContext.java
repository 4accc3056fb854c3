package oracle.sysman.provision.dlib.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;

import oracle.sysman.provision.dlib.archive.LibraryArchive;
import oracle.sysman.provision.util.Pair;

/**
 * Context object used during XML parsing.
 */
public class LibraryXmlParseContext
{
 /**
  * Library archive file containing this Library XML file, or null if the XML file is being parsed on its own.
  * May be used to resolve relative path references.
  */
 public final LibraryArchive libraryArchive;

 /**
  * Filename of the current XML file (e.g. "versions.xml" or "myfile.xml").
  */
 public final String currentXmlFilename;
 
 
 /**
  * Directory containing file currently being parsed, ending with a forward slash ('/'); eg
  * "folder/MyProduct/". Empty if the file is at the root of the archive.
  */
 public final String currentXmlDirectory;

 /**
  * The actual file to be parsed (or null if the original content of the XML file has been lost).
  */
 public final InputStream libraryXml;
 
 /**
  * Mode to be used in parsing XML files and updating the library database
  */
final Loader.ImportMode importMode;
 
    /**
     * If true, stack traces from warnings/problems will be displayed in info messages.
     */
    public final boolean showStackTracesInParseResults = true;
    
    /**
     * Flag used in library loading, set when no existing library is present.
     */
    final boolean noExistingLibrary;
 
 /**
  * Creates a new context with the specified Library XML file (and no associated archive).
  *
  * @param libraryXml
  */
 public LibraryXmlParseContext(InputStream libraryXml, boolean noExistingLibrary)
 {
  // With no archive the filename and directory stay null, and resolvePath then treats the root of
  // the archive as the parent directory. The mode is fixed to VALIDATE.
  super();
  this.libraryArchive = null;
  this.currentXmlFilename = null;
  this.currentXmlDirectory = null;
  this.libraryXml = libraryXml;
  this.importMode = Loader.ImportMode.VALIDATE;
  this.noExistingLibrary = noExistingLibrary;
 }

 /**
  * Creates a new context with the specified Library XML file (and no associated archive).
  *
  * @param libraryXml
  */
 public LibraryXmlParseContext(InputStream libraryXml, Loader.ImportMode importMode)
 {
  // Like the constructor above, but the caller picks the mode, and noExistingLibrary is always
  // false here.
  super();
  this.libraryArchive = null;
  this.currentXmlFilename = null;
  this.currentXmlDirectory = null;
  this.libraryXml = libraryXml;
  this.importMode = importMode;
  this.noExistingLibrary = false;
 }

 /**
  * Creates a new context with no Library Archive and no Library XML file.
  */
 LibraryXmlParseContext()
 {
  // Nothing to parse and no archive; noExistingLibrary is set to true and the mode to VALIDATE.
  super();
  this.libraryArchive = null;
  this.currentXmlFilename = null;
  this.currentXmlDirectory = null;
  this.libraryXml = null;
  this.importMode = Loader.ImportMode.VALIDATE;
  this.noExistingLibrary = true;
 }
 
 /**
  * Constructs a new parse context object.
  *
  * @param libraryArchive see {@link #libraryArchive}
  * @param currentXmlPath Filename of the current XML file (with path), e.g. "folder/myfile.xml"
  * @param libraryXml see {@link #libraryXml}
  * @param importMode Determines which XML files will be imported to database
  * @param noExistingLibrary TRUE if no existing library is present.
  */
 public LibraryXmlParseContext(LibraryArchive libraryArchive, String currentXmlPath, InputStream libraryXml, Loader.ImportMode importMode, boolean noExistingLibrary)
 {
  super();
  this.libraryArchive = libraryArchive;
  // currentXmlPath must not be null, because splitPath calls lastIndexOf on it.
  Pair<String, String> splitPath = splitPath(currentXmlPath);
  this.currentXmlFilename = splitPath.second();
  this.currentXmlDirectory = splitPath.first();
  this.libraryXml = libraryXml;
  this.importMode = importMode;
  this.noExistingLibrary = noExistingLibrary;
 }

 /**
  * Splits the input filename into the directory (with slash) and the filename.
  *
  * @param path
  * @return a Pair with the directory and filename. e.g. for "folder/myfile.xml", the returned directory
  *         will be "folder/" and the name "myfile.xml"
  */
 private static Pair<String, String> splitPath (String path)
 {
  String dir, filename;
  // The split is at the last slash: "a/b/c.xml" gives "a/b/" and "c.xml", "c.xml" gives "" and
  // "c.xml", and "a/b/" gives "a/b/" and an empty name.
  int i = path.lastIndexOf("/");
  if (i < 0)
  {
   dir = "";
   filename = path;
  }
  else
  {
   // i+1 keeps the trailing slash, so resolvePath can join the directory and a relative path with
   // no separator.
   dir = path.substring(0, i+1);
   filename = path.substring(i+1, path.length());
  }
  return Pair.make(dir, filename);
 }
 
 public InputStream getCurrentXmlStream() 
 {
  return libraryXml;
 }
 
 /**
  * Convenience method to get the input stream for one of the files in the archive.
  *
  * @param filePath path to the file within the archive, as accepted by {@link #getEntryForFile}.
  *
  * @return InputStream for the specified file.
  */
 public InputStream getStreamForFile (String filePath)
 throws IOException
 {
  // A null archive is reported by getEntryForFile as an IOException before libraryArchive is
  // dereferenced. The path is used as given and not passed through resolvePath.
  JarEntry jarEntry = getEntryForFile(filePath);
  return libraryArchive.getInputStream(jarEntry);
 }

 /**
  * Convenience method to get the jar entry for one of the files in the archive.
  *
  * @param resolvedFilePath path to the file in the zip file. This has to be a valid path within the zip file.
  *
  * @return JarEntry for the specified file.
  */
 public JarEntry getEntryForFile (String resolvedFilePath)
 throws IOException
 {
  // A missing archive and a missing entry both surface as IOException, so callers handle them in
  // the same way.
  if (libraryArchive == null)
  {
   throw new IOException("No library archive has been specified, referenced files will be ignored.");
  }
  JarEntry jarEntry = libraryArchive.getJarEntry(resolvedFilePath);
  if (jarEntry == null)
  {
   throw new IOException("The referenced file (" + resolvedFilePath + ") was not found in the library archive (" +
     libraryArchive.getName() + ").");
  }
  return jarEntry;
 }
 
 /**
  * Translates the specified path to a full path within the archive. The resulting path will never start with a slash
  * (eg "folder/file.txt" rather than "/folder/file.txt"), since arguments to the jar methods (such as getEntry)
  * are paths starting at the root of the archive itself.
  *
  * @param rawPath relative or absolute path to the file
  *
  * @return the full path to the same location (suitable for use as an argument to getEntry/getInputStream), or null
  *         if the specified path is null or empty.
  */
 public String resolvePath(String rawPath)
 {
  if (rawPath == null)
  {
   return null;
  }
  // A whitespace-only path trims to empty and returns null, like a null path.
  rawPath = rawPath.trim();
  if (rawPath.length() == 0)
  {
   return null;
  }

  // Only the one leading slash is removed, because jar entry names start at the archive root.
  if (rawPath.charAt(0) == '/') //starts with slash; absolute path
  {
   return rawPath.substring(1);
  }
  
  // The result is the current directory plus the relative path; "folder/MyProduct/" and
  // "img/a.png" give "folder/MyProduct/img/a.png".
  String parentPath = currentXmlDirectory;
  if (parentPath == null)
  {
   // A null directory comes from the constructors without an archive and stands for the archive
   // root.
   parentPath = "";
  }
  
  return parentPath + rawPath;
 }
 
 public LibraryArchive getLibraryArchive()
 {
  return libraryArchive;
 }
}
