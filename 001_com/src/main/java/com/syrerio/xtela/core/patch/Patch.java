package com.syrerio.xtela.core.patch;

import java.util.Enumeration;
import java.util.ResourceBundle;

/**
  This class is the entry point for any patch tool and 
  should be called from the command line. 
  The argument has to be the qualified path of a
  resource bundle that contains the implementation
  classes for the PatchComponent interface in the values
  and the keys can be anything.
  An example of PatchComponent.properties file is:
  
com.syrerio.xtela.core.security.SecuritySubsystem.patch.comp1=\
com.syrerio.xtela.core.security.SecuritySubsystem.patch.PatchXyz

  This class creates the bundle and instanciates and
  invokes the patch() method on any class that implements
  PatchComponent.
*/
public class Patch {

	public Patch(){
	}
  
  public static void main (String[] argv) {
  	// Requires one argument, a bundle base name on the classpath; extra arguments are ignored.
  	String propertiesFileName = argv[0];
  	try {
  		ResourceBundle bundle = ResourceBundle.getBundle(propertiesFileName);
  		
  		Enumeration keys = bundle.getKeys();
  		
  		// instanciate any class that is in the values of the bundles
  		// and call the patch method
  		while (keys.hasMoreElements()) {
  			// Each value must name a PatchComponent class with a public no-argument constructor.
  			// Key order is not guaranteed, and the first failure stops the loop, so later
  			// components are not patched.
  			PatchComponent patch = (PatchComponent) Class.forName(bundle.getString((String) keys.nextElement())).newInstance();
  			patch.patch();
  		}
  	} catch (PatchException pe) {
  		// Print the wrapped cause when there is one, so the trace shows the original failure.
  		if (pe.getNestedException() != null) {
  			pe.getNestedException().printStackTrace();
  		} else {
  			pe.printStackTrace();
  		}
  	} catch (Exception e) {
  		e.printStackTrace();
  	}
  }
  
}
