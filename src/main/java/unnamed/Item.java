package unnamed;

/**
 * A gem (kinds 0..2) or a material stack (kind of the material row). grade 0 marks an empty cell;
 * for a material, grade is the count. attrs holds up to four (attribute id, value) pairs.
 */
public final class Item {
	public byte kind;
	public short grade;
	public byte plus;
	public byte attrCount;
	/**
	 * Four (id, value) pairs; attrCount says how many are in use.
	 */
	public byte[] attrs = new byte[8];

	public Item(byte kind, short grade) {
		this.kind = kind;
		this.grade = grade;
	}
}
