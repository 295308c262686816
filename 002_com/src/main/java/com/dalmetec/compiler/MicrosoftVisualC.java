/*
 * Finds a Visual C++ install by checking the VSxxxCOMNTOOLS environment variables in order from
 * VS140 down to VS90, then drives cl.exe, lib.exe and link.exe through cmd, running vcvarsall.bat
 * first in the same shell. The constructor does the search and builds the three command prefixes
 * with default flags and defines. compileCPP turns one .cpp into an .obj, and linkLibrary and
 * linkExecutable combine the inherited object and library lists. Each build step clears and
 * refills m_alLastOutput with the command's output lines. Each skips work when its output is newer
 * than its inputs, unless bClean is set, and returns the produced file or null.
 */
package com.dalmetec.compiler;

import com.dalmetec.console.AConsole;
import com.dalmetec.os.ShellCommand;

import java.io.File;
import java.util.ArrayList;

public class MicrosoftVisualC extends CPlusPlusCompiler {


	/**
	 * These m_bSupport flags choose which environment variables the constructor checks; all start
	 * true.
	 */
	private boolean m_bSupportVS140 = true;
	private boolean m_bSupportVS130 = true;
	private boolean m_bSupportVS120 = true;
	private boolean m_bSupportVS110 = true;
	private boolean m_bSupportVS100 = true;
	private boolean m_bSupportVS90 = true;
	/**
	 * Chooses /MACHINE:x64 or /MACHINE:x86 in linkExecutable.
	 */
	private boolean m_bEnable64Bit = false;
	/**
	 * Set only when a directory holding vcvarsall.bat was found; compilerExists returns false
	 * without it.
	 */
	private boolean m_bFoundCompiler = false;
	
	@Override
	public String getCompilerName(){
		return "Microsoft(R) C/C++ Optimizing Compiler";
	}
	
	public MicrosoftVisualC(){
		super();
		
		// The list order is the search order, and the break below makes the first usable variable
		// win.
		ArrayList<String> alEnvs = new ArrayList<String>();
		
		
		if(m_bSupportVS140) alEnvs.add("VS140COMNTOOLS");
		if(m_bSupportVS130) alEnvs.add("VS130COMNTOOLS");
		if(m_bSupportVS120) alEnvs.add("VS120COMNTOOLS");
		if(m_bSupportVS110) alEnvs.add("VS110COMNTOOLS");
		if(m_bSupportVS100) alEnvs.add("VS100COMNTOOLS");
		if(m_bSupportVS90) alEnvs.add("VS90COMNTOOLS");
		
		String szCompilerDir = null;
				
		for(String szEnv : alEnvs){
			
			AConsole.debug_info("Checking for " + szEnv);
			
			String szEnvVal = System.getenv(szEnv);
			// Example: "C:\VS\Common7\Tools\" loses the suffix to give "C:\VS\", then gains "VC\",
			// so vcvarsall.bat is looked for in "C:\VS\VC\".
			String szRemove = "Common7\\Tools\\";
			
			// An unset variable is skipped silently; only variables that are set produce debug
			// messages.
			if(szEnvVal == null) continue;
		
			if(! szEnvVal.endsWith(szRemove)){
				AConsole.debug_info(szEnv + " found: '" + szEnvVal + "' but could not find C++ compiler.");
				continue;
			}
			
			//strip common tools
			szEnvVal = szEnvVal.substring(0,szEnvVal.lastIndexOf(szRemove));
			
			//add VS Install
			szEnvVal += "VC\\";
			
			//check compiler exists here
			File pDir = new File(szEnvVal);
			
			if(! pDir.exists() || ! pDir.isDirectory()){
				AConsole.debug_info(szEnv + " found: '" + szEnvVal + "' but could not find C++ compiler.");
				continue;
			}
			
			File pEnvFile = new File(szEnvVal + "vcvarsall.bat");
			
			if( ! pEnvFile.exists() || ! pEnvFile.isFile()){
				AConsole.debug_info(szEnv + " found but could not find '" + pEnvFile + "'.");
				continue;
			}
			
			//we've found the compiler!
			szCompilerDir = szEnvVal;
			m_bFoundCompiler = true;
			break;			
		}
		
		// Each prefix runs vcvarsall.bat first so the tool sees that environment in the same cmd
		// session, and && starts the tool only if the batch file succeeds.
		m_szCompilerCmd = "\"" + szCompilerDir + File.separator + "vcvarsall.bat\" && cl.exe";
		m_szLibraryCmd = "\"" + szCompilerDir + File.separator + "vcvarsall.bat\" && lib.exe";
		m_szLinkerCmd = "\"" + szCompilerDir + File.separator + "vcvarsall.bat\" && link.exe";
		
		// These flags and the define below go into every compileCPP command line.
		m_alFlags.add("/EHsc");
		m_alFlags.add("/W3");
		m_alFlags.add("/nologo");
		
		m_alPreDefines.add("_CRT_SECURE_NO_WARNINGS");

	}

	@Override
	public boolean compilerExists() {
		
		if(! m_bFoundCompiler) return false; //not possible to run
		
		m_alLastOutput.clear();
		
		// Runs cl.exe with no source file; the outer quotes keep the whole && chain as one
		// argument to cmd /C, and a successful Execute counts as proof the compiler runs.
		ShellCommand cmd = new ShellCommand("Compiler Check",
				new String[]{"cmd", "/C \"" + m_szCompilerCmd + "\""});
		
		if(cmd.Execute()){
			
			AConsole.debug_info("Compiler exists");
			
			AConsole.debug_info(cmd.getCmd());
			
			String [] alResults = cmd.GetResults();
			
			for(String szLine : alResults){
				m_alLastOutput.add(szLine);
				AConsole.debug_info(szLine);
			}
			return true;
		}
		
		// The failure path still copies the command's output into m_alLastOutput so callers can
		// inspect it.
		AConsole.debug_warning("Could not confirm that compiler is accessable");
		
		AConsole.debug_info(cmd.getCmd());
		
		String [] alResults = cmd.GetResults();
		
		for(String szLine : alResults){
			m_alLastOutput.add(szLine);
			AConsole.debug_info(szLine);
		}
		
		return false;
	}

	@Override
	public File compileCPP(File fInputCPPFile, File fOutputDir, boolean bClean) {
		
		m_alLastOutput.clear();
			
		if(! fInputCPPFile.exists()){
			AConsole.app_error(fInputCPPFile.getName() + " does not exist");
			return null;
		}		
		
		String szInputFile = fInputCPPFile.getName();
		// Example: "main.cpp" becomes "main.obj", placed in fOutputDir.
		String szOutputFile = szInputFile.replace(".cpp", ".obj");
		File fOutputFile = new File(fOutputDir.getAbsolutePath()+File.separator+szOutputFile);
		
		// A clean build deletes the old .obj so the existence check after compiling reflects only
		// this run; otherwise the build is skipped only when the source is strictly older than the
		// .obj.
		if(bClean){
			if(fOutputFile.exists()) fOutputFile.delete();
		}else if(fOutputFile.exists() && 
				fInputCPPFile.lastModified() < fOutputFile.lastModified()){
			//if the file involved exists check weather or not the input is newer
			AConsole.app_info(fInputCPPFile.getName() + " is up to date");
			return fOutputFile;
		}
		
		String szIncludes = "";
		
		for(String szInlude : m_alIncludeDirs){
			szIncludes += "/I\"" + szInlude + "\" ";
		}
		
		String szFlags = "/c";
		
		for(String szFlag: m_alFlags){
			szFlags += " " + szFlag;
		}
	
		String szDefines = "";
		
		for(String szDefine: m_alPreDefines){
			szDefines += "/D"+ szDefine +" ";
		}
		
		// Example shape: "<prefix> /I"inc" /c /EHsc /W3 /nologo /D_CRT_SECURE_NO_WARNINGS
		// "C:\src\main.cpp"", wrapped in one more pair of quotes for cmd /C.
		String szCmd = "\"" +  m_szCompilerCmd + " " + szIncludes + szFlags + " " + szDefines + "\"" +
				fInputCPPFile.getAbsolutePath() + "\"" + "\"";
		
		ShellCommand cmd = new ShellCommand("Compiling " + fInputCPPFile.getName(),
				new String[]{"cmd","/C", szCmd}, fOutputDir);
		
		
		// The working directory is fOutputDir, which is where cl.exe writes the .obj.
		boolean bSuccessful = cmd.Execute();
		
		// Success needs both a successful Execute and the .obj actually present.
		if(bSuccessful && fOutputFile.exists()){
			
			AConsole.app_info(fInputCPPFile.getName() + " compilation successful");
		}else{
			AConsole.app_error(fInputCPPFile.getName() + " compilation failed!");
			fOutputFile = null;
		}
		
		AConsole.app_info(cmd.getCmd());
		
		String [] alResults = cmd.GetResults();
		
		for(String szLine : alResults){
			m_alLastOutput.add(szLine);
			AConsole.app_info(szLine);
		}
		
		return fOutputFile;
	}

	@Override
	public File linkLibrary(String szOutputName, File fOutputDir, boolean bClean) {
		
		m_alLastOutput.clear();
		
		// Example: "core" becomes "core.lib", while "core.lib" is left unchanged.
		if(! szOutputName.contains(".lib")) szOutputName += ".lib";
		
		File fOutputFile = new File(fOutputDir+File.separator+szOutputName);
		
		// Stays true unless some existing object is newer than an existing library, so objects
		// that do not exist never force a rebuild.
		boolean bUpToDate = true;	
		
		String szObjects = " ";
		
		for(String szObj : m_alObjs){
			szObjects += " \"" + szObj + "\"";
			
			File fInputObj = new File(szObj);
			
			if(fOutputFile.exists() && fInputObj.exists() && fInputObj.lastModified() > fOutputFile.lastModified() ){
				bUpToDate = false;
			}
		}
		
		if(fOutputFile.exists() && ! bClean 
				&& bUpToDate){ //means we're up to date
			AConsole.app_info(szOutputName + " is up to date");
			return fOutputFile;
		}
		

		// /OUT takes the bare name, which resolves inside fOutputDir because that is the working
		// directory.
		String szCmd = "\"" +  m_szLibraryCmd + " /OUT:" + szOutputName + " /NOLOGO" + szObjects + "\"";
		
		ShellCommand cmd = new ShellCommand("Creating Library " + szOutputName,
				new String[]{"cmd","/C", szCmd}, fOutputDir);
		
		boolean bSuccessful = cmd.Execute();
		if(bSuccessful && fOutputFile.exists()){
			
			AConsole.app_info(fOutputFile.getName() + " compilation successful");
		}else{
			
			AConsole.app_error(fOutputFile.getName() + " compilation failed!");
			AConsole.app_info(szCmd);
			fOutputFile = null;
		}
		
		String [] alResults = cmd.GetResults();
		
		for(String szLine : alResults){
			m_alLastOutput.add(szLine);
			AConsole.app_info(szLine);
		}
		
		return fOutputFile;
	}
	
	@Override
	public File linkExecutable(String szOutputName, File fOutputDir, boolean bClean) {
		m_alLastOutput.clear();
		
		if(! szOutputName.contains(".exe")) szOutputName += ".exe";
		
		File fOutputFile = new File(fOutputDir+File.separator+szOutputName);
		
		boolean bUpToDate = true;
		
		String szLibs = " ";
		
		// Both libraries and objects take part in the staleness check, in the same way as in
		// linkLibrary.
		for(String szLib : m_alLibs){
			szLibs += " \"" + szLib + "\"";
			
			File fInputObj = new File(szLib);
			
			if(fOutputFile.exists() && fInputObj.exists() && fInputObj.lastModified() > fOutputFile.lastModified() ){
				bUpToDate = false;
			}
		}
		
		String szObjects = " ";
		
		for(String szObj : m_alObjs){
			szObjects += " \"" + szObj + "\"";
			
			File fInputObj = new File(szObj);
			
			if(fOutputFile.exists() && fInputObj.exists() && fInputObj.lastModified() > fOutputFile.lastModified() ){
				bUpToDate = false;
			}
		}
		
		if(fOutputFile.exists() && ! bClean
				&& bUpToDate){ //means we're up to date
			AConsole.app_info(szOutputName + " is up to date");
			return fOutputFile;
		}
		
	
		// Builds a console program for the machine type chosen by m_bEnable64Bit, with libraries
		// placed before the linker options and objects last.
		String szCmd = "\"" +  m_szLinkerCmd + " /OUT:" + szOutputName + " " + szLibs 
				+ " /SUBSYSTEM:CONSOLE" + 
				(m_bEnable64Bit ? " /MACHINE:x64" : " /MACHINE:x86")
				+ " /ERRORREPORT:QUEUE /NOLOGO" + szObjects + "\"";
		
		ShellCommand cmd = new ShellCommand("Creating Library " + szOutputName,
				new String[]{"cmd","/C", szCmd}, fOutputDir);
		
		boolean bSuccessful = cmd.Execute();
		if(bSuccessful && fOutputFile.exists()){			
			AConsole.app_info(fOutputFile.getName() + " linking successful");
		}else{			
			AConsole.app_error(fOutputFile.getName() + " linking failed!");
			AConsole.app_info(szCmd);
			fOutputFile = null;
		}
		
		String [] alResults = cmd.GetResults();
		
		for(String szLine : alResults){
			m_alLastOutput.add(szLine);
			AConsole.app_info(szLine);
		}
		
		return fOutputFile;
	}
}
