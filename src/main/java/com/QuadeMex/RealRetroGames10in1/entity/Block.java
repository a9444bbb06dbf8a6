/*
 * Models a falling piece on a 20-row, 10-column grid of Cell objects, kept as a list of absolute
 * board coordinates. Each square is a pattern cell from ShapeBlock offset by changeI rows and
 * changeJ columns. rotateBlock tests the next rotation against the board edges and the cells in
 * state 1 before changing anything. Only after every test passes does it clear the old squares,
 * rebuild the list and repaint the new squares in state 0.
 */
package com.QuadeMex.RealRetroGames10in1.entity;

import com.QuadeMex.RealRetroGames10in1.common.ShapeBlock;

import java.util.ArrayList;
import java.util.Random;

public class Block {

    /**
     * Absolute board row and column of each occupied square; rows may be negative while the piece
     * sits above the visible board.
     */
    public ArrayList<PointCell> cell = new ArrayList<>();

    public int shapeBlock;
    public int changeJ;
    public int changeI;
    /**
     * Current rotation index, kept in the range 0 to nRotate[shapeBlock] minus 1.
     */
    public int stateBlock;

     public Block() {
        // Picks a shape index from 0 to 6 inclusive.
        shapeBlock = new Random().nextInt(7);
        changeJ = 4;
        changeI = ShapeBlock.changeIBlock[shapeBlock];
        int[][] block = ShapeBlock.getBlock(shapeBlock, 0);
        stateBlock = 0;
        for(int i=0; i< ShapeBlock.nSide[shapeBlock]; ++i)
        {
            for(int j=0; j<ShapeBlock.nSide[shapeBlock]; ++j)
            {
                if(block[i][j]==1)
                {
                    // A pattern cell at (1,2) with changeJ 4 lands on board row changeI+1, column
                    // 6.
                    PointCell point = new PointCell(changeI+i, changeJ+j);
                    cell.add(point);
                }
            }
        }
    }

    /**
     * Builds the piece the same way as the random constructor, but for a shape index the caller
     * gives, which must index the ShapeBlock tables.
     */
    public Block(int shapeBlock)
    {
        this.shapeBlock = shapeBlock;
        changeJ = 4;
        changeI = ShapeBlock.changeIBlock[shapeBlock];
        int[][] block = ShapeBlock.getBlock(shapeBlock, 0);
        stateBlock = 0;
        for(int i=0; i< ShapeBlock.nSide[shapeBlock]; ++i)
        {
            for(int j=0; j<ShapeBlock.nSide[shapeBlock]; ++j)
            {
                if(block[i][j]==1)
                {
                    PointCell point = new PointCell(changeI+i, changeJ+j);
                    cell.add(point);
                }
            }
        }
    }

    public Cell[][] rotateBlock(Cell[][] cellBoard)
    {
        // Shape 5 never rotates, so the board comes back unchanged.
        if(shapeBlock!=5)
        {
            // The next state wraps around, so the last rotation goes back to state 0.
            int[][] block = ShapeBlock.getBlock(shapeBlock, (stateBlock + 1) % ShapeBlock.nRotate[shapeBlock]);
            for(int i = 0;i< ShapeBlock.nSide[shapeBlock]; ++i)
            {
                for(int j = 0; j< ShapeBlock.nSide[shapeBlock]; ++j)
                {
                    if(block[i][j]==1)
                    {
                        int pointI = i;
                        int pointJ = j;
                        pointI += changeI;
                        pointJ += changeJ;
                        // A rotation that would leave the board at the bottom or the sides is
                        // refused; rows above row 0 pass this test.
                        if(pointI >= 20 || pointJ < 0 || pointJ >= 10)
                        {
                            return cellBoard;
                        }
                        else if(pointI>=0 && cellBoard[pointI][pointJ].state == 1)
                        {
                            return cellBoard;
                        }
                    }
                }
            }
            // The old squares are cleared only after every test has passed, so a refused rotation
            // leaves the board untouched.
            for(int i=0; i<cell.size(); ++i)
            {
                PointCell point = cell.get(i);
                if(point.i>=0)
                    cellBoard[point.i][point.j].setState(-1);
            }
            cell.clear();
            stateBlock =  (stateBlock+1)%ShapeBlock.nRotate[shapeBlock];
            for(int i = 0; i< ShapeBlock.nSide[shapeBlock]; ++i)
            {
                for(int j = 0; j< ShapeBlock.nSide[shapeBlock]; ++j)
                {
                    if(block[i][j]==1)
                    {
                        PointCell point = new PointCell(changeI+i, changeJ+j);
                        cell.add(point);
                    }
                }
            }
            for(int i=0;i<cell.size(); ++i)
            {
                PointCell point = cell.get(i);
                cell.set(i, point);
                // Squares above the board are kept in the list but not painted.
                if(point.i>=0)
                    cellBoard[point.i][point.j].setState(0);
            }
            return cellBoard;
        }
        return cellBoard;
    }

}
