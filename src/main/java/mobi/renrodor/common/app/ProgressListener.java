package mobi.renrodor.common.app;

/**
 * Follows a run over several files, and can stop it before the next file.
 */
public interface ProgressListener {

	boolean isCancelled();

	/**
	 * Called after the file at index (zero-based) is done.
	 */
	void onProgress(int index, String path);
}
