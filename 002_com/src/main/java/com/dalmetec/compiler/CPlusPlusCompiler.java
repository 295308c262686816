package com.dalmetec.compiler;

import java.io.File;
import java.util.ArrayList;

/**
 * A C++ compiler driver. A caller fills the include folders, objects and libraries before it
 * links, and reads the last tool output after.
 */
public abstract class CPlusPlusCompiler {

	protected String m_szCompilerCmd = "";
	protected String m_szLibraryCmd = "";
	protected String m_szLinkerCmd = "";

	public ArrayList<String> m_alFlags = new ArrayList<String>();
	public ArrayList<String> m_alPreDefines = new ArrayList<String>();
	public ArrayList<String> m_alIncludeDirs = new ArrayList<String>();
	public ArrayList<String> m_alObjs = new ArrayList<String>();
	public ArrayList<String> m_alLibs = new ArrayList<String>();
	public ArrayList<String> m_alLastOutput = new ArrayList<String>();

	public abstract String getCompilerName();

	public abstract boolean compilerExists();

	/**
	 * @return The object file, or null when compiling failed.
	 */
	public abstract File compileCPP(File fInputCPPFile, File fOutputDir, boolean bClean);

	/**
	 * @return The library, or null when creating it failed.
	 */
	public abstract File linkLibrary(String szOutputName, File fOutputDir, boolean bClean);

	/**
	 * @return The executable, or null when linking failed.
	 */
	public abstract File linkExecutable(String szOutputName, File fOutputDir, boolean bClean);
}
