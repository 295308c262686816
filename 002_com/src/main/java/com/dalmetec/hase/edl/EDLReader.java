/*
 * Parses EDL source, given as bytes or as a file, with a grammar loaded from a classpath resource,
 * and applies the result to an HProject. The constructor opens the grammar stream, builds the
 * Parser from it and registers the EDL classes. Both loadEDL overloads parse with that register
 * and pass the root symbol to processEDL. processEDL binds the project, runs compileUp and sets
 * the animation file to the project name if none is set. They return false when the grammar
 * resource is missing or the parse fails.
 */
package com.dalmetec.hase.edl;

import com.dalmetec.bnf.alu.FSMManager;
import com.dalmetec.bnf.alu.Parser;
import com.dalmetec.bnf.symbols.Register;
import com.dalmetec.bnf.symbols.RootSymbol;
import com.dalmetec.console.AConsole;

import java.io.File;
import java.io.InputStream;

import uk.ac.ed.inf.hase.engine.HProject;

public class EDLReader{
	
	/**
	 * Null when the resource is not on the classpath; both loadEDL overloads check this before
	 * parsing.
	 */
	InputStream m_pGrammer = null;
	Parser m_pParser = null;
	Register m_pClassRegister = null;
	
	public EDLReader(){
		m_pGrammer = EDLReader.class.getResourceAsStream("/com/dalmetec/hase/edl/res/edl.bin");
		m_pParser = new Parser(m_pGrammer);
		m_pClassRegister = EDLClasses.RegisterClasses();		
	}
	
	private boolean processEDL(HProject pProject, RootSymbol pRoot){
		if(pRoot != null){
			//everything is good
			EDLFile pEDLFile = (EDLFile) pRoot.m_alChildren.get(0);			
			pEDLFile.setProject(pProject);	
			
			pRoot.compileUp();
			
			System.gc();
			
			if(pProject.getAnimationFile() == null){
				// no animation file specified, fall back to the project name
				pProject.setAnimationFile(pProject.getName());
			}
			
			return true;
			
		}else{
			// A null root means the parse failed, and the position reported comes from
			// FSMManager's static last line and column.
			AConsole.app_error("Syntax error on line " + FSMManager.g_nLastLine +
					":" + FSMManager.g_nLastColumn + " in internal data");
			AConsole.app_info("  "+FSMManager.g_szLastLine);
			System.gc();
			return false;
		}
	}
	
	public boolean loadEDL(HProject pProject, byte[] pEDLData){
		
		if(m_pGrammer != null){
			AConsole.app_info("Loading EDL data from internal source");
			RootSymbol pRoot = m_pParser.ParseSymbols(pEDLData, m_pClassRegister);
			return processEDL(pProject,pRoot);
		}else{
			AConsole.app_error("Could not open EDL grammar");
			return false;
		}
	}
	
	public boolean loadEDL(HProject pProject, File hEDLFile){		
		if(m_pGrammer != null){
			AConsole.app_info("Loading EDL file: "+ hEDLFile.getPath());
			RootSymbol pRoot = m_pParser.ParseSymbols(hEDLFile, m_pClassRegister);
			return processEDL(pProject,pRoot);		
		}else{
			AConsole.app_error("Could not open EDL grammar");
			return false;
		}
		
	}
	
	
	
}
