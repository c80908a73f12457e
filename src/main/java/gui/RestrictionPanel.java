package gui;

/**
 * The panel of a parameter type in AddEditParamDialog: commit() writes the panel's values to the
 * dialog's node, deCommit() removes from it what only this type uses.
 */
public interface RestrictionPanel
{
	public void commit();

	/**
	 * Called on the panel of the node's original type when the type changes, before the new type's
	 * panel commits.
	 */
	public void deCommit();
}
