package unnamed;

/**
 * Told which channel the cover flow now shows (also read as OnPageListener); direction 1 or 2
 * says which way the label slides.
 */
public interface ChannelSelectionListener {
	void onChannelSelected(int position, int direction);
}
