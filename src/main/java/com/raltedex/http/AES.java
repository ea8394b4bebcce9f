/*
 * Each encrypt call builds its own Cipher from the static key, so calls share no cipher state; any
 * exception becomes a null return that callers must check.
 */
package com.raltedex.http;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding加密，结果为Base64文本；密钥与服务端约定
 */
public class AES
{
	private static final byte[] KEY = "o2o-request-key!".getBytes();

	public String encrypt(byte[] data)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (Exception e)
		{
			return null;
		}
	}
}
