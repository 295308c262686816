/*
 * Checks the ITD library that the parameter and entity classes build on. Deriving a type gives an
 * instance, and deriving an instance gives a derived object, each copying properties and linking
 * back through getType and getBaseType. Containers keep child order and parent links through add,
 * moveAll, remove and clear. The class register keeps root lookups apart from ordinary ones, and
 * XMLWriter and XMLReader round-trip a nested tree through a register.
 */
package com.dalmetec.itd;

import static org.junit.Assert.*;

import com.dalmetec.itd.serialiser.XMLReader;
import com.dalmetec.itd.serialiser.XMLWriter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ITDTest {
	public static class Item extends ITDClass<Item> {
		public Item() {
			// Type, instance and derived element names, in that order, as the getITDName checks
			// below confirm.
			m_ppITDNames = new String[] { "itemType", "item", "itemDerived" };
			add(new ITDProperty("name", "item"));
			// A null default; the round trip below shows a value set later is written and read
			// back.
			add(new ITDProperty("note", null));
		}
	}

	public static class Box extends ITDContainerClass<Box> {
		public Box() {
			m_ppITDNames = new String[] { "box", "box", "box" };
			add(new ITDProperty("name", "box"));
		}
	}

	@Rule
	public TemporaryFolder m_pTemp = new TemporaryFolder();

	private static Item item(String szName) {
		Item pItem = new Item();
		pItem.getProperty("name").setFromString(szName);
		return pItem;
	}

	@Test
	public void deriveFollowsTheKindRules() {
		Item pType = item("t");
		// Deriving a type gives an instance that copies the "name" value and points back to the
		// type.
		Item pInstance = pType.derive();
		Item pDerived = pInstance.derive();

		assertTrue(pType.isType());
		assertTrue(pInstance.isInstance());
		assertSame(pType, pInstance.getType());
		assertEquals("t", pInstance.getProperty("name").getAsString());
		assertEquals("item", pInstance.getITDName());
		assertTrue(pDerived.isDerived());
		assertSame(pInstance, pDerived.getType());
		// The base type skips the intermediate instance and reaches the original type.
		assertSame(pType, pDerived.getBaseType());
		assertEquals("itemDerived", pDerived.getITDName());

		Box pBox = new Box();
		pBox.add(item("a"));
		pBox.add(item("b"));
		// A derived container copies each child as an instance whose parent is the copy.
		Box pCopy = pBox.derive();
		assertTrue(pCopy.isInstance());
		assertEquals(2, pCopy.size());
		assertEquals("b", pCopy.get(1).getProperty("name").getAsString());
		assertSame(pCopy, pCopy.get(1).getParent());
		assertTrue(pCopy.get(1).isInstance());
	}

	@Test
	public void containerKeepsParentLinksAndOrder() {
		Box pBox = new Box();
		Box pInner = new Box();
		Item pA = item("a");
		Item pB = item("b");
		Item pC = item("c");
		pBox.add(pA);
		// Adding a child that is already present is refused.
		assertFalse(pBox.add(pA));
		pBox.add(pInner);
		pInner.add(pB);
		pInner.add(pC);
		assertSame(pInner, pB.getParent());
		assertSame(pInner, pB.findParent(Box.class));

		ArrayList<Item> alItems = new ArrayList<Item>();
		// findAll looks only at direct children, so it finds a but not b and c.
		pBox.findAll(alItems, Item.class);
		assertEquals(1, alItems.size());
		alItems.clear();
		pBox.findAllRecursive(alItems, Item.class);
		assertEquals(3, alItems.size());
		// The recursive search is depth first in child order: a, b, c.
		assertSame(pB, alItems.get(1));
		assertSame(pInner, pBox.findFirst(Box.class));

		Box pOther = new Box();
		pOther.add(item("x"));
		// moveAll appends after the existing "x", reparents the moved children and empties the
		// source.
		pInner.moveAll(pOther);
		assertEquals(0, pInner.size());
		assertSame(pB, pOther.get(1));
		assertSame(pC, pOther.get(2));
		assertSame(pOther, pC.getParent());

		pBox.remove(pA);
		assertNull(pA.getParent());
		pOther.clear();
		assertNull(pB.getParent());
		assertEquals(0, pOther.size());
	}

	@Test
	public void registerFindsRootsPastNonRootEntries() {
		ITDClassRegister pRegister = new ITDClassRegister();
		// Registered under the name "box" with an explicit name, while the Box below registers as
		// a root under the same name.
		pRegister.registerClass(Item.class, "box");
		pRegister.registerRootClass(new Box());
		pRegister.registerClass(new Item());

		assertSame(Item.class, pRegister.getRegisteredClass("box"));
		// One name can resolve to different classes for ordinary and root lookups.
		assertSame(Box.class, pRegister.getRegisteredRootClass("box"));
		// Registering an object makes its derived name resolve to its class as well.
		assertSame(Item.class, pRegister.getRegisteredClass("itemDerived"));
		assertNull(pRegister.getRegisteredRootClass("item"));
		// A name that differs from "item" by one character finds nothing.
		assertNull(pRegister.getRegisteredClass("it.m"));
	}

	@Test
	public void xmlRoundTrip() throws Exception {
		Box pRoot = new Box();
		Box pInner = new Box();
		pInner.getProperty("name").setFromString("inner");
		pInner.add(item("deep"));
		pRoot.add(pInner);
		// An empty name, to check that "" survives the round trip rather than falling back to the
		// default.
		Item pItem = item("");
		pItem.getProperty("note").setFromString("kept");
		pRoot.add(pItem);

		File pFile = m_pTemp.newFile("tree.xml");
		assertTrue(new XMLWriter(pFile).saveElements(pRoot));
		// A path below a regular file cannot be written, so saving returns false.
		assertFalse(new XMLWriter(new File(pFile, "tree.xml")).saveElements(pRoot));

		ITDClassRegister pRegister = new ITDClassRegister();
		pRegister.registerRootClass(new Box());
		pRegister.registerClass(new Box());
		pRegister.registerClass(new Item());

		// The root register is what lets the top element load as a Box.
		Box pLoaded = (Box) new XMLReader(pFile).loadElements(pRegister);
		assertEquals(2, pLoaded.size());
		assertEquals("inner", pLoaded.get(0).getProperty("name").getAsString());
		assertEquals("deep", ((Box) pLoaded.get(0)).get(0).getProperty("name").getAsString());
		assertSame(pLoaded, pLoaded.get(1).getParent());
		assertEquals("", pLoaded.get(1).getProperty("name").getAsString());
		assertEquals("kept", pLoaded.get(1).getProperty("note").getAsString());

		// An absent attribute keeps the new object's value; an unregistered element is skipped
		// with its subtree.
		Files.writeString(pFile.toPath(), "<box><item/><stranger><item name=\"lost\"/></stranger></box>");
		pLoaded = (Box) new XMLReader(pFile).loadElements(pRegister);
		assertEquals(1, pLoaded.size());
		// The attribute-less item keeps the default "item" from Item's constructor.
		assertEquals("item", pLoaded.get(0).getProperty("name").getAsString());
		// With an empty register even the root cannot be resolved, so loading returns null.
		assertNull(new XMLReader(pFile).loadElements(new ITDClassRegister()));
	}
}
