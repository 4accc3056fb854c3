/* Stand-in for the vendor crypto library's X509 certificate type: a DER certificate read through the
   JDK's X.509 CertificateFactory, with the members the console calls. */
package oracle.security.crypto.cert;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class X509
{
  private final X509Certificate cert;

  /** Parses the DER-encoded certificate; throws when the bytes are not one. */
  public X509(byte[] der) throws CertificateException
  {
    cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
  }

  public byte[] getEncoded() throws CertificateEncodingException
  {
    return cert.getEncoded();
  }
}
