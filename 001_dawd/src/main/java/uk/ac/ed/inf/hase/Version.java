/*
 * Reports a fixed version as four dot-joined numbers, so getVersion returns "3.7.0.1005".
 */
package uk.ac.ed.inf.hase;

public class Version {
	
	public static String getVersion() {
		return getMajorVersion() + "." + getMinorVersion()
			+ "." + getMajorBuild() + "." + getMinorBuild();
	}
	
	public static int getMajorVersion() {
		return 3;
	}
	
	public static int getMinorVersion() {
		return 7;
	}
	
	public static int getMajorBuild() {
		return 0;
	}
	
	public static int getMinorBuild() {
		return 1005;
	}
}
