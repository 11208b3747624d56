/*
 * Builds and runs SQL that deletes a row together with the rows that reference it, using table
 * relationships read from an XML meta-information document. At class load the document is parsed
 * and each Table element is cached by name. delete then walks each table's Dependent elements
 * recursively, turning each one into either a cascading delete or an update that nulls the
 * referencing columns. Statements are queued in the static m_SQLExec_vect, dependents ahead of the
 * row they reference, and are then executed on one Statement and committed together.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.om.ElementCollection;
import com.ms.xml.parser.ParseException;
import com.syrerio.xtela.core.util.TraceService;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DeleteDBManager extends DBManager 
{
  /**
   * Created on the first call to instance() and returned by every later call.
   */
  static DeleteDBManager	m_singleton_ref		= null;

  static Statement              m_stmt           	= null;
  /**
   * Queue of SQL strings for the current delete call. delete replaces it with a new Vector before
   * building, and the builder methods append to it, so they need delete to have set it up.
   */
  static Vector                 m_SQLExec_vect   	= null;
  /**
   * Maps each Table element's name attribute to the element. loadXMLMetaInfo fills it and
   * deleteDependents reads it.
   */
  static Hashtable              m_tableCache            = new Hashtable();
  static Document d			= new Document();

  //Delete actions as named in the meta info
  static String CASCADE_DELETE	= "CASCADE DELETE";
  /**
   * Both constants are compared with the Delete_Action text by exact, case-sensitive compareTo;
   * any other action is only logged.
   */
  static String NULLIFY_COLUMNS	= "NULLIFY COLUMNS";

  private static TraceService fgTraceService = null;
   
  static {
    // The tracer is set before loading because loadXMLMetaInfo logs through it. Exceptions from
    // the load are caught with no action, so class loading still succeeds and the cache holds only
    // the tables read before the failure.
    fgTraceService = DBManagerTraceService.getTraceService("DeleteDBManager");
    try{
      loadXMLMetaInfo();
    }  catch (ParseException e) {
    } catch (FileNotFoundException e){
    } catch (IOException e){
    } catch (Exception e) {
    }
  }
  
  /**
   * Parses the meta-information string into d, then caches, under its name attribute, each child
   * of the root's first child whose tag is Table. The string becomes bytes in the platform default
   * charset. A later Table with the same name replaces the earlier entry, and calling this again
   * adds to the cache without clearing it.
   */
  public static void loadXMLMetaInfo() throws FileNotFoundException, ParseException, IOException{

    String metainfo_str = DBMetaInfo.getMetaInfo();

    InputStream ins = new ByteArrayInputStream(metainfo_str.getBytes());
    d.load(ins);
    fgTraceService.log(1,2,"Getting Root of Document");
    Element tabledefinition = d.getChild(0);  
    fgTraceService.log(1,2,tabledefinition.getTagName().toString());
    ElementCollection children = tabledefinition.getChildren();
    fgTraceService.log(1,2,"Number of Tables: " + children.getLength());

    //Iterate through the Table Element to get each Table tag.
    for (int i=0; i < children.getLength(); i++) {
      Element tableELEMENT = children.getChild(i);
      if (tableELEMENT.getTagName().toString().compareTo("Table")==0) {
        String tablename = (String)tableELEMENT.getAttribute("name");
	//Store them in a hashtable
        m_tableCache.put(tablename,tableELEMENT);      
      }
    }
  }

  /**
   * Passes a number through BigDecimal so only a valid decimal reaches the SQL text. For example,
   * " 042 " becomes "42", and non-numeric text throws NumberFormatException.
   */
  private static String numberLiteral(String value)
  {
    return new BigDecimal(value.trim()).toString();
  }

  public synchronized static DeleteDBManager instance( )
  {
    if ( m_singleton_ref == null )
      m_singleton_ref = new DeleteDBManager( );

    return m_singleton_ref;
  }

  /**
   * Returns the text of the Delete_Constraint child with " and " in front, ready to append to a
   * where clause, or null when there is none. If there are several, the last one wins.
   */
  public synchronized String getDeleteConstraint(Element dependentELEMENT){
    String dependentname = (String)dependentELEMENT.getAttribute("name");
    // Now retrieve the delete constraint for this dependent
    String deleteconstraint= null;
    ElementCollection children = dependentELEMENT.getChildren();
    for (int i=0; i < children.getLength(); i++) {
      Element deleteconstraintELEMENT = children.getChild(i);
      if (deleteconstraintELEMENT.getTagName().toString().compareTo("Delete_Constraint") == 0){
        deleteconstraint = " and "+deleteconstraintELEMENT.getText();
      }
    }
    return deleteconstraint;
  }

  /**
   * Returns the text of the last Delete_Action child, or null when there is none.
   */
  public synchronized String getDeleteAction(Element dependentELEMENT){
    String dependentname = (String)dependentELEMENT.getAttribute("name");
    // Now retrieve the delete action for this dependent
    String deleteaction=null;
    ElementCollection children = dependentELEMENT.getChildren();
    for (int i=0; i < children.getLength(); i++) {
      Element deleteactionELEMENT = children.getChild(i);
      if ( (deleteactionELEMENT.getTagName().toString()).compareTo("Delete_Action") == 0){
        deleteaction = deleteactionELEMENT.getText();
      }
    }
    fgTraceService.log(1,2,"Delete_Action : "+deleteaction);
    return deleteaction;
  }

  /**
   * Maps parent column to child column, one entry for each Attribute in each ForeignKey child,
   * using the text of its Parent and Child elements. Hashtable rejects null keys and values, so
   * each Attribute needs both elements. A repeated parent column keeps the last child column.
   */
  public synchronized Hashtable getDependentForeignKeys(Element dependentELEMENT){
    String dependentname = (String)dependentELEMENT.getAttribute("name");
    // Now retrieve all the foreign keys for this dependent
    Hashtable foreignkeys = new Hashtable();
    ElementCollection children = dependentELEMENT.getChildren();
    for (int i=0; i < children.getLength(); i++) {
      Element foreignkeyELEMENT = children.getChild(i);
      if (foreignkeyELEMENT.getTagName().toString().compareTo("ForeignKey")==0){
        ElementCollection attributes = foreignkeyELEMENT.getChildren();
        int num_attributes = attributes.getLength();
        fgTraceService.log(1,2,"DBG: Foreign key for dependent : ["+dependentname+"] has "+num_attributes+" attribute(s)");
        for (int j=0; j < num_attributes; j++){
           Element attributeELEMENT = attributes.getChild(j);
           if (attributeELEMENT.getTagName().toString().compareTo("Attribute")==0){
             ElementCollection keys = attributeELEMENT.getChildren();
             int num_keys = keys.getLength();
             fgTraceService.log(1,2," DBG: Attribute has "+num_keys+" key(s)");
             String parent = null;
             String child = null;
             for (int k=0; k < num_keys; k++){
               Element keyELEMENT = keys.getChild(k);
               if (keyELEMENT.getTagName().toString().compareTo("Parent")==0){
                 parent = keyELEMENT.getText();
               }
               if (keyELEMENT.getTagName().toString().compareTo("Child")==0){
                 child = keyELEMENT.getText();
               }
             }
             foreignkeys.put(parent,child);
             fgTraceService.log(1,2,"DBG: Adding hashtable entries: ["+parent+", "+child+"]");
           }
        }
      }
    }
    return foreignkeys;
  }

  /**
   * Maps the parent's delete key onto a dependent table. If every key column has a foreign-key
   * entry, the result is the cloned key with each name replaced by its child column: key
   * ACLNAME='Launcher' with map {ACLNAME -> ACL_NAME} gives ACL_NAME='Launcher'. Otherwise it
   * builds one SUBQUERY element for each map entry, selecting the parent column through the whole
   * parent key.
   */
  public synchronized DBDeleteKey getDependentDeleteKey(DBDeleteKey key, Hashtable foreignkeys, String parenttablename){
    //If all the key values can be matched. 
    DBDeleteKey dependentkey = (DBDeleteKey)key.clone();
    Vector element_vect = dependentkey.getElements();
    Enumeration e = element_vect.elements();
    //Keep track of whether all values have been matched
    boolean dep_cascade_delete = true;
    // The loop stops at the first unmatched column, and dep_cascade_delete stays false so the
    // subquery form is used.
    while (dep_cascade_delete && e.hasMoreElements()) {
      DBDeleteKey.NV_element nv = (DBDeleteKey.NV_element)e.nextElement();
      String fk_nv_name = (String)foreignkeys.get(nv.nv_name);
      if (fk_nv_name == null){
	//Cannot find field.  Use independent relationship
        fgTraceService.log(1,2," Independent Relationship: Cannot get fkname for "+nv.nv_name);
        dep_cascade_delete = false;
      }
      nv.nv_name = fk_nv_name;
    }
    if (dep_cascade_delete)
      return dependentkey;
    //Independent Relationship
    DBDeleteKey independentkey = new DBDeleteKey();
    fgTraceService.log(1,1,"Independent CASCADE DELETE");
    //Select the parent fields from the hashtable
    Enumeration hashtable_entries = foreignkeys.keys();
    while (hashtable_entries.hasMoreElements()){
      String parentfield = (String)hashtable_entries.nextElement();
      String childfield = (String)foreignkeys.get(parentfield);
      String new_nv_name = childfield;
      String new_nv_type = DBDeleteKey.SUBQUERY;
      // Trace: with map {ID -> ACLID}, parent table ACL and STRING key ACLNAME='Launcher', this
      // yields element ACLID with value "select ID from ACL where ACLNAME in ('Launcher') ", which
      // deleteElement then wraps as "ACLID in (select ... ) ".
      String new_nv_value = "select "+parentfield+" from "+parenttablename+" where ";
      //Craft the query
      Vector parentkeyvect = key.getElements();
      int num_keys = parentkeyvect.size();
      int count=0;
      Enumeration enumeration = parentkeyvect.elements();
      while (enumeration.hasMoreElements()) {
        DBDeleteKey.NV_element nv = (DBDeleteKey.NV_element)enumeration.nextElement();
        new_nv_value = new_nv_value+nv.nv_name+" in (";
        // STRING values are quoted with quoteStr inside single quotes, NUMBER values go through
        // numberLiteral, and any other type, such as SUBQUERY, is inserted as raw SQL text.
        if (nv.nv_type.compareTo(DBDeleteKey.STRING) == 0)
          new_nv_value = new_nv_value+"'"+DBManager.quoteStr(nv.nv_value)+"'";
        else if (nv.nv_type.compareTo(DBDeleteKey.NUMBER) == 0)
          new_nv_value = new_nv_value+numberLiteral((String)nv.nv_value);
        else
          new_nv_value = new_nv_value+(String)nv.nv_value;
        new_nv_value = new_nv_value+") ";
        count++;
        if (count != num_keys)
          new_nv_value = new_nv_value+" and ";
      }
      independentkey.addElement(new_nv_name,new_nv_value,new_nv_type);
    }
    return independentkey;
  }

  /**
   * For each Dependent child of the cached table element, reads its foreign keys, constraint and
   * action, derives the dependent's key, and queues a cascading delete or a nullifying update. The
   * cache lookup is exact and case-sensitive. A table with no Dependent children queues nothing
   * here.
   */
  public synchronized void deleteDependents(String tablename, DBDeleteKey key) {

    //From the class hashtable get the element for this table
    Element tableELEMENT = (Element)m_tableCache.get(tablename);
    //Now retrieve all dependents for this table
    ElementCollection children = tableELEMENT.getChildren();
    fgTraceService.log(1,2,"Number of Dependents: " + children.getLength());
    for (int i=0; i < children.getLength(); i++) {
      Element dependentELEMENT = children.getChild(i);
      if (dependentELEMENT.getTagName().toString().compareTo("Dependent")==0) {
        String dependentname = (String)dependentELEMENT.getAttribute("name");
        	fgTraceService.log(1,2,"DBG: [Delete "+tablename+"] Processing dependent "+dependentname);
	  Hashtable foreignkeys = getDependentForeignKeys(dependentELEMENT);
	  String deleteconstraint = getDeleteConstraint(dependentELEMENT);
          // Now retreive the action to be performed
          String deleteaction = getDeleteAction(dependentELEMENT);
	  DBDeleteKey dependentkey = getDependentDeleteKey(key, foreignkeys, tablename);	
          // Now delete the row from the appropriate dependent table
          if (deleteaction.compareTo(CASCADE_DELETE) == 0){
              //RECURSIVE CALL to delete dependent rows
            deleteElement(dependentname, dependentkey, deleteconstraint);
          } else if (deleteaction.compareTo(NULLIFY_COLUMNS) == 0){
	      //Nullify the referencing columns of the child rows
            nullifyElement(dependentname, dependentkey, deleteconstraint);
          } else
            fgTraceService.log(1,2,"DBG: DeleteAction Not Supported: "+deleteaction);
      }
    }
    //At this point we have queued all the statements for the dependents
  }

  /**
   * Queues "update T set A = null, B = null where A in (...)  and B in (...) " plus any
   * constraint, so it clears the same columns that select the rows. For STRING key ACLID='7' on
   * table X, the result is "update X set ACLID = null where ACLID in ('7') ".
   */
  public synchronized void nullifyElement(String tablename, DBDeleteKey fullkey, String deleteconstraint){
  
    // Craft the update statement
    Vector element_vect = fullkey.getElements();
    Enumeration e = element_vect.elements();
    String sql_setstr= new String(" set ");
    String sql_wherestr = new String(" where ");

    int num_elements = 0;
    while (e.hasMoreElements()) {
      DBDeleteKey.NV_element nv = (DBDeleteKey.NV_element)e.nextElement();
      sql_setstr = sql_setstr+nv.nv_name+" = null";
      sql_wherestr = sql_wherestr+nv.nv_name+" in (";
      if (nv.nv_type.compareTo(DBDeleteKey.STRING) == 0)
        sql_wherestr = sql_wherestr + "'" + DBManager.quoteStr((String)nv.nv_value) + "'";
      else if (nv.nv_type.compareTo(DBDeleteKey.NUMBER) == 0)
        sql_wherestr = sql_wherestr + numberLiteral((String)nv.nv_value);
      else
        sql_wherestr = sql_wherestr + (String)nv.nv_value;
      sql_wherestr = sql_wherestr+") ";
      num_elements++;
      if (num_elements != element_vect.size()) {
          sql_setstr = sql_setstr+", ";
          sql_wherestr = sql_wherestr+" and ";
      }
    }
    String sql_deletestr = "update " + tablename + sql_setstr + sql_wherestr;
    // The constraint already starts with " and ", so it is appended directly.
    if (deleteconstraint != null){
      sql_deletestr = sql_deletestr+deleteconstraint;
    }
    m_SQLExec_vect.addElement(sql_deletestr);
  }

  /**
   * Queues the table's dependents before its own delete, so statements for rows that reference
   * this row run before it. Recursion through CASCADE DELETE dependents puts the deepest tables
   * first. Example result: "delete from ACL where ACLNAME in ('Launcher') ".
   */
  public synchronized void deleteElement(String tablename, DBDeleteKey fullkey, String deleteconstraint) {

    fgTraceService.log(1,2,"DBG: [deleteElement] "+tablename);

    // Process the dependents of this table
      deleteDependents(tablename, fullkey);

    // Craft the delete statement
    Vector element_vect = fullkey.getElements();
    Enumeration e = element_vect.elements();
    String sql_wherestr = new String();

    int num_elements = 0;
    while (e.hasMoreElements()) {
      DBDeleteKey.NV_element nv = (DBDeleteKey.NV_element)e.nextElement();
      sql_wherestr = sql_wherestr+nv.nv_name+" in (";
      if (nv.nv_type.compareTo(DBDeleteKey.STRING) == 0)
        sql_wherestr = sql_wherestr + "'" + DBManager.quoteStr(nv.nv_value) + "'";
      else if (nv.nv_type.compareTo(DBDeleteKey.NUMBER) == 0)
        sql_wherestr = sql_wherestr + numberLiteral((String)nv.nv_value);
      else
        sql_wherestr = sql_wherestr + (String)nv.nv_value;
      sql_wherestr = sql_wherestr+") ";
      num_elements++;
      if (num_elements != element_vect.size()) {
          sql_wherestr = sql_wherestr+" and ";
      }
    }
    String sql_deletestr = "delete from " + tablename + " where " + sql_wherestr;
    if (deleteconstraint != null){
      sql_deletestr = sql_deletestr+deleteconstraint;
    }
    m_SQLExec_vect.addElement(sql_deletestr);
  }
  
  /**
   * Resets the queue and builds every statement from the upper-cased table name and key. It then
   * executes them in queue order on one Statement and commits once, so a failure part way through
   * is rolled back and reported as DBDeleteException. dbRelease runs in every case.
   */
  public synchronized void delete(String tablename, DBDeleteKey key) throws DBDeleteException 
  {
    m_SQLExec_vect 	= new Vector( );

    deleteElement(tablename.toUpperCase(), key.toUpper(), null);

    Enumeration stmts_enum = m_SQLExec_vect.elements();
    try {
      dbConnect(1);
      m_stmt = m_conn.createStatement();
      while (stmts_enum.hasMoreElements()) {
	    String sql_deletestr = (String)stmts_enum.nextElement();
        fgTraceService.log(14,3,"EXECSQL: ["+ sql_deletestr + "]");
        m_stmt.executeUpdate(sql_deletestr);
      }
      m_conn.commit();
      m_stmt.close();
    } catch (SQLException e) {
      // The queue is dropped before rollback, and a failing rollback is ignored so
      // DBDeleteException is still thrown.
      setExceptionStatus( );
      m_SQLExec_vect = null;
      fgTraceService.log(2,2,"delete failure: "+e.getMessage());
      if (m_conn != null) {
        try {
          m_conn.rollback();
        } catch (SQLException err) {
        }
      }
      throw new DBDeleteException();
    } finally {
      dbRelease( );
    }
  }


  /**
   * Deletes each key in turn through the single-key delete, so each key commits on its own. A
   * failure stops the loop and leaves the earlier keys committed. An SQLException from the outer
   * dbConnect becomes DBDeleteException with its message. An empty array only connects, releases
   * and logs.
   */
  public synchronized void delete(String tablename, DBDeleteKey keys[])
    throws DBDeleteException 
  {
    fgTraceService.log(1,2,"entering bulk delete, "+keys.length);

    try {
      dbConnect(1);
      for(int i=0;i<keys.length;i++) {
        delete(tablename, keys[i]);
      }
    } catch (SQLException e) {
      setExceptionStatus( );
      throw new DBDeleteException(e.getMessage());
    } finally {
      dbRelease( );
    }

    fgTraceService.log(1,2,"exiting bulk delete");
  }
  // TESTING ONLY
  public static void main(String[] args) throws DBDeleteException {
    //TESTING ONLY
    DeleteDBManager m_deletedbmanager = DeleteDBManager.instance();

    // Each call builds a new one-column key: a STRING value is quoted, and a NUMBER value goes
    // through numberLiteral.
    DBDeleteKey key = new DBDeleteKey();
    key.addElement("AclName","Launcher",DBDeleteKey.STRING);

    m_deletedbmanager.delete("ACL",key);

    key = new DBDeleteKey();
    key.addElement("uuid","10",DBDeleteKey.STRING);

    m_deletedbmanager.delete("Agent",key);

    key = new DBDeleteKey();
    key.addElement("taskdefnid","3",DBDeleteKey.NUMBER);

    m_deletedbmanager.delete("TaskDefinition",key);
  }
}
