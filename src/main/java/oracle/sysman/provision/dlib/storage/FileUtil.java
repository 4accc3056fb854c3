/*
 * Walks a local directory tree and hands each accepted regular file, with a slash-separated
 * relative path, to a caller-supplied callback. The string-pattern overload compiles the include
 * and exclude regexes into a FileFilter and delegates to the FileFilter overload. That overload
 * always adds a filter that drops names containing ".ade_path", and it recurses into
 * subdirectories when asked.
 */
package oracle.sysman.provision.dlib.storage;

import java.io.File;
import java.io.FileFilter;
import java.sql.SQLException;
import java.util.regex.Pattern;

import oracle.sysman.provision.dlib.api.LibraryException;

public class FileUtil
{


	/**
	 * Receives the file and a path made from the root name or the given prefix, for example
	 * "lib/a/x.jar".
	 */
	public static interface FileFunction
	{
		public void execute(File f, String path) throws LibraryException, SQLException;
	}



	/**
	 * includes and excludes are regexes matched against a whole file name, not its path. Excludes
	 * win over includes. An include pattern that fails to compile stays null, so that side filters
	 * nothing; an exclude pattern that fails to compile is rejected with a LibraryException.
	 */
	public static void traverseDirectory(File localDir, String path, boolean recursive, String includes, String excludes, final FileFunction func) throws LibraryException, SQLException
	{
		Pattern pIn = null;
		Pattern pEx = null;
		try
		{
			if (includes != null)
				pIn = Pattern.compile(includes);
		}
		catch (Exception e) {}
		
		try
		{
			if (excludes != null)
				pEx = Pattern.compile(excludes);
		}
		catch (Exception e)
		{
			throw new LibraryException("Invalid exclude pattern: " + excludes, e);
		}
		
		final Pattern pi = pIn;
		final Pattern pe = pEx;
		
		traverseDirectory(localDir, path, recursive, new FileFilter()
		{
			@Override
			public boolean accept(File pathname) 
			{
				// Directories always pass so the walk can still descend into them; the name
				// regexes only screen files.
				return pathname.isDirectory() || ((pe == null || !pe.matcher(pathname.getName()).matches()) && (pi == null || pi.matcher(pathname.getName()).matches()));
			}
		}, func);
	}
	
	
	
	
	
	public static class CompositeFileFilter implements FileFilter
	{
		FileFilter a;
		FileFilter b;
		CompositeFileFilter(FileFilter f1, FileFilter f2)
		{
			a = f1;
			b = f2;
		}
		
		@Override
		public boolean accept(File file)
		{
			return a.accept(file) && b.accept(file);
		}
	}

	// Skips ".ade_path" entries
	public static class AdePathFileFilter implements FileFilter
	{
		@Override
		public boolean accept(File file)
		{
			return !file.getName().contains(".ade_path");
		}
		
	}






	public static void traverseDirectory(File localDir, String path, boolean recursive, FileFilter filter, FileFunction func) throws LibraryException, SQLException
	{
		// A CompositeFileFilter is not wrapped again, so recursive calls, which pass the already
		// wrapped filter, do not nest a new wrapper at each level.
		if (filter == null)
			filter = new AdePathFileFilter();
		else if (!(filter instanceof CompositeFileFilter))
			filter = new CompositeFileFilter(new AdePathFileFilter(), filter);
		
		if (localDir.isDirectory())
		{
			File[] f = localDir.listFiles(filter);
			// With no prefix, paths start at the root directory's own name: a root "lib" holding
			// "x.jar" gives "lib/x.jar".
			if (path == null)
			{
				path = localDir.getName();
			}
			if (f != null)
			{
				for (File file : f)
				{
					String fp = path + "/" + file.getName();
					// When recursive is false, subdirectories match neither branch and are
					// skipped.
					if (file.isDirectory() && recursive)
					{
						traverseDirectory(file, fp, recursive, filter, func);
					}
					else if (file.isFile())
					{
						func.execute(file, fp);
					}
				}
			}
		}
		
	}
	
}
