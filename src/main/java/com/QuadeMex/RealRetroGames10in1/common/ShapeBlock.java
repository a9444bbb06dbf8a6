/*
 * Static tables for seven four-square block shapes, each stored as square 0/1 matrices with one
 * matrix per rotation state, where 1 marks a filled square. nSide gives each shape's matrix side
 * and nRotate its number of states. getBlock takes a shape number 0 to 6 and a state, and returns
 * one matrix. Every state of every shape holds exactly four 1s.
 */
package com.QuadeMex.RealRetroGames10in1.common;

public class ShapeBlock {

	/**
	 * Matrix side per shape: shapes 0 to 4 are 3 by 3, shape 5 is 2 by 2 and shape 6 is 4 by 4.
	 */
	public static final int[] nSide = { 3, 3, 3, 3, 3, 2, 4 };
	/**
	 * Number of states per shape, matching the matrices in each table; a valid state runs from 0
	 * to nRotate[shape] - 1.
	 */
	public static final int[] nRotate = { 4, 2, 2, 4, 4, 1, 2 };
	/**
	 * One entry per shape number, in the same order as nSide and nRotate.
	 */
	public static final int[] changeIBlock = { -1, -1, -1, -2, -2, -1 ,-3 };
	/**
	 * Turning state 0 a quarter turn clockwise gives state 1, moving the T's stem from the top to
	 * the right.
	 */
	public static final int[][][] block0 = { 
											{ 
												{0, 1, 0},
												{1, 1, 1}, 
												{0, 0, 0}
											},
											{
												{0, 1, 0}, 
												{0, 1, 1},
												{0, 1, 0} 
											}, 
											{
												{0, 0, 0},
												{1, 1, 1}, 
												{0, 1, 0} 
											},
											{
												{0, 1, 0}, 
												{1, 1, 0},
												{0, 1, 0}
											} };
	public static final int[][][] block1 = { 
											{ 
												{0, 1, 1}, 
												{1, 1, 0}, 
												{0, 0, 0}
											}, 
											{
												{0, 1, 0},
												{0, 1, 1}, 
												{0, 0, 1}
											} };
	public static final int[][][] block2 = { 
											{ 
												{1, 1, 0},
												{0, 1, 1}, 
												{0, 0, 0} 
											}, 
											{
												{0, 1, 0}, 
												{1, 1, 0},
												{1, 0, 0} 
											} };
	public static final int[][][] block3 = { 
											{ 
												{0, 1, 0}, 
												{0, 1, 0}, 
												{0, 1, 1} 
											},
											{
												{0, 0, 0},
												{1, 1, 1},
												{1, 0, 0} 
											},
											{	
												{1, 1, 0},
												{0, 1, 0}, 
												{0, 1, 0} 
											}, 
											{
												{0, 0, 1}, 
												{1, 1, 1}, 
												{0, 0, 0} 
											} };
	public static final int[][][] block4 = { 
											{
												{0, 1, 0},
												{0, 1, 0}, 
												{1, 1, 0} 
											},
											{
												{1, 0, 0}, 
												{1, 1, 1}, 
												{0, 0, 0}
											},
											{
												{0, 1, 1}, 
												{0, 1, 0},
												{0, 1, 0}
											},
											{
												{0, 0, 0}, 
												{1, 1, 1}, 
												{0, 0, 1} 
											} };
	/**
	 * The square has a single state, so rotating it never changes it.
	 */
	public static final int[][][] block5 = { 
											{ 
												{1, 1}, 
												{1, 1} 
											} 
										};
	public static final int[][][] block6 = { 
											{ 
												{0, 1, 0, 0}, 
												{0, 1, 0, 0}, 
												{0, 1, 0, 0}, 
												{0, 1, 0, 0}
											},
											{
												{0, 0, 0, 0}, 
												{1, 1, 1, 1}, 
												{0, 0, 0, 0}, 
												{0, 0, 0, 0}
											} 
										};

	/**
	 * shapeBlock must be 0 to 6 to match a case, and stateBlock must be below nRotate[shapeBlock].
	 * The returned matrix is the shared table row itself, so writing into it changes the shape for
	 * every later call.
	 */
	public static int[][] getBlock(int shapeBlock, int stateBlock) {
		int[][][] block = null;
		switch (shapeBlock) {
		case 0:
			block = block0;
			break;
		case 1:
			block = block1;
			break;
		case 2:
			block = block2;
			break;
		case 3:
			block = block3;
			break;
		case 4:
			block = block4;
			break;
		case 5:
			block = block5;
			break;
		case 6:
			block = block6;
			break;
		}
		return block[stateBlock];
	}

}
