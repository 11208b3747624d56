/*
 * Holds a security role as one integer id, made from an int or from its decimal string, and
 * compares roles by that id alone. Its toString output is the plain decimal id, which RoleSet
 * joins into its serialized form and parses back through the String constructor.
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

public class Role {

   public static final int any = 1;

   public static final int agent = 2;

   public static final int user = 3; 

   public static final int admin = 4;
   public static final int mgmtserver = 5;
   public static final int install = 6;

   public static final int securityAgent = 7;
   public static final int availability = 8;
   public static final int deployment = 9;
   /**
    * These ids reuse the values 7, 8 and 9 above, and equals compares only the number, so a Role
    * made from aprecorder equals one made from securityAgent.
    */
   public static final int aprecorder = 7;
   public static final int apendpoint = 8;
   public static final int apcollector = 9;
   public static final int utilityendpoint = 10;



   protected int m_roleid;

   private static TraceService traceService = null;

   static {
            // Runs once at class load, before any constructor, so every method below can log
            // through this shared service.
            traceService = SecurityTraceService.getTraceService("Role");
   }

   public Role (int role){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering Role ctor");

      m_roleid = role;

      traceService.log (SecurityTraceService.CTOR, 1, "Created an instance of Role");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting Role ctor");
   }

   public Role (String role){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering Role ctor");

      Assert.assert_ (role != null, "null role for Role ctor");

      // Parses the string as a decimal int, so "4" gives id 4, and text that is not a number, such
      // as "admin", throws NumberFormatException.
      Integer r = new Integer(role);

      m_roleid = r;

      traceService.log (SecurityTraceService.CTOR, 1, "Created an instance of Role");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting Role ctor");
   }

   public String toString(){

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering toString");

      Integer r = new Integer(m_roleid);

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting toString"); 

      return r.toString();
   }

   public int getRole(){


      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering getRole");

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting getRole");


          return m_roleid;
   }


   public boolean equals(Object role){
      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Entering equals");

      // The argument is cast without a type check, so an argument that is not a Role throws
      // ClassCastException, and null throws NullPointerException at getRole.
      Role r = (Role)role;

      traceService.log (SecurityTraceService.ENTRYEXIT, 1, "Exiting equals");

          if (m_roleid == r.getRole())
             return true;
          else
             return false;
   }

}
