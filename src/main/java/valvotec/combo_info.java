/*
 * Record of one combo's color, drop count, line flag and strong-drop count; init zeroes all four.
 */
package valvotec;

public class combo_info {
	public int color = 0;
	public int num_drops = 0;
	public boolean isLine = false;
	public int num_strong_drops = 0;
	
	public void init(){
		color = 0;
		num_drops = 0;
		isLine = false;
		num_strong_drops = 0;
	}
}
