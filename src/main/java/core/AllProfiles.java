/*
 * Keeps an ordered list of profile name strings, matched without regard to case. Adding a name
 * that is already present is skipped. Delete and index lookup use the same match. Callers can also
 * get a copy of the names as an array, and a name that is not in the list maps to the position of
 * the Unspecified entry.
 */
package core;

import java.util.Vector;

import main.CmsLog;

public class AllProfiles
{
	public Vector<String> profilesVec;
	
	public AllProfiles()
	{
		profilesVec = new Vector<String>();
	}

	public int getNumProfiles()
	{
		return profilesVec.size();
	}
	
	/**
	 * profile names are case insensitive.
	 */
	public Boolean isProfilePresent(String profileName)
	{
		Boolean isPresent;
		int i;
		
		for (i=0, isPresent=false; i < profilesVec.size(); i++)
		{
//			Compare the profileNames case insensitively
			if (profilesVec.elementAt(i).equalsIgnoreCase(profileName))
			{
				isPresent = true;
				break;
			}
		}
		
		return(isPresent);
	}
	
	public void addProfile(String profileName)
	{
		// A null name is dropped, so names added through this method are never null when the loops
		// below call equalsIgnoreCase on them.
		if (profileName == null)
		{
			return;
		}
		
		if (isProfilePresent(profileName))
		{
			CmsLog.debug("Profile " + profileName + " is already present.  ignore it.");
		}
		else
		{
			profilesVec.add(profileName);
			CmsLog.debug("added profile " + profileName);
		}
	}
	
	public void deleteProfile(String profileName)
	{
		Boolean found = false;
		
		for (int i=0; i < profilesVec.size(); i++)
		{
			if (profilesVec.elementAt(i).equalsIgnoreCase(profileName))
			{
				// Only the first case-insensitive match is removed, and the loop stops at once, so
				// no index shifts under it.
				profilesVec.removeElementAt(i);
				found = true;
				break;
			}
		}
		
		if(!found)
		{
			CmsLog.debug("Could not find " + profileName + " for delete");
		}
	}
	
	public String[] getProfilesArray()
	{
		String[] aStr = new String[profilesVec.size()];
		
		for(int i=0; i < profilesVec.size(); i++)
		{
			aStr[i] = profilesVec.elementAt(i);
		}
		
		return(aStr);
	}
	
	public int getIndexOf(String profileName)
	{
		int i;
		
		for(i=0; i < profilesVec.size(); i++)
		{
			if (profilesVec.elementAt(i).equalsIgnoreCase(profileName))
			{
//				found the profile, return it's index
				return(i);
			}
		}
		
		// Reached only when no name matched: the search runs again for the Unspecified entry, and
		// its position is returned with an error logged.
		for(i=0; i < profilesVec.size(); i++)
		{
//			Could not find profileName.  Default to "Unspecified"
			if(profilesVec.elementAt(i).equalsIgnoreCase("Unspecified"))
			{
				break;
			}
		}
		
		CmsLog.error("Could not find profileName=>" + profileName + "<=, default to Unspecified, index=" + i );
		
		return(i);
	}
}
