package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.util.BASE64Decoder;
import com.syrerio.xtela.core.util.BASE64Encoder;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Crypto {

 /**
 * Password based encryption through Pregen/Postgen with Base64 encoded
 * output, and one-way hashing with a message digest.
 */
 
  private static TraceService traceService = null;
  
  String digestAlgorithm;
  
  static{
	  traceService = SecurityTraceService.getTraceService("Crypto");		
  }

  /**
   * Generates an encryption key for pregen and postgen from the first
   * (at most 5) UTF-8 bytes of the password.
   * @param password The password used in the password encryption.
   * @return The byte array used as the key for pregen and postgen.
   **/
  private final byte[] getKey(String password) throws java.io.IOException {
    byte[] skeymaterial = null;
	byte[] passwordBytes = password.getBytes("UTF8");
	int passwordLength = passwordBytes.length > 5 ? 5 : passwordBytes.length;
	if (passwordLength > 0) {
		skeymaterial = new byte[passwordLength];
		for (int i=0; i < passwordLength ; i++) {
		  skeymaterial[i] = passwordBytes[i];
		}
        return skeymaterial;
	} else {
		skeymaterial = new byte[1];
		skeymaterial[0] = 0;
      return skeymaterial;
	}
  }

  Crypto() {
    traceService.log(1, 1, "Entering Crypto constructor");
    
    digestAlgorithm = "SHA-1";
	traceService.log(3, 1, "Created an instance of Crypto");
	traceService.log(1, 1, "Exiting Crypto constructor");
    
  }
  
  Crypto(String keyType, String algorithm, String digestAlgorithm) {
	  traceService.log(1, 1, "Entering Crypto constructor");
    
    this.digestAlgorithm  = digestAlgorithm.toLowerCase().equals("sha1") ? "SHA-1" : digestAlgorithm;

	traceService.log(3, 1, "Created an instance of Crypto");
	traceService.log(1, 1, "Exiting Crypto constructor");
  }

  /**
   * You make a call to this function with an object in byte array,
   * and the entire object is ecnrypted based on the password
   * @param stringBytes byte stream to encrypt
   * @param password password the key is derived from
   * @return encrypted byte stream
   **/
  final byte[] encryptByteArray(byte[] stringBytes, String password) throws java.io.IOException {
	traceService.log(1, 2, "Entering encryptByteArray");
    //ENCRYPTION
    Pregen key = new Pregen(getKey(password));
	byte[] returnValue = Postgen.postgen(key,stringBytes);
	traceService.log(1, 2, "Exiting encryptByteArray");
	return returnValue;
  }

  /**
   * You make a call to this function with an object in byte array,
   * and the entire object is decrypted based on the password
   * @param stringBytes byte stream to decrypt
   * @param password password the key is derived from
   * @return decrypted byte stream
   **/
  final byte[] decryptByteArray(byte[] stringBytes, String password) throws java.io.IOException {
	traceService.log(1, 2, "Entering deryptByteArray");
    //DECRYPTION
    Pregen key = new Pregen(getKey(password));
	byte[] returnValue = Postgen.postgen(key,stringBytes);
	traceService.log(1, 2, "Exiting decryptByteArray");
    return returnValue;
}

  final String encrypt(String input, String password) throws java.io.IOException {
	traceService.log(1, 2, "Entering encrypt");
	byte[] stringBytes = input.getBytes("UTF8");
	byte[] raw = encryptByteArray(stringBytes, password);
    //ENCODE IT
    BASE64Encoder encoder = new BASE64Encoder();
	String retValue = encoder.encodeBuffer(raw);
	traceService.log(1, 2, "Exiting encrypt");
    return retValue.trim();
  }

  final String decrypt(String input, String password) throws java.io.IOException {
  traceService.log(1, 2, "Entering decrypt");
    //DECODE
  BASE64Decoder decoder = new BASE64Decoder();
  byte[] raw = decoder.decodeBuffer(input);
  byte[] stringBytes = decryptByteArray(raw,password);
  String retValue = new String(stringBytes, "UTF8");
traceService.log(1, 2, "Exiting decrypt");
  return retValue.trim();
  }


  /**
   * You make a call to this function with only the plaintext,
   * and its Base64 encoded digest is returned.
   * @param input plaintext to hash
   * @return Base64 encoded digest
   **/
  final String oneWayHash(String input) throws java.io.IOException {
	traceService.log(1, 2, "Entering oneWayHash");
	//VALIDTY CHECK
	MessageDigest digest = null;
	try {
		digest = MessageDigest.getInstance(digestAlgorithm);
	} catch(NoSuchAlgorithmException e) {
		traceService.log(2, 1, "Crypto Digest Algorithm:\"" + digestAlgorithm + "\" not implemented!");
		  throw new IOException();
	}
	
    //DIGEST
	byte[] raw_predigest = input.getBytes("UTF8");
	digest.update (raw_predigest, 0, raw_predigest.length);
    byte[] raw = digest.digest();
    //ENCODE IT
    BASE64Encoder encoder = new BASE64Encoder();
	String retValue = encoder.encodeBuffer(raw);
	traceService.log(1, 2, "Exiting oneWayHash");
    return retValue.trim();
  }
  
  
}
