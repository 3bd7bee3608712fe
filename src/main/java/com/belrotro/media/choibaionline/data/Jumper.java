/*
 * Records a user name, a col/row position and a balance.
 */
package com.belrotro.media.choibaionline.data;

public class Jumper
{
    public String userName;
    public int col, row;
    public int balance;
    
    public Jumper(String userName,int col, int row, int balance)
    {
        this.userName = userName;
        this.col = col;
        this.row = row;
        this.balance = balance;
    }
    
    /**
     * Joins the fields with dashes, with two between col and row: name a, col 3, row 4, balance
     * 100 gives a-3--4-100.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(userName).append("-").append(col).append("-").append("-").append(row).append("-").append(balance);
        return sb.toString();
    }
}
