package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.util.TraceService;

/**
 * This class provides facilities for limited encryption and one-way
 * hashing on the client side.
**/
public class ClientCrypto extends Crypto {
	
  private String password;
  
  /**
   * Sets the derived password length: setPassword always builds exactly this many bytes, so key1
   * and key2 must be at least this long.
   */
  private int maxkeylen =         16;
  // key material mixed into the password; each must be at least maxkeylen bytes long
  private String key1 =           "KEY1_PLACEHOLDER";
  private String key2 =           "KEY2_PLACEHOLDER";
  private static TraceService traceService = null;
  
  static{
	  traceService = SecurityTraceService.getTraceService("Crypto");		
  }
  
  /**
   * This constructor function is one of the points where
   * the information chosen for encryption/decryption security could
   * be provided during application runtime.
   **/
  public ClientCrypto() {
	  traceService.log(3, 1, "Created an instance of ClientCrypto");
	  traceService.log(1, 1, "Exiting ClientCrypto ctor");
	}

  /**
   * This constructor function is one of the points where
   * the information chosen for encryption/decryption security could
   * be provided during application runtime.
   **/
  public ClientCrypto(String keyType, String algorithm, String digestAlgorithm) {
    super(keyType, algorithm, digestAlgorithm);

	  traceService.log(3, 1, "Created an instance of ClientCrypto");
	  traceService.log(1, 1, "Exiting ClientCrypto ctor");
  }

  /**
   * This constructor function is one of the points where
   * the information chosen for encryption/decryption security could
   * be provided during application runtime.
   **/
  public ClientCrypto(String p_password) {
    password = p_password;
	traceService.log(3, 1, "Created an instance of ClientCrypto");
	traceService.log(1, 1, "Exiting ClientCrypto ctor");
  }

  /**
   * You make a call to this function with a UUID or other unique identifier
   * to generate a unique password before you call ecnrypt or decrypt on an object
   * instantiation.
   * @param UUID unique identifier used to derive the password.  Must not be null.
   **/
  public final int setPassword(String UUID) throws java.io.IOException {
    if (UUID == null)
      throw new RuntimeException("Proper non-null key not supplied.");;

    byte[] buff1 = null,
      buff2 = null,
      pbuff = new byte[maxkeylen],
      id = UUID.getBytes("UTF8");
    buff1 = key1.getBytes();
    buff2 = key2.getBytes();
    
    // The first slot is seeded from the first byte of each source, so an empty UUID throws here.
    pbuff[0] = (byte) (buff1[0] + buff2[0] + id[0]);
    
    // The loop runs max(maxkeylen, UUID.length()) - 1 times and chains each slot to the previous
    // one. Longer ids wrap around: with a 20-char id, i = 16..19 rewrites slots 0..3 a second
    // time.
    for (int i = 1; i < maxkeylen || i < UUID.length(); i++)
      pbuff[i%maxkeylen] = (byte) (buff1[i%maxkeylen] + buff2[i%maxkeylen] + id[i%UUID.length()] + pbuff[(i-1)%maxkeylen]);
      
    // Maps slots 1..15 into 1..127 (for example 255 -> 2, 0 -> 1). Slot 0 skips this step and can
    // hold any byte value.
    for (int i = 1; i < maxkeylen; i++)
      pbuff[i] = (byte) ((pbuff[i] & 0xff)%127+1);

    // ISO-8859-1 turns each byte into exactly one char, so the password always has maxkeylen
    // chars.
    password = new String(pbuff, "ISO-8859-1");

    // Always returns 1; failures surface as exceptions instead.
    return 1;
  }

  /**
   * Encrypts a message with the password set earlier
   * and prefixes it with the version "001".
   * @param input string to encrypt
   **/
  public final String encrypt(String input) throws java.io.IOException {
    if (password == null)
      throw new RuntimeException("Encryption request w/o proper key set.");;

		String retval =  super.encrypt(input, password);
		return new StringBuffer("001").append(retval).toString();
  }

  /**
   * Decrypts a message produced by encrypt(String) with the password set earlier.
   * @param input string to decrypt
   * @return String decrypted string
   */
  public final String decrypt(String input) throws java.io.IOException {
  if (password == null)
    throw new RuntimeException("Decryption request w/o proper key set.");;

  // Only "001"-prefixed input is accepted; those three chars are removed before the base class
  // decrypts the rest.
  if (!input.startsWith("001"))
	  throw new java.io.IOException("Invalid decryption version");

	String retval =  super.decrypt(input.substring(3,input.length()), password);
	return retval;
  }

  /**
   * Unix-like command-line routines.
   **/
  public static void main(String[] args) {
    ClientCrypto c = new ClientCrypto();

    if (args.length != 3) {
      if (args.length == 2 && args[0].equals("-sha")) {
	try {
	  System.out.println(c.oneWayHash(args[1]));
	} catch (java.io.IOException e) {
	  System.err.println("Runtime Error: Couldn't create string");
	  System.exit(1);
	}
      } else {
	System.err.println("Illegal Usage: Couldn't create string");
	System.exit(1);
      }
    }

    else if (args[0].equals("-d")) {
      try {
	System.out.println(c.decrypt(args[1], args[2]));
      } catch (java.io.IOException e) {
	System.err.println("Runtime Error: Couldn't create string");
	System.exit(1);
      }
    }

    else if (args[0].equals("-e")) {
      try {
	System.out.println(c.encrypt(args[1], args[2]));
      } catch (java.io.IOException e) {
	System.err.println("Runtime Error: Couldn't create string");
	System.exit(1);
      }
    } else {
      System.err.println("Illegal Usage: Couldn't create string");
      System.exit(1);
    }
  }
}
