/*
 * Specializes NodeData for parameter leaves. It marks the node as a parameter, reads two
 * notification flags from its attributes, checks parameter names and lists the type names a
 * parameter may have.
 */
package core;

import org.xml.sax.Attributes;

public class ParameterNodeData extends NodeData
{
	public final static String TYPE_NAME_STRING = "string";
	public final static String TYPE_NAME_UNSIGNED_INT = "unsignedInt";
	public final static String TYPE_NAME_INT = "int";
	public final static String TYPE_NAME_BOOLEAN = "boolean";
	public final static String TYPE_NAME_DATE_TIME = "dateTime";
	public final static String TYPE_NAME_BASE64 = "base64";
	public final static String TYPE_NAME_HEX_BINARY = "hexBinary";
	public final static String TYPE_NAME_LONG = "long";
	public final static String TYPE_NAME_UNSIGNED_LONG = "unsignedLong";

	public ObjectNodeData parentObjNode;

	public ParameterNodeData(Attributes attr)
	{
		super(attr);

		isObjectNode = false;
	}

	public boolean isMayDenyActiveNotificationSet()
	{
		String v;
		boolean isSet=false;

		// Only true or yes, in any case, count as set; a missing attribute or any other value
		// gives false. The denyActiveNotification check below follows the same rule.
		v = getValueOf("mayDenyActiveNotification");
		if(v == null)
		{
			isSet = false;
		}
		else if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"))
		{
			isSet = true;
		}
		else
		{
			isSet = false;
		}
		
		return(isSet);
	}
	
	public boolean isDenyActiveNotificationSet()
	{
		String v;
		boolean isSet=false;

		v = getValueOf("denyActiveNotification");
		if(v == null)
		{
			isSet = false;
		}
		else if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"))
		{
			isSet = true;
		}
		else
		{
			isSet = false;
		}
		
		return(isSet);
	}

//	Parameter names may not contain dots or spaces
	public static boolean isParameterNameValid(String pname)
	{
		// pname must not be null. For example, Enable passes, while Port.Number and Port Number
		// fail.
		if(pname.contains(".") || pname.contains(" "))
		{
			return(false);
		}
		
		return(true);
	}

	public static String[] getAllParamTypes()
	{
		// A new array is built on each call, so callers may change it without affecting later
		// calls.
		String[] types = {
				TYPE_NAME_STRING,
				TYPE_NAME_UNSIGNED_INT,
				TYPE_NAME_INT,
				TYPE_NAME_BOOLEAN,
				TYPE_NAME_DATE_TIME,
				TYPE_NAME_BASE64,
				TYPE_NAME_HEX_BINARY,
				TYPE_NAME_LONG,
				TYPE_NAME_UNSIGNED_LONG,
		};

		return(types);
	}

}
