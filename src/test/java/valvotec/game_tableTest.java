/*
 * Checks game_table's rules directly: set_table or generate_table loads a board, and each
 * one_step_new or one_step call erases matches and lets drops fall, returning true while anything
 * was erased. Once the chain ends, the combo records, the CSV summary and return_attack are read.
 * Boards are written top row first, so drops fall toward the last row.
 */
package valvotec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class game_tableTest {

	private static final int R = game_table.R, B = game_table.B, G = game_table.G, Y = game_table.Y;

	// 緑の縦3つと横一列がつながり、落ちた後に赤の横3つができる盤面
	@Test
	void one_step_new_erases_falls_and_counts_combos() {
		// 5 rows by 4 columns.
		game_table t = new game_table(5, 4);
		t.set_table(new int[][] {
			{ Y, B, Y, B },
			{ R, Y, B, R },
			{ G, B, R, Y },
			{ G, G, G, G },
			{ G, R, R, B } });
		// Two passes erase something; the third returns false, ending the chain.
		assertTrue(t.one_step_new());
		assertTrue(t.one_step_new());
		assertFalse(t.one_step_new());

		assertEquals(2, t.combo_counter);
		assertEquals(G, t.combo[0].color);
		// The vertical three in column 0 joins the full row of four below it into one group of
		// six; filling a whole row sets isLine.
		assertEquals(6, t.combo[0].num_drops);
		assertTrue(t.combo[0].isLine);
		assertEquals(R, t.combo[1].color);
		assertEquals(3, t.combo[1].num_drops);
		assertFalse(t.combo[1].isLine);
		assertArrayEquals(new int[][] {
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, B },
			{ 0, B, Y, R },
			{ 0, Y, B, Y },
			{ Y, B, R, B } }, t.get_table());
	}

	// 1が緑、0が黄。同じ色でも別のerase_numは別コンボ、つながっていても3つ並びに入らないドロップは数えない
	@Test
	void one_step_groups_combos_by_erase_num() {
		// 4 rows by 5 columns; the bits fill cells in the layout shown in the comment below.
		game_table t = new game_table(4, 5);
		// G G G Y G / Y Y G Y G / G G Y G G / Y Y Y Y Y
		t.generate_table(0b110_1110_1001_0111L);
		assertTrue(t.one_step());
		assertFalse(t.one_step());

		assertEquals(",3,3,3,3,3,4,5,0,1", t.return_attack_csv());
		assertArrayEquals(new int[][] {
			{ 0, 0, 0, 0, 0 },
			{ 0, 0, 0, Y, 0 },
			{ Y, Y, G, Y, 0 },
			{ G, G, Y, G, 0 } }, t.get_table());
	}

	// 緑4つ(2way)と緑6つの一列
	private static game_table run_damage_board(party_info party) {
		// 3 rows by 6 columns, run until no pass erases.
		game_table t = new game_table(3, 6);
		t.set_party(party);
		t.set_table(new int[][] {
			{ G, G, G, G, Y, B },
			{ Y, Y, B, Y, B, Y },
			{ G, G, G, G, G, G } });
		while (t.one_step_new()) {
		}
		return t;
	}

	@Test
	void return_attack_applies_party_skills() {
		party_info party = new party_info();
		game_table t = run_damage_board(party);
		// (1.25 + 1.75) * 2combo(1.25) * line(1 + 0.1*6)
		assertEquals(6.0, t.return_attack(), 1e-9);

		party.setLS(2);
		party.setAtkG(2);
		t.set_party(party);
		// Leader skill 2 and green attack 2 take 6.0 to 24.0.
		assertEquals(24.0, t.return_attack(), 1e-9);

		party.setHero(true);
		t.set_party(party);
		assertEquals(12.0 * 9.0, t.return_attack(), 1e-9);
		party.myColor = Y;
		assertEquals(12.0, t.return_attack(), 1e-9);

		// A fresh party each time, so earlier skills don't carry over.
		party = new party_info();
		party.setSonia(true);
		t.set_party(party);
		assertEquals(6.0 * 6.25, t.return_attack(), 1e-9);

		party = new party_info();
		party.setLine(0);
		party.set2way(2);
		t.set_party(party);
		// With line set to 0 and 2way to 2, the four-drop 1.25 is scaled by 2.25 and the line
		// factor is gone.
		assertEquals((1.25 * 2.25 + 1.75) * 1.25, t.return_attack(), 1e-9);

		party = new party_info();
		party.setStrongDrop(true);
		// The board is run again because enhanced drops come from the run itself, not from
		// set_party.
		t = run_damage_board(party);
		assertEquals((1.25 * 1.24 + 1.75 * 1.36) * 1.25 * 1.6, t.return_attack(), 1e-9);
	}

	@Test
	void fill0_random_leaves_no_empty_cell() {
		game_table t = new game_table(6, 7);
		// Every empty cell gets a colour from R to PI.
		t.fill0_random();
		for (int[] row : t.get_table()) {
			for (int color : row) {
				assertTrue(color >= R && color <= game_table.PI);
			}
		}
	}
}
