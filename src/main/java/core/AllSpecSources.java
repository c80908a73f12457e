/*
 * Supplies the fixed list of specification source names and tells apart names that begin with TR
 * or G_, in any case, from the others.
 */
package core;

public class AllSpecSources
{                


    public static String[] getSpecSources()
    {
        String[] specSources;
        specSources = new String[12];

        specSources[0] = "TR98";
        specSources[1] = "TR111";
        specSources[2] = "TR104";
        specSources[3] = "TR106";
        specSources[4] = "TR135";
        specSources[5] = "TR140";
        specSources[6] = "TR143";
		specSources[7] = "G_984_4";
        specSources[8] = "Broadcom";
        specSources[9] = "Custom";
        specSources[10] = "TR157";
        specSources[11] = "TR181";

        return(specSources);
        
    }
    
    public static boolean isTrSpec(String name)
    {
        // name needs at least two characters, or substring throws; for example TR181 and g_984_4
        // give true, while Broadcom and Custom give false.
        String prefix = name.substring(0, 2);
        if(prefix.compareToIgnoreCase("TR") == 0 ||
           prefix.compareToIgnoreCase("G_") == 0)
        {
            return true;
        }
        return false;
    }

}
