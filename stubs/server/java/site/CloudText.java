package site;

import com.drarenor.Mobile.Android.MCloud.Lib.Tools.CloudCryptor;

import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The app's text CloudCryptor on the server side: Base64 of the app's DESede byte core over UTF-8.
 */
final class CloudText
{
	static
	{
		// DESede/ECB/PKCS7Padding is not in the JVM's own providers.
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
			Security.addProvider(new BouncyCastleProvider());
	}

	private CloudText()
	{
	}

	static String Encrypt(String pText) throws Exception
	{
		return Base64.getEncoder().encodeToString(CloudCryptor.encrypt(pText.getBytes(StandardCharsets.UTF_8)));
	}

	static String Decrypt(String pText) throws Exception
	{
		return new String(CloudCryptor.decrypt(Base64.getMimeDecoder().decode(pText.trim())), StandardCharsets.UTF_8);
	}
}
