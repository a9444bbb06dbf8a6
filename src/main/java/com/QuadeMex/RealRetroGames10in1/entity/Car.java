/*
 * Draws and moves a car as a fixed 4-by-3 pattern whose top-left corner is at positionI and
 * positionJ. Pattern cells that fall off the 20-by-10 board are skipped, so a car can enter or
 * leave the board in part.
 */
package com.QuadeMex.RealRetroGames10in1.entity;

public class Car {

    public static final int numberI = 4;
    public static final int numberJ = 3;
    /**
     * Rows top to bottom: a nose, a wide body, a middle part and two wheels.
     */
    public static final int[][] shape = {{0,1,0},{1,1,1},{0,1,0},{1,0,1}};

    public int positionI;
    public int positionJ;
    public Car(Cell[][] cellBoard, int positionI, int positionJ)
    {
        this.positionI = positionI;
        this.positionJ = positionJ;
        for(int i=0; i< numberI; ++i)
        {
            for(int j=0; j<numberJ; ++j)
            {
                if(shape[i][j]==1 && i+positionI>=0 && i+positionI<20 && j+positionJ>=0 && j+positionJ<10)
                    cellBoard[i+positionI][j+positionJ].setState(1);
            }
        }
    }


    /**
     * Erases the car first so its own cells don't count as hits, then shifts it and redraws it. It
     * returns false at the first target cell already in state 1. By then the position has changed
     * and the later cells are not drawn.
     */
    public boolean moveCar(Cell[][] cellBoard, int changeI, int changeJ)
    {
        for(int i=0; i< numberI; ++i)
        {
            for(int j=0; j<numberJ; ++j)
            {
                if(shape[i][j]==1 && positionI+i>=0 && positionI+i<20 && positionJ+j>=0 && positionJ+j<10)
                    cellBoard[positionI+i][positionJ+j].setState(-1);
            }
        }
        positionI += changeI;
        positionJ += changeJ;
        for(int i=0; i< numberI; ++i)
        {
            for(int j = 0; j< numberJ; ++j)
            {
                if(shape[i][j]==1 && positionI+i>=0 && positionI+i<20 && positionJ+j>=0 && positionJ+j<10)
                {
                    if(cellBoard[positionI+i][positionJ+j].state==1) return false;
                    cellBoard[positionI+i][positionJ+j].setState(1);
                }
            }
        }
        return true;
    }
}
