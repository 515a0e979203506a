/*
 * Exercises the window end to end by walking its Swing component tree: buttons are found by their
 * text and clicked, the first text field and first label serve as input and result, and cells get
 * mouse events dispatched straight to them. Shown boards are read back into colour numbers by
 * sampling each 50-pixel cell's centre against the centre pixel of every drop image. Expected
 * boards come from the same bit layout that set uses, or from a game_table model stepped alongside
 * the window. Each test gets a fresh 6x7 window, disposed afterwards.
 */
package valvotec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the window as main builds it, through its component tree. Needs a display (Xvfb).
 */
class ID2table_pngTest {

	/**
	 * Colour numbers 1 to 6; IMAGES[c - 1] names the image for colour c, and that name plus "r" is
	 * its enhanced image.
	 */
	private static final int R = 1, B = 2, G = 3, Y = 4, P = 5, PI = 6;
	private static final String[] IMAGES = { "f", "w", "t", "l", "d", "h" };
	/**
	 * Parsed as a long, its low 42 bits fill the 6x7 board, one bit per cell.
	 */
	private static final String ID = "1234567890123";

	private ID2table_png frame;

	@BeforeEach
	void open() {
		frame = new ID2table_png("ID2table", 6, 7);
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	/**
	 * Depth-first, appending matches in getComponents order, so every get(0) or index lookup below
	 * depends on layout order; returns the same list it was given.
	 */
	private <T extends Component> List<T> find(Class<T> type, Container c, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				find(type, (Container) child, found);
			}
		}
		return found;
	}

	/**
	 * Clicks the index-th match (zero based); get throws if fewer buttons carry that text, which
	 * fails the test.
	 */
	private void click(String text, int index) {
		find(AbstractButton.class, frame.getContentPane(), new ArrayList<>()).stream()
				.filter(b -> b.getText().equals(text)).skip(index).findFirst().get().doClick();
	}

	private void set(String id) {
		find(JTextField.class, frame.getContentPane(), new ArrayList<>()).get(0).setText(id);
		click("set", 0);
	}

	private String label() {
		return find(JLabel.class, frame.getContentPane(), new ArrayList<>()).get(0).getText();
	}

	/**
	 * dispatchEvent runs the listeners before returning, so the next assertion already sees the
	 * change; (25, 25) is the centre of a 50-pixel cell.
	 */
	private static void mouse_click(Component c) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 25, 25, 1, false));
	}

	// 画像の中央の色からドロップの色を読む。強化ドロップは負、空は0
	private static final Map<Integer, Integer> COLORS = new HashMap<>();

	/**
	 * The map is filled once, on first use; a pixel matching no image reads as 0, so an empty cell
	 * and any unknown colour both give 0.
	 */
	private static int color_of(BufferedImage image, int x, int y) throws Exception {
		if (COLORS.isEmpty()) {
			for (int c = R; c <= PI; c++) {
				COLORS.put(ImageIO.read(ID2table_png.class.getResource("image/" + IMAGES[c - 1] + ".png")).getRGB(25, 25), c);
				COLORS.put(ImageIO.read(ID2table_png.class.getResource("image/" + IMAGES[c - 1] + "r.png")).getRGB(25, 25), -c);
			}
		}
		return COLORS.getOrDefault(image.getRGB(x, y), 0);
	}

	/**
	 * Asserts 50 pixels per cell first, so a wrong board size fails here rather than as a colour
	 * mismatch; row i maps to y, column j to x.
	 */
	private static int[][] shown(MainCanvas canvas, int hight, int width) throws Exception {
		BufferedImage image = canvas.makeImage();
		assertEquals(50 * width, image.getWidth());
		assertEquals(50 * hight, image.getHeight());
		int[][] table = new int[hight][width];
		for (int i = 0; i < hight; i++) {
			for (int j = 0; j < width; j++) {
				table[i][j] = color_of(image, j * 50 + 25, i * 50 + 25);
			}
		}
		return table;
	}

	/**
	 * Bit i*width+j, counted from the least significant, picks main for 1 and sub for 0; id 5 on a
	 * 4x5 board sets bits 0 and 2, so cells (0,0) and (0,2) are main.
	 */
	private static int[][] board(long id, int hight, int width, int main, int sub) {
		int[][] table = new int[hight][width];
		for (int i = 0; i < hight; i++) {
			for (int j = 0; j < width; j++) {
				table[i][j] = ((id >> (i * width + j)) & 1) == 1 ? main : sub;
			}
		}
		return table;
	}

	// IDの盤面を持つモデル。窓の表示と比べる
	private static game_table model_of_id() {
		game_table t = new game_table(6, 7);
		t.set_table(board(Long.parseLong(ID), 6, 7, G, Y));
		return t;
	}

	@Test
	void set_builds_the_board_from_the_id_bits() throws Exception {
		set(ID);
		// Without touching the selectors, 1 bits show as G and 0 bits as Y.
		assertArrayEquals(board(Long.parseLong(ID), 6, 7, G, Y), shown(frame.game_table_panel, 6, 7));

		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// stderr is swapped to capture the message for a non-integer ID and restored in finally
		// even if set throws.
		System.setErr(new PrintStream(out));
		try {
			set("ID");
		} finally {
			System.setErr(err);
		}
		assertTrue(out.toString().contains("Please input integer"));
		// After a rejected ID the board shows as if the ID were 0, all Y.
		assertArrayEquals(board(0, 6, 7, G, Y), shown(frame.game_table_panel, 6, 7));
	}

	@Test
	void step_shows_one_step_then_the_result() throws Exception {
		set(ID);
		game_table expected = model_of_id();
		expected.one_step_new();
		// The model and the window each take exactly one step, so their boards must match and the
		// label stays empty mid-chain.
		click("step", 0);
		assertArrayEquals(expected.get_table(), shown(frame.game_table_panel, 6, 7));
		assertEquals("", label());

		while (expected.one_step_new()) {
			click("step", 0);
		}
		// The click after the model stops changing is the one that writes the counts to the label.
		click("step", 0);
		assertArrayEquals(expected.get_table(), shown(frame.game_table_panel, 6, 7));
		assertEquals(" 5 combo 0 line 0 way", label());
	}

	@Test
	void skip_shows_the_final_board_and_result() throws Exception {
		set(ID);
		game_table expected = model_of_id();
		while (expected.one_step_new()) {
		}
		// One skip must reach the board the model needs several steps for.
		click("skip", 0);
		assertArrayEquals(expected.get_table(), shown(frame.game_table_panel, 6, 7));
		assertEquals(" 5 combo 0 line 0 way", label());
	}

	@Test
	void save_writes_the_shown_board_named_from_the_counts() throws Exception {
		set(ID);
		// The name ends with the ID and the counts C5L0W0, which match the label checked below;
		// the file lands in the working directory and is deleted in finally.
		File file = new File("23-19ID" + ID + "C5L0W0.png");
		try {
			click("save", 0);
			assertTrue(file.isFile());
			BufferedImage saved = ImageIO.read(file);
			BufferedImage image = frame.game_table_panel.makeImage();
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 7; j++) {
					// Only cell centres are compared, the same points color_of reads.
					assertEquals(image.getRGB(j * 50 + 25, i * 50 + 25), saved.getRGB(j * 50 + 25, i * 50 + 25));
				}
			}
			assertEquals(" 5 combo 0 line 0 way", label());
		} finally {
			file.delete();
		}
	}

	@Test
	void a_click_cycles_the_cell_color_and_the_model_takes_it() throws Exception {
		List<DropCanvas> cells = find(DropCanvas.class, frame.game_table_panel, new ArrayList<>());
		// The first click on an empty cell gives R; after PI it wraps back to 0.
		int[] cycle = { R, B, G, Y, P, PI, 0 };
		for (int color : cycle) {
			mouse_click(cells.get(0));
			assertEquals(color, color_of(cells.get(0).makeImage(), 25, 25));
		}

		// 一番下の行に赤を3つ
		for (int j = 0; j < 3; j++) {
			// Index 5*7+j is row 5, column j, the bottom row; these cells start empty, so one
			// click each makes three reds.
			mouse_click(cells.get(5 * 7 + j));
		}
		click("skip", 0);
		assertEquals(" 1 combo 0 line 0 way", label());
	}

	@Test
	void color_selectors_skip_each_other_and_feed_set() throws Exception {
		// The selectors start at G and Y; one click moves the first past Y, held by the other, to
		// P, then the second past P to PI.
		List<SelectDropCanvas> selectors = find(SelectDropCanvas.class, frame.getContentPane(), new ArrayList<>());
		mouse_click(selectors.get(0));
		mouse_click(selectors.get(1));
		assertEquals(P, color_of(selectors.get(0).makeImage(), 25, 25));
		assertEquals(PI, color_of(selectors.get(1).makeImage(), 25, 25));

		set(ID);
		// set paints with the selector colours, P for 1 bits and PI for 0 bits.
		assertArrayEquals(board(Long.parseLong(ID), 6, 7, P, PI), shown(frame.game_table_panel, 6, 7));
	}

	@Test
	void enhanced_orbs_stay_across_set_step_and_skip() throws Exception {
		set(ID);
		// Turns the G cells already shown into enhanced ones in place; a later set must keep them
		// enhanced.
		click("Enhanced Orbs", 0);
		int[][] expected = board(Long.parseLong(ID), 6, 7, -G, Y);
		assertArrayEquals(expected, shown(frame.game_table_panel, 6, 7));
		set(ID);
		assertArrayEquals(expected, shown(frame.game_table_panel, 6, 7));

		click("step", 0);
		click("skip", 0);
		// After step and skip, any G still on the board must be the enhanced kind.
		int[] colors = Arrays.stream(shown(frame.game_table_panel, 6, 7)).flatMapToInt(Arrays::stream).toArray();
		assertTrue(Arrays.stream(colors).anyMatch(color -> color == -G));
		assertFalse(Arrays.stream(colors).anyMatch(color -> color == G));
	}

	@Test
	void size_boxes_rebuild_the_board_as_one_group() throws Exception {
		// Picking 4x5 must deselect 6x7; 12345 then fills the 20 cells from bits 0 to 19.
		click("4x5", 0);
		assertFalse(find(AbstractButton.class, frame.getContentPane(), new ArrayList<>()).stream()
				.anyMatch(b -> b.getText().equals("6x7") && b.isSelected()));
		set("12345");
		assertArrayEquals(board(12345, 4, 5, G, Y), shown(frame.game_table_panel, 4, 5));

		click("5x6", 0);
		set("12345");
		assertArrayEquals(board(12345, 5, 6, G, Y), shown(frame.game_table_panel, 5, 6));
		assertFalse(find(AbstractButton.class, frame.getContentPane(), new ArrayList<>()).stream()
				.anyMatch(b -> b.getText().equals("4x5") && b.isSelected()));
	}
}
