/*
 * Hashes the encoded bytes of a signing certificate with the named MessageDigest algorithm and
 * returns the hash as uppercase hex, or "error!" when that algorithm is unavailable.
 */
package app.checkauth;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureDigest {

    public static String digestSignature(Signature signature,String digestType) {
        byte[] signatureBlock = signature.toByteArray();
        try {
            StringBuffer signDigest = new StringBuffer();
            MessageDigest digester = MessageDigest.getInstance(digestType);
            if (digester != null) {
                digester.reset();
                digester.update(signatureBlock);
                byte[] hash = digester.digest();
                for (int i = 0; i < hash.length; i++) {
                    // A byte below 0x10 gives one hex digit, so it is padded with a zero to keep
                    // two characters per byte; for example, 0x0A becomes "0a" and then "0A".
                    if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                        signDigest.append("0").append(Integer.toHexString(0xFF & hash[i]));
                    } else {
                        signDigest.append(Integer.toHexString(0xFF & hash[i]));
                    }
                }
                return signDigest.toString().toUpperCase();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "error!";
    }
}
