package core;

import org.xml.sax.Attributes;

/**
 * An object of the data model. Its "name" attribute is its full path name, such as
 * "InternetGatewayDevice.LANDevice.{i}.", and its "level" attribute its depth in the tree.
 */
public class ObjectNodeData extends NodeData
{
//	The depth of the object: the parser attaches each object by it.
	public int level;

	public ObjectNodeData(Attributes attr)
	{
		super(attr);

		isObjectNode = true;

		String levelStr = getValueOf("level");
		if(levelStr != null)
		{
			// Spaces around the number are trimmed before parsing. Without a level attribute,
			// level stays 0.
			level = Integer.parseInt(levelStr.trim());
		}
	}

	public String getFullName()
	{
		return(getName());
	}

	/**
	 * The full name less its last part, where a trailing "{i}." belongs to the part before it:
	 * "InternetGatewayDevice.LANDevice.{i}." gives "InternetGatewayDevice.".
	 */
	public String getNamePrefix()
	{
		String n = getFullName();
		if(n.endsWith("{i}."))
		{
			// 4 is the length of "{i}.".
			n = n.substring(0, n.length() - 4);
		}

//		the last dot before the one that ends the name
		int i = n.lastIndexOf('.', n.length() - 2);
		// "A.B.C." gives "A.B."; a one-part name such as "A." finds no earlier dot and gives "".
		return(n.substring(0, i + 1));
	}
}
