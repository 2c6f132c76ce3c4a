/*
 * Serializable value holder linking a named target to a referenced entry, each identified by
 * program ID and name; the constructor sets all five public fields as given.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.DataManager;

import java.io.Serializable;

public class Association implements Serializable{ 
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the field
	 * set stays compatible.
	 */
	private static final long serialVersionUID = 7060210544600464481L;
	public String  AssociationName; 
    public String  TargetProgramID; 
    public String  TargetName; 
    public String  RefProgramID; 
    public String  RefName;

    public Association(String pAssociationName, String pTargetProgramID, String pTargetName,  
                       String pRefProgramID, String pRefName) { 
        this.AssociationName    = pAssociationName; 
        this.TargetProgramID    = pTargetProgramID; 
        this.TargetName         = pTargetName;
        this.RefProgramID       = pRefProgramID; 
        this.RefName            = pRefName; 
    }
}
