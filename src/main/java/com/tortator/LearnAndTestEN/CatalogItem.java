package com.tortator.LearnAndTestEN;

import org.json.JSONArray;

/**
 * Simple holder for one catalog entry: its nested content as JSON, its title and its path.
 */
public class CatalogItem {
	  
    /**
     * Starts as an empty array, so getContent does not return null unless setContent was given
     * null.
     */
    private JSONArray content = new JSONArray();
    /**
     * title and path stay null until they are set.
     */
    private String title;
    private String path;
 
    /**
     * @return the content
     */
    public JSONArray getContent() {
        return content;
    }
    
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }
 
    /**
     * @param content
     *            the content to set
     */
    public void setContent(JSONArray content) {
        this.content = content;
    }
    
    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }
 
}
