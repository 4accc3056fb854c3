package oracle.sysman.provision.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class JavaUtils {

    private JavaUtils() {
    }

    /**
     * Gets the string representation of a throwable, including any 
     * causes (but not the stack trace!).
     */
    public static String throwableToString(Throwable t){
        final StringBuilder sb = new StringBuilder();

        sb.append(t.toString());

        // Follows the cause chain to its end, one "caused by" line per cause.
        for (Throwable curr = t.getCause(); curr != null; curr = curr.getCause()) {
            sb.append(getPlatformLineSeparator()).append("  caused by: ").append(curr.toString());
        }
        return sb.toString();
    }
    
    /**
     * Gets the string representation of a throwable, including any 
     * causes and stack trace.
     */
    public static String throwableToStackTraceString(Throwable t){
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
    
    /**
     * The string representation of a stack trace (as given by
     * a Throwable's getStackTrace() method).
     */
    public static String stackTraceToString(StackTraceElement[] trace){
        StringBuilder result = new StringBuilder();
        if (trace.length == 0) {
            return "";
        }
        result.append(trace[0]).append(getPlatformLineSeparator());
        for(int i=1; i<trace.length; i++){
            result.append("\tat " + trace[i]).append(getPlatformLineSeparator());
        }
        return result.toString();
    }
    
    public static String getPlatformLineSeparator(){
        return System.getProperty("line.separator");
    }
    
    public static void appendLine(StringBuilder sb, String text){
        sb.append(text).append(getPlatformLineSeparator());
    }

    @Deprecated
    public static String listToString(List<?> list) {
        return iterableToString(list);
    }

    public static String iterableToString(Iterable<?> iterable) {
        return iterableToString(iterable, getPlatformLineSeparator());
    }

    @Deprecated
    public static String listToString(List<?> list, String separator){
        return iterableToString(list, separator);
    }

    /**
     * Separator goes only between items: [a, b] gives "a<sep>b", and empty input gives "".
     */
    public static String iterableToString(Iterable<?> iterable, String separator){
        StringBuilder sb = new StringBuilder();
        Iterator<?> iter = iterable.iterator();

        if (!iter.hasNext()){
            return "";
        }

        sb.append(iter.next());

        while(iter.hasNext()){
            sb.append(separator).append(iter.next());
        }
        return sb.toString();
    }

    /**
     * Copied into an ArrayList, so unlike Arrays.asList the result can grow and shrink.
     */
    public static <T> List<T> arrayToNewList(T ... a) {
        return new ArrayList<T>(Arrays.asList(a));
    }

    /**
     * Converts a raw String to its equivalent enumeration value. The match is done ignoring case. 
     * Returns null if no match is found.
     */
    public static <T extends Enum<?>> T enumValueFromString(T[] enumValues, String rawString) {

        for(T curr : enumValues) {
            if(curr.name().equalsIgnoreCase(rawString)) {
                return curr;
            }
        }
        return null;
    }

    public static PrintStream getNullPrintStream() {

        return new PrintStream(new NullOutputStream(), false);
    }

    /**
     * Copies in 4 KB chunks and stops at the first read returning 0 or -1. Neither stream is
     * closed.
     */
    public static void writeStream(InputStream source, OutputStream destination) throws IOException
    {
        byte[] buf = new byte[4096];
        int read = 0;
        while ( (read = source.read(buf)) > 0 ) {
            destination.write(buf, 0, read);
        }
    }
    
    /**
     * Decodes with the platform default charset.
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        JavaUtils.writeStream(inputStream, buf);
        String binaryContent = buf.toString();
        return binaryContent;
    }
    
    /**
     * Creates a new temporary directory in the std tmp directory. This directory will
     * not have been created already, but its parent will be. Gives no guarantee that
     * this directory will contain nothing at creation time, so the caller is recommended
     * to clear it before use if required. Might throw an IOException if the directory
     * could not be created (check though .mkdir() documentation before being too
     * worried about it, it depends what reason .mkdir fails...).
     */
    public static File createTempDirectory() throws IOException
    {
        String tempDir = System.getProperty("java.io.tmpdir");
        if (tempDir == null) {
            throw new IOException("System property java.io.tmpdir was null!");
        }
        // Random UUID name, so collisions with existing directories are unlikely. mkdir still
        // fails if one exists or the parent is missing.
        String newSubdir = JavaUtils.toStringUUID(UUID.randomUUID());        
        File newTempDir = new File(new File(tempDir), newSubdir);
        
        if (!newTempDir.mkdir()) {
            throw new IOException("Failed to create the new temp directory as " + newTempDir);
        } else {
            return newTempDir;
        }
        
    }
    
    /**
     * Returns a uuid as a string in the format "ADFC148EFB36455EB19648A5A8EFAE40".
     */
    public static String toStringUUID(UUID uuid)
    {
        // 36-character UUID text minus 4 hyphens gives 32 characters. Locale.US keeps the
        // upper-casing independent of the default locale.
        return uuid.toString().replace("-", "").toUpperCase(Locale.US);
    }

    /**
     * Null is allowed and ignored; an IOException from close is dropped.
     */
    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException e) {
                // squash
            }
        }
    }
}
