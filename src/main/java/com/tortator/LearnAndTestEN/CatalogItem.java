package com.tortator.LearnAndTestEN;

import org.json.JSONArray;

/**
 * Simple holder for one quiz entry: the answers as JSON, the question and the explanation.
 */
public class CatalogItem {
	  
    private JSONArray answers = new JSONArray();
    private String question;
    private String explanation;
 
    /**
     * @return the answers
     */
    public JSONArray getAnswers() {
        return answers;
    }
    
    /**
     * @return the question
     */
    public String getQuestion() {
        return question;
    }
    
    /**
     * @return the explanation
     */
    public String getExplanation() {
        return explanation;
    }
 
    /**
     * @param answers
     *            the answers to set
     */
    public void setAnswers(JSONArray answers) {
        this.answers = answers;
    }
    
    /**
     * @param question
     *            the question to set
     */
    public void setQuestion(String question) {
        this.question = question;
    }
    
    /**
     * @param explanation
     *            the explanation to set
     */
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
 
}
