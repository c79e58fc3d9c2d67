/*
 * Holds one item's id and whether its check box is ticked.
 */
package com.galmera.sqd.data;

public class CheckBoxStatusData {
    
    public boolean _isChecked = false;
    public int _id = -1;
    
    public CheckBoxStatusData(int id) {
        this._id = id;
    }
    
    
}
