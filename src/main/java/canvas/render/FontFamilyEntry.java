/*
 * Pairs a font family name with an int id drawn from a counter shared by every instance.
 */
package canvas.render;

public class FontFamilyEntry {

	public final int id;
	public final String familyName;

	public FontFamilyEntry(String familyName) {
		this.id = IdGenerator.next();
		this.familyName = familyName;
	}

	public int getId() {
		return id;
	}

	public String getFamilyName() {
		return familyName;
	}

	public static abstract class IdGenerator {

		public static int counter = 1000;

		/**
		 * The counter is incremented under the class lock, so concurrent constructors receive
		 * distinct ids; the first id handed out is 1001.
		 */
		public static synchronized int next() {
			counter++;

			if (counter > Integer.MAX_VALUE) {
				counter = 1000;
			}

			return counter;
		}
	}
}
