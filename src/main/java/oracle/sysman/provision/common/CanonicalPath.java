package oracle.sysman.provision.common;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Encapsulates a path. Each element of a path is a canonical name. Each canonical name is separated by a '/'
 * <br>The last element may carry a subelement, separated by a '#'
 * <br>Example of path: auto_lab/windows_service#name
 */
public class CanonicalPath {

	public static final String PATH_SEP = "/";
	public static final String ATTR_SEP = "#";
	
	/**
	 * Static initializers run in textual order, so this pattern must be compiled before ROOT below
	 * is built from "/". Moving ROOT above the block would make its constructor hit a null
	 * pattern.
	 */
	private static Pattern CANONICAL;
	
	static {
		try {
			// Accepts an optional leading '/', any number of "name/" segments, and an optional
			// last name that may carry "#attr". "/" and "a/b/" match; "a#x/b" does not, because
			// '#' is allowed only in the last element.
			CANONICAL = Pattern.compile("^/?(([a-zA-Z][a-zA-Z0-9_]*/)*([a-zA-Z][a-zA-Z0-9_]*(#[a-zA-Z][a-zA-Z0-9_]*)?)?)?$");
		} catch (Throwable t ){
			System.out.println(t);
		}
	}

	/**
	 * Root instance -- could be used for anything.
	 */	
	public static final CanonicalPath ROOT = new CanonicalPath(PATH_SEP);
    
    
    /**
     * Create a CanonicalPath and ensure its syntax.
     * @param path the string representing the path
     * @return a <code>CanonicalPath</code> object representing path
     * @throws IllegalArgumentException if the path is not a valid path
     */
    public static CanonicalPath getInstance(String path) {
    	return new CanonicalPath(path);
    }
    
    /**
     * Create a CanonicalPath given its parent and the name of the element in relation with the parent.
     * @param parentPath the parent path
     * @param name the name of the object, whose path we want ot build
     * @return a <code>CanonicalPath</code> with parent path <code>parentPath</code> and an element in relation to the parent whose name is <code>name</code>
     */
    public static CanonicalPath getInstance(CanonicalPath parentPath, CanonicalName name) {
    	return new CanonicalPath(parentPath, name);
    }
    
    /**
     * Create a CanonicalPath given its parent and two elements in relation with the parent.
     * Syntax will be parentPath/name1#name2
     * @param parentPath the parent path
     * @param name the first name of the object that will be used in the path to get the subelement
     * @param attr attr is the name of the subElement of the object.
     * @return a <code>CanonicalPath</code> with parent path <code>parentPath</code> and two elements in relation to the parent whose name are<code>name</code> and <code>attr</code>
     */
    public static CanonicalPath getInstance(CanonicalPath parentPath, CanonicalName name, CanonicalName attr) {
    	return new CanonicalPath(parentPath, name, attr);
    }

    /**
     * Create a CanonicalPath from a name.
     * @param name the name
     * @return the CanonicalPath equivalent of the provided name
     */
    public static CanonicalPath getInstance(CanonicalName name) {
    	return new CanonicalPath(name.toString());
    }

    /**
     * Create a CanonicalPath with two paths as an input
     * @param base the path
     * @param end the second path
     * @return the CanonicalPath equivalent to the concatenation of base and end
     */
    public static CanonicalPath getInstance(CanonicalPath base, CanonicalPath end) {
    	// If exactly one side is null, the other instance is returned as is, not copied.
    	if (base == null && end == null)
    		throw new IllegalArgumentException("at least one path should be not null.");
    	else if(base == null && end != null)
    		return end;
    	else if(end == null && base != null)
    		return base;
    	else
    		return new CanonicalPath(base, end);
    }

    /**
     * Get if the path is absolute or not
     * @return true if the path is absolute
     */
    public boolean isAbsolute() {
    	// The root is stored as an empty string, so it counts as absolute.
    	return m_path.length() == 0 || m_path.startsWith(CanonicalPath.PATH_SEP);
    }
    
    /**
     * Gets this object's parent's path.
     * @return the parent path or null if the current path has no parent path
     */
    public CanonicalPath getParent() {
        // The parent is computed once and cached. "/a/b" gives "/a", and "/a" gives ROOT. The
        // root, and a relative single name such as "a", have no parent and return null.
        if (m_parent == null) {
            if (m_path.length() == 0) {
                return null;
            }
            int i = m_path.lastIndexOf(PATH_SEP); 
            if (i > 0) {
                m_parent = new CanonicalPath(m_path.substring(0, i));
            } else if (i == 0) {
                m_parent = ROOT;
            }
        }
        return m_parent;
    }

    /**
     * Gets the name for this path, i.e. the last element of this path.
     * @return the name at the end of the path, excluding potential subElement in the name
     */
    public CanonicalName getName() {
        // For the root nothing is parsed, so this returns null.
        if (m_name == null) {
            parseNameAndAttr();
        }
        return m_name;
    }

    /**
     * Get the name of the subelement of the object pointed by the path 
     * @return the name of the subelement 
     */
    public CanonicalName getSubElement() {
        // Stays null for paths without '#'. Those paths re-parse on every call and still get null.
        if (m_attr == null) {
            parseNameAndAttr();
        }
        return m_attr;
    }

    @Override
	public String toString() {
        // The root is stored as "" but printed as "/".
        if (m_path.length() == 0) {  
            return PATH_SEP;
        } else {
            return m_path;
        }
    }

    /**
     * String equivalent to toString()
     * @param s the String
     * @return the CanonicalPath corresponding to this string
     */
    public static CanonicalPath valueOf(String s) {
    	return new CanonicalPath(s);
    }
    
    /**
     * Splits at the first '#'. "svc#name" gives name "svc" and attr "name". Invalid parts throw
     * IllegalArgumentException from CanonicalName.valueOf.
     */
    private void parseName(String p) {
        int i = p.indexOf(ATTR_SEP);
        if (i >= 0) {
            m_name = CanonicalName.valueOf(p.substring(0, i));
            m_attr = CanonicalName.valueOf(p.substring(i+1));
        } else { 
            m_name = CanonicalName.valueOf(p);
            m_attr = null;
        }
    }

    private void parseNameAndAttr() {
        // The root leaves both name and attr null.
        if (m_path == null || m_path.length() == 0 || m_path.equals(PATH_SEP)) {
            return;
        }
        // Only the text after the last '/' is parsed. "/a/b#x" yields "b#x".
        int i = m_path.lastIndexOf(PATH_SEP);
        if (i >= 0) {
            parseName(m_path.substring(i + 1));
        } else {
            parseName(m_path);
        }
    }

    /**
     * The value of a path is based on its string representation.
     * Two paths with the same string representation will hash to the same value.
     * @return	the hashcode of the current path
     */
	@Override
	public int hashCode() {
		// Based on the stored string only. "/a" and "a" differ, while "a/" and "a" are equal once
		// the trailing '/' is stripped.
		return m_path.hashCode();
	}

	/**
	 * Two paths are equal if their string representations are equal, which is the same notion as the hashcode
	 * @param obj the second object to compare to the current path
	 * @return true if the objects are equals
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CanonicalPath other = (CanonicalPath) obj;
		if (m_path == null) {
			if (other.m_path != null)
				return false;
		} else if (!m_path.equals(other.m_path))
			return false;
		return true;
	}

    /**
     * Constructor
     * @param path a canonical path string (Canonical does not mean a path as defined above, but it is simply 
     * in opposition to "Non-Canonical", which implies insconsistency)
     * @deprecated use {@link CanonicalPath#valueOf(String) valueOf() } instead
     */
    @Deprecated 
    public CanonicalPath(String path) {
        // Null, empty and non-matching strings are rejected. "/" is accepted and becomes the root.
        if (path == null) {
            throw new IllegalArgumentException("path cannot be null");
        }
        
        if (path.length() == 0) {
            throw new IllegalArgumentException("CanonicalPath cannot be empty");
        }
        
        if (!CANONICAL.matcher(path).matches()) {
            throw new IllegalArgumentException(path + " not canonical");
        }

        // remove trailing /
        if (path.endsWith("/")) {
            // "a/b/" is stored as "a/b", and "/" is stored as "".
            m_path = path.substring(0, path.length() - 1);
        } else {
            m_path = path;
        }
        // Fills name and attr up front; the pattern check above guarantees both parse.
        parseNameAndAttr();
    }

    /**
     * Constructor
     * @param p the parent path
     * @param e the subelement of the targeted object
     * @deprecated use {@link CanonicalPath#getInstance(CanonicalPath, CanonicalName) getInstance(CanonicalPath, CanonicalName) }
     */
    @Deprecated 
    public CanonicalPath(CanonicalPath p, CanonicalName e) {
        if (p == null) {
            throw new IllegalArgumentException("p cannot be null");
        }
        if (e == null) {
            throw new IllegalArgumentException("e cannot be null");
        }
        // The name is appended without re-checking it. ROOT ("") plus "x" gives "/x", and "a" plus
        // "x" gives "a/x".
        m_parent = p;                
        m_name = e;
        m_path = p.m_path + PATH_SEP + e;
    }

    /**
     * Constructor
     * @param p the parent path
     * @param n the name of the object, for which the path is being built
     * @param attr the name of the subelement 
     * @deprecated use {@link CanonicalPath#getInstance(CanonicalPath, CanonicalName, CanonicalName) getInstance(CanonicalPath, CanonicalName, CanonicalName) }
     */
    @Deprecated 
    public CanonicalPath(CanonicalPath p,  CanonicalName n, CanonicalName attr) {
        if (p == null) {
            throw new IllegalArgumentException("p cannot be null");
        }
        if (n == null) {
            throw new IllegalArgumentException("n cannot be null");
        }
        if (attr == null) {
            throw new IllegalArgumentException("attr cannot be null");
        }
        m_parent = p;
        m_name = n;
        m_attr = attr;
        // For example, parent "/a", n "svc" and attr "port" give "/a/svc#port".
        m_path = p.m_path + PATH_SEP + n + ATTR_SEP + attr;
    }
 
    /**
     * Constructor that appends <code>path2</code> to <code>path1</code>. The subelement of
     * <code>path2</code> is used if present, otherwise the one of <code>path1</code>.
     */
    private CanonicalPath(CanonicalPath path1, CanonicalPath path2) {
    	// The parent is built by the same concatenation one level up. When path2 has no parent,
    	// getInstance returns path1 itself.
    	CanonicalPath path2Parent = path2.getParent();
    	m_parent = CanonicalPath.getInstance(path1, path2Parent);
    	m_name = path2.getName();
    	
    	// A subelement on path2 takes precedence over one on path1.
    	if(path2.getSubElement() != null)
    		m_attr = path2.getSubElement();
    	else
    		m_attr = path1.getSubElement();
    	
        String pathSep = PATH_SEP;
        
        // An absolute path2 already starts with '/', so no extra separator is added. "/a" + "b/c"
        // gives "/a/b/c", and "/a" + "/b" gives "/a/b".
        if(path2.isAbsolute())
        	pathSep ="";
    	
		// path2 goes through toString, so ROOT contributes "/". That slash is then stripped below,
		// so "/a" + ROOT gives "/a".
		String tempPath = stripAttr(path1.m_path) + pathSep + stripAttr(path2.toString());
		
		if(tempPath.endsWith("/")){
			tempPath = tempPath.substring(0, tempPath.length()-1);
		}
		
		if(m_attr != null)
			tempPath = tempPath + ATTR_SEP + m_attr;
				
		m_path = tempPath;
    }

    /**
     * Returns the path string without its "#attr" part, if any.
     */
    private static String stripAttr(String p) {
        int i = p.indexOf(ATTR_SEP);
        return i >= 0 ? p.substring(0, i) : p;
    }
       
    /**
     * Return a list containing each node of the path
     * 
     * @return the names of the path elements, from the root to this path's name
     */
    public List<CanonicalName> asList() {
    	// Each ancestor's name is inserted at index 0 while walking up, so the list runs from the
    	// top-most ancestor down to this path's name. The root has no name and is left out.
    	List<CanonicalName> names = new ArrayList<CanonicalName>();

    	if (this.getName() != null)
    		names.add(this.getName() );

    	CanonicalPath parentPath = this.getParent();
    	
    	while (parentPath != null && parentPath.getName() != null) {
    		CanonicalName name = parentPath.getName();
    		names.add(0, name);

    		parentPath = parentPath.getParent();
    	}
    	
		return names;
    	
    }

    /**
     * Never ends with '/'. The root is held as the empty string.
     */
    protected final String m_path;
    
    /**
     * Caches filled by the constructors or on first access; they are not part of equals or
     * hashCode.
     */
    protected CanonicalPath m_parent;
    protected CanonicalName m_name;
    protected CanonicalName m_attr;

}
