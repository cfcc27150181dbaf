/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode and carries the ciphertext as Base64
 * text. Both public methods build a fresh cipher through getCipher, so they derive the same key
 * bytes and can reverse each other's output.
 */
package com.telverel.client.ui.login

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESHelper
{
    private const val key = "YOUR_AES_KEY"

    fun encrypt(text: String): String {
            // Base64.DEFAULT adds line breaks and a trailing newline, which decode with the same
            // flag accepts.
            return Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)
    }

    fun decrypt(text: String): String {
        // Input not made by encrypt with this key usually fails the padding check, so doFinal
        // throws rather than returning text.
        val results = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT))
        return String(results, Charset.forName("UTF-8"))
    }

    private fun getCipher(mode: Int): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // The key string is zero-padded or truncated to 16 bytes and also serves as the IV
        val keyBytes = ByteArray(16)
        val myKey = key.toByteArray(Charset.forName("UTF-8"))
        var len = myKey.size
        if (len > keyBytes.size) {
            len = keyBytes.size
        }
        System.arraycopy(myKey, 0, keyBytes, 0, len)
        val keySpec = SecretKeySpec(keyBytes, "AES")
        val ivSpec = IvParameterSpec(keyBytes)
        cipher.init(mode, keySpec, ivSpec)
        return cipher
    }
}
