/*
 * Keeps an ordered list of Role objects with no two equal ids, where equality is Role.equals.
 * Roles come in through the constructors, the addRole and removeRole overloads, and the union and
 * difference operations add and subtract, which all go through addRole(Role) or removeRole(Role),
 * so the no-duplicate rule sits in one place. toString writes a set as ids joined by the
 * separator, and the String constructor rebuilds it, so {2, 4} round-trips as "2#4".
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.util.Enumeration;
import java.util.Vector;

/** An unbounded collection of roles */

public class RoleSet{

   /**
    * Keeps Role elements in insertion order, and addRole(Role) keeps out equal ids.
    */
   private Vector roles = new Vector();

   /** The delimiter between roles for serialization*/
   public static final String separator = "#";

   private static TraceService traceService = null;

   static {
            traceService = SecurityTraceService.getTraceService("RoleSet");

   }

    /**
     * Sends each element through addRole, so repeated ids in the input vector are dropped, and
     * every element must be a Role or the cast throws ClassCastException.
     */
    private void addRoles(Vector roles) {

      Enumeration e = roles.elements();
      while(e.hasMoreElements()) {
         Role r = (Role) e.nextElement();
         addRole(r);
      }
    }


   public RoleSet (){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering RoleSet ctor");

         traceService.log (SecurityTraceService.CTOR, 2, "Created an instance of RoleSet");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting RoleSet ctor");
   }

   public RoleSet (Vector roles){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering RoleSet ctor");

      Assert.assert_ (roles != null, "null roles for RoleSet ctor");

         if (roles.size() == 0){
            traceService.log (SecurityTraceService.ROLESET, 1, "Empty roles vector for ctor");
         }

      addRoles(roles);

         traceService.log (SecurityTraceService.CTOR, 2, "Created an instance of RoleSet");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting RoleSet ctor");
   }

   public RoleSet (String roles){

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering RoleSet ctor");

      Assert.assert_ (roles != null, "null roles for RoleSet ctor");

         // An empty string gives an empty set, which matches what toString returns for one.
         if (roles.length() == 0){
            traceService.log (SecurityTraceService.ROLESET, 1, "Empty roles string for ctor");

               traceService.log (SecurityTraceService.CTOR, 2, "Created an instance of RoleSet");

            traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting RoleSet ctor");
            return;
         }

      String roleString = roles;

      int sep = roleString.indexOf(separator);

      // Cuts off one id before each separator and keeps the rest. For "2#4#4" this adds 2, then 4,
      // and logs the last 4 as already present. An empty piece, as in "2##4", reaches Role's
      // String constructor as "" and fails to parse.
      while (sep != -1){

         Role r = new Role (roleString.substring(0, sep));

         addRole (r);

         roleString = roleString.substring(sep+1);

         sep = roleString.indexOf(separator);
      }

      // A trailing separator leaves an empty remainder, which is skipped, so "2#4#" gives the same
      // set as "2#4".
      if (roleString.length() > 0) {

        Role r = new Role (roleString);

        addRole (r);

      }


         traceService.log (SecurityTraceService.CTOR, 2, "Created an instance of RoleSet");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting RoleSet ctor");
   }

   public String toString(){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering toString");

      String s = "";

      Enumeration e = roles.elements();

      while (e.hasMoreElements())
         s += e.nextElement().toString() + separator;

      // Each id is followed by a separator, so the last one is trimmed: {2, 4} builds "2#4#" and
      // returns "2#4", and an empty set returns "".
      if (s.endsWith(separator))
         s = s.substring(0, s.length()-1);  // Don't want trailing separator

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting toString");
      return s;

   }

   public void addRole(Role role){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering addRole");

         // Vector.contains calls role.equals on each element, so a role whose id is already
         // present is logged and not stored twice.
         if (!roles.contains(role))
            roles.addElement(role);
         else
            traceService.log (SecurityTraceService.ROLESET, 1, (role.toString() +" is already in this role set"));

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting addRole");
   }


   public void addRole(int role){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering addRole");

      Role r = new Role(role);

      addRole(r);

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting addRole");
   }

   public void addRole(String role){

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering addRole");

      Role r = new Role(role);

      addRole(r);


      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting addRole");
   }

   public void removeRole(Role role){
      traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Entering removeRole");

         // removeElement drops the first element with an equal id. Ids are unique here, so that is
         // the only one, and a role that is absent leaves the set unchanged.
         roles.removeElement(role);

      traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Exiting removeRole");
   }

   public void removeRole(int role){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering removeRole");

      Role r = new Role(role);

      removeRole(r);

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting removeRole");
   }

   public void removeRole(String role){

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering removeRole");

      Role r = new Role(role);

      removeRole(r);

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting removeRole");
   }

   public boolean contains(int role){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering contains");

      // A temporary Role is built because the vector holds Role objects and compares through
      // Role.equals.
      Role r = new Role(role);

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting contains");

      return roles.contains(r);
   }

   public boolean contains(Object obj){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering contains");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting contains");

      // Vector.contains calls obj.equals on each element, so a plain Integer finds nothing, since
      // Integer.equals is false for a Role.
      return roles.contains(obj);
   }


   public int size(){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering size");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting size");

      return roles.size();
   }

   public Enumeration elements(){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering elements");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting elements");

      // The enumeration reads the backing vector itself rather than a copy, so later adds and
      // removes show through it.
      return roles.elements();
   }

   /**
    * Tells whether the two sets share at least one id, not which roles they share: {2, 4} against
    * {4, 5} returns true on reaching 4, and an empty set on either side returns false.
    */
   public boolean intersection(RoleSet roleSet){
      traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Entering intersection");

      Enumeration e = roles.elements();

      while (e.hasMoreElements())
         if (roleSet.contains(e.nextElement())){
            traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Exiting intersection");
            return true;
         }

      traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Exiting intersection");
      return false;
   }

   /**
    * Forms the union in place through addRole, so ids already here are skipped: {2} plus {2, 3}
    * leaves {2, 3}.
    */
   public void add(RoleSet roleSet){
      traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Entering add");

      Enumeration e = roleSet.elements();

      while (e.hasMoreElements()) {

         Role r = (Role) e.nextElement();

         addRole(r);
      }

      traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Exiting add");
   }

   /**
    * Removes each role of the argument from this set and ignores ids that are not present, so {2,
    * 3} minus {3, 5} leaves {2}.
    */
   public void subtract(RoleSet roleSet){
      traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Entering subtract");

      Enumeration e = roleSet.elements();

      while (e.hasMoreElements()) {

         Role r = (Role) e.nextElement();

         removeRole(r);
      }

      traceService.log (SecurityTraceService.ENTRYEXIT, 2, "Exiting subtract");
   }

}
