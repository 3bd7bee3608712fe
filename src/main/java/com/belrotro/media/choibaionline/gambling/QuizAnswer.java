/*
 * Plain holder that pairs a user's answer id and correctness with a next QuizQuestion. The
 * constructor overwrites every field default.
 */
package com.belrotro.media.choibaionline.gambling;

public class QuizAnswer {
	public String username;
	public boolean correct = false;
	public int answerId = -1;
	public QuizQuestion nextQuestion = null;

	public QuizAnswer(String usn, int ansId, boolean correct,
			QuizQuestion nextQuestion) {
		this.username = usn;
		this.correct = correct;
		this.answerId = ansId;
		this.nextQuestion = nextQuestion;
	}
}
