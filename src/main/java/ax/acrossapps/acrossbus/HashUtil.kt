package ax.acrossapps.acrossbus

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

import timber.log.Timber

object HashUtil {
    /**
     * Common md5 implementation. Example: <br></br>
     * <br></br>
     * `String md5Value = md5("Some string here");`
     *
     * @param text Input text
     * @return md5 hex value, 32 hex chars, or null if MD5 is not available on the device
     */
    fun md5(text: String): String? {
        return try {
            // Create MD5 Hash
            val digest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8, so the same text gives the same digest on
            // every device.
            digest.update(text.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            hexString(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            // A missing algorithm is logged and reported as null instead of being thrown.
            Timber.d(e)
            null
        }
    }

    /**
     * Common sha1 implementation. Example: <br></br>
     * <br></br>
     * `String sha1Value = sha1("Some string here");`
     *
     * @param text Input text
     * @return sha1 hex value, 40 hex chars, or null if sha1 is not available on the device
     */
    fun sha1(text: String): String? {
        try {
            // Create SHA-1 Hash
            val digest = MessageDigest.getInstance("SHA-1")
            digest.update(text.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            return hexString(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            Timber.d(e)
            return null
        }
    }

    fun hexString(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (aMessageDigest in bytes) {
            // Masking with 0xFF maps the signed byte to 0..255, e.g. byte -1 gives "ff" rather
            // than "ffffffff".
            var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
            // Pads single digits, e.g. 0x0a gives "a" and becomes "0a", so each byte takes exactly
            // two chars.
            while (h.length < 2)
                h = "0$h"
            hexString.append(h)
        }
        return hexString.toString()
    }

    /**
     * Generates a String of random hex characters [0-9,a-f] of the required length.
     *
     * @param numchars Number of chars in the resulting String
     * @return A String of numchars characters, comprised of hex values ('0'-'9' & 'a'-'f')
     */
    fun randomHexString(numchars: Int): String {
        val r = Random()
        val sb = StringBuffer()
        // toHexString drops leading zeros, so each chunk adds 1 to 8 chars; keep appending until
        // the length is reached, then trim.
        while (sb.length < numchars) {
            sb.append(Integer.toHexString(r.nextInt()))
        }
        // numchars of 0 gives an empty string; a negative value makes substring throw.
        return sb.toString().substring(0, numchars)
    }
}
