package com.syrerio.xtela.core.patch;

public interface PatchComponent {
	/*
		This is where any patching is performed
	*/
  void patch() throws PatchException;
	/*
		This is where undo is performing in the
		event that a patch was failed.
	*/
  void rollback() throws PatchException;
}
