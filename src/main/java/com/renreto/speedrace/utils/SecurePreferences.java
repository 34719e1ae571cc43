/*
 * Every typed put turns its value into text with String.valueOf and ends in putString, which
 * encrypts both the key and the value. Every getter goes through get, which encrypts the key to
 * find the entry, decrypts the stored text and parses it back, falling back to the default when
 * the entry is absent. The AES key depends only on the preferences name, so a new instance with
 * the same name reads entries written earlier. Changes reach storage only when flush is called.
 */
package com.renreto.speedrace.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The game's preferences, kept in libGDX's preferences of the same name. Keys and values are
 * stored AES-encrypted and Base64-encoded, so the stored file shows no plain values; the getters
 * decrypt them again. Every value is stored as its string form.
 */
public class SecurePreferences {
    /**
     * Holds only encrypted keys and encrypted values.
     */
    private final Preferences preferences;
    /**
     * AES-128 key made from the first 16 of the 32 SHA-256 bytes of the name.
     */
    private final SecretKeySpec secretKey;

    public SecurePreferences(String name) {
        preferences = Gdx.app.getPreferences(name);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            secretKey = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (Exception e) {
            // Rethrown unchecked, so a failed constructor throws instead of leaving an object with
            // no key.
            throw new GdxRuntimeException(e);
        }
    }

    public boolean contains(String key) {
        // This works because the same key always encrypts to the same text (see crypt).
        return preferences.contains(encrypt(key));
    }

    public SecurePreferences putString(String key, String value) {
        // For example, putLong("COLLECTED_COINS", 250) stores the encryption of "250" under the
        // encryption of the key.
        preferences.putString(encrypt(key), encrypt(value));
        return this;
    }

    public String getString(String key) {
        // An absent key gives an empty string, not null.
        return get(key, "");
    }

    public SecurePreferences putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

    public long getLong(String key, long defValue) {
        String value = get(key, null);
        // Text that is not a whole number, such as "70.0" written by putFloat, makes parseLong
        // throw NumberFormatException.
        return value == null ? defValue : Long.parseLong(value);
    }

    public SecurePreferences putInteger(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    public int getInteger(String key, int defValue) {
        String value = get(key, null);
        return value == null ? defValue : Integer.parseInt(value);
    }

    public SecurePreferences putFloat(String key, float value) {
        return putString(key, String.valueOf(value));
    }

    public float getFloat(String key, float defValue) {
        String value = get(key, null);
        // This reads back the String.valueOf form, so 85f is stored as "85.0".
        return value == null ? defValue : Float.parseFloat(value);
    }

    public SecurePreferences putBoolean(String key, boolean value) {
        return putString(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = get(key, null);
        // Only "true", in any letter case, reads as true; any other stored text reads as false.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public void flush() {
        preferences.flush();
    }

    private String get(String key, String defValue) {
        // Only a null from the store counts as absent; any stored text is decrypted.
        String value = preferences.getString(encrypt(key), null);
        return value == null ? defValue : crypt(Cipher.DECRYPT_MODE, value);
    }

    private String encrypt(String text) {
        return crypt(Cipher.ENCRYPT_MODE, text);
    }

    private String crypt(int mode, String text) {
        try {
            // ECB keeps the encryption of a key the same every time, so an encrypted key finds
            // its entry again.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, secretKey);
            if (mode == Cipher.ENCRYPT_MODE) {
                // PKCS5 padding fills the UTF-8 bytes up to whole 16-byte blocks. For example,
                // "250" becomes one block, which is 24 Base64 characters.
                byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                return new String(Base64Coder.encode(bytes));
            }
            // Text not produced by encrypt with this key fails here, either in Base64 decoding or
            // in unpadding.
            return new String(cipher.doFinal(Base64Coder.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any crypto or Base64 failure becomes an unchecked exception, so callers get an
            // exception and not their default.
            throw new GdxRuntimeException(e);
        }
    }
}
