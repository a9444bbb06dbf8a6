/*
 * A grid square that links a state value to the image shown for it.
 */
package com.QuadeMex.RealRetroGames10in1.entity;

import android.widget.ImageView;

import com.QuadeMex.RealRetroGames10in1.R;

public class Cell {
    public ImageView img;
    /**
     * -1 means empty; any other value shows the filled image.
     */
    public int state;
    public Cell()
    {
        state = -1;
    }
    public void setState(int state)
    {
        // img must be set before this is called, or the call fails.
        if(state==-1) img.setImageResource(R.drawable.cell_empty);
        else img.setImageResource(R.drawable.cell);
        this.state = state;
    }
}
