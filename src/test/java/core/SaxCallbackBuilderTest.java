/*
 * Writes a small data-model XML to a temporary file, parses it with SaxCallbackBuilder and checks
 * the tree that results. Objects nest by their level attribute, parameters hang under the object
 * before them, and each description lands in the field its source attribute names. The test then
 * places the parsed tree and arrays in MainClass's static fields, so TreeCrossReferencer can
 * record which parameters use each valid string array.
 */
package core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import main.MainClass;

import org.junit.Test;

public class SaxCallbackBuilderTest
{
	/**
	 * Walks down from parent by each child index in turn; with no indexes it returns parent's own
	 * NodeData, and data(root, 1, 0) is the first child of root's second child.
	 */
	private static NodeData data(DefaultMutableTreeNode parent, int... path)
	{
		DefaultMutableTreeNode n = parent;
		for(int i : path) n = (DefaultMutableTreeNode)n.getChildAt(i);
		return (NodeData)n.getUserObject();
	}

	@Test
	public void objectsAttachByLevelAndTextGoesWhereItsSourceSays() throws Exception
	{
		File f = File.createTempFile("data-model", ".xml");
		f.deleteOnExit();
		// The document mixes element case (object, Object, PARAMETER) and source spellings
		// (Custom, custom, broadcom), and the asserts below show each one is accepted.
		Files.write(f.toPath(), ("<xmlMandatorySingleRootNode version=\"2\">\n"
				+ "<object name=\"Device.\" level=\"0\"/>\n"
				+ "<PARAMETER name=\"P0\" type=\"int\"/>\n"
				+ "<object name=\"Device.A.\" level=\"1\"/>\n"
				+ "<description source=\"trx\">A &amp; text</description>\n"
				+ "<Object name=\"Device.A.B.{i}.\" level=\"2\"/>\n"
				+ "<parameter name=\"P\" type=\"string\" validValuesArray=\"V\" profile=\"X:1\"/>\n"
				+ "<description source=\"Custom\">p text</description>\n"
				+ "<object name=\"Device.C.\" level=\"1\" profile=\"Y\"/>\n"
				+ "<description source=\"broadcom\">c</description>\n"
				+ "<vsaInfo><validStringArray name=\"V\" prefix=\"v_\"/><element>one</element><element></element></vsaInfo>\n"
				+ "<object name=\"Device.D.\" level=\"1\"/><description source=\"custom\">d</description>\n"
				+ "<profileInfo><profile name=\"Y\"/></profileInfo>\n"
				+ "</xmlMandatorySingleRootNode>\n").getBytes(StandardCharsets.UTF_8));

		SaxCallbackBuilder builder = new SaxCallbackBuilder();
		assertTrue(builder.parse(f.getPath()));
		DefaultMutableTreeNode root = builder.getRoot();
		assertEquals("2", MainClass.mandatorySingleRootNode.getValueOf("version"));
		assertEquals("Device.", data(root).getName());
		// The root has four children: P0, which precedes A, and then the level-1 objects A, C and
		// D, all attached to the level-0 root.
		assertEquals(4, root.getChildCount());
		assertEquals("P0", data(root, 0).getName());
		assertEquals("A & text", data(root, 1).trxDescription);
		ObjectNodeData b = (ObjectNodeData)data(root, 1, 0);
		assertEquals(2, b.level);
		assertEquals("Device.A.", b.getNamePrefix());
		assertEquals("p text", data(root, 1, 0, 0).customDescription);
		// The parameter had only a Custom description, so its trxDescription is empty rather than
		// null.
		assertEquals("", data(root, 1, 0, 0).trxDescription);
		assertEquals("Device.C.", data(root, 2).getName());
		assertEquals("c", data(root, 2).brcmDescription);
		assertEquals("d", data(root, 3).customDescription);

		ValidStringArray v = builder.allValidStringArrays.find("V");
		assertEquals("v_", v.getPrefix());
		// The empty element is kept as an empty string, not dropped.
		assertArrayEquals(new String[] {"one", ""}, v.getStringValues());
		assertArrayEquals(new String[] {"Y"}, builder.allProfiles.getProfilesArray());
		// Only the profile attribute seen on the parameter is detected; C's profile Y appears just
		// in the declared list.
		assertArrayEquals(new String[] {"X:1"}, builder.detectedProfiles.getProfilesArray());

		// These assignments come before run, because the parsed tree and arrays reach it through
		// MainClass.
		MainClass.primaryJTree = new JTree(builder.primaryTreeModel);
		MainClass.allValidStringArrays = builder.allValidStringArrays;
		TreeCrossReferencer.run();
		// The reference is the full path: the object name followed by the parameter name.
		assertArrayEquals(new String[] {"Device.A.B.{i}.P"}, v.getReferences());
		MainClass.allValidStringArrays.clearAllReferences();
		assertEquals(0, v.getNumReferences());
	}
}
