/*
 * Keeps the snake as a list of board cells, ordered from the tail at index 0 to the head at the
 * end.
 */
package com.QuadeMex.RealRetroGames10in1.entity;

import com.QuadeMex.RealRetroGames10in1.SnakeActivity;

import java.util.ArrayList;

public class Snake {

    public ArrayList<PointCell> cell = new ArrayList<>();
    public int direction;

    public Snake()
    {
        cell.add(new PointCell(0,0));
        cell.add(new PointCell(0,1));
        cell.add(new PointCell(0,2));
        // Stays -1 until set; move indexes the direction tables with it, so calling move first
        // throws an ArrayIndexOutOfBoundsException.
        direction = -1;
    }

    /**
     * Moves one step by clearing the tail and appending a new head offset by the direction tables;
     * board bounds are not checked here.
     */
    public void move(Cell[][] cellBoard)
    {
        cellBoard[cell.get(0).i][cell.get(0).j].setState(-1);
        cell.remove(0);
        PointCell tmp = cell.get(cell.size()-1);
        cell.add(new PointCell(tmp.i+ SnakeActivity.changeI[direction], tmp.j+SnakeActivity.changeJ[direction]));
        cellBoard[cell.get(cell.size()-1).i][cell.get(cell.size()-1).j].setState(1);
    }

    /**
     * Grows the snake by appending the given cell as its new head.
     */
    public void add(Cell[][] cellBoard, int i, int j)
    {
        cell.add(new PointCell(i,j));
        cellBoard[cell.get(cell.size()-1).i][cell.get(cell.size()-1).j].setState(1);
    }
}
