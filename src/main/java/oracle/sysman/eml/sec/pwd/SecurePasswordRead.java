/*
 * Checks a password against a stored verifier file by turning both into the same decimal-digit
 * fingerprint and comparing the strings. getAdminFingerprint reads the file's raw bytes, and
 * getUserFingerPrint encodes the candidate password the same way after MD5 hashing, or as raw
 * bytes when the authtype property is "clear". authenticateByMD5 joins the two, and main drives it
 * from the command line, reporting the outcome as the process exit code.
 */
package oracle.sysman.eml.sec.pwd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import javax.servlet.http.HttpServletRequest;

public class SecurePasswordRead
{
	private String m_fingerPrint=null;
	private String m_password_file = null;
	/**
	 * Set once in the constructor; when true, passwords are compared as their raw bytes instead of
	 * MD5 digests.
	 */
	private boolean m_clear_pwd = false;

	public SecurePasswordRead(String password_file )
	{
		m_password_file =  password_file;
		 // A missing property or any value other than "clear", in any letter case, leaves MD5
		 // hashing on.
		 String hashType = System.getProperty("sysman.usermanager.authtype");
		 if(hashType!= null)
		 {
			 m_clear_pwd = hashType.equalsIgnoreCase("clear");
			 debug("SecurePasswordRead: password auth type is "+hashType+"]");
		 }
		 else
		 {
			 debug("SecurePasswordRead: no password auth type. Default to MD5");
		 }
	}

	public SecurePasswordRead()
	{
		this(null);
	}
	
	public String getAdminFingerprint() throws Exception
	{
		String ret              = null;
		
		// With no file path the result is null, which makes authenticateByMD5 return false.
		if(m_password_file != null)
		{
			FileInputStream fis = null;
			try
			{
				debug("getAdminFingerprint: "+m_password_file);
				fis = new FileInputStream(new File(m_password_file));
				StringBuffer sb = new StringBuffer();
				// Each byte is appended as its unsigned decimal value with no separator, so bytes
				// 0x0A then 0xFF give "10255". The user fingerprint uses the same encoding, so the
				// file must hold the raw digest bytes.
				for(int i=fis.read();i != -1;i=fis.read()){
					sb.append(i);
				}
				debug("SecurePasswordRead - adminFingerPrint " + sb.toString());

				ret = sb.toString();
			}
			catch(Exception e)
			{
				String str = "Unable to read the hashed admin password from"+m_password_file;
				debug(str);
				debug(e.toString());
				// The rethrown exception carries only this message, not the original cause.
				throw new Exception(str);
			}
			finally
			{
				if(fis != null)
				{
					try { fis.close(); } catch(Exception ignore) {}
				}
			}
		}
		else
		{
			debug("getAdminFingerprint: no file!");
		}
		return ret;
	}

	public String getUserFingerPrint(String userPwd)  throws Exception
	{
		try{
			MessageDigest md   = MessageDigest.getInstance("MD5");
			// Uses the platform default charset through getBytes, so the stored file must have
			// been produced with the same encoding.
			byte[] hashedPassword = getHashedPassword(md, userPwd);
			ByteArrayInputStream bis =new  ByteArrayInputStream(hashedPassword);
			StringBuffer sb = new StringBuffer();
			for(int i=bis.read() ; i!=-1 ; i=bis.read()){
				sb.append(i);
			}
			debug("SecurePasswordRead - userFingerPrint " + sb.toString());
			
			return sb.toString();
		}
		catch(Exception e)
		{
			String str = "Unable to hash the user password - could be a jvm issue, which has a different version Message Digest";
			debug(str);
			debug(e.toString());
			throw new Exception(str);
		}
	}


	private boolean authenticateByMD5(String password)
	{
		boolean ret = false;

		try
		{
			// An exception from either fingerprint is caught below, so any read or hashing failure
			// yields false.
			String valid_password_verifier = getAdminFingerprint();
			String verifier = getUserFingerPrint(password);

			if( verifier != null && valid_password_verifier!=null)
			{
				ret = verifier.equalsIgnoreCase(valid_password_verifier);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	private boolean authenticateByJAZN(String realm,
									   String user,
									   String password)
	{
		boolean ret = false;
		throw new RuntimeException("API Commented out.");
	}

	public boolean authenticate( String password)
	{
		boolean ret = false;
		try{
			ret = authenticateByJAZN("enterprise-manager","ias_admin",password);
		}catch(Exception e){e.printStackTrace();}
		return ret;	
	}
	
	public boolean authenticate( HttpServletRequest request ,
								 String szPwd )
	{
		boolean bRet = false;
		throw new RuntimeException("API Commented out.");
	}
	private byte[] getHashedPassword(MessageDigest md, String pwd){
		byte[] ret = null;
		if(!m_clear_pwd)
			ret = md.digest(pwd.getBytes());
		else
			ret = pwd.getBytes();
		return ret;
	}
	
	public static void main(String args[] ){
		boolean auth    = false;
		int     argslen = 0;
		int     ret     = 1;

		if(args != null)
			argslen = args.length;

		// Two arguments are the verifier file path and then the password; three are realm, user
		// and password.
		if(args.length == 2){
			// md5 password in file
			try
			{
				String hashFile = args[0];
				String pwd      = args[1];
				SecurePasswordRead obj = new SecurePasswordRead(hashFile);
				auth = obj.authenticateByMD5(pwd);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(args.length == 3)
		{
			// JAZN realm, user and password
			try
			{
				String realm    = args[0];
				String user     = args[1];
				String pwd      = args[2];
				SecurePasswordRead obj = new SecurePasswordRead();
				auth = obj.authenticateByJAZN(realm, user, pwd);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else{
			System.out.println("SecurePasswordRead: bad arguments.");
		}

		// The exit code is 0 on successful authentication and 2 on failure or bad arguments.
		if(auth) ret = 0;
		else ret = 2;
		
		System.exit(ret);
	}
	
	private void debug(String s) {}
}
