/*
 * Holds one data-model node read from XML: its attributes as an ordered list of name/value pairs,
 * three description texts keyed by source, and a flag that tells object nodes from parameter
 * nodes. The constructor copies each SAX attribute in order. addDescription appends description
 * text piece by piece, and setDescription replaces it. Lookups go through getIndexOf, so
 * getValueOf, setValueOf and deleteAttribute act on the first pair whose name matches exactly. The
 * node's display text is its name attribute.
 */
package core;

import java.util.Vector;

import main.CmsLog;

import org.xml.sax.Attributes;

public class NodeData
{
	public class InternalAttributePair
	{
		public String name;
		public String value;
		
		/**
		 * Both strings are copied, so null for either one throws NullPointerException.
		 */
		public InternalAttributePair(String n, String v)
		{
			name = new String(n);
			value = new String(v);
		}
	}
	
//	Different sources for description
	public String trxDescription;
	public String brcmDescription;
	public String customDescription;
	
//	The name value pairs
	private Vector<InternalAttributePair> attrVec;

//	Tells object nodes from parameter nodes.
	public boolean isObjectNode;
	
	public NodeData(Attributes a)
	{
		attrVec = new Vector<InternalAttributePair>();
		trxDescription = "";
		brcmDescription = "";
		customDescription = "";
		
		// With no attributes, the node still gets an empty name, so getName returns an empty
		// string rather than null.
		if(a == null)
		{
			attrVec.add(new InternalAttributePair("name",""));
			return;
		}
		
		for(int i=0; i<a.getLength(); i++)
		{
			String name = a.getQName(i);
			String value = a.getValue(i);
			
			CmsLog.debug(name + "=" + value);
			attrVec.add(new InternalAttributePair(name, value));
		}
	}
	
	public boolean isObjectNode()
	{
		return (isObjectNode == true);
	}
	
	public boolean isParameterNode()
	{
		return (isObjectNode == false);
	}

//	Handle sax callback
	public void addDescription(String descriptionSource, String appendStr)
	{
		
		// The source is matched without regard to case. Text is appended because a SAX parser may
		// deliver one description in several chunks. The null branch applies only after
		// setDescription has stored null.
		if(descriptionSource.equalsIgnoreCase("TRx"))
		{
			if(trxDescription == null)
			{
				trxDescription = appendStr;
			}
			else
			{
				trxDescription = trxDescription + appendStr;
			}
			CmsLog.debug("TRx description=>" + trxDescription + "<=");
		}
		else if (descriptionSource.equalsIgnoreCase("BROADCOM"))
		{
			if(brcmDescription == null)
			{
				brcmDescription = appendStr;
			}
			else
			{
				brcmDescription = brcmDescription + appendStr;
			}
			CmsLog.debug("brcm description=>" + brcmDescription + "<=");
		}
		else if (descriptionSource.equalsIgnoreCase("custom"))
		{
			if(customDescription == null)
			{
				customDescription = appendStr;
			}
			else
			{
				customDescription = customDescription + appendStr;
			}
			CmsLog.debug("custom description=>" + customDescription + "<=");
		}
		else
		{
			CmsLog.error("invalid description source " + descriptionSource);
		}
	}
		
	public void setDescription(String descriptionSource, String description)
	{
		if(descriptionSource.equalsIgnoreCase("TRx"))
		{
			trxDescription = description;
		}
		else if (descriptionSource.equalsIgnoreCase("BROADCOM"))
		{
			brcmDescription = description;
		}
		else if (descriptionSource.equalsIgnoreCase("custom"))
		{
			customDescription = description;
		}
		else
		{
			CmsLog.error("invalid description source " + descriptionSource);
		}
	}
	
	
	/**
	 * Return -1 if not found
	 */
	public int getIndexOf(String name)
	{
		int i;
		
		for(i=0; i < attrVec.size(); i++)
		{
			if( (attrVec.elementAt(i)).name.equals(name))
			{
//				Found
				return(i);
			}
		}
		return(-1);
	}
	
	public String getValueOf(String name)
	{
		int i;
		
		i = getIndexOf(name);
		if(i >= 0)
		{
			return((attrVec.elementAt(i)).value);
		}
		
		else
		{
			// The message names the node by its name attribute, or prints null when that is also
			// absent.
			int nameIndex = getIndexOf("name");
			CmsLog.debug("Could not find attribute " + name + " in " + (nameIndex >= 0 ? attrVec.elementAt(nameIndex).value : null));
			return(null);
		}
	}

	public void setValueOf(String name, String value)
	{
		int i;
		InternalAttributePair iap;
		
		// Replacing removes the old pair and appends the new one, so a changed attribute moves to
		// the end of the order getAllAttributes reports.
		iap = new InternalAttributePair(name, value);
		i = getIndexOf(name);
		if(i >= 0)
		{
			attrVec.removeElementAt(i);
		}
		
//		insert pair at the end of the list
		attrVec.add(iap);
	}

	public void deleteAttribute(String name)
	{
		int i;

		i = getIndexOf(name);
		
		if(i >= 0)
		{
			attrVec.removeElementAt(i);
		}

	}

	public Vector<String> getAllAttributes()
	{
		Vector<String> v = new Vector<String>();
		
		for(int i=0; i < attrVec.size(); i++)
		{
			v.add((attrVec.elementAt(i)).name);
		}
		
		return(v);
	}
	
	@Override
	public String toString()
	{
//		Just return the nodename
		return(getValueOf("name"));
	}
	
	public String getName()
	{
		return(getValueOf("name"));
	}
}
