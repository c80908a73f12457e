package core;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import main.CmsLog;
import main.MainClass;

public class TreeCrossReferencer
{
/**
 * Walk through the tree and update all the parameter nodes with all the references with
 * all the vsa's and vs's.
 */
	
	public static void run()
	{
		CmsLog.debug("TreeCrossReferencer: run");
		
		JTree jTree;
		DefaultMutableTreeNode rootNode;
		
		jTree = MainClass.primaryJTree;
		// The root's user object must be an ObjectNodeData, or the cast in traverseObjectNode
		// throws.
		rootNode = (DefaultMutableTreeNode)(jTree.getModel().getRoot());
		traverseObjectNode(rootNode);
	}
	
/* The startingNode argument must be an ObjectNode.  We traverse down this object tree and update all the parameter
 * child nodes 
 */
	private static void traverseObjectNode(DefaultMutableTreeNode startingNode)
	{
		DefaultMutableTreeNode childTreeNode;
		int numChildren;
		int i;
		
		ObjectNodeData startingObjNode;
		startingObjNode = (ObjectNodeData)(startingNode.getUserObject());
		
		// Children are visited in order, and each object child is fully walked before its next
		// sibling.
		numChildren = startingNode.getChildCount();
		
//	    Examine the descendants in depth-first order:
	    for (i=0; i<numChildren; i++)
	    {
	    	childTreeNode = (DefaultMutableTreeNode)(startingNode.getChildAt(i));

	    	NodeData nodeChild = (NodeData)(childTreeNode.getUserObject());
	    	
	    	if (nodeChild.isObjectNode == false)
	    	{
//	    		Parameter case
	    		generateParameterReferences(startingObjNode, (ParameterNodeData)nodeChild);
	    	}

//	    	Recurse to the lowest level
	    	else
		    {
	    		traverseObjectNode(childTreeNode);
		    }
	    }
	}
	
/* If the parameterNode has a validStringArray reference, add this parameter to the that VSA.
 */
	private static void generateParameterReferences(ObjectNodeData objNode, ParameterNodeData paramNode)
	{
		String fullName;
		
		String vsaName = (paramNode.getValueOf("validValuesArray"));
		if(vsaName == null)
		{
//			No validValuesArray for this parameter node.
			return;
		}
		
		// The reference key is the object's full name followed directly by the parameter name.
		fullName = objNode.getFullName() + paramNode.getName();
    	
    	ValidStringArray vsa = MainClass.allValidStringArrays.find(vsaName);
    	if(vsa == null)
    	{
    		CmsLog.error(fullName + " refers to non-existent vsa " + vsaName + ".  Abort!");
    		// A parameter naming an unknown array stops the program with status 3 before any
    		// further references are added.
    		System.exit(3);
    	}
    	
    	vsa.addReference(fullName);
	}
}
