/*
 * Runs an external command as a child process and collects its combined output as text lines. A
 * command given as one string is split into arguments on whitespace outside double quotes, or run
 * whole if it forms one token; an argument array is used as given. Execute starts the process with
 * stderr merged into stdout, drains the output on a ReadStream thread, waits for exit and counts
 * exit code zero as success. GetResults needs a prior Execute because the result list is null
 * until then.
 */
package com.dalmetec.os;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShellCommand {
	public ShellCommand(String szCmdName, String szCmd) {
		m_szCmdName = szCmdName;
		
		// split on whitespace, keeping quoted strings as a single token
		String[] pArgs = szCmd.split("\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
		
		// split never returns null; a single token means the whole string is run as the program
		// name.
		if( pArgs != null && pArgs.length > 1 )
			m_pCmdArg = pArgs;
		else
			m_szCommand = szCmd;
	}
	
	public ShellCommand(String szCmdName, String szCmd, File pDir) {
		m_szCmdName = szCmdName;
		
		// split on whitespace, keeping quoted strings as a single token
		String[] pArgs = szCmd.split("\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
		
		if( pArgs != null && pArgs.length > 1 )
			m_pCmdArg = pArgs;
		else
			m_szCommand = szCmd;
		
		m_pDir = pDir;
	}

	public ShellCommand(String szCmdName, String[] pCmdArg) {
		m_szCmdName = szCmdName;
		m_pCmdArg = pCmdArg;
	}

	public ShellCommand(String szCmdName, String[] pCmdArg, File pDir) {
		m_szCmdName = szCmdName;
		m_pCmdArg = pCmdArg;
		m_pDir = pDir;
	}
	
	public String GetName() {
		return m_szCmdName;
	}
	
	public String getCmd() {
		String szCommand = "";
		
		if( m_pCmdArg != null ) {
			for( String szCmdArg : m_pCmdArg )
				szCommand += szCmdArg + " ";

			return szCommand.trim();
		}
		else {
			return m_szCommand;
		}
	}

	public class ReadStream implements Runnable {
		String m_szName;

		InputStream m_isStream;

		Thread m_pThread;

		ArrayList<String> m_alResults = new ArrayList<String>();
		
		public ArrayList<String> getResults() {
			try {
				m_pThread.join();
			} catch( Exception ex ) {
				
			}
			
			return m_alResults;
		}
		
		private synchronized void addLine(String szLine) {
			m_alResults.add(szLine);
		}
		
		public ReadStream(String szName, InputStream is) {
			m_szName = szName;
			m_isStream = is;
		}

		public void start() {
			m_pThread = new Thread(this);
			m_pThread.start();
		}
		
		public synchronized void run() {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(m_isStream));
				String szTemp = "";

				// Reads one char at a time: CR is dropped, LF ends a line, and chars at 128 or
				// above are left out of the line.
				int nChar = br.read();
				while( nChar != -1 ) {
					char ch = (char)nChar;
					if( ch == 13 ) {
						// skip
					}
					else if( ch == 10 ) {
						// store the line
						addLine(szTemp);
						szTemp = "";
					}
					else {
						// keep only 7-bit characters
						if (ch >> 7 == 0) {
							szTemp += ch;
						}
					}
					
					nChar = br.read();
				}

				// capture final output
				if (szTemp.length() > 0) {
					addLine(szTemp);
				}

				br.close();
			} catch (Exception ex) {
				addLine("Error capturing stream:" + ex.toString());
			}
		}
		
	}
		
	public boolean Execute() {
		m_alResults = new ArrayList<String>();
		
		try {
			ProcessBuilder pb;
			if( m_pCmdArg != null )
				pb = new ProcessBuilder(m_pCmdArg);
			else
				pb = new ProcessBuilder(m_szCommand);
			
			// An unset, missing or non-directory path leaves the child in this process's working
			// directory.
			if( m_pDir != null && m_pDir.exists() && m_pDir.isDirectory() ) {
				pb.directory(m_pDir);
			}
			
			pb.redirectErrorStream(true);
			Process ps = pb.start();
			
			// The reader starts before waitFor so the output pipe is drained while the process
			// runs; a full pipe could otherwise stall the child.
			ReadStream rsInput = new ReadStream("Input", ps.getInputStream());
			rsInput.start();
			
			ps.waitFor();

			// getResults joins the reader thread, so every line is in the list before it is
			// copied.
			m_alResults.addAll(rsInput.getResults());
			
			if (ps.exitValue() != 0) {
				m_bCmdSuccess = false;
			} else {
				m_bCmdSuccess = true;
			}
		}

		catch (Exception ex) {
			System.out.println("\n" + ex);
			// On a start or wait failure, m_bCmdSuccess keeps its value from the previous run.
			return false;
		}

		return m_bCmdSuccess;
	}

	public String[] GetResults() {
		String[] alResults = new String[m_alResults.size()];
		return m_alResults.toArray(alResults);
	}
	
	public boolean IsSuccess() {
		return m_bCmdSuccess;
	}
	
	private String m_szCmdName = "";
	private String m_szCommand = "";
	private boolean m_bCmdSuccess = false;
	private File m_pDir = null;
	private String[] m_pCmdArg = null;
	
	private List<String> m_alResults = null;

}
