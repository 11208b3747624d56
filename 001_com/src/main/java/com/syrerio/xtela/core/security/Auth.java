package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.framework.wmi.WmiException;

import java.io.IOException;

public interface Auth
{
  public static final String IMPORT_ROOT = new String("importRoot");
  public static final String IMPORT_USER = new String("user");
  public static final String IMPORT_RESULT = new String("result");
  public static final String MEMBER_ROOT = new String("memberRoot");
  public static final String MEMBER_ADD = new String("add");
  public static final String MEMBER_REMOVE = new String("remove");
  public static final String MEMBER_RESULT = new String("result");
  public static final String DELETE_ROOT = new String("deleteRoot");
  public static final String DELETE_RECORD = new String("delete");
  public static final String DELETE_RESULT = new String("result");

  public static final String VERSION = new String("VERSION");
  public static final String IMPORT_INTERFACE_VERSION = new String("1.0");
  public static final String MEMBER_INTERFACE_VERSION = new String("1.0");
  public static final String DELETE_INTERFACE_VERSION = new String("1.0");

  public static final String IMPORT_IDENTITY = new String("identity");
  public static final String IMPORT_USERNAME = new String("username");
  public static final String IMPORT_DESCR = new String("descr");
  public static final String IMPORT_PASSWORD = new String("password");
  public static final String IMPORT_OVERRIDE = new String("override");
  public static final String IMPORT_RESULT_CODE = new String("code");
  public static final String MEMBER_GROUP = new String("group");
  public static final String MEMBER_PRINCIPAL = new String("principal");
  public static final String MEMBER_RESULT_CODE = new String("code");
  public static final String DELETE_PRINCIPAL = new String("principal");
  public static final String DELETE_RESULT_CODE = new String("code");

  public static final String IMPORT_PASSWORD_NO_OVERRIDE = new String("0");
  public static final String IMPORT_PASSWORD_OVERRIDE = new String("1");
  public static final String IMPORT_CREATED = new String("0");
  public static final String IMPORT_ALREADY_EXISTS = new String("1");
  public static final String IMPORT_ERROR  = new String("2");
  public static final String MEMBER_ADDED = new String("0");
  public static final String MEMBER_ALREADY_IN_GROUP = new String("1");
  public static final String MEMBER_REMOVED = new String("2");
  public static final String MEMBER_NOT_IN_GROUP = new String("3");
  public static final String MEMBER_ERROR = new String("4");
  public static final String DELETE_DELETED = new String("0");
  public static final String DELETE_NOT_FOUND = new String("1");
  public static final String DELETE_ERROR = new String("2");
    
  
  // Authentication
   
  /**
   * With a valid principal, get the credentials
   * @return an encoded ticket
   */
  String getCredentials() throws java.io.IOException, WmiException;
  
  /**
   * With a valid foreign principal, get the credentials
   * @param domain the target domain
   * @return an encoded ticket
   */
  String getForeignCredentials(String domain) throws java.io.IOException, WmiException;
  
  /**
   * With a valid foreign principal, get the credentials
   * @param cryptoTicket the encoded authentication ticket
   * @param domain the target domain
   * @return an encoded ticket
   */
  String getForeignCredentials(String cryptoTicket, String domain) throws java.io.IOException, WmiException, PKVerifyException;
  
  
  // Principal Administration
  
  /**
   * Create a new Principal with the given password.
   * If the principal already exists, then a
   * {@link AuthAlreadyExistsException} will be thrown.
   * @param principal
   * @param name
   * @param descr
   * @param password
   */
  void createUser(String principal, String name, String descr, String password) throws java.io.IOException, WmiException;
  
  /**
   * Updates the password associated with the given principal.
   * @param principal
   * @param name
   * @param descr
   * @param password
   */
  void updateUser(String principal, String name, String descr, String password) throws java.io.IOException, WmiException;

  /**
   * Import a user definition file.
   * @param fileData a User Import Definition file
   * @return an XML document containing the import result
   */
  String importUsers(String fileData) throws java.io.IOException, WmiException;
  
  void createAPRecorderEndpoint(String principal, String principalIp, String principalPort, String remoteUsername, String remotePassword, String remoteIp, String remoteHT, int retryInterval) throws IOException, WmiException;
  void createAPRecorderEndpoint(String principal, String principalIp, String principalPort, String remoteUsername, String remotePassword, String remoteIp, String remoteHT, int retryInterval, String infoProperties) throws IOException, WmiException;
  void createAPEndpoint(String principal, String principalIp, String principalPort, String remoteUsername, String remotePassword, String remoteIp, String remoteHT, int retryInterval) throws IOException, WmiException;
  void createAPEndpoint(String principal, String principalIp, String principalPort, String remoteUsername, String remotePassword, String remoteIp, String remoteHT, int retryInterval, String infoProperties) throws IOException, WmiException;
  void createAPCollectorEndpoint(String principal, String principalIp, String principalPort, String remoteUsername, String remotePassword, String remoteIp, String remoteHT, int retryInterval) throws IOException, WmiException;
  void createAPCollectorEndpoint(String principal, String principalIp, String principalPort, String remoteUsername, String remotePassword, String remoteIp, String remoteHT, int retryInterval, String infoProperties) throws IOException, WmiException;	
  void createUtilityEndpoint(String principal, String principalIp, String principalPort, String remoteUsername, String remotePassword, String remoteIp, String remoteHT, int retryInterval) throws IOException, WmiException;
  void createUtilityEndpoint(String principal, String principalIp, String principalPort, String remoteUsername, String remotePassword, String remoteIp, String remoteHT, int retryInterval, String infoProperties) throws IOException, WmiException;
  void updateEndPoint(String principal, String address, String address2, String username, String password, String ip, String ht, int ri) throws IOException, WmiException;
  void updateEndPoint(String principal, String address, String address2, String username, String password, String ip, String ht, int ri, String as) throws IOException, WmiException;
  
  /**
   * Create a new group with the associated ACE.
   * @param groupName
   * @param ace ACE for the group
   */
  void createGroup(String groupName, String group, String ace) throws java.io.IOException, WmiException;

  /**
   * Add a principal/group to the group name.
   * @param groupName
   * @param principal
   */
  void addPrincipalToGroup(String groupName, String principal) throws java.io.IOException, WmiException;
  
  /**
   * Remove a principal/group to the group name.
   * @param groupName
   * @param principal
   */
  void removePrincipalFromGroup(String groupName, String principal) throws java.io.IOException, WmiException;

  // Used by the Management Groups Add/Remove page
  String addRemovePrincipals(String configData) throws java.io.IOException, WmiException;
  
  /**
   * Delete a principal, group or endpoint
   * Removes the group or principal and all references to the group or principal
   */
  void deletePrincipal(String principal) throws java.io.IOException, WmiException;
  
  /**
   * Identify the management groups for a management server.
   * @param principal the name of the server
   * @param address the address of the server
   * @param port the port on which the server receives requests
   * @param username the remote username to use for requests to the server
   * @param retryInterval a high availability value that impacts calls to slaves in the management group
   * @param io a whitespace separated list of principals to which to submit
   * @param need a whitespace separated list of principals to get events from
   */
  void defineMgmtServer(String principal, String address, int port, String username, long retryInterval, String io, String need) throws java.io.IOException, WmiException;
 
   void defineMgmtServer(String principal, String remoteuser, String remotepwd, long retryInterval, String[] principals) throws java.io.IOException, WmiException;

  /**
   * Identify the management groups for a management server.
   * @param principal the name of the server
   * @param address the address of the server
   * @param port the port on which the server receives requests
   * @param username the remote username to use for requests to the server
   * @param retryInterval a high availability value that impacts calls to slaves in the management group
   * @param io a whitespace separated list of principals to which to submit
   * @param need a whitespace separated list of principals to get events from
   */
  void updateMgmtServer(String principal, String address, int port, String username, long retryInterval, String io, String need) throws java.io.IOException, WmiException;
   
  void updateMgmtServer(String principal, String remoteuser, String remotepwd, long retryInterval, String[] principals) throws java.io.IOException, WmiException;

  /**
   * Clear the management groups for a management server.
   * @param principal the name of the server
   */
  void clearMgmtServer(String principal) throws java.io.IOException, WmiException;
  
  /**
   * Set password for principal
   * @param principal
   * @param password
   */
  void setPassword(String principal, String password) throws java.io.IOException, WmiException;
  
  /**
   * Set the roles for the given principal.
   * Removes all existing roles for the principal
   * and assigns the roles in the given role set.
   * @param principal
   * @param rs rolespace delimited role set.
   */
  void setRolesForPrincipal(String principal, String rs) throws java.io.IOException, WmiException;
  
  /**
   * Add the roles for the given principal.
   * Adds all the given roles to the principals existing role set.
   * @param principal
   * @param rs rolespace delimited role set.
   */
  void addRolesForPrincipal(String principal, String rs) throws java.io.IOException, WmiException;
  
  /**
   * Drop the roles for the given principal.
   * Drops all the given roles from the principals existing role set.
   * @param principal
   * @param rs rolespace delimited role set.
   */
  void dropRolesFromPrincipal(String principal, String rs) throws java.io.IOException, WmiException;

  /**
   * Create a new role with the given id
   * @param id
   * @param name
   * @param description
   */
  void createRole(int id, String name, String description) throws java.io.IOException, WmiException;
  
  /**
   * Create a new role and return its id
   * @param name
   * @param description
   */
  int createRole(String name, String description) throws java.io.IOException, WmiException;
  
  /**
   * Define a role with the specified ID, name and description.  This forces the given ID
   * to refer to the specified role.
   * @param roleID the id of the role to create
   * @param name the name of the role
   * @param descr the description of the role
   * @param ace is the ace for the new role
   */
  void defineRole(int roleID, String name, String descr, String ace) throws java.io.IOException, WmiException;
  
  /**
   * Delete a role with the given roleID
   * @param roleID
   */
  void deleteRole(int roleID) throws java.io.IOException, WmiException;
  
  /**
   * Clear a role with the given roleID for a principal
   * @param roleID
   * @param principal
   */
  void clearRole(int roleID, String principal) throws java.io.IOException, WmiException;
}
