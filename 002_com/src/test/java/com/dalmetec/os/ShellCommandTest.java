/*
 * Checks that a command runs, that its output comes back split into lines, and that a failing
 * command reports false.
 */
package com.dalmetec.os;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShellCommandTest {
	@Test
	public void runsAndCollectsLines() {
		ShellCommand pCmd = new ShellCommand("echo", "printf a\\nb\\n");
		assertTrue(pCmd.Execute());
		assertArrayEquals(new String[] { "a", "b" }, pCmd.GetResults());
		assertTrue(pCmd.IsSuccess());
	}

	@Test
	public void keepsQuotedWordsAndTellsFailure() {
		ShellCommand pCmd = new ShellCommand("echo", "echo  \"a  b\" c");
		// Runs of spaces between words shrink to one, while spaces inside double quotes survive
		// along with the quotes.
		assertEquals("echo \"a  b\" c", pCmd.getCmd());
		pCmd.Execute();
		assertArrayEquals(new String[] { "\"a  b\" c" }, pCmd.GetResults());

		// Listing a folder that does not exist must fail, yet one result line is still expected.
		pCmd = new ShellCommand("false", new String[] { "ls", "/no/such/folder" });
		assertFalse(pCmd.Execute());
		assertFalse(pCmd.IsSuccess());
		assertEquals(1, pCmd.GetResults().length);
	}
}
