package com.mobile.bizo.makeababy2;

import java.io.File;
import java.io.Serializable;

/**
 * The saved results: each is a result with the two parent photos it was made from.
 */
public final class ResultsFileManager {
	/**
	 * Never instantiated; the class only groups ImageFiles.
	 */
	private ResultsFileManager() {
	}

	public static class ImageFiles implements Serializable {
		/**
		 * Fixed so serialized copies still read back; renaming or retyping a field breaks them.
		 */
		private static final long serialVersionUID = 1L;

		public final File resultFile;
		public final File parent1File;
		public final File parent2File;

		public ImageFiles(File resultFile, File parent1File, File parent2File) {
			this.resultFile = resultFile;
			this.parent1File = parent1File;
			this.parent2File = parent2File;
		}
	}
}
