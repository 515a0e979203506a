package valvotec;

/**
 * One cell of game_table: its colour (0 is empty), its place x (column) and y (row), and the
 * per-step erase state.
 */
public class drop {
	public int color;
	public int x;
	public int y;
	public int erase_num = 0;
	public boolean isErase = false;
	public boolean isStrong = false;

	public drop(int color, int x, int y) {
		this.color = color;
		this.x = x;
		this.y = y;
	}

	public void set_color(int color) {
		this.color = color;
	}

	public int get_erase_num() {
		return this.erase_num;
	}

	// 消えたドロップは空にし、同じステップで二度数えない
	public void init() {
		this.color = 0;
		this.erase_num = 0;
		this.isErase = false;
	}
}
