/*
 * Builds a small hardware-model project in memory and checks the C++ text its globals generate,
 * how each parameter type parses and prints values, how pointer hits pass through collapsed and
 * opened entities, project-wide backup and restore, and saving and reloading through the XML
 * serialiser. Each test builds its own fresh project, so no state is shared, and the values set by
 * the fixture drive the formats and numbers expected further down.
 */
package uk.ac.ed.inf.hase.engine;

import static org.junit.Assert.*;

import com.dalmetec.itd.ITDClassRegister;
import com.dalmetec.itd.serialiser.XMLReader;
import com.dalmetec.itd.serialiser.XMLWriter;

import java.awt.Point;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.ed.inf.hase.engine.entities.HEntity;
import uk.ac.ed.inf.hase.engine.entities.HSubDividedEntity;
import uk.ac.ed.inf.hase.engine.parameters.*;

public class ModelTest {
	@Rule
	public TemporaryFolder m_pTemp = new TemporaryFolder();

	/**
	 * Derives a fresh parameter from the given type and names it; the test fails at once if the
	 * text does not parse.
	 */
	static HParameter param(HParameter pType, String szName, String szValue) {
		HParameter pParameter = pType.derive();
		pParameter.setInstanceName(szName);
		assertTrue(pParameter.setValueFromParsableText(szValue));
		return pParameter;
	}

	/**
	 * Fills the entity's first five properties in array order, so that array must begin with the
	 * fields matching name, x, y, width and height.
	 */
	static <T extends HEntity> T entity(T pEntity, String szName, int nX, int nY, int nWidth, int nHeight) {
		String[] pValues = { szName, "" + nX, "" + nY, "" + nWidth, "" + nHeight };
		for (int n = 0; n < pValues.length; n++)
			pEntity.getProperties()[n].setFromString(pValues[n]);
		return pEntity;
	}

	/** A project "cpu" with four globals and an entity "core" holding "alu" with a port and a parameter. */
	static HProject project() {
		HProject pProject = new HProject();
		pProject.getProperty("name").setFromString("cpu");
		HGlobals pGlobals = new HGlobals();
		pProject.add(pGlobals);
		// 0x1F is stored as 31, the value the backup test expects back; 4000000000 is above the
		// int range but fits the unsigned type.
		pGlobals.add(param(new HIntParameter(), "count", "0x1F"));
		pGlobals.add(param(new HCharParameter(), "mode", "A"));
		pGlobals.add(param(new HLongParameter(), "total", "-5"));
		pGlobals.add(param(new HUIntParameter(), "mask", "4000000000"));

		HSubDividedEntity pCore = entity(new HSubDividedEntity(), "core", 10, 10, 200, 150);
		HEntity pAlu = entity(new HEntity(), "alu", 100, 80, 80, 50);
		HPort pPort = new HPort();
		pPort.getProperty("name").setFromString("in");
		pPort.getProperty("y").setFromString("30");
		pAlu.add(pPort);
		pAlu.add(param(new HIntParameter(), "width", "8"));
		pCore.add(pAlu);
		pProject.add(pCore);
		return pProject;
	}

	@Test
	public void globalsWriteTheirCpp() {
		HProject pProject = project();
		HGlobals pGlobals = pProject.findFirst(HGlobals.class);

		StringBuilder sb = new StringBuilder();
		pGlobals.produceExternDecl(sb);
		// Every global gets a mutex declared just before its variable, between a fixed header and
		// the dump_globals declaration.
		assertEquals("\n// Global Parameter declarations\n #define NAMELENGTH 128\n"
				+ "extern CHMutex count_mutex;\nextern int count;\n"
				+ "extern CHMutex mode_mutex;\nextern char mode;\n"
				+ "extern CHMutex total_mutex;\nextern long total;\n"
				+ "extern CHMutex mask_mutex;\nextern unsigned mask;\n"
				+ "\nextern void dump_globals();\n\n", sb.toString());

		sb = new StringBuilder();
		pGlobals.writeDefines(sb);
		assertTrue(sb.toString().contains("CHMutex count_mutex;\nint count;\n"));
		assertFalse(sb.toString().contains("S->trace"));

		// Setting the trace property to the PARAM flag adds the dump code; count was entered in
		// hex, so it prints with %x, while the char goes through PutValue.
		pProject.getProperty("trace").setFromString("" + HProject.ETraceFlags.PARAM.getValue());
		sb = new StringBuilder();
		pGlobals.writeDefines(sb);
		assertTrue(sb.toString().contains("  sprintf(buf+strlen(buf), \"%x \", count);\n"
				+ "  PutValue( buf, mode );\n"
				+ "  sprintf(buf+strlen(buf), \"%ld \", total);\n"
				+ "  sprintf(buf+strlen(buf), \"%u \", mask);\n"
				+ "  strcat( buf, \"\\n\" );\n  S->trace(type, stage, -1, buf);\n"));

		sb = new StringBuilder();
		pGlobals.writeReadFromFile(sb);
		// The parameter file name is the project name cpu plus .params.
		assertTrue(sb.toString().contains("FP = fopen( \"cpu.params\", \"r\");"));
		assertTrue(sb.toString().contains("sscanf(buffer,\"%d\",&count);"));
		assertTrue(sb.toString().contains("sscanf(buffer,\"%c\",&mode);"));
		assertTrue(sb.toString().contains("sscanf(buffer,\"%lld\",&total);"));
		assertTrue(sb.toString().contains("sscanf(buffer,\"%u\",&mask);"));

		sb = new StringBuilder();
		pGlobals.putInitialValues(sb);
		// The hex count is written as bare lowercase 1f, and each value is followed by its name in
		// parentheses.
		assertEquals("1f (count)\nA (mode)\n-5 (total)\n4000000000 (mask)\n", sb.toString());
	}

	/**
	 * Parses the input and expects the printed form, reparses that form to check it is stable,
	 * then expects the refused text to return false and leave the value untouched.
	 */
	private static void roundTrip(HParameter pParameter, String szIn, String szOut, String szRefused) {
		assertTrue(pParameter.setValueFromParsableText(szIn));
		assertEquals(szOut, pParameter.getValueAsParsableText());
		assertTrue(pParameter.setValueFromParsableText(szOut));
		assertEquals(szOut, pParameter.getValueAsParsableText());
		assertFalse(pParameter.setValueFromParsableText(szRefused));
		assertEquals(szOut, pParameter.getValueAsParsableText());
	}

	@Test
	public void parametersParseAndPrint() {
		roundTrip(new HIntParameter(), "-42", "-42", "12x");
		// Hex input keeps its form but prints with 0x and upper-case digits; nine hex digits
		// exceed 32 bits and are refused.
		roundTrip(new HIntParameter(), "0xff", "0xFF", "0xfffffffff");
		roundTrip(new HIntParameter(), "0xFFFFFFFB", "0xFFFFFFFB", "0x1FFFFFFFB");
		HIntParameter pHex = (HIntParameter) param(new HIntParameter(), "w", "0x10");
		assertTrue(pHex.setValueFromParsableText("-5"));
		assertEquals(-5, pHex.getValue());
		roundTrip(new HCharParameter(), "A", "A", "AB");
		roundTrip(new HLongParameter(), "-5", "-5", "2147483648");
		roundTrip(new HLongParameter(), "0x10", "0x10", "0xG");
		roundTrip(new HLongParameter(), "0xFFFFFFFFFFFFFFFB", "0xFFFFFFFFFFFFFFFB", "0x80000000");
		// 4294967295 is the largest 32-bit unsigned value; a negative number is refused.
		roundTrip(new HUIntParameter(), "4294967295", "4294967295", "-1");
		// An upper-case 0X prefix is accepted and printed back as 0x; 0x100000000 is one past 32
		// bits.
		roundTrip(new HUIntParameter(), "0Xabc", "0xABC", "0x100000000");
		assertEquals("0..4294967295", new HUIntParameter().getAllowedRange());

		HIntParameter pInt = (HIntParameter) param(new HIntParameter(), "n", "7");
		pInt.backupParameterValue();
		pInt.setValue(9);
		pInt.restoreParameterValue();
		assertEquals(7, pInt.getValue());
		assertEquals("n = 7", pInt.getValue(0));

		HParameter[] pTypes = { pInt, param(new HCharParameter(), "c", "x"), param(new HLongParameter(), "l", "1"), param(new HUIntParameter(), "u", "1") };
		// The unsigned type is expected to use an Int holder, and the char dump writes the value
		// straight into the buffer instead of using a printf format.
		String[] pHolders = { "Int __int(0);", "Char __char(0);", "Long __long(0);", "Int __unsigned(0);" };
		String[] pFormats = { "%d ", "buff[l]=val;", "%ld ", "%u " };
		for (int n = 0; n < pTypes.length; n++) {
			StringBuilder sb = new StringBuilder();
			pTypes[n].writeInitCpp(sb);
			assertTrue(sb.toString().startsWith("\t" + pTypes[n].getInstanceName() + " = "));
			pTypes[n].initArray(sb, false);
			assertTrue(sb.toString().endsWith(pHolders[n]));
			pTypes[n].buildAnimationTraceMethod(sb);
			assertTrue(sb.toString().contains("void PutValue( char* buff, " + pTypes[n].getTypeName() + " val )"));
			assertTrue(sb.toString().contains(pFormats[n]));
		}
		StringBuilder sb = new StringBuilder();
		pTypes[2].writeGetFromType(sb, "t", "d");
		// For the long type, the getter casts the holder pointer to Long and converts it with
		// intValue.
		assertEquals("  d = (long)((Long*)t)->intValue();\n", sb.toString());
	}

	@Test
	public void pickFollowsOpenAndCollapsedEntities() {
		HProject pProject = project();
		HSubDividedEntity pCore = pProject.findFirst(HSubDividedEntity.class);
		HEntity pAlu = pCore.findFirst(HEntity.class);

		// Core spans (10,10) to (210,160) and starts collapsed, so a hit inside alu still returns
		// core; (5,5) hits nothing.
		assertSame(pCore, pProject.pick(new Point(150, 120)));
		assertNull(pProject.pick(new Point(5, 5)));
		// The render size is core's far corner (210,160) plus 20 on each axis.
		assertEquals(new java.awt.Dimension(230, 180), pProject.getRenderSize());

		pCore.setCollapsed(false);
		// Once core is open, the same point lands in alu, which spans (100,80) to (180,130).
		assertSame(pAlu, pProject.pick(new Point(150, 120)));
		// (101,111) is just inside alu's left edge, at alu's top of 80 plus the port's y of 30.
		assertSame(pAlu.<HPort>findFirst(HPort.class), pProject.pick(new Point(101, 111)));
		assertSame(pAlu.<HParameter>findFirst(HParameter.class), pProject.pick(new Point(150, 100)));
		assertEquals("core.alu", pAlu.getFullName());
	}

	@Test
	public void backupAndRestoreAcrossTheProject() {
		HProject pProject = project();
		// One backup at project level covers the globals and the parameters nested inside
		// entities; the 31 below is 0x1F.
		pProject.backupParameterValue();
		HGlobals pGlobals = pProject.findFirst(HGlobals.class);
		HIntParameter pCount = pGlobals.findFirst(HIntParameter.class);
		HSubDividedEntity pCore = pProject.findFirst(HSubDividedEntity.class);
		HEntity pAlu = pCore.findFirst(HEntity.class);
		HIntParameter pWidth = pAlu.findFirst(HIntParameter.class);
		pCount.setValue(1);
		pWidth.setValue(2);
		pProject.restoreParameterValue();
		assertEquals(31, pCount.getValue());
		assertEquals(8, pWidth.getValue());
	}

	/**
	 * Registers the project as the root class along with each element type the saved tree holds,
	 * and the reader is given this register to rebuild them.
	 */
	static ITDClassRegister register() {
		ITDClassRegister pRegister = new ITDClassRegister();
		pRegister.registerRootClass(new HProject());
		for (com.dalmetec.itd.ITDClass pClass : new com.dalmetec.itd.ITDClass[] { new HGlobals(), new HSubDividedEntity(), new HEntity(),
				new HPort(), new HIntParameter(), new HCharParameter(), new HLongParameter(), new HUIntParameter() })
			pRegister.registerClass(pClass);
		return pRegister;
	}

	@Test
	public void projectSavesAndLoadsAsXML() throws Exception {
		File pFile = m_pTemp.newFile("cpu.xml");
		HProject pProject = project();
		pProject.setAnimationFile("cpu.anim");
		new XMLWriter(pFile).saveElements(pProject);

		HProject pLoaded = (HProject) new XMLReader(pFile).loadElements(register());
		assertEquals("cpu", pLoaded.getName());
		assertEquals("cpu.anim", pLoaded.getAnimationFile());
		HGlobals pGlobals = pLoaded.findFirst(HGlobals.class);
		assertEquals(4, pGlobals.getParameters().size());
		// Loaded values keep their hex form, and the unsigned value above the int range survives
		// intact.
		assertEquals("0x1F", pGlobals.getParameters().get(0).getValueAsParsableText());
		assertEquals("4000000000", pGlobals.getParameters().get(3).getValueAsParsableText());
		HSubDividedEntity pCore = pLoaded.findFirst(HSubDividedEntity.class);
		assertTrue(pCore.isCollapsed());
		HEntity pAlu = pCore.findFirst(HEntity.class);
		assertEquals(80, pAlu.getY());
		assertEquals("in", pAlu.<HPort>findFirst(HPort.class).getName());
		assertEquals("width = 8", pAlu.<HParameter>findFirst(HParameter.class).getValue(0));
	}
}
