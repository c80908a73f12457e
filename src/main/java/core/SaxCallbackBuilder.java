package core;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import main.CmsLog;
import main.MainClass;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the data model tree from the XML in document order. Objects must arrive depth-first, each
 * carrying a level attribute.
 */
public class SaxCallbackBuilder extends DefaultHandler
{
	public DefaultTreeModel primaryTreeModel;

	public AllProfiles allProfiles = new AllProfiles();

//	All the profiles that have been detected in objects or parameters.
	public AllProfiles detectedProfiles;

//	All the validStringArray elements will register themselves here.
	public AllValidStringArrays allValidStringArrays;

	private DefaultMutableTreeNode igdRootTreeNode;
	private DefaultMutableTreeNode currTreeNode;
	private DefaultMutableTreeNode lastObjTreeNode;
	
	/* if this is non-null, then the next set of characters received
	 * will be the description of this element.
	 * 
	 * null means we are in the midst of some other tag or in no tag.
	 */
	private String currDescSource;
	
//	For reading validStringArray's
	private ValidStringArray currVSA;
    
    public SaxCallbackBuilder()
    {
    	detectedProfiles = new AllProfiles();
    	allValidStringArrays = new AllValidStringArrays();
    }
    
	public boolean parse(String filename)
	{
		boolean success = true;
		
        SAXParserFactory factory = SAXParserFactory.newInstance ();
        try {
			// These three features stop the parser from loading external entities or an external
			// DTD, so only the named file is read.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse (new File(filename), this);
			primaryTreeModel = new DefaultTreeModel(getRoot());
		} catch (Exception e) {
			CmsLog.error("File Read Error: " + e);
			e.printStackTrace();
			primaryTreeModel = new DefaultTreeModel(new DefaultMutableTreeNode("error"));
			success = false;
		}
		
		return(success);
	}
	
	public DefaultMutableTreeNode getRoot()
	{
		return(igdRootTreeNode);
	}
        
//	The parameters 2 and 3 are plain and qualified parameters respectively.
	@Override
	public void startElement(String namespaceURI, String sName, String qName, Attributes attr) throws SAXException
	{
		String eName = sName; // element name
        if ("".equals(eName))
        {
        	eName = qName; // namespaceAware = false
        }
		
		if(eName.equalsIgnoreCase("xmlMandatorySingleRootNode"))
		{
//			XML mandatory single rootnode
			MainClass.mandatorySingleRootNode = new NodeData(attr);
		}
        
        else if (eName.equalsIgnoreCase("vsaInfo"))
        {
//        	Don't do anything
        }
        
        else if (eName.equalsIgnoreCase("validStringArray"))
        {
//        	Create the ValidStringArray element
        	currVSA = new ValidStringArray(attr.getValue("name"));
        	allValidStringArrays.add(currVSA);
        	if(attr.getValue("prefix") != null)
        	{
        		currVSA.setPrefix(attr.getValue("prefix"));
        	}
        }
        
        else if (eName.equalsIgnoreCase("element"))
        {
            // Each element starts as an empty string, and its text arrives through characters()
            // while currVSA is set.
			currVSA.addString("");
       }
        
        else if (eName.equalsIgnoreCase("profileInfo"))
        {
//        	Don't do anything
        }
        
        else if (eName.equalsIgnoreCase("profile"))
        {
//        	Register it to the all profiles database
        	allProfiles.addProfile(attr.getValue("name"));
        	
//        	The profile is registered in the all profiles vector of strings.
//        	Therefore if it shows up in the detected profiles vector, undetect it.
        	detectedProfiles.deleteProfile(attr.getValue("name"));
        }
        
        else if (eName.equalsIgnoreCase("description"))
        {
        	// The first attribute is taken as the source, whatever its name. It selects which
        	// description addDescription fills.
        	currDescSource = new String(attr.getValue(0));
        }
        
        else if (eName.equalsIgnoreCase("object"))
        {
//        	Add the information about the profile to the Detected Profiles Vector
        	detectedProfiles.addProfile(attr.getValue("profile"));
        	
        	ObjectNodeData objNode = new ObjectNodeData(attr);
        	currTreeNode = new DefaultMutableTreeNode(objNode);

    		CmsLog.debug("start object: name=" + objNode.getName() + " (level=" +objNode.level + ")");
        	
    		// Only the first object named InternetGatewayDevice. or Device. becomes root. Every
    		// other object needs a previous object in lastObjTreeNode.
    		if((igdRootTreeNode == null) && 
					(objNode.getName().equalsIgnoreCase("InternetGatewayDevice.")
					|| objNode.getName().equalsIgnoreCase("Device.")))
			{
//    			This is the first object and it becomes the root
    			CmsLog.debug("Setting " + objNode.getName() + " as root of Data Model.");
    			igdRootTreeNode = currTreeNode;
			}
        	else
        	{
	    		ObjectNodeData prevObjNode = (ObjectNodeData)(lastObjTreeNode.getUserObject());
	    		
	    		// A level more than one deeper than the previous object is logged and the node is
	    		// left unattached. It still becomes lastObjTreeNode.
	    		if ( (objNode.level - 1) > prevObjNode.level)
	    		{
	    			CmsLog.error("Unexpected drop in levels: lastObj=" + prevObjNode.getName() +
	    					"(" + prevObjNode.level + ")" +	" objNode=" + objNode.getName() + "(" + objNode.level + ")");
	    		}
	    		else
	    		{
//	    			Very primitive level management.
		    		int levels = prevObjNode.level;
		    		// Climb until the candidate parent sits one level above. Example: previous
		    		// level 3, new level 2; climb twice to level 1, then attach.
		    		while(levels > (objNode.level - 1))
		    		{
	//	    			drop back to the level of the current object
		    			lastObjTreeNode = (DefaultMutableTreeNode)(lastObjTreeNode.getParent());
		    			prevObjNode = (ObjectNodeData)(lastObjTreeNode.getUserObject());
		    			levels = prevObjNode.level;
		    		}
		    			
	    			lastObjTreeNode.add(currTreeNode);
	        	}
        	}

        	lastObjTreeNode = currTreeNode;
       	
//        	If a previous parameter has description, this field is set
			currDescSource = null;
			// An object ends any validStringArray before it, so its text is no element's.
			currVSA = null;
        }
		
        else if (eName.equalsIgnoreCase("parameter"))
        {
        	detectedProfiles.addProfile(attr.getValue("profile"));

//        	Add it as a child to the last object
		    ParameterNodeData paramNode = new ParameterNodeData(attr);
		    currTreeNode = new DefaultMutableTreeNode(paramNode);

		    CmsLog.debug("paramNode: name=" + paramNode.getName());
		    
    		// A parameter before any object throws here, since lastObjTreeNode is still null.
    		lastObjTreeNode.add(currTreeNode);

//    		If a previous object has description, this field is set
			currDescSource = null;
			currVSA = null;
        }
        
        else
        {
        	CmsLog.error("Unrecognized tag name " + eName + ", abort processing.");
        	// Any unknown tag ends the whole program with status -1.
        	Runtime.getRuntime().exit(-1);
        }
    }

    /*
     * The parameters 2 and 3 are plain and qualified parameters respectively.
     */
    @Override
    public void endElement (String uri, String name, String qName) throws SAXException
    {
		// Clearing on every closing tag keeps text after </description> out of the description.
		currDescSource = null;
    }


    @Override
    public void characters (char buf [], int offset, int len) throws SAXException
    	{
        String s = new String(buf, offset, len);
        // From a validStringArray to the next object or parameter, all text goes to currVSA, and
        // whitespace-only runs are dropped.
        if (currVSA != null)
        {
        	if(s.trim().length() > 0)
        	{
        		currVSA.appendString(s);
        	}
        	return;
        }
    	
        else if (currDescSource == null)
        {
         	return;
        }
    	
    	// Description text belongs to the node whose start tag came last.
    	NodeData n = (NodeData)(currTreeNode.getUserObject());
    	n.addDescription(currDescSource, s);
    }
}
