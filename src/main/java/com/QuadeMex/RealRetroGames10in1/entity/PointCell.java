/*
 * A row index i and a column index j on the board.
 */
package com.QuadeMex.RealRetroGames10in1.entity;

public class PointCell {
    public int i,j;
    public PointCell(int i, int j)
    {
        this.i = i;
        this.j = j;
    }
}
