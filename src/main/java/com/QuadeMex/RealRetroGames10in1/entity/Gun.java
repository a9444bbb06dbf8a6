/*
 * Draws the player's gun on the two bottom rows, 18 and 19, and slides it left or right.
 */
package com.QuadeMex.RealRetroGames10in1.entity;

public class Gun {
    public static final int[][] shape = {{0,1,0},{1,1,1}};
    /**
     * Center column; the pattern's column j maps to board column position+j-1.
     */
    public int position = 4;

    public Gun(Cell[][] cellBoard)
    {
        for(int i=0; i<2; ++i)
        {
            for(int j=0; j<3; ++j)
            {
                // At position 4 this fills row 18 column 4 and row 19 columns 3 to 5; checking
                // position+j>0 keeps the column at 0 or higher.
                if(shape[i][j]==1 && position+j>0 && position+j-1<10) cellBoard[i+18][position+j-1].setState(1);
            }
        }
    }

    public void moveGun(Cell[][] cellBoard, int changeJ)
    {
        // Refuses a move that would put the center column outside 0 to 9; the wings may still be
        // cut off at the edges.
        if(position+changeJ<0 || position+changeJ>=10) return;
        for(int i=0; i<2; ++i)
        {
            for(int j=0; j<3; ++j)
            {
                if(shape[i][j]==1 && position+j>0 && position+j-1<10) cellBoard[i+18][position+j-1].setState(-1);
            }
        }
        position+=changeJ;
        for(int i=0; i<2; ++i)
        {
            for(int j=0; j<3; ++j)
            {
                if(shape[i][j]==1 && position+j>0 && position+j-1<10) cellBoard[i+18][position+j-1].setState(1);
            }
        }
    }
}
