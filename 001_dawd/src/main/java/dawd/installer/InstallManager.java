package dawd.installer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the files that CInstallList names from a source folder into the install folder.
 */
public class InstallManager {
	private static boolean g_bErrorsDetected = false;

	/**
	 * @param nOS
	 * 0=Windows, 1=Linux, 2=Mac, 3=Mac x86.
	 */
	public static void install(File pSource, File pTarget, int nOS) {
		g_bErrorsDetected = false;

		for (String szPath : new CInstallList(nOS).getInstallList()) {
			File pFrom = new File(pSource, szPath);
			File pTo = new File(pTarget, szPath);
			try {
				pTo.getParentFile().mkdirs();
				Files.copy(pFrom.toPath(), pTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException ex) {
				System.err.println("Could not install " + szPath + ": " + ex);
				g_bErrorsDetected = true;
			}
		}
	}

	public static boolean getErrorsDetected() {
		return g_bErrorsDetected;
	}
}
