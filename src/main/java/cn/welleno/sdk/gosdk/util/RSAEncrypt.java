/*
 * Keeps one RSA key pair per process as a lazily created singleton. The first getInstance loads
 * the public and private keys from a serialized Vector in the app's files directory; if that file
 * is missing, it generates a 2048-bit pair and writes it there. decryptFile reads an asset,
 * decrypts it chunk by chunk with a private key and writes the plaintext to a properties file in
 * the files directory, and deleteProFile removes that file. Only the Context from the first
 * getInstance call is kept.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Vector;

import javax.crypto.Cipher;

public class RSAEncrypt implements Serializable{
	private static final long serialVersionUID = 3136537740059099610L;
	private  static RSAEncrypt encrypt = null;
	//上下文引用
	private Context context;
	/**
	 * Name of the asset holding the ciphertext.
	 */
	private  String fileUrl = "sdk";
	/**
	 * Name of the plaintext file written under getFilesDir().
	 */
	private  String proUrl = "sdk.properties";
	/**
	 * Name of the serialized key file under getFilesDir().
	 */
	private  String keyUrl = "gogame.ob";
	private KeyPairGenerator keyPairGen;
	private KeyPair keyPair;
	private RSAPrivateKey privateKey;
	private RSAPublicKey publicKey;
	
	private RSAEncrypt(Context context) {
		this.context = context;
		try {
			readFile();
		} catch (FileNotFoundException e) {
			//如果没找到密钥文件，则生成一个新的
			Utils.showLog(Utils.ERROE,"GoGameSDK","找不到密匙文件");
			// Only a missing key file leads to new keys; any other read or class error leaves both
			// keys null, and decrypt then returns null.
			initEncrypt();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static RSAEncrypt getInstance(Context context) {
		// The lock ensures only one instance is built; the context passed in later calls is
		// ignored.
		synchronized (RSAEncrypt.class) {
			if (encrypt == null) {
				encrypt = new RSAEncrypt(context);
				Utils.showLog(Utils.DEBUG,"GoGameSDK","RSAEncrypt getInstance()");
			}
			return encrypt;
		}
	}


	//读取密匙文件
	private void readFile() throws IOException, ClassNotFoundException {
		FileInputStream fis = new FileInputStream(new File(context.getFilesDir(), keyUrl));
		ObjectInputStream ois = new ObjectInputStream(fis);
		// The Vector order is public key at index 0 and private key at index 1, matching what
		// initEncrypt writes.
		Vector vector = (Vector) ois.readObject();
		this.setPublicKey((RSAPublicKey) vector.get(0));
		this.setPrivateKey((RSAPrivateKey) vector.get(1));
		ois.close();
		fis.close();
	}
	
	public void initEncrypt() {
		
		try {
			//生成RSA密匙对
			this.setKeyPairGen(KeyPairGenerator.getInstance("RSA"));
		} catch (NoSuchAlgorithmException e2) {
			e2.printStackTrace();
		}
		this.getKeyPairGen().initialize(2048);
		this.setKeyPair(this.getKeyPairGen().generateKeyPair());
		this.setPrivateKey((RSAPrivateKey) this.getKeyPair().getPrivate());
		this.setPublicKey((RSAPublicKey) this.getKeyPair().getPublic());
		//保存密匙到文件
		try {
			// Overwrites any existing key file, so data encrypted for an older public key can no
			// longer be decrypted here.
			FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), keyUrl));
			ObjectOutputStream oos = new ObjectOutputStream(fos);  
			Vector vector = new Vector();
			vector.add(this.getPublicKey());
			vector.add(this.getPrivateKey());
			oos.writeObject(vector);
			oos.close();
			fos.close();
		Utils.showLog(Utils.ERROE,"GoGameSDK","initEncrypt Success");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//读出加密后的文件，解密成明文文件
	public void decryptFile(RSAEncrypt encrypt) {
		InputStream inputStream = null;
		try {
			//读取密文文件
			inputStream = context.getResources().getAssets().open(this.fileUrl);
			//读取文件保存明文文件sdk.properties
			OutputStream outputStream = new FileOutputStream(new File(context.getFilesDir(), this.proUrl));
			//每次读取64个字节
			byte[] buffer = new byte[64];
			int count;
			// Each read of up to 64 bytes is decrypted as its own block, so the asset's ciphertext
			// must line up with these reads. A null result from decrypt makes decrypByte.length
			// throw, and the catch below ends the copy.
			while ((count = inputStream.read(buffer)) > 0) {
				byte[] decrypByte = encrypt.decrypt(encrypt.getPrivateKey(), Arrays.copyOf(buffer, count));
				buffer = new byte[64];
				outputStream.write(decrypByte, 0, decrypByte.length);
			}
			outputStream.close();
			inputStream.close();
			Utils.showLog(Utils.ERROE,"GoGameSDK","decryptFile Success");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//解密
	protected byte[] decrypt(RSAPrivateKey privateKey, byte[] ent) {
		 // A null key, or any cipher failure, gives null.
		 if (privateKey!= null) {
			try{
				Cipher cipher = Cipher.getInstance("RSA");  
				cipher.init(Cipher.DECRYPT_MODE, privateKey);  
				return cipher.doFinal(ent);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		 return null;
	}

	//删除明文文件
	public void deleteProFile(){
		File file = new File(context.getFilesDir(), this.proUrl);
		if (file.exists()) {
			// The boolean returned by delete is ignored, so a failed delete goes unreported.
			file.delete();
		}
	}

	public KeyPair getKeyPair() {
		return keyPair;
	}

	public void setKeyPair(KeyPair keyPair) {
		this.keyPair = keyPair;
	}

	public KeyPairGenerator getKeyPairGen() {
		return keyPairGen;
	}

	public void setKeyPairGen(KeyPairGenerator keyPairGen) {
		this.keyPairGen = keyPairGen;
	}

	public RSAPrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(RSAPrivateKey privateKey) {
		this.privateKey = privateKey;
	}

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(RSAPublicKey publicKey) {
		this.publicKey = publicKey;
	}

}
