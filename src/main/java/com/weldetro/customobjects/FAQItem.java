/*
 * Plain holder for one FAQ entry: a question and an answer, each with its text and an ImageView
 * whose drawable supplies the picture; the adapter copies these into its row views when binding.
 */
package com.weldetro.customobjects;

import android.widget.ImageView;

public class FAQItem {

    private String questionTitle;
    /**
     * Stored as a view rather than a bitmap; the adapter expects its drawable to be a
     * BitmapDrawable.
     */
    private ImageView questionPicture;

    private String answerTitle;
    private ImageView answerPicture;

    public FAQItem()
    {

    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public ImageView getQuestionPicture() {
        return questionPicture;
    }

    public void setQuestionPicture(ImageView questionPicture) {
        this.questionPicture = questionPicture;
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public void setAnswerTitle(String answerTitle) {
        this.answerTitle = answerTitle;
    }

    public ImageView getAnswerPicture() {
        return answerPicture;
    }

    public void setAnswerPicture(ImageView answerPicture) {
        this.answerPicture = answerPicture;
    }

}
