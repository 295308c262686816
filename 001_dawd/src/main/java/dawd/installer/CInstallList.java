package dawd.installer;

import java.util.ArrayList;

/**
 * This class is responsible for containing the relative path locations of all
 * the files of HASEIII which are required to be installed. The location of
 * install is absolute of course.
 * 
 * All files are listed within this class.
 * 
 */
public class CInstallList {
	ArrayList<String> m_vecFilesList;

	/**
	 * Creates an instance of this class,
	 * 
	 * @param nOS
	 * 0=Windows, 1=Linux, 2=Mac, 3=Mac x86.
	 */
	public CInstallList(int nOS) {
		m_vecFilesList = new ArrayList<String>();
		// Common files are added first, so any platform files come after them in list order.
		addCommonFiles();
		
		// An nOS outside 0 to 3 matches no case, so the list then holds only the common files.
		switch (nOS) {
		case 0: addWindowsFiles(); break;
		case 1: addLinuxFiles(); break;
		case 2: addMacFiles(); break;
		case 3: addMacx86Files(); break;
		}
	}
	
	/**
	 * @return Returns all files which are required to be installed for a
	 * specific platform. In order to install or not install a file,
	 * add or remove them from the list.
	 */
	public ArrayList<String> getInstallList(){
		// This is the live list, not a copy, so changes made through it alter what gets installed.
		return m_vecFilesList;
	}
	
	public void addCommonFiles(){
		// Lists all files which are required to be installed for HASEIII..
			m_vecFilesList.add("bin/HASEIII_GUI.jar");
			m_vecFilesList.add("include/Array.h");
			m_vecFilesList.add("include/ArrayLabel.h");
			m_vecFilesList.add("include/ArrayManager.h");
			m_vecFilesList.add("include/entity.h");
			m_vecFilesList.add("include/evqueue.h");
			m_vecFilesList.add("include/HAbstractManager.h");
			m_vecFilesList.add("include/HaseArray.h");
			m_vecFilesList.add("include/HaseInstrArray.h");
			m_vecFilesList.add("include/HManager.h");
			m_vecFilesList.add("include/HProject.h");
			m_vecFilesList.add("include/InstanceInfo.h");
			m_vecFilesList.add("include/kernel.h");
			m_vecFilesList.add("include/MemoryCache.h");
			m_vecFilesList.add("include/predicate.h");
			m_vecFilesList.add("include/semaphore.h");
			m_vecFilesList.add("include/simkernel.h");
			m_vecFilesList.add("include/simpp.h");
			m_vecFilesList.add("include/sim_entity.h");
			m_vecFilesList.add("include/sim_event.h");
			m_vecFilesList.add("include/sim_nt.h");
			m_vecFilesList.add("include/sim_port.h");
			m_vecFilesList.add("include/sim_predicate.h");
			m_vecFilesList.add("include/sim_system.h");
			m_vecFilesList.add("include/sim_types.h");
			m_vecFilesList.add("include/threads.h");
			m_vecFilesList.add("include/hmutex.h");
			m_vecFilesList.add("include/Type.h");
			m_vecFilesList.add("include/sync/Biclocked.h");
			m_vecFilesList.add("include/sync/Clock.h");
			m_vecFilesList.add("include/sync/Clocked.h");
			m_vecFilesList.add("include/sync/Clockphase.h");
			m_vecFilesList.add("include/sync/Pll.h");
			// Engine libraries for every platform are listed as common, so each install receives
			// all three regardless of nOS.
			m_vecFilesList.add("lib/HEngineMac32.a");
			m_vecFilesList.add("lib/HEngineMac64.a");
			m_vecFilesList.add("lib/HEngineWin32.lib");
	}
	
	public void addMacFiles(){
	}

	public void addMacx86Files(){
	}
	
	public void addWindowsFiles(){
	}
	
	public void addLinuxFiles(){
	}

}
