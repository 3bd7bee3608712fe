/*
 * Plain holder for a question id, its text and the array of answer strings, each stored as given.
 */
package com.belrotro.media.choibaionline.gambling;

public class QuizQuestion {
	public int questionId;
	public String question;
	public String[] arrAnswer;

	public QuizQuestion(int quesId, String question, String[] arrAnswer) {
		this.questionId = quesId;
		this.question = question;
		this.arrAnswer = arrAnswer;
	}
}
