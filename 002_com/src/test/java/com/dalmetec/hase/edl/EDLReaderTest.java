/*
 * Reads examples/processor.edl and an inline byte array through EDLReader. It checks the project
 * name, the animation file, the global declarations, the entity tree, the ports and the parameter
 * text. It also checks that a bad input returns false and leaves the error's line, column and text
 * in FSMManager's static fields.
 */
package com.dalmetec.hase.edl;

import static org.junit.Assert.*;

import com.dalmetec.bnf.alu.FSMManager;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

import uk.ac.ed.inf.hase.engine.HPort;
import uk.ac.ed.inf.hase.engine.HProject;
import uk.ac.ed.inf.hase.engine.entities.HEntity;
import uk.ac.ed.inf.hase.engine.entities.HSubDividedEntity;
import uk.ac.ed.inf.hase.engine.parameters.HGlobals;
import uk.ac.ed.inf.hase.engine.parameters.HParameter;

public class EDLReaderTest {
	@Test
	public void readsTheExampleFile() {
		HProject pProject = new HProject();
		assertTrue(new EDLReader().loadEDL(pProject, new File("examples/processor.edl")));
		assertEquals("processor", pProject.getName());
		assertEquals("processor.anim", pProject.getAnimationFile());

		HGlobals pGlobals = pProject.findFirst(HGlobals.class);
		String szGlobals = "";
		for (HParameter pParameter : pGlobals.getParameters())
			szGlobals += pParameter.getTypeName() + " " + pParameter.getValue(2) + ";";
		// getValue(2) always prefixes the name, and hex prints in lower case without "0x", hence
		// "mask = ffff".
		assertEquals("int cycles = 0;char mode = R;long offset = -16;unsigned mask = ffff;", szGlobals);

		ArrayList<HEntity> alEntities = new ArrayList<HEntity>();
		pProject.findAll(alEntities, HEntity.class);
		// findAll is not recursive, so cpu's own children are not counted here.
		assertEquals(2, alEntities.size());
		HEntity pMemory = alEntities.get(0);
		assertFalse(pMemory instanceof HSubDividedEntity);
		// Right edge of the memory entity: x plus width.
		assertEquals(140, pMemory.getX() + pMemory.getWidth());
		ArrayList<HPort> alPorts = new ArrayList<HPort>();
		pMemory.findAll(alPorts, HPort.class);
		assertEquals("[addr, data]", alPorts.toString());

		HSubDividedEntity pCpu = (HSubDividedEntity) alEntities.get(1);
		ArrayList<HEntity> alChildren = new ArrayList<HEntity>();
		pCpu.findAll(alChildren, HEntity.class);
		assertEquals("[alu, regs]", alChildren.toString());
		assertEquals("cpu.regs", alChildren.get(1).getFullName());
		// getValue(0) under the default NAME_VALUE mode gives "name = value".
		assertEquals("acc = 0", alChildren.get(0).<HParameter>findFirst(HParameter.class).getValue(0));
	}

	@Test
	public void readsBytesAndReportsErrors() {
		HProject pProject = new HProject();
		String szEDL = "PROJECT tiny\nENTITY a AT 0x10 2 SIZE 3 4 ( float f = 1; int n = 0x10; char c = \"ab\"; )";
		assertTrue(new EDLReader().loadEDL(pProject, szEDL.getBytes()));
		// With no animation file given, the project name is expected instead.
		assertEquals("tiny", pProject.getAnimationFile());
		HEntity pEntity = pProject.findFirst(HEntity.class);
		// The hex position 0x10 reads as 16.
		assertEquals(16, pEntity.getX());
		ArrayList<HParameter> alParameters = new ArrayList<HParameter>();
		pEntity.findAll(alParameters, HParameter.class);
		// Only n and c come out as parameters; float f does not.
		assertEquals("[n, c]", alParameters.toString());
		// A value written in hex keeps its hex form when printed back.
		assertEquals("0x10", alParameters.get(0).getValueAsParsableText());

		assertFalse(new EDLReader().loadEDL(new HProject(), "PROJECT x // note\n\nENTITY a AT 1 2 SIZE 3 ;".getBytes()));
		assertEquals(3, FSMManager.g_nLastLine);
		// Column 24 is the ";" at the end of the 24-character line.
		assertEquals(24, FSMManager.g_nLastColumn);
		assertEquals("ENTITY a AT 1 2 SIZE 3 ;", FSMManager.g_szLastLine);

		// A file that does not exist gives false.
		assertFalse(new EDLReader().loadEDL(new HProject(), new File("examples/missing.edl")));
	}
}
