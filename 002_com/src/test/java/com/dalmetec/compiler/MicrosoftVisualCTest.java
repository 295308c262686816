/*
 * Drives MicrosoftVisualC from start to finish. It makes the VC folder and an empty vcvarsall.bat
 * under the path derived from VS140COMNTOOLS, compiles with a predefine and checks the
 * timestamp-based skip. It then archives the object, links an executable that prints 42, and
 * checks that compile and link failures return null.
 */
package com.dalmetec.compiler;

import static org.junit.Assert.*;

import com.dalmetec.os.ShellCommand;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs through stubs/cmd: the build puts it first on PATH and points VS140COMNTOOLS under target/.
 */
public class MicrosoftVisualCTest {
	@Test
	public void compilesAndLinksThroughCmd() throws Exception {
		// Throws a NullPointerException if the variable is not set.
		String szVC = System.getenv("VS140COMNTOOLS").replace("Common7\\Tools\\", "VC\\");
		new File(szVC).mkdirs();
		new File(szVC + "vcvarsall.bat").createNewFile();
		File pDir = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "vc").toFile();
		File pLib = new File(pDir, "lib.cpp");
		Files.writeString(pLib.toPath(), "int value() { return VALUE; }\n");
		File pMain = new File(pDir, "main.cpp");
		Files.writeString(pMain.toPath(), "#include <cstdio>\nint value();\nint main() { std::printf(\"%d\\n\", value()); }\n");

		MicrosoftVisualC pCompiler = new MicrosoftVisualC();
		assertTrue(pCompiler.compilerExists());
		// This define supplies VALUE in lib.cpp, which is why the executable must print 42.
		pCompiler.m_alPreDefines.add("VALUE=42");

		File pLibObj = pCompiler.compileCPP(pLib, pDir, true);
		assertEquals(new File(pDir, "lib.obj"), pLibObj);

		// Up to date while the object is newer than the source; a clean build compiles again.
		pLibObj.setLastModified(pLib.lastModified() + 10000);
		assertEquals(pLibObj, pCompiler.compileCPP(pLib, pDir, false));
		assertEquals(pLib.lastModified() + 10000, pLibObj.lastModified());
		pCompiler.compileCPP(pLib, pDir, true);
		// The forced build rewrote the object, so its time is now below the stamp pushed forward
		// above.
		assertTrue(pLibObj.lastModified() < pLib.lastModified() + 10000);

		pCompiler.m_alObjs.add(pLibObj.getPath());
		File pArchive = pCompiler.linkLibrary("values", pDir, false);
		assertTrue(pArchive.getName().equals("values.lib") && pArchive.exists());

		pCompiler.m_alObjs.clear();
		pCompiler.m_alObjs.add(pCompiler.compileCPP(pMain, pDir, false).getPath());
		pCompiler.m_alLibs.add(pArchive.getPath());
		File pExe = pCompiler.linkExecutable("values", pDir, false);
		ShellCommand pRun = new ShellCommand("run", pExe.getPath());
		assertTrue(pRun.Execute());
		// The whole output must be exactly one line, "42".
		assertArrayEquals(new String[] { "42" }, pRun.GetResults());

		Files.writeString(pMain.toPath(), "int main( {");
		// The syntax error yields null, and the compiler's messages stay in m_alLastOutput.
		assertNull(pCompiler.compileCPP(pMain, pDir, true));
		assertFalse(pCompiler.m_alLastOutput.isEmpty());

		pCompiler.m_alObjs.add(new File(pDir, "missing.obj").getPath());
		// Linking an object that does not exist must fail.
		assertNull(pCompiler.linkLibrary("values", pDir, true));
	}
}
