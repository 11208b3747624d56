/*
 * KeyRing: the certificates this installation trusts, for the SSLight
 * stand-in.  SSLight generated this class per installation; here it reads
 * the file named by the setting wsm.security.keyRingFile (a system property,
 * else the key in the util bundle): PEM certificates, as
 * keytool -exportcert -rfc writes them.
 */
import com.ibm.sslight.SSLightKeyRing;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <b>KeyRing</b> gives the trusted certificates of the installation.
 */
public class KeyRing implements SSLightKeyRing {

    private static final String FILE_KEY = "wsm.security.keyRingFile";

    /**
     * Returns the contents of the key ring file.
     * @throws RuntimeException when no file is named or it can't be read
     */
    public String getKeyRingData() {
        String file = System.getProperty(FILE_KEY);
        try {
            if (file == null) file = ResourceBundle.getBundle("util").getString(FILE_KEY);
        } catch (MissingResourceException e) {
        }
        if (file == null || file.trim().length() == 0) {
            throw new RuntimeException("KeyRing: no key ring file named by " + FILE_KEY);
        }
        try {
            return new String(Files.readAllBytes(Paths.get(file.trim())), "ISO-8859-1");
        } catch (Exception e) {
            throw new RuntimeException("KeyRing: key ring file not read: " + e);
        }
    }
}
