/*
 * Tests Del It's shot: rotate removes the lowest lit cell in the gun's column for 10 points, and a
 * shot into an empty column scores nothing.
 */
package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;

import org.junit.Test;

public class DelItActivityTest extends AppTest {

	@Test
	public void rotateShootsTheLowestCellInTheGunsColumnForTen() {
		DelItActivity game = (DelItActivity) play(5, 10, 1);
		pump(100);
		press(game, R.id.play_left_btn);
		assertEquals("...#......", row(game, 18));
		assertEquals("..###.....", row(game, 19));
		setRow(game, game.isDelLine, 0, 1 << 3);
		// After left the gun sits in column 3, where row 1 holds the lowest cell and row 0 the
		// next; row 1's column 7 cell lies outside the gun's column.
		setRow(game, game.isDelLine, 1, 1 << 3 | 1 << 7);
		for (int i = 2; i < 18; i++) {
			setRow(game, game.isDelLine, i, 0);
		}

		press(game, R.id.play_rotate_btn);
		assertEquals(".......#..", row(game, 1));
		assertEquals("...#......", row(game, 0));
		assertEquals("10", text(game, R.id.play_score_tv));
		press(game, R.id.play_rotate_btn);
		assertEquals("..........", row(game, 0));
		assertEquals("20", text(game, R.id.play_score_tv));
		press(game, R.id.play_rotate_btn);
		assertEquals("20", text(game, R.id.play_score_tv));
		assertEquals("20", text(game, R.id.play_hi_score_tv));
	}
}
