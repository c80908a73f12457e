/*
 * Writes the whole data model as XML to the file it came from. serialize opens the file, writes
 * the root element with the attributes of MainClass.mandatorySingleRootNode, and walks the JTree
 * from its root through writeObject, which recurses. It then lists every valid string array with
 * its elements and every profile name. Every attribute value and text passes through escape, and a
 * failed open or write is logged and reported by a false return rather than thrown.
 */
package core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import main.CmsLog;
import main.MainClass;

/**
 * Writes the data model back to the file it was read from, one element a line, in the layout
 * SaxCallbackBuilder reads: the objects depth-first, each followed by its descriptions and its
 * parameters, then the valid string arrays, then the profiles.
 */
public class TreeSerializer
{
	/**
	 * Returns true once the file is written and closed with no error. On failure it logs the
	 * IOException and returns false, including the exception raised below when PrintWriter
	 * recorded a write error.
	 */
	public static boolean serialize()
	{
		// A relative dmFilename is placed under buildRoot's data-model directory, e.g. buildRoot
		// /b and name x.xml give /b/data-model/x.xml.
		String path = MainClass.dmFilenameIsAbsPath ? MainClass.dmFilename
				: MainClass.buildRoot + "/data-model/" + MainClass.dmFilename;
		CmsLog.debug("TreeSerializer: writing " + path);

		// try-with-resources closes and flushes the writer on every exit, including the
		// IOException thrown inside. UTF-8 matches the encoding declared on the first line.
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)))
		{
			out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.print("<xmlMandatorySingleRootNode" + attributes(MainClass.mandatorySingleRootNode) + ">\n");

			writeObject(out, (DefaultMutableTreeNode)(MainClass.primaryJTree.getModel().getRoot()));

			out.print("<vsaInfo>\n");
			for(ValidStringArray vsa : MainClass.allValidStringArrays.vsaVec)
			{
				String prefix = (vsa.getPrefix() == null) ? "" : " prefix=\"" + escape(vsa.getPrefix()) + "\"";
				out.print("  <validStringArray name=\"" + escape(vsa.getName()) + "\"" + prefix + " />\n");
				for(String s : vsa.getStringValues())
				{
					out.print("    <element>" + escape(s) + "</element>\n");
				}
			}
			out.print("</vsaInfo>\n");

			out.print("<profileInfo>\n");
			for(String profile : MainClass.allProfiles.getProfilesArray())
			{
				out.print("  <profile name=\"" + escape(profile) + "\" />\n");
			}
			out.print("</profileInfo>\n");
			out.print("</xmlMandatorySingleRootNode>\n");

			// PrintWriter does not throw when a write fails. checkError flushes and reports
			// whether any write failed, and throwing here sends that case into the same catch as a
			// failed open.
			if(out.checkError())
			{
				throw new IOException("write error on " + path);
			}
		}
		catch (IOException e)
		{
			CmsLog.error("Could not write " + path + ": " + e.getMessage());
			return(false);
		}
		return(true);
	}

//	The object, its descriptions, its parameters with theirs, then its child objects.
	private static void writeObject(PrintWriter out, DefaultMutableTreeNode objTreeNode)
	{
		NodeData obj = (NodeData)(objTreeNode.getUserObject());
		out.print("<object" + attributes(obj) + " />\n");
		writeDescriptions(out, obj, "  ");

		// There are two passes over the children. The first writes only parameters, indented under
		// the object, and the second recurses into child objects. So a child order of object then
		// parameter is written as parameter then object.
		for(int i=0; i < objTreeNode.getChildCount(); i++)
		{
			NodeData child = (NodeData)(((DefaultMutableTreeNode)objTreeNode.getChildAt(i)).getUserObject());
			if(child.isParameterNode())
			{
				out.print("  <parameter" + attributes(child) + " />\n");
				writeDescriptions(out, child, "    ");
			}
		}

		for(int i=0; i < objTreeNode.getChildCount(); i++)
		{
			DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)objTreeNode.getChildAt(i);
			if(((NodeData)childTreeNode.getUserObject()).isObjectNode())
			{
				writeObject(out, childTreeNode);
			}
		}
	}

	private static void writeDescriptions(PrintWriter out, NodeData node, String indent)
	{
		// Descriptions come out in the fixed order TRx, BROADCOM, custom, with the same source
		// labels that AddEditNodeDialog.ok passes to setDescription.
		String[][] descriptions = {
				{"TRx", node.trxDescription},
				{"BROADCOM", node.brcmDescription},
				{"custom", node.customDescription},
		};
		for(String[] d : descriptions)
		{
			// A null or empty description writes no element, so a text area cleared in the dialog
			// drops that description from the file.
			if(d[1] != null && d[1].length() > 0)
			{
				out.print(indent + "<description source=\"" + d[0] + "\">" + escape(d[1]) + "</description>\n");
			}
		}
	}

	private static String attributes(NodeData node)
	{
		StringBuilder sb = new StringBuilder();
		// Every attribute the node holds is written, in the order getAllAttributes returns them.
		Vector<String> names = node.getAllAttributes();
		for(String name : names)
		{
			sb.append(" " + name + "=\"" + escape(node.getValueOf(name)) + "\"");
		}
		return(sb.toString());
	}

	private static String escape(String s)
	{
		// The ampersand is replaced first so the entities added after it are not escaped again,
		// e.g. a<b&c becomes a&lt;b&amp;c. Apostrophes pass unchanged, since every attribute
		// written here is double-quoted.
		return(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
	}
}
