/*
 * Holds ValidStringArray objects, which add keeps in ascending name order. It offers exact-name
 * lookup, neighbor selection, a name list and a pass that clears every array's references.
 */
package core;

import java.util.Vector;

import main.CmsLog;

public class AllValidStringArrays
{
	public Vector<ValidStringArray> vsaVec;
	
	public AllValidStringArrays()
	{
		vsaVec = new Vector<ValidStringArray>();
	}

	public String[] getAllArrayNames()
	{
		String[] s = new String[vsaVec.size()];
		
		for(int i=0; i<vsaVec.size(); i++)
		{
			s[i] = vsaVec.elementAt(i).getName();
		}
		
		return(s);
	}

	public void add(ValidStringArray vsa)
	{
//		Insert the vsa alphabetically
		boolean inserted = false;
		
		// Stops at the first name that sorts after the new one under the case-sensitive
		// String.compareTo. With B and D present, C goes to index 1, and a name equal to an
		// existing one goes after it.
		for(int i=0; i<vsaVec.size() && inserted == false; i++)
		{
			if(vsa.getName().compareTo(vsaVec.elementAt(i).getName()) < 0)
			{
//				insert it before this element
				vsaVec.insertElementAt(vsa, i);
				inserted = true;
			}
		}
		
		if(inserted == false)
		{
			vsaVec.add(vsa);
		}
	}
	
	public void delete(ValidStringArray vsa)
	{
		vsaVec.removeElement(vsa);
	}
	
//	Returns the previous vsa, or the next one if this is the first.
	public ValidStringArray getNeighbor(ValidStringArray thisVsa)
	{
		// Matching is by identity. With A, B and C, asking for A gives B, asking for C gives B,
		// and an array not in the list gives the last element, C.
		if(vsaVec.size() == 1)
		{
//			cannot have a neighbor
			return(null);
		}
		if (thisVsa == vsaVec.elementAt(0))
		{
			return(vsaVec.elementAt(1));
		}
		ValidStringArray lastVsa = vsaVec.elementAt(0);
		for(int i = 1; i < vsaVec.size(); i++)
		{
			if(thisVsa == vsaVec.elementAt(i))
			{
				return(lastVsa);
			}
			lastVsa = vsaVec.elementAt(i);
		}

		return(lastVsa);
	}

	public int getCount()
	{
		return(vsaVec.size());
	}
	
	public ValidStringArray find(String name)
	{
		for(int i=0; i<vsaVec.size(); i++)
		{
			// The match is exact and case-sensitive; a miss logs an error and returns null.
			if(vsaVec.elementAt(i).getName().equals(name))
			{
				return(vsaVec.elementAt(i));
			}
		}
		
		CmsLog.error("could not find vsa named " + name);
		return(null);
	}
	
	public void clearAllReferences()
	{
		for(int i=0; i<vsaVec.size(); i++)
		{
			vsaVec.elementAt(i).clearReferences();
		}
	}	
}
