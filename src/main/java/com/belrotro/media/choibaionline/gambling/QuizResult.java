/*
 * Plain holder for one user's quiz outcome: number correct, a win flag, balance and money, all set
 * by the constructor.
 */
package com.belrotro.media.choibaionline.gambling;

public class QuizResult {
	public String username;
	public int numCorrect = 0;
	public boolean win = false;
	public long balance; 
	public long money; 

	public QuizResult(String usn, int num, boolean win, long balance, long money) {
		this.username = usn;
		this.numCorrect = num;
		this.win = win;
		this.balance = balance;
		this.money = money;
	}
}
