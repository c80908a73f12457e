package core;

import java.util.Vector;

import main.CmsLog;

/**
 * One named array of valid strings, kept in order, and the full names of the parameters whose
 * validValuesArray names it.
 */
public class ValidStringArray
{
	private String name;
	private String prefix;
	private Vector<String> stringsVec;
	private Vector<String> referencesVec;

	public ValidStringArray(String name)
	{
		this.name = name;
		stringsVec = new Vector<String>();
		referencesVec = new Vector<String>();
	}

	public String getName()
	{
		return(name);
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	/**
	 * null when the array has no prefix attribute.
	 */
	public String getPrefix()
	{
		return(prefix);
	}

	public void addString(String s)
	{
		stringsVec.add(s);
	}

//	SAX may hand one element's text over in several pieces: they all go to the last string.
	public void appendString(String s)
	{
		// Needs an earlier addString: on an empty array, last is -1 and set throws
		// ArrayIndexOutOfBoundsException.
		int last = stringsVec.size() - 1;
		stringsVec.set(last, stringsVec.elementAt(last) + s);
	}

	public String[] getStringValues()
	{
		// Returns a new array, so changing it leaves the strings of the array as they are.
		return(stringsVec.toArray(new String[stringsVec.size()]));
	}

	public void addStringAtHead(String newString)
	{
		stringsVec.insertElementAt(newString, 0);
	}

	/**
	 * An existing string that is not in the array is logged, and nothing is added.
	 */
	public void addStringBefore(String newString, String existing)
	{
		// With duplicate strings, the first one found is the anchor.
		int i = stringsVec.indexOf(existing);
		if(i < 0)
		{
			CmsLog.error("could not find string " + existing + " in " + name);
			return;
		}
		stringsVec.insertElementAt(newString, i);
	}

	public void addStringAfter(String newString, String existing)
	{
		int i = stringsVec.indexOf(existing);
		if(i < 0)
		{
			CmsLog.error("could not find string " + existing + " in " + name);
			return;
		}
		stringsVec.insertElementAt(newString, i + 1);
	}

	public void deleteString(String s)
	{
		// Removes only the first string equal to s.
		if(!stringsVec.remove(s))
		{
			CmsLog.error("could not find string " + s + " in " + name);
		}
	}

	public void addReference(String fullName)
	{
		// Duplicates are not checked, so the references are cleared before they are rebuilt.
		referencesVec.add(fullName);
	}

	public void clearReferences()
	{
		referencesVec.clear();
	}

	public String[] getReferences()
	{
		return(referencesVec.toArray(new String[referencesVec.size()]));
	}

	public int getNumReferences()
	{
		return(referencesVec.size());
	}
}
